package com.calsalio.growuplog.utils;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.calsalio.growuplog.R;

/**
 * Shakes a field sideways to show its input was refused.
 */
public class EditTextShakeUtil {
    private final Context context;

    public EditTextShakeUtil(Context context) {
        this.context = context;
    }

    public void shake(EditText editText) {
        editText.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
    }
}

package com.calsalio.common.resource.widget.pop;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A dialog along the bottom of the screen showing the view it is given.
 */
public class CommonBottomDialog extends Dialog {

    public CommonBottomDialog(Activity activity) {
        super(activity);
    }

    public void setViewContent(View view) {
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

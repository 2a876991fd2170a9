/*
 * Shows short toasts. The resource overload turns the id into text through the context and then
 * uses the text overload.
 */
package com.calsalio.growuplog.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Status-bar helpers for the bind screens: one draws the content under a transparent status bar,
 * the other reads the bar's height so that layouts can pad for it.
 */
package com.calsalio.bindlibrary.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class ToolUtils {

    /** Draws the screen under a transparent status bar. */
    public static void initStatusBarColorTransparent(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor is available from API level 21 on.
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system defines no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

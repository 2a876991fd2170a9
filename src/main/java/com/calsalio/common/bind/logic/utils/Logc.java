/*
 * Writes error, warning and info logs under the tag "bind". String.valueOf turns a null message
 * into the text "null", so Log never receives null.
 */
package com.calsalio.common.bind.logic.utils;

import android.util.Log;

/**
 * The bind flows' log, under one tag.
 */
public class Logc {
    private static final String TAG = "bind";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}

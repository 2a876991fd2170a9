/*
 * Writes debug logs; a null tag or message is logged as the text "null".
 */
package com.calsalio.common.utils;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}

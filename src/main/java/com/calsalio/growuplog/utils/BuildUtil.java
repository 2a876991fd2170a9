/*
 * Reports whether the device runs Android KitKat or later.
 */
package com.calsalio.growuplog.utils;

import android.os.Build;

public class BuildUtil {


     public static boolean isSDKLater19(){
         return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
     }
}

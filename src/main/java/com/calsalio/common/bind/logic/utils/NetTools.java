package com.calsalio.common.bind.logic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsalio.common.bind.logic.ap.tool.util.WiFiTools;

public class NetTools {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SSID of the Wi-Fi network the phone is on, without quotes; empty when none. */
    public static String getWifiName(Context context) {
        String ssid = WiFiTools.getSSid(context);
        return "unknown ssid".equals(ssid) ? "" : ssid;
    }
}

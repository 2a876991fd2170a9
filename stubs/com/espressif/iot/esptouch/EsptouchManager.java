/*
 * Stand-in for the vendor's EsptouchManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.espressif.iot.esptouch;

import com.calsalio.stubs.WiFiSdkStandIn;

public class EsptouchManager extends WiFiSdkStandIn {

    public EsptouchManager(android.content.Context context) {
    }

    public void setRouterPassWord(String password) {
        setPassword(password);
    }

    public void startScan() {
        startConfig();
    }

    public void stopScan() {
        stopConfig();
    }
}

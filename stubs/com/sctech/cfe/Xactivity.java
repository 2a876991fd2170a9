/*
 * Stand-in for the vendor's Xactivity, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.sctech.cfe;

import com.calsalio.stubs.WiFiSdkStandIn;

public class Xactivity extends WiFiSdkStandIn {

    public Xactivity(android.content.Context context) {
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

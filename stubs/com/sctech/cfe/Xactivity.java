/*
 * Stand-in for the vendor's Xactivity, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn) and provisions nothing.
 */
package com.sctech.cfe;

import com.calsalio.stubs.WiFiSdkStandIn;

public class Xactivity extends WiFiSdkStandIn {

    public Xactivity(android.content.Context context) {
    }

    public void setRouterPassWord(String password) {
        this.password = password;
    }

    public void startScan() {
        configuring = true;
    }

    public void stopScan() {
        configuring = false;
    }
}

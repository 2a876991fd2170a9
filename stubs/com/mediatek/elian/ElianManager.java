/*
 * Stand-in for the vendor's ElianManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn) and provisions nothing.
 */
package com.mediatek.elian;

import com.calsalio.stubs.WiFiSdkStandIn;

public class ElianManager extends WiFiSdkStandIn {

    public ElianManager() {
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void startConfig() {
        configuring = true;
    }

    public void stopConfig() {
        configuring = false;
    }
}

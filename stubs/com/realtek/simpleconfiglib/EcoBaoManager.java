/*
 * Stand-in for the vendor's EcoBaoManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn) and provisions nothing.
 */
package com.realtek.simpleconfiglib;

import com.calsalio.stubs.WiFiSdkStandIn;

public class EcoBaoManager extends WiFiSdkStandIn {

    public EcoBaoManager(android.content.Context context) {
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setSsidPassWord(String password) {
        this.password = password;
    }

    public void startConfig() {
        configuring = true;
    }

    public void stop() {
        configuring = false;
    }

    public void release() {
        configuring = false;
        released = true;
    }
}

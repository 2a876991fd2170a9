/*
 * Stand-in for the vendor's EasyLinkManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn) and provisions nothing.
 */
package com.mxchip.easylink;

import com.calsalio.stubs.WiFiSdkStandIn;

public class EasyLinkManager extends WiFiSdkStandIn {

    public EasyLinkManager(android.content.Context context) {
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

    public void release() {
        configuring = false;
        released = true;
    }
}

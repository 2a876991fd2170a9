/*
 * Common part of the stand-ins for the vendor Wi-Fi provisioning SDKs, which no registry here
 * serves and which talk to devices: each keeps what it was handed, so a run can read it, and
 * provisions nothing. The members here are the ones several vendors name alike.
 */
package com.calsalio.stubs;

public class WiFiSdkStandIn {

    public String ssid;
    public String password;
    /** True between start and stop of provisioning. */
    public boolean configuring;
    public boolean released;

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

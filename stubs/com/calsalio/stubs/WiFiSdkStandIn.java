/*
 * Common part of the stand-ins for the vendor Wi-Fi provisioning SDKs, which no registry here
 * serves and which talk to devices: each keeps what it was handed, so a run can read it.
 */
package com.calsalio.stubs;

public class WiFiSdkStandIn {

    /** The stand-in built last. */
    public static WiFiSdkStandIn last;

    public String ssid;
    public String password;
    /** True between start and stop of provisioning. */
    public boolean configuring;
    public boolean released;

    protected WiFiSdkStandIn() {
        last = this;
    }
}

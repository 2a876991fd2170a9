/*
 * Stand-in for the HiFlying vendor's BaseManager, which no registry here serves: a device SDK,
 * kept plain. It records the module style and what it is handed (see WiFiSdkStandIn).
 */
package com;

import android.content.Context;

import com.calsalio.stubs.WiFiSdkStandIn;

public class BaseManager extends WiFiSdkStandIn {

    /** The HiFlying style it was built for. */
    public final int accessType;

    public BaseManager(int accessType, Context context) {
        this.accessType = accessType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void startConfig() {
        configuring = true;
    }

    public void stopScan() {
        configuring = false;
    }

    public void stopBind() {
        configuring = false;
    }

    public void release() {
        configuring = false;
        released = true;
    }
}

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

    public void stopScan() {
        stopConfig();
    }

    public void stopBind() {
        stopConfig();
    }
}

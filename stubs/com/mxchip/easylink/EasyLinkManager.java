/*
 * Stand-in for the vendor's EasyLinkManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.mxchip.easylink;

import com.calsalio.stubs.WiFiSdkStandIn;

public class EasyLinkManager extends WiFiSdkStandIn {

    public EasyLinkManager(android.content.Context context) {
    }
}

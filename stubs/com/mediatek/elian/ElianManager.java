/*
 * Stand-in for the vendor's ElianManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.mediatek.elian;

import com.calsalio.stubs.WiFiSdkStandIn;

public class ElianManager extends WiFiSdkStandIn {

    public ElianManager() {
    }
}

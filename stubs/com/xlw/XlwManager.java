/*
 * Stand-in for the vendor's XlwManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.xlw;

import com.calsalio.stubs.WiFiSdkStandIn;

public class XlwManager extends WiFiSdkStandIn {

    public XlwManager() {
    }
}

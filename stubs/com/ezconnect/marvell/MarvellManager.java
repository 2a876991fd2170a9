/*
 * Stand-in for the vendor's MarvellManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.ezconnect.marvell;

import com.calsalio.stubs.WiFiSdkStandIn;

public class MarvellManager extends WiFiSdkStandIn {

    public MarvellManager(android.content.Context context) {
    }

    public void setPass(String password) {
        setPassword(password);
    }
}

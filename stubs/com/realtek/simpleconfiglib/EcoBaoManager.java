/*
 * Stand-in for the vendor's EcoBaoManager, which no registry here serves: a device SDK, kept plain. It
 * records what the module hands it (see WiFiSdkStandIn).
 */
package com.realtek.simpleconfiglib;

import com.calsalio.stubs.WiFiSdkStandIn;

public class EcoBaoManager extends WiFiSdkStandIn {

    public EcoBaoManager(android.content.Context context) {
    }

    public void setSsidPassWord(String password) {
        setPassword(password);
    }

    public void stop() {
        stopConfig();
    }
}

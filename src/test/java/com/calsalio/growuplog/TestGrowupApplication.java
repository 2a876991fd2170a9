package com.calsalio.growuplog;

import com.facebook.soloader.SoLoader;

/** The host's part: Fresco's native loader runs in test mode on the JVM. */
public class TestGrowupApplication extends GrowupApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}

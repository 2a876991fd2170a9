package com.calsalio.growuplog;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

public class GrowupApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // SimpleDraweeView needs Fresco started before any layout inflates one.
        Fresco.initialize(this);
    }
}

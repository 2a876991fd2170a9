package com.calsalio.common.base;

import android.app.Activity;

import de.greenrobot.event.EventBus;

/**
 * Subscribes an activity's onEvent methods to EventBus for its lifetime.
 */
public class BaseProxy {
    private final Activity activity;

    public BaseProxy(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        EventBus.getDefault().register(activity);
    }

    public void disInit() {
        EventBus.getDefault().unregister(activity);
    }
}

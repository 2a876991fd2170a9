package com.calsalio.common.bind.logic.wifi.modules;

import android.content.Context;

import com.BaseManager;
import com.brivirix.factory.WiFiBindManager;

/**
 * HiFlying V7 modules (LPT100 and LPT200 styles): the vendor's BaseManager does the work, driven
 * through WiFiBindManager's cooeeManager.
 */
public class HanFengV7Impl extends WiFiBindManager {

    public HanFengV7Impl(int accessType, Context context) {
        cooeeManager = new BaseManager(accessType, context);
    }

    @Override
    public void setPassword(String password) {
    }

    @Override
    public void startConfig() {
    }

    @Override
    public void stopConfig() {
    }

    @Override
    public void destroy() {
    }
}

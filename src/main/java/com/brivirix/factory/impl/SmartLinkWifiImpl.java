/*
 * Serves codes 3 and 25 through builder. Every hook is empty and the constructor ignores the
 * context, so the only work done is what the base class forwards to cooeeManager.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.brivirix.factory.WiFiBindManager;

public class SmartLinkWifiImpl extends WiFiBindManager {

    public SmartLinkWifiImpl(Context context) {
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

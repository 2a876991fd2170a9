/*
 * Drives provisioning through an Xactivity object built from the context. The password, scan start
 * and scan stop are forwarded to it after the base class has run cooeeManager and the empty hooks.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.sctech.cfe.Xactivity;
import com.brivirix.factory.WiFiBindManager;

public class HettWiFiImpl extends WiFiBindManager {

    private Xactivity xactivity;

    public HettWiFiImpl(Context mContext) {
        xactivity=new Xactivity(mContext);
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

    @Override
    public void setRouterPassword(String pass) throws Exception {
        super.setRouterPassword(pass);
        if (xactivity!=null){
            xactivity.setRouterPassWord(pass);
        }
    }

    @Override
    public void scan() throws Exception {
        super.scan();
        if (xactivity!=null){
            xactivity.startScan();
        }
    }

    /**
     * stopBind and release are not overridden, so they never reach xactivity.
     */
    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (xactivity!=null){
            xactivity.stopScan();
        }
    }
}

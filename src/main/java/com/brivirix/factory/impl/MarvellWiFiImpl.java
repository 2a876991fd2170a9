/*
 * Drives provisioning through a MarvellManager. setRouterPassword passes the password with
 * setPass, and scan and stopScan map to the manager's startConfig and stopConfig, each after the
 * base path.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.ezconnect.marvell.MarvellManager;
import com.brivirix.factory.WiFiBindManager;

public class MarvellWiFiImpl extends WiFiBindManager {

    private MarvellManager marvellManager;

    public MarvellWiFiImpl(Context mContext) {
        marvellManager=new MarvellManager(mContext);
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

    /**
     * The password reaches cooeeManager and the empty setPassword hook before marvellManager, so
     * an exception there leaves marvellManager without it.
     */
    @Override
    public void setRouterPassword(String pass) throws Exception {
        super.setRouterPassword(pass);
        if (marvellManager!=null){
            marvellManager.setPass(pass);
        }
    }

    @Override
    public void scan() throws Exception {
        super.scan();
        if (marvellManager!=null){
            marvellManager.startConfig();
        }
    }

    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (marvellManager!=null){
            marvellManager.stopConfig();
        }
    }
}

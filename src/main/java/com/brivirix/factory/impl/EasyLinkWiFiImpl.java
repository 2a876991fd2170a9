/*
 * Drives provisioning through an EasyLinkManager. The base hooks are left empty, and the interface
 * methods are overridden to call super first and then the manager.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.calsalio.common.bind.logic.utils.NetTools;
import com.mxchip.easylink.EasyLinkManager;
import com.brivirix.factory.WiFiBindManager;

public class EasyLinkWiFiImpl extends WiFiBindManager {

    private EasyLinkManager easyLinkManager;

    /**
     * The SSID is read from the current Wi-Fi once, here, so an instance reused through builder's
     * cache keeps the SSID from when it was built.
     */
    public EasyLinkWiFiImpl(Context mContext) {
        easyLinkManager=new EasyLinkManager(mContext);
        easyLinkManager.setSsid(NetTools.getWifiName(mContext));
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
        if (easyLinkManager!=null){
            easyLinkManager.setPassword(pass);
        }
    }

    @Override
    public void scan() throws Exception {
        super.scan();
        if (easyLinkManager!=null){
            easyLinkManager.startConfig();
        }
    }

    /**
     * stopBind is not overridden, so stopping a bind runs only the base path and never calls
     * easyLinkManager.stopConfig.
     */
    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (easyLinkManager!=null){
            easyLinkManager.stopConfig();
        }
    }

    @Override
    public void release() throws Exception {
        super.release();
        easyLinkManager.release();
    }
}

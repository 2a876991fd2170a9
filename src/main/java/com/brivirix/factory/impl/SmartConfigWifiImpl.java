/*
 * Drives provisioning through an EcoBaoManager given the current SSID at construction. Besides
 * password, scan and stopScan, it also overrides stopBind and release. Both stop paths call
 * ecoBaoManager.stop, and release frees the manager after the base destroy hook.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.calsalio.common.bind.logic.utils.NetTools;
import com.realtek.simpleconfiglib.EcoBaoManager;
import com.brivirix.factory.WiFiBindManager;

public class SmartConfigWifiImpl extends WiFiBindManager {

    private EcoBaoManager ecoBaoManager;

    public SmartConfigWifiImpl(Context context) {
        ecoBaoManager=new EcoBaoManager(context);
        ecoBaoManager.setSsid(NetTools.getWifiName(context));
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
     * Only scan checks ecoBaoManager for null; the other overrides rely on the constructor having
     * assigned it.
     */
    @Override
    public void setRouterPassword(String pass) throws Exception {
        super.setRouterPassword(pass);
        ecoBaoManager.setSsidPassWord(pass);
    }

    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        ecoBaoManager.stop();
    }

    @Override
    public void stopBind() throws Exception {
        super.stopBind();
        ecoBaoManager.stop();
    }

    @Override
    public void release() throws Exception {
        super.release();
        ecoBaoManager.release();
    }

    @Override
    public void scan() throws Exception {
        super.scan();
        if (ecoBaoManager!=null){
            ecoBaoManager.startConfig();
        }
    }
}

/*
 * Drives provisioning through an EsptouchManager built from the context alone, with no SSID set
 * here. The router password, scan start and scan stop go to the manager after the base path runs.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.espressif.iot.esptouch.EsptouchManager;
import com.brivirix.factory.WiFiBindManager;

public class EsptouchWiFiImpl extends WiFiBindManager {

    private EsptouchManager esptouchManager;

    public EsptouchWiFiImpl(Context mContext) {
        esptouchManager=new EsptouchManager(mContext);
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
        if (esptouchManager!=null){
            esptouchManager.setRouterPassWord(pass);
        }
    }

    /**
     * Here scan maps to esptouchManager.startScan and stopScan to its stopScan, not to the
     * startConfig and stopConfig hooks.
     */
    @Override
    public void scan() throws Exception {
        super.scan();
        if (esptouchManager!=null){
            esptouchManager.startScan();
        }
    }

    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (esptouchManager!=null){
            esptouchManager.stopScan();
        }
    }
}

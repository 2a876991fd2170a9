/*
 * Drives provisioning through an ElianManager, configured with the current SSID at construction.
 * setRouterPassword, scan and stopScan each run the base path first and then the manager. release
 * and stopBind are not overridden, so they reach only the base path.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.calsalio.common.bind.logic.utils.Logc;
import com.calsalio.common.bind.logic.utils.NetTools;
import com.mediatek.elian.ElianManager;
import com.brivirix.factory.WiFiBindManager;

public class ElianWifiImpl extends WiFiBindManager {

    private ElianManager elianManager;

    public ElianWifiImpl(Context context) {
        // Construction failures are logged and swallowed. If ElianManager() throws, the field
        // stays null and the null checks below reduce every later call to the base path alone.
        try {
            elianManager = new ElianManager();
            elianManager.setSsid(NetTools.getWifiName(context));
        } catch (Exception e) {
            e.printStackTrace();
            Logc.e(e.getMessage());
        }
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
        if (elianManager!=null){
            elianManager.setPassword(pass);
        }
    }

    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (elianManager!=null){
            elianManager.stopConfig();
        }
    }

    @Override
    public void scan() throws Exception {
        super.scan();
        if (elianManager!=null){
            elianManager.startConfig();
        }
    }
}

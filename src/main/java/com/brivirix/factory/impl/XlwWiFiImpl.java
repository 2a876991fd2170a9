/*
 * Drives provisioning through an XlwManager built without the context; the context is used only to
 * read the current SSID passed to setSsid. Password, scan and stopScan go to the manager after the
 * base path, while stopBind and release are not overridden.
 */
package com.brivirix.factory.impl;

import android.content.Context;

import com.calsalio.common.bind.logic.utils.NetTools;
import com.brivirix.factory.WiFiBindManager;
import com.xlw.XlwManager;

public class XlwWiFiImpl extends WiFiBindManager {

    private XlwManager xlwManager;


    public XlwWiFiImpl(Context context) {
        xlwManager = new XlwManager();
        xlwManager.setSsid(NetTools.getWifiName(context));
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
        if (xlwManager!=null){
            xlwManager.setPassword(pass);
        }
    }

    /**
     * cooeeManager and the startConfig hook run first, so xlwManager starts last and is skipped if
     * an earlier step throws.
     */
    @Override
    public void scan() throws Exception {
        super.scan();
        if (xlwManager!=null){
            xlwManager.startConfig();
        }
    }

    @Override
    public void stopScan() throws Exception {
        super.stopScan();
        if (xlwManager!=null){
            xlwManager.stopConfig();
        }
    }
}

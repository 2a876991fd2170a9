/*
 * A process-wide singleton that forwards each IBindManager call to the implementation set last
 * through setBindManager. setBindManager must run before any getter, because each getter
 * dereferences the held delegate and throws NullPointerException while it is unset.
 */
package com.calsalio.common.bind.logic.maneger.impl;

import com.calsalio.common.bind.logic.IHttpCallBack;
import com.calsalio.common.bind.logic.ble.IBleCallBack;
import com.calsalio.common.bind.logic.maneger.IBindManager;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;

/**
 * Holds the bind manager the app registered last and answers for it.
 */
public class BindManager implements IBindManager<String, Object> {

    private static final BindManager instance = new BindManager();
    /**
     * Each setBindManager replaces this delegate, and only the latest one answers.
     */
    private IBindManager<String, Object> bindManager;

    public static BindManager getInstance() {
        return instance;
    }

    public void setBindManager(IBindManager<String, Object> bindManager) {
        this.bindManager = bindManager;
    }

    @Override
    public IWiFiCallBack<String, Object> getWifiCallBack() {
        return bindManager.getWifiCallBack();
    }

    @Override
    public IBleCallBack<Object> getBleCallBack() throws Exception {
        return bindManager.getBleCallBack();
    }

    @Override
    public IHttpCallBack getHttpCallBack() {
        return bindManager.getHttpCallBack();
    }

    @Override
    public BindNeedModel getBindModel() {
        return bindManager.getBindModel();
    }
}

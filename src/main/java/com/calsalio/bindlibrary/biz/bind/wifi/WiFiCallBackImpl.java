/*
 * Holds what the caller supplied for one bind (its callback, bind type and BindNeedModel) and the
 * Wi-Fi module chosen in init. The password, scan, stop and release calls go straight to that
 * module and throw when init has not chosen one, while selection, listeners and bind do nothing
 * here. onComplete is the exit: it turns a task result into the caller's onSuccess or onFailure,
 * with the bind type as the last argument.
 */
package com.calsalio.bindlibrary.biz.bind.wifi;

import android.app.Activity;

import com.brivirix.factory.WiFiBindManager;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;
import com.calsalio.common.bind.logic.wifi.OnBindListener;
import com.calsalio.common.bind.logic.wifi.OnScanListener;
import com.calsalio.common.callback.ICallback;

import java.util.Set;

/**
 * The Wi-Fi operations a bind flow drives: they go to the module WiFiBindManager builds for the
 * device's style. It also keeps the caller's callback, bind type and data, and hands the caller
 * the flow's result.
 */
public class WiFiCallBackImpl implements IWiFiCallBack<String, Object> {

    private final Activity activity;
    /**
     * Null until init, and stays null when the builder returns none for the type.
     */
    private IWiFiCallBack module;
    private ICallback callback;
    private int bindType;
    private BindNeedModel bindNeedModel;

    public WiFiCallBackImpl(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    public ICallback getCallback() {
        return callback;
    }

    public void setBindNeedModel(BindNeedModel bindNeedModel) {
        this.bindNeedModel = bindNeedModel;
    }

    public BindNeedModel getBindNeedModel() {
        return bindNeedModel;
    }

    @Override
    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getBindType() {
        return bindType;
    }

    /** Picks the module for the device's access-router style. */
    @Override
    public void init(int type) {
        // Calling init again replaces the module; the old one is not released here.
        module = WiFiBindManager.builder(type, activity.getApplicationContext());
    }

    /**
     * Every forwarding call goes through here, so a missing module reaches the caller as this
     * exception rather than a null dereference.
     */
    private IWiFiCallBack module() throws Exception {
        if (module == null) {
            throw new Exception("no Wi-Fi module for this device");
        }
        return module;
    }

    @Override
    public void setRouterPassword(String pass) throws Exception {
        module().setRouterPassword(pass);
    }

    @Override
    public void scan() throws Exception {
        module().scan();
    }

    @Override
    public void stopScan() throws Exception {
        module().stopScan();
    }

    @Override
    public void stopBind() throws Exception {
        module().stopBind();
    }

    @Override
    public void release() throws Exception {
        module().release();
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) {
    }

    @Override
    public void addSelect(String wifi) {
    }

    @Override
    public void deleteSelect(String wifi) {
    }

    @Override
    public Set<String> getSelectSet() {
        // Returns null rather than a set, so a caller that iterates it must check for null first.
        return null;
    }

    @Override
    public void setOnBindListener(OnBindListener<Object> onBindListener) {
    }

    @Override
    public void bind() {
    }

    @Override
    public void reloadBindData() {
    }

    @Override
    public void onQrScanRespose(int result, Object extra) {
    }

    /** Hands the caller the bound device (taskID 0) or the failure. */
    @Override
    public void onComplete(int taskID, DeviceModel deviceModel) {
        // Without a callback the result is dropped.
        if (callback == null) {
            return;
        }
        if (taskID == 0) {
            callback.onSuccess(deviceModel, bindType);
        } else {
            // Any nonzero taskID is a failure and is passed on as the error code. Example: 7 with
            // a device whose MAC is m gives "bind failed: m", and a null device gives "bind
            // failed".
            callback.onFailure(taskID, deviceModel == null ? "bind failed" : "bind failed: " + deviceModel.getDeviceMac(), bindType);
        }
    }
}

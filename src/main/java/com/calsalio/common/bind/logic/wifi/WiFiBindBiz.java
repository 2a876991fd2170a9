/*
 * Finds and provisions a device, then binds it on the server, following one of two paths that scan
 * picks from the target's module style. In AP mode, ApTool reports back through onScanResult,
 * onConnecting and onFailed. Those callbacks fill mDataList and start the server bind. In other
 * modes, the module scans and a timer limits how long it may run. Both paths end in
 * sumbitToServer. Whether apTool is set tells bind, stopBind and the success handler which path is
 * live, so scan must run before bind, and release clears it.
 */
package com.calsalio.common.bind.logic.wifi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brivirix.factory.Const;
import com.calsalio.common.bind.logic.BaseBiz;
import com.calsalio.common.bind.logic.IHttpReqListener;
import com.calsalio.common.bind.logic.ap.tool.ApTool;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessageEventManager;
import com.calsalio.common.bind.logic.msg.MessgeModel;
import com.calsalio.common.bind.logic.utils.Logc;
import com.calsalio.common.bind.logic.utils.NetTools;

import java.util.List;

/**
 * Wi-Fi bind flow. AP-mode devices (style 9) are found by their access points and given the
 * router over ApTool; the server bind follows once the phone is back on the main network. Every
 * other style hands the router password to its module, which provisions the device until it is
 * stopped or Check_Bind_Count seconds pass.
 */
public class WiFiBindBiz extends BaseBiz implements ApTool.ApCallBack {

    /**
     * Bound to the main looper: the timeout fires here, and onScanResult moves onto it so that
     * mDataList is read and extended on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by scan in AP mode and cleared by release.
     */
    private ApTool apTool;
    /** Set once the device took the router's SSID and key. */
    private boolean routerInfoSent;
    /**
     * Fires Check_Bind_Count seconds after a module scan starts, for example 60 000 ms for a count
     * of 60. It stops the scan and reports the same event as a failed scan.
     */
    private final Runnable provisionTimeout = new Runnable() {
        @Override
        public void run() {
            stopBind();
            onEventMainThread(4, 8192);
        }
    };

    /**
     * target must not be null, since scan reads its module style.
     */
    public WiFiBindBiz(Context context, int bindType, DeviceModel target) {
        super(context, bindType);
        targetDevice = target;
    }

    @Override
    public void scan(List<DeviceModel> dataList, String type) {
        // The caller's list itself is kept, so devices added later by onScanResult show up in it.
        mDataList = dataList;
        // The AP branch returns before the timer is posted, so no Check_Bind_Count limit applies
        // to it here.
        if (targetDevice.getModuleId() == Const.ACCESS_ROUTER_STYLE_AP) {
            // The router's SSID is whatever network the phone is on when scan runs.
            apTool = new ApTool(mContext, NetTools.getWifiName(mContext), routerPassword, this);
            apTool.start();
            return;
        }
        try {
            IWiFiCallBack<String, Object> wifi = bindManager.getWifiCallBack();
            // init comes before the password and the scan, so the module knows its style first.
            wifi.init(targetDevice.getModuleId());
            wifi.setRouterPassword(routerPassword);
            wifi.scan();
            // The timer is posted only after scan returned; if any step throws, the catch reports
            // the failure instead. The 1000L keeps the product in long arithmetic.
            handler.postDelayed(provisionTimeout, Check_Bind_Count * 1000L);
        } catch (Exception e) {
            Logc.e("scan:" + e.getMessage());
            tips("scan:" + e.getMessage());
            onEventMainThread(4, 8192);
        }
    }

    @Override
    public void onScanResult(final DeviceModel model) {
        // A device whose SSID name is already listed is dropped, and the first one found is kept.
        // Event 2 fires only when a new entry is added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (DeviceModel found : mDataList) {
                    if (found.getDeviceSsisName().equals(model.getDeviceSsisName())) {
                        return;
                    }
                }
                mDataList.add(model);
                onEventMainThread(2, null);
            }
        });
    }

    @Override
    public void onConnecting(MessgeModel msg) {
        // Every progress message is shown before its code is checked.
        bindTips(msg);
        // The flag arms on 1048609 and is cleared as the submit starts, so each arming binds at
        // most once. A 1048596 that arrives with no arming only shows its tip.
        if (msg.getCode() == 1048609) {
            routerInfoSent = true;
        } else if (msg.getCode() == 1048596 && routerInfoSent) {
            // Back on the main network after the device took the router: it can now be bound.
            routerInfoSent = false;
            sumbitToServer(curDevice);
        }
    }

    @Override
    public void onFailed(String msg) {
        // A failure is reported against curDevice with the same event as a failed server bind.
        tips(msg);
        onEventMainThread(7, curDevice);
    }

    @Override
    public void connect(String mac) {
    }

    /** AP mode joins the selected device's access point; other styles bind on the server. */
    @Override
    public void bind() throws Exception {
        // Checked before any work, so nothing is started without a selected device.
        if (null == curDevice) {
            throw new Exception("请选择一个设备绑定");
        }
        if (apTool != null) {
            onEventMainThread(5, 0);
            apTool.bind(curDevice.getDeviceSsisName());
        } else {
            sumbitToServer(curDevice);
        }
    }

    @Override
    public void stopBind() {
        // Runs first so that a pending timeout cannot fire after a stop. Removing a callback that
        // was never posted does nothing.
        handler.removeCallbacks(provisionTimeout);
        try {
            // Only module mode has a scan to stop. Errors are logged and not rethrown, so release
            // still goes on to free ApTool.
            if (apTool == null) {
                bindManager.getWifiCallBack().stopScan();
            }
        } catch (Exception e) {
            Logc.e("stopBind:" + e.getMessage());
        }
    }

    @Override
    public void release() {
        stopBind();
        if (apTool != null) {
            apTool.release();
            apTool = null;
        }
    }

    @Override
    public void sumbitToServer(final DeviceModel deviceModel) {
        // With no network, the failure is reported and no request is made.
        if (!NetTools.isNetworkAvailable(mContext)) {
            bindTips(MessageEventManager.getMessge(1048591));
            onEventMainThread(7, deviceModel);
            return;
        }
        bindTips(MessageEventManager.getMessge(1048592));
        try {
            // A missing device id is sent as an empty string.
            bindManager.getHttpCallBack().bind(deviceModel.getDeviceMac(), deviceModel.getProductId(),
                    TextUtils.isEmpty(deviceModel.getDeviceId()) ? "" : deviceModel.getDeviceId(),
                    new IHttpReqListener() {
                        @Override
                        public void bindSuccess(int code, Object json) {
                            // Stops the module timer and scan, and in AP mode cancels ApTool's
                            // pending delay, so no late failure follows the success.
                            stopBind();
                            if (apTool != null) {
                                apTool.removeDelay();
                            }
                            // The reply's string form becomes the device id; bind status 0 marks
                            // the device as bound.
                            deviceModel.setDeviceId(String.valueOf(json));
                            deviceModel.setBindStatus(0);
                            deviceModel.setJson(json);
                            bindTips(MessageEventManager.getMessge(1048616));
                            onEventMainThread(6, deviceModel);
                        }

                        @Override
                        public void bindFailure(int code, Object json) {
                            bindTips(MessageEventManager.getMessge(1048582, json));
                            onEventMainThread(7, deviceModel);
                        }
                    });
        } catch (Exception e) {
            // An error thrown while starting the request is reported with event 7 but shows no
            // tip.
            Logc.e("sumbitToServer:" + e.getMessage());
            onEventMainThread(7, deviceModel);
        }
    }
}

package com.calsalio.common.bind.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivirix.factory.Const;
import com.calsalio.common.bind.logic.ble.BleBindBiz;
import com.calsalio.common.bind.logic.maneger.impl.BindManager;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessgeModel;
import com.calsalio.common.bind.logic.wifi.WiFiBindBiz;

import java.util.HashMap;
import java.util.List;

/**
 * One device's bind flow: scan, select, bind, and the server bind, reported to the screen's
 * OnBindCallBack through events: 2 list changed, 3 scan progress, 4 scan failed, 5 connect
 * progress, 6 bound, 7 failed.
 */
public abstract class BaseBiz {

    /** Seconds a provisioned device has to turn up bound before the flow gives up. */
    public static int Check_Bind_Count = 60;

    protected Context mContext;
    protected int bindType;
    protected BindManager bindManager = BindManager.getInstance();
    protected DeviceModel targetDevice;
    /** The device the user selected. */
    protected DeviceModel curDevice;
    /** The screen's list of found devices. */
    protected List<DeviceModel> mDataList;
    /** Devices handed to the server, by upper-case MAC. */
    protected HashMap<String, DeviceModel> waitBindHashMap = new HashMap<>();
    protected OnBindCallBack<MessgeModel, DeviceModel> onBindManager;
    protected String routerPassword;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseBiz(Context context, int bindType) {
        mContext = context;
        this.bindType = bindType;
    }

    /** Bluetooth modules bind over Bluetooth, all others over Wi-Fi. */
    public static BaseBiz builder(Context context, DeviceModel target) {
        if (Const.isBle(target.getModuleId())) {
            return new BleBindBiz(context, target.getBindType(), target);
        }
        return new WiFiBindBiz(context, target.getBindType(), target);
    }

    public void setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
    }

    public void setOnBindManager(OnBindCallBack<MessgeModel, DeviceModel> onBindManager) {
        this.onBindManager = onBindManager;
    }

    /** Finds devices into dataList; type filters by device type when not null. */
    public abstract void scan(List<DeviceModel> dataList, String type);

    public abstract void connect(String mac);

    /** Binds the selected device. */
    public abstract void bind() throws Exception;

    public abstract void stopBind();

    public abstract void release();

    public abstract void sumbitToServer(DeviceModel deviceModel);

    /** Selects a device for bind and keeps it for the server's answer. */
    public void addSelect(DeviceModel device) {
        curDevice = device;
        waitBindHashMap.put(device.getDeviceMac().toUpperCase(), device);
    }

    /** Reports an event to the screen on the main thread. */
    protected void onEventMainThread(final int what, final Object arg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onBindManager == null) {
                    return;
                }
                switch (what) {
                    case 2:
                        onBindManager.onDeviceListChanged();
                        break;
                    case 3:
                    case 5:
                        onBindManager.onProgress(what, (Integer) arg);
                        break;
                    case 4:
                        onBindManager.onScanFailed((Integer) arg);
                        break;
                    case 6:
                        onBindManager.onBindSucceed((DeviceModel) arg);
                        break;
                    case 7:
                        onBindManager.onBindFailed((DeviceModel) arg);
                        break;
                }
            }
        });
    }

    protected void tips(String tip) {
        bindTips(new MessgeModel(0, tip));
    }

    protected void bindTips(final MessgeModel message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onBindManager != null) {
                    onBindManager.onMessage(message);
                }
            }
        });
    }
}

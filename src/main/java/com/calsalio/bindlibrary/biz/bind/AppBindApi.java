/*
 * Starts a bind flow. Each static start builds an AppBindApi and registers it with the BindManager
 * singleton, which later asks it for the Wi-Fi, BLE and HTTP callback sets and the BindNeedModel.
 * Every constructor creates new callback objects and stores the caller's callback, bind type and
 * BindNeedModel on the Wi-Fi callback. It then opens the first screen: with a device model, the
 * guide or Wi-Fi screen chosen by module; without one, the main bind screen or the QR capture
 * screen chosen by type. Exceptions are printed and swallowed by start, and the manager is then
 * left unchanged.
 */
package com.calsalio.bindlibrary.biz.bind;

import android.app.Activity;
import android.content.Intent;

import com.calsalio.bindlibrary.BindBaseActivity;
import com.calsalio.bindlibrary.biz.bind.ble.BleCallBackImpl;
import com.calsalio.bindlibrary.biz.bind.http.BindHttpCallbackImpl;
import com.calsalio.bindlibrary.biz.bind.wifi.WiFiCallBackImpl;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.bindlibrary.qr_code.MipcaActivityCapture;
import com.calsalio.bindlibrary.ui.BindDeviceGuideActivity;
import com.calsalio.bindlibrary.ui.BindMainActivity;
import com.calsalio.bindlibrary.ui.BindWifiActivity;
import com.calsalio.common.bind.logic.IHttpCallBack;
import com.calsalio.common.bind.logic.ble.IBleCallBack;
import com.calsalio.common.bind.logic.maneger.IBindManager;
import com.calsalio.common.bind.logic.maneger.impl.BindManager;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.utils.Logc;
import com.calsalio.common.bind.logic.utils.Utils;
import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;
import com.calsalio.common.callback.ICallback;
import com.brivirix.factory.Const;

public class AppBindApi implements IBindManager<String, Object> {

    private BindHttpCallbackImpl httpCallBack;
    private Activity mContext;
    /**
     * Static, so each new instance overwrites it, and getWifiCallBack and getBindModel of any
     * instance return the most recently created one.
     */
    private static WiFiCallBackImpl wifiCallBack;
    private BleCallBackImpl bleCallBack;

    /**
     * 开始绑定
     */
    public static void start(Activity context, final BindNeedModel bindNeedModel, final ICallback callback, final int type) {
        // The constructor starts the first screen itself, so that screen is launched before
        // setBindManager registers this instance.
        try {
            BindManager.getInstance().setBindManager(new AppBindApi(context, bindNeedModel, callback, type));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without a type the constructor passes -1, which opens the QR capture screen.
     */
    public static void start(Activity context, final BindNeedModel bindNeedModel, final ICallback callback) {
        try {
            BindManager.getInstance().setBindManager(new AppBindApi(context, bindNeedModel, callback));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a device model the flow skips to the guide or Wi-Fi screen through gotoBindUI.
     */
    public static void start(Activity context, final BindNeedModel bindNeedModel, final ICallback callback, final int type, DeviceInfoModel deviceInfoModel) {
        try {
            BindManager.getInstance().setBindManager(new AppBindApi(context, bindNeedModel, callback, type, deviceInfoModel));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 扫描二维码绑定
     *
     * @param deviceInfoModel 扫描二维码之后，得到的设备信息model
     */
    public AppBindApi(Activity activity, BindNeedModel bindNeedData, ICallback callback, final int type, DeviceInfoModel deviceInfoModel) throws Exception {
        this.mContext = activity;
        AppBindApi.wifiCallBack = new WiFiCallBackImpl(activity);
        bleCallBack = new BleCallBackImpl();
        httpCallBack = new BindHttpCallbackImpl();
        if (AppBindApi.wifiCallBack != null) {
            AppBindApi.wifiCallBack.setCallback(callback);
            AppBindApi.wifiCallBack.setBindType(type);
            AppBindApi.wifiCallBack.setBindNeedModel(bindNeedData);
        }
        gotoBindUI(activity, deviceInfoModel, type);
    }

    //扫描二维码绑定
    private void gotoBindUI(Activity context, final DeviceInfoModel deviceInfoModel, final int type) {
        // Written even when the model is null, so a null input clears the shared device left from
        // an earlier flow.
        BindBaseActivity.deviceBean = deviceInfoModel;
        if (null != deviceInfoModel) {
            // When Utils.BleDebug is set, bind type is forced to 1 and device type id to 0; a 0 id
            // makes _BindScanActivity scan with a null type filter.
            if (Utils.BleDebug) {
                deviceInfoModel.setBindType(1);
                deviceInfoModel.setDeviceTypeId(0);
            }
            // Both screens receive the model under the extra key "DeviceInfoModel".
            if (Const.isBle(deviceInfoModel.getModuleId())) {
                //蓝牙绑定
                Intent intent = new Intent(context, BindDeviceGuideActivity.class);
                intent.putExtra("DeviceInfoModel", deviceInfoModel);
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(context, BindWifiActivity.class);
                intent.putExtra("DeviceInfoModel", deviceInfoModel);
                context.startActivity(intent);
            }
        } else {
            Logc.e("deviveInfoModel is null");
        }

    }

    /**
     * 内部构造方法
     */
    public AppBindApi(Activity activity, BindNeedModel bindNeedData, ICallback callback, final int type) throws Exception {
        this.mContext = activity;
        AppBindApi.wifiCallBack = new WiFiCallBackImpl(activity);
        bleCallBack = new BleCallBackImpl();
        httpCallBack = new BindHttpCallbackImpl();
        if (AppBindApi.wifiCallBack != null) {
            AppBindApi.wifiCallBack.setCallback(callback);
            AppBindApi.wifiCallBack.setBindType(type);
            AppBindApi.wifiCallBack.setBindNeedModel(bindNeedData);
        }
        // The bind type is stored on the Wi-Fi callback before the screen starts.
        startBindActivity(type);
    }

    /**
     * 内部构造方法（二维码绑定）
     */
    public AppBindApi(Activity activity, BindNeedModel bindNeedData, ICallback callback) throws Exception {
        this.mContext = activity;
        AppBindApi.wifiCallBack = new WiFiCallBackImpl(activity);
        bleCallBack = new BleCallBackImpl();
        httpCallBack = new BindHttpCallbackImpl();
        if (AppBindApi.wifiCallBack != null) {
            AppBindApi.wifiCallBack.setCallback(callback);
            AppBindApi.wifiCallBack.setBindNeedModel(bindNeedData);
        }
        // The bind type is left unset on the Wi-Fi callback, and -1 selects the QR capture screen.
        startBindActivity(-1);
    }


    /**
     * Only type 1 opens the main bind screen; any other value, including -1, opens the QR capture
     * screen.
     */
    private void startBindActivity(int type) {
        if (type == 1) {
            mContext.startActivity(new Intent(mContext, BindMainActivity.class));
        } else {
            mContext.startActivity(new Intent(mContext, MipcaActivityCapture.class));
        }
    }


    /**
     * 获取操作Wifi方法集合
     */
    @Override
    public IWiFiCallBack<String, Object> getWifiCallBack() {
        return wifiCallBack;
    }

    /**
     * 获取操作Ble方法集合
     */
    @Override
    public IBleCallBack<Object> getBleCallBack() throws Exception {
        return bleCallBack;
    }

    /**
     * 获取http请求方法集合
     */
    @Override
    public IHttpCallBack getHttpCallBack() {
        return httpCallBack;
    }


    @Override
    public BindNeedModel getBindModel() {
        // Read from the static Wi-Fi callback, so it returns the model from the most recently
        // constructed instance.
        return wifiCallBack.getBindNeedModel();
    }
}

/*
 * Turns a decoded QR text into a bind. onResult reads the text as a DeviceInfoModel and rejects it
 * when reading fails or the module id is 0; otherwise it starts the bind with the current bind
 * model and with the caller's callback and bind type, taken from the Wi-Fi callback, then closes.
 * Decoder errors show the same unknown-code tip.
 */
package com.calsalio.bindlibrary.qr_code;

import com.calsalio.bindlibrary.BindBaseActivity;
import com.calsalio.bindlibrary.R;
import com.calsalio.bindlibrary.biz.bind.AppBindApi;
import com.calsalio.bindlibrary.biz.bind.wifi.WiFiCallBackImpl;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.common.bind.logic.utils.GsonTool;
import com.calsalio.zbar.callback.ZBarQrScanCallBack;

/**
 * QR capture. The camera and its decoder are the device's part: the decoded text arrives through
 * ZBarQrScanCallBack, is read as the device's DeviceInfoModel (JSON) and its bind starts.
 */
public class MipcaActivityCapture extends BindBaseActivity implements ZBarQrScanCallBack {

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity_capture;
    }

    @Override
    protected CharSequence getHeadTitle() {
        return getString(R.string.bind_title);
    }

    @Override
    protected void initView() {
        hideRight();
    }

    @Override
    protected void initViewOnClick() {
    }

    @Override
    public void onResult(String result) {
        DeviceInfoModel model = null;
        try {
            // Malformed JSON makes Gson throw a RuntimeException and an empty text gives null, so
            // both cases end in the tip.
            model = GsonTool.getGson().fromJson(result, DeviceInfoModel.class);
        } catch (RuntimeException e) {
            // not a device's code
        }
        if (model == null || model.getModuleId() == 0) {
            tips(getString(R.string.bind_qr_unknown));
            return;
        }
        // The bind manager's Wi-Fi callback must be a WiFiCallBackImpl, because that is where the
        // caller's callback and bind type are kept.
        WiFiCallBackImpl caller = (WiFiCallBackImpl) bindManager.getWifiCallBack();
        AppBindApi.start(this, bindManager.getBindModel(), caller.getCallback(), caller.getBindType(), model);
        // The capture screen closes once the bind has started.
        finish();
    }

    @Override
    public void onException(Object obj, Exception exception) {
        tips(getString(R.string.bind_qr_unknown));
    }

    @Override
    protected void leftClick() {
        finish();
    }

    @Override
    protected void rightClick() {
    }
}

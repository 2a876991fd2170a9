package com.calsalio.common.bind.logic.ap.tool;

import android.content.Context;

import com.calsalio.common.bind.logic.ap.tool.util.WiFiTools;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessgeModel;

/**
 * AP-mode provisioning: finds the device's own access point, joins it, posts the router's SSID
 * and key to the device, then rejoins the main network.
 */
public class ApTool {

    public interface ApCallBack {
        /** A device access point was found. */
        void onScanResult(DeviceModel model);

        /** A step of the provisioning, as a message. */
        void onConnecting(MessgeModel msg);

        void onFailed(String msg);
    }

    private final WiFiTools wiFiTools;

    public ApTool(Context context, String mainSsid, String password, ApCallBack callBack) {
        wiFiTools = new WiFiTools(context);
        wiFiTools.setMainSsid(mainSsid);
        wiFiTools.setMainSsisPassword(password);
        wiFiTools.setApCallBack(callBack);
    }

    /** Starts watching the Wi-Fi state and scanning for device access points. */
    public void start() {
        wiFiTools.init();
    }

    public void bind(String apSsid) {
        wiFiTools.bind(apSsid);
    }

    /** Stops the wait for the device to turn up bound. */
    public void removeDelay() {
        wiFiTools.removeDelay();
    }

    public void release() {
        wiFiTools.removeDelay();
        wiFiTools.release();
    }
}

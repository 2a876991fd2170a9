/*
 * Asks for the password of the Wi-Fi network the phone is on and sends it onward with the selected
 * device. initView shows the SSID and fills the field with the password saved under that SSID in
 * shared preferences. The next button saves the typed password under the same key and sets it as
 * the device's router password. It then stores that device in deviceBean and opens
 * BindDeviceGuideActivity with it. The device has to arrive under the key "DeviceInfoModel".
 */
package com.calsalio.bindlibrary.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalio.bindlibrary.BindBaseActivity;
import com.calsalio.bindlibrary.R;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.common.bind.logic.utils.NetTools;

/**
 * Takes the password of the Wi-Fi network the phone is on, for the device to join; each network's
 * password is remembered.
 */
public class BindWifiActivity extends BindBaseActivity {

    private EditText etPassword;
    private String ssid;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity_wifi;
    }

    @Override
    protected CharSequence getHeadTitle() {
        return getString(R.string.bind_wifi_title);
    }

    @Override
    protected void initView() {
        hideRight();
        // ssid is the preference key for both the read in initView and the write on next, which is
        // what ties a saved password to one network.
        ssid = NetTools.getWifiName(this);
        ((TextView) findViewById(R.id.bind_wifi_ssid)).setText(ssid);
        etPassword = (EditText) findViewById(R.id.bind_wifi_password);
        etPassword.setText(getShareInstance().getString(ssid, ""));
    }

    @Override
    protected void initViewOnClick() {
        findViewById(R.id.bind_wifi_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = etPassword.getText().toString();
                getShareInstance().edit().putString(ssid, password).apply();
                // The same model object is updated, assigned to deviceBean and handed to the next
                // screen.
                DeviceInfoModel model = (DeviceInfoModel) getValue("DeviceInfoModel");
                model.setRouterPass(password);
                deviceBean = model;
                hideInputMethod();
                gotoActivity(BindDeviceGuideActivity.class, "DeviceInfoModel", model);
            }
        });
    }

    @Override
    protected void leftClick() {
        finish();
    }

    @Override
    protected void rightClick() {
    }
}

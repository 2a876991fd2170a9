/*
 * Lists the bindable products the server returns and starts a bind for the one tapped. initView
 * builds the adapter over the devices list and calls loadDevices. loadDevices posts with the
 * user's token and, on success, parses the JSON array, appends it to that same list and notifies
 * the adapter; on failure it shows the server's message. listView is assigned in initView, so
 * initViewOnClick relies on running after it. A tap passes the entry at that position to
 * AppBindApi.start, together with the bind model and the Wi-Fi callback.
 */
package com.calsalio.bindlibrary.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calsalio.bindlibrary.BindBaseActivity;
import com.calsalio.bindlibrary.R;
import com.calsalio.bindlibrary.adpter.BindDeviceListAdapter;
import com.calsalio.bindlibrary.biz.bind.AppBindApi;
import com.calsalio.bindlibrary.biz.bind.wifi.WiFiCallBackImpl;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.utils.GsonTool;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The bindable products from the server; picking one starts its bind.
 */
public class BindMainActivity extends BindBaseActivity {

    /**
     * Filled in place by loadDevices and indexed by tap position, so its order must match the
     * adapter's rows.
     */
    private final List<DeviceInfoModel> devices = new ArrayList<>();
    private BindDeviceListAdapter adapter;
    private ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity_main;
    }

    @Override
    protected CharSequence getHeadTitle() {
        return getString(R.string.bind_choose_device);
    }

    @Override
    protected void initView() {
        hideRight();
        listView = (ListView) findViewById(R.id.bind_device_list);
        adapter = new BindDeviceListAdapter(this, devices, R.layout.bind_item_device);
        listView.setAdapter(adapter);
        loadDevices();
    }

    @Override
    protected void initViewOnClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the registered Wi-Fi callback to be a WiFiCallBackImpl; any
                // other implementation throws ClassCastException here.
                AppBindApi.start(BindMainActivity.this, bindManager.getBindModel(),
                        ((WiFiCallBackImpl) bindManager.getWifiCallBack()).getCallback(), 1, devices.get(position));
            }
        });
    }

    private void loadDevices() {
        loading(getString(R.string.bind_loading));
        BindNeedModel need = bindManager.getBindModel();
        // The URL is the bind model's host with "/device/list" appended, and the token goes with
        // the request.
        ApiRequest.postTo(need.getHost() + "/device/list", need.getToken(), new ICallback<String>() {
            @Override
            public void onSuccess(String json, int code) {
                dismiss();
                // A TypeToken carries the generic element type past erasure. Results are appended,
                // not swapped in, so a second load would list each product twice.
                List<DeviceInfoModel> list = GsonTool.getGson().fromJson(json, new TypeToken<List<DeviceInfoModel>>() {
                }.getType());
                devices.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String msg, int arg) {
                // The loading indicator is dismissed on both paths, so a failure leaves only the
                // message.
                dismiss();
                tips(msg);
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

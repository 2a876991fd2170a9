/*
 * Scan-and-bind screen built on _BindScanActivity, whose inherited dModel, scanList, bindBiz and
 * bindManager it uses. The guide text follows the module type, Bluetooth or Wi-Fi, and the list
 * shows scanList through CommonAdapter, redrawn on onDeviceListChanged. A tapped row is added to
 * bindBiz's selection and the bind button asks bindBiz to bind. Progress, messages and failure
 * update the status line; success reports taskID 0 through the Wi-Fi callback and closes every
 * bind screen, while failure reports 7 and keeps this screen open.
 */
package com.calsalio.bindlibrary.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivirix.factory.Const;
import com.calsalio.bindlibrary.R;
import com.calsalio.bindlibrary.adpter.CommonAdapter;
import com.calsalio.bindlibrary.adpter.MyViewHolder;
import com.calsalio.bindlibrary.biz._BindScanActivity;
import com.calsalio.bindlibrary.tool.ActivityStackManager;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.msg.MessgeModel;

/**
 * The scan screen of every bind: guide text, scan progress, the devices found to pick from, and
 * the bind. Its result goes to the caller's ICallback, then the bind screens close.
 */
public class BindDeviceGuideActivity extends _BindScanActivity {

    private ProgressBar progressBar;
    private TextView tvStatus;
    private ListView listView;
    private CommonAdapter<DeviceModel> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity_guide;
    }

    @Override
    protected CharSequence getHeadTitle() {
        return getString(R.string.bind_title);
    }

    @Override
    protected void initView() {
        hideRight();
        progressBar = (ProgressBar) findViewById(R.id.bind_scan_progress);
        tvStatus = (TextView) findViewById(R.id.bind_status);
        // A missing dModel falls back to the Wi-Fi guide.
        boolean ble = dModel != null && Const.isBle(dModel.getModuleId());
        ((TextView) findViewById(R.id.bind_guide_text)).setText(ble ? R.string.bind_guide_ble : R.string.bind_guide_wifi);
        listView = (ListView) findViewById(R.id.bind_found_list);
        // The adapter holds scanList itself, so changes to the list show only after
        // notifyDataSetChanged.
        adapter = new CommonAdapter<DeviceModel>(this, scanList, R.layout.bind_item_device) {
            @Override
            public void convert(MyViewHolder helper, DeviceModel device) {
                // Rows show the device name, or getDeviceSsisName when the name is empty, with the
                // MAC below it.
                String name = TextUtils.isEmpty(device.getDeviceName()) ? device.getDeviceSsisName() : device.getDeviceName();
                helper.setText(R.id.device_name, name).setText(R.id.device_seri_id, device.getDeviceMac());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViewOnClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only adds a device, so tapping it again does not remove it.
                bindBiz.addSelect(scanList.get(position));
            }
        });
        findViewById(R.id.bind_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An exception from bind shows its message as a tip and leaves the screen
                    // open.
                    bindBiz.bind();
                } catch (Exception e) {
                    tips(e.getMessage());
                }
            }
        });
    }

    @Override
    protected void bleBindAnimView() {
        tvStatus.setText(R.string.bind_binding);
    }

    @Override
    public void onDeviceListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int what, int progress) {
        // what 3 carries a value for the progress bar; any other what only sets the status to
        // connecting and ignores the progress value.
        if (what == 3) {
            progressBar.setProgress(progress);
        } else {
            tvStatus.setText(R.string.bind_connecting);
        }
    }

    @Override
    public void onScanFailed(int code) {
        tvStatus.setText(R.string.bind_scan_failed);
    }

    @Override
    public void onBindSucceed(DeviceModel device) {
        // Keeps the device in the inherited field before the screens close.
        bindSuccessDevice = device;
        // taskID 0 becomes the caller's onSuccess in the Wi-Fi callback's onComplete; finishAll
        // then closes every listed bind screen.
        bindManager.getWifiCallBack().onComplete(0, device);
        ActivityStackManager.getInstance().finishAll();
    }

    @Override
    public void onBindFailed(DeviceModel device) {
        tvStatus.setText(R.string.bind_failed);
        // 7 is passed on as the failure code while this screen stays open.
        bindManager.getWifiCallBack().onComplete(7, device);
    }

    @Override
    public void onMessage(MessgeModel message) {
        tvStatus.setText(message.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release is skipped when bindBiz was never set.
        if (bindBiz != null) {
            bindBiz.release();
        }
    }

    @Override
    protected void leftClick() {
        finish();
    }

    @Override
    protected void rightClick() {
    }
}

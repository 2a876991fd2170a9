/*
 * Reads a baby's height and weight from the Bluetooth LE advertisements of two named devices and
 * saves each new reading. initWidgetData loads the BabyModel from the intent, fills the header,
 * shows the start panel and calls checkBle, which either scans at once or first asks to enable
 * Bluetooth; in that case onActivityResult starts the scan once the user agrees. The scan callback
 * decodes values at fixed byte offsets, switches among the start, loading, finish and timeout
 * panels on the UI thread, and passes the first reading of each kind to addRecord, whose answer
 * closes the screen three seconds later. The found and loading flags are shared by these callbacks
 * and cleared before every scan.
 */
package com.calsalio.growuplog.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.LogUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.RecordApi;
import com.calsalio.growuplog.event.BabyInfoEvent;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.utils.DateUtil;
import com.calsalio.growuplog.utils.ToastUtil;
import com.calsalio.growuplog.widget.SuperTextView;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.scan.PeriodScanCallback;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;

public class MeasureActivity extends BaseActivity {
    /**
     * Scan period in ms handed to PeriodScanCallback; 30 * 1000 gives 30 s before onScanTimeout
     * runs.
     */
    private static int TIME_OUT_SCAN = 30 * 1000;
    private static final int FOUND = 1;
    /**
     * Static, so it is built once with the first MeasureActivity as context and reused by every
     * later instance.
     */
    private static LiteBluetooth liteBluetooth;
    /**
     * Advertised device name compared with device.getName() to pick the height decoder;
     * WEIGHT_MEASURE plays the same role for the scale.
     */
    private static final String HEIGHT_MEASURE = "smart_GH_v1";
    private static final String WEIGHT_MEASURE = "zk_tz_v1";
    @InjectView(R.id.iv_user_head)
    public SimpleDraweeView iv_user_head;
    @InjectView(R.id.tv_name)
    public TextView tvName;
    public SuperTextView tvHeight;
    public SuperTextView tvWeight;
    public TextView tvTime;
    public LinearLayout llError;
    public LinearLayout llStartMeasure;
    public LinearLayout llLoading;
    public LinearLayout llMeasureFinish;
    public ImageView ivAnim;
    private BabyModel mBabyModel;
    /**
     * Starts from the model's stored value, so a record sent after only one device has reported
     * carries the old value for the other.
     */
    private float height;
    private float weight;
    /**
     * Set by the first decoded height or weight of a scan; they let each kind reach addRecord only
     * once per scan and keep the timeout panel from replacing a result.
     */
    private boolean isFindHeight;
    private boolean isFindWeight;
    /**
     * Keeps the loading panel from being posted again for every advertisement the scale sends
     * while it is still measuring.
     */
    private boolean isLoading;
    private AnimationDrawable animationDrawable;
    /** The running scan, stopped when the screen is destroyed. */
    private PeriodScanCallback scanCallback;
    /**
     * Closes the screen when FOUND arrives; addRecord posts it with a 3000 ms delay so the result
     * stays visible that long.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FOUND) {
                finish();
            }
        }
    };

    /**
     * The model travels as a Serializable extra under "babyModel", the key initWidgetData reads
     * back; FLAG_ACTIVITY_CLEAR_TOP closes any activities above a running MeasureActivity in the
     * task.
     */
    public static void startMeasureActivity(Context context, BabyModel babyModel) {
        Intent intent = new Intent(context, MeasureActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("babyModel", babyModel);
        context.startActivity(intent);
    }

    @Override
    protected View initWidgetView() {
        return View.inflate(this, R.layout.activity_measure, null);
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        // Only these views are looked up here; iv_user_head and tvName come from the generated
        // injector.
        tvHeight = (SuperTextView) findViewById(R.id.tv_height);
        tvWeight = (SuperTextView) findViewById(R.id.tv_weight);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llError = (LinearLayout) findViewById(R.id.ll_error);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        llStartMeasure = (LinearLayout) findViewById(R.id.ll_start_measure);
        llMeasureFinish = (LinearLayout) findViewById(R.id.ll_measure_finish);
        ivAnim = (ImageView) findViewById(R.id.iv_anim);

        if (liteBluetooth == null) {
            liteBluetooth = new LiteBluetooth(this);
        }
        // The extra must be present: a model missing from the intent makes the next line throw.
        mBabyModel = (BabyModel) getIntent().getSerializableExtra("babyModel");
        // An empty head URL leaves the view as it is.
        if (!TextUtils.isEmpty(mBabyModel.getHeadImg())) {
            iv_user_head.setImageURI(Uri.parse(mBabyModel.getHeadImg()));
        }
        tvName.setText(mBabyModel.getNickName());

        height = mBabyModel.getBabyHeight();
        weight = mBabyModel.getBabyWeight();

        setMeasureView();

        checkBle();
    }

    private void checkBle() {
        // A null adapter means the device has no Bluetooth; the user gets a toast and no scan
        // starts, so the start panel stays.
        BluetoothAdapter adapter = liteBluetooth.getBluetoothAdapter();
        if (adapter != null) {
            if (adapter.isEnabled()) {
                scanDevicesPeriod();
            } else {
                // Request code 1 is the one onActivityResult checks before it scans.
                liteBluetooth.enableBluetooth(this, 1);
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.ble_is_not_support));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the enable request leaves the scan unstarted and
        // only shows a toast.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                scanDevicesPeriod();
            } else {
                ToastUtil.showToast(this, getString(R.string.please_sure_ble_is_open));
            }
        }
    }

    private void startAnim() {
        ivAnim.setImageResource(R.drawable.anim_loading);
        // The resource is set first so that getDrawable returns the animation to start.
        animationDrawable = (AnimationDrawable) ivAnim.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    private void stopAnim() {
        animationDrawable = (AnimationDrawable) ivAnim.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    /**
     * Each panel setter shows one of the four LinearLayouts, hides the other three and starts or
     * stops the spinner to match.
     */
    private void setMeasureView() {
        llStartMeasure.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        stopAnim();
        llMeasureFinish.setVisibility(View.GONE);
    }

    private void setLoadingView() {
        llLoading.setVisibility(View.VISIBLE);
        startAnim();
        llError.setVisibility(View.GONE);
        llStartMeasure.setVisibility(View.GONE);
        llMeasureFinish.setVisibility(View.GONE);
    }

    private void setMeasureFinishView() {
        llMeasureFinish.setVisibility(View.VISIBLE);
        llError.setVisibility(View.GONE);
        llStartMeasure.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        stopAnim();
        // A value is shown only if this scan found it and it is non-zero; otherwise a dash
        // placeholder appears, even if the model held an older value.
        if (height != 0 && isFindHeight) {
            tvHeight.setTextAndSize(height + "cm", true, 2, 45, 30);
            String time = DateUtil.formater2(new Date());
            if (!TextUtils.isEmpty(time)) {
                // The formatted current time loses its last three characters when it is longer
                // than three; when both values are found, the weight branch writes the same time
                // again.
                if (time.length() > 3) {
                    time = time.substring(0, time.length() - 3);
                }
                tvTime.setText(time);
            }
        } else {
            tvHeight.setTextAndSize("_ _cm", true, 2, 45, 30);
        }
        if (weight != 0 && isFindWeight) {
            tvWeight.setTextAndSize(weight + "kg", true, 2, 45, 30);
            String time = DateUtil.formater2(new Date());
            if (!TextUtils.isEmpty(time)) {
                if (time.length() > 3) {
                    time = time.substring(0, time.length() - 3);
                }
                tvTime.setText(time);
            }
        } else {
            tvWeight.setTextAndSize("_ _kg", true, 2, 45, 30);
        }
    }

    private void setTimeOutView() {
        llError.setVisibility(View.VISIBLE);
        llStartMeasure.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        stopAnim();
        llMeasureFinish.setVisibility(View.GONE);
    }

    private void scanDevicesPeriod() {
        // The flags are reset before each scan so that a try-again run can report and save
        // readings anew.
        isFindHeight = false;
        isFindWeight = false;
        isLoading = false;
        liteBluetooth.startLeScan(scanCallback = new PeriodScanCallback(TIME_OUT_SCAN) {
            @Override
            public void onScanTimeout() {
                // The timeout panel appears only if no valid reading came from either device; one
                // found value keeps the finish panel.
                if (!isFindHeight && !isFindWeight) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTimeOutView();
                        }
                    });
                }
            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if (scanRecord != null) {
                    LogUtils.d(device.getName(), Arrays.toString(scanRecord));
                    if (HEIGHT_MEASURE.equals(device.getName())) {
                        // Records shorter than 11 bytes would throw on index 10, so they are
                        // skipped.
                        if (scanRecord.length >= 11) {
                            // bytes 9 and 10 of the advertisement carry the height
                            int h = scanRecord[9] & 0xff;
                            int l = scanRecord[10] & 0xff;
                            // Worked example: bytes 12 and 35 give 12 * 10 + 35 / 10.0 = 123.5,
                            // shown as 123.5cm.
                            height = h * 10 + l / 10.0f;
                            // Only the first matching advertisement of a scan is saved to the
                            // model and sent to addRecord.
                            if (!isFindHeight) {
                                isFindHeight = true;
                                mBabyModel.setBabyHeight(height);
                                addRecord(height, weight);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setMeasureFinishView();
                                    }
                                });
                            }
                        }
                    }
                    // The scale's record needs at least 16 bytes, since checkWeight reads up to
                    // index 15.
                    if (WEIGHT_MEASURE.equals(device.getName()) && scanRecord.length >= 16) {
                        // byte 9 is 1 once the weight is stable, 0 while measuring
                        if (scanRecord[9] == 1 && checkWeight(scanRecord)) {
                            int h = scanRecord[13] & 0xff;
                            int l = scanRecord[14] & 0xff;
                            // Bytes 13 and 14 form a big-endian 16-bit count of tenths: 0x01 and
                            // 0x2C give (1 * 256 + 44) / 10.0 = 30.0, shown as 30.0kg.
                            weight = (h * 256 + l) / 10.0f;
                            if (!isFindWeight) {
                                isFindWeight = true;
                                mBabyModel.setBabyWeight(weight);
                                addRecord(height, weight);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setMeasureFinishView();
                                    }
                                });
                            }
                        } else if (scanRecord[9] == 0 && !isLoading) {
                            // While the scale reports byte 9 as 0, the loading panel is posted
                            // once per scan.
                            isLoading = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setLoadingView();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private boolean checkHeight(byte[] scanRecord) {
        byte xor = (byte) (scanRecord[18] ^ scanRecord[19] ^ scanRecord[20] ^ scanRecord[21] ^ scanRecord[22] ^ scanRecord[23] ^ scanRecord[24] ^ scanRecord[25] ^ scanRecord[26]);
        int checksum = xor & 0xff;
        if (checksum == (scanRecord[27] & 0xff)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The XOR of bytes 6 to 14 must equal byte 15: if those nine bytes XOR to 0x5A, only a record
     * whose byte 15 is 0x5A passes. Callers must ensure the record has at least 16 bytes.
     */
    private boolean checkWeight(byte[] scanRecord) {
        byte xor = (byte) (scanRecord[6] ^ scanRecord[7] ^ scanRecord[8] ^ scanRecord[9] ^ scanRecord[10] ^ scanRecord[11] ^ scanRecord[12] ^ scanRecord[13] ^ scanRecord[14]);
        int checksum = xor & 0xff;
        if (checksum == (scanRecord[15] & 0xff)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sends both current values for the archive, so a second reading in the same scan is recorded
     * again together with the first.
     */
    private void addRecord(float height, float weight) {

        RecordApi.addRecord(new ICallback<String>() {
            @Override
            public void onSuccess(String data, int tag) {
                // Only success posts the updated model to EventBus subscribers; failure still
                // queues FOUND, so the screen closes either way.
                EventBus.getDefault().post(new BabyInfoEvent(mBabyModel, true));
                handler.sendEmptyMessageDelayed(FOUND, 3000);
            }

            @Override
            public void onFailure(int errCode, String msg, int tag) {
                handler.sendEmptyMessageDelayed(FOUND, 3000);
            }
        }, mBabyModel.getArchiveId(), height, weight);
    }

    @OnClick(R.id.btn_try_again)
    public void tryAgain() {
        // Returns to the start panel before a fresh 30 s scan with cleared flags.
        setMeasureView();
        scanDevicesPeriod();
    }

    @OnClick(R.id.iv_close)
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan so that its callbacks no longer update this destroyed activity's views or
        // send records.
        liteBluetooth.stopScan(scanCallback);
        isFindHeight = false;
        isFindWeight = false;
        isLoading = false;
    }
}

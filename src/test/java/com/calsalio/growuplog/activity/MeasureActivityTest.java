/*
 * Drives the measuring screen with Robolectric's Bluetooth shadows. Each test clears the screen's
 * shared Bluetooth field, signs in and creates an archive, then feeds advertisement records to the
 * scan the screen registered. Readings that pass the screen's checks are shown, then stored on the
 * server, where stored() reads them back. The last two tests cover a scan that finds nothing and
 * an adapter that starts switched off.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.model.BabyModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** The host plays the gauge and the scale: it hands their advertisements to the running scan. */
public class MeasureActivityTest extends AppTestBase {

    private BluetoothAdapter adapter;
    private BabyModel baby;

    @Before
    public void freshBluetooth() throws Exception {
        // liteBluetooth is static, so a value set in one test would still be there in the next.
        Field shared = MeasureActivity.class.getDeclaredField("liteBluetooth");
        shared.setAccessible(true);
        shared.set(null, null);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        login(PHONE, PASSWORD);
        baby = addArchive("Tom", "2020-01-01");
    }

    private MeasureActivity open() {
        return Robolectric.buildActivity(MeasureActivity.class, new Intent().putExtra("babyModel", baby)).setup().get();
    }

    /**
     * Reuses one device and renames it on each call. The record goes to the screen's scan callback
     * at a signal of -50, and then the looper runs whatever the callback posted.
     */
    private void advertise(String name, byte[] record) {
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, record);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * State goes in byte 9 and the reading in bytes 13 and 14; byte 15 is the XOR of bytes 6 to
     * 14. For state 1, high 1 and low 44 that is 1^1^44 = 44, and a bad checksum writes 45.
     */
    private static byte[] scale(int state, int high, int low, boolean goodChecksum) {
        byte[] record = new byte[16];
        record[9] = (byte) state;
        record[13] = (byte) high;
        record[14] = (byte) low;
        byte xor = 0;
        for (int i = 6; i <= 14; i++) {
            xor ^= record[i];
        }
        record[15] = (byte) (goodChecksum ? xor : xor + 1);
        return record;
    }

    /**
     * Fetches the archive as the server now holds it. A failed fetch leaves it null, so waitFor
     * keeps polling until it times out.
     */
    private BabyModel stored() {
        final BabyModel[] detail = {null};
        BabyApi.getBabyInfoDetail(new ICallback<String>() {
            @Override
            public void onSuccess(String json, int code) {
                detail[0] = ModelUtils.Json2Model(json, BabyModel.class);
            }

            @Override
            public void onFailure(int code, String msg, int arg) {
            }
        }, baby.getArchiveId());
        waitFor(() -> detail[0] != null);
        return detail[0];
    }

    @Test
    public void gaugeHeightIsShownAndUploaded() {
        MeasureActivity activity = open();
        // Bytes 9 and 10 hold 9 and 5, which the screen is expected to show as 90.5.
        byte[] record = new byte[11];
        record[9] = 9;
        record[10] = 5;
        advertise("smart_GH_v1", record);
        assertEquals(View.VISIBLE, activity.llMeasureFinish.getVisibility());
        assertEquals("90.5", ((TextView) activity.tvHeight.findViewById(R.id.big_textview)).getText().toString());
        waitFor(() -> stored().getBabyHeight() == 90.5f);
        // Three seconds of looper time after the upload, the screen must have closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scaleShowsMeasuringThenAStableCheckedWeight() {
        MeasureActivity activity = open();
        // A record with a bad checksum is ignored, so the start view stays.
        advertise("zk_tz_v1", scale(1, 1, 44, false));
        assertEquals(View.VISIBLE, activity.llStartMeasure.getVisibility());
        // An all-zero record with state 0 checksums to 0 and moves the screen to its loading view.
        advertise("zk_tz_v1", scale(0, 0, 0, true));
        assertEquals(View.VISIBLE, activity.llLoading.getVisibility());
        // The same reading with a good checksum finishes at 30.0 and is uploaded.
        advertise("zk_tz_v1", scale(1, 1, 44, true));
        assertEquals(View.VISIBLE, activity.llMeasureFinish.getVisibility());
        assertEquals("30.0", ((TextView) activity.tvWeight.findViewById(R.id.big_textview)).getText().toString());
        waitFor(() -> stored().getBabyWeight() == 30f);
    }

    @Test
    public void nothingFoundShowsTheErrorAndTryAgainScansAnew() {
        MeasureActivity activity = open();
        BluetoothAdapter.LeScanCallback first = shadowOf(adapter).getSingleLeScanCallback();
        // After thirty seconds of looper time with no advertisement, the error view shows and no
        // scan callback is left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, activity.llError.getVisibility());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        // Try again must start a new scan with a new callback object.
        click(activity.findViewById(R.id.btn_try_again));
        assertEquals(View.VISIBLE, activity.llStartMeasure.getVisibility());
        assertNotSame(first, shadowOf(adapter).getSingleLeScanCallback());
    }

    @Test
    public void bluetoothOffAsksToEnableThenScans() {
        shadowOf(adapter).setEnabled(false);
        MeasureActivity activity = open();
        // With Bluetooth off, the screen asks to enable it and starts no scan until the request
        // returns OK.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(adapter).setEnabled(true);
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
    }
}

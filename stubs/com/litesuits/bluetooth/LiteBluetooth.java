/*
 * Stand-in for the LiteBluetooth library, which no registry here serves: a small working
 * replacement over BluetoothAdapter with the members the measure screen calls.
 */
package com.litesuits.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.bluetooth.scan.PeriodScanCallback;

public class LiteBluetooth {

    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PeriodScanCallback scanning;

    public LiteBluetooth(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    /** Asks the user to switch Bluetooth on; the answer reaches onActivityResult. */
    public void enableBluetooth(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Scans for LE advertisements for the callback's period, then stops and calls onScanTimeout.
     * A scan still running is stopped first, without its timeout.
     */
    public boolean startLeScan(final PeriodScanCallback callback) {
        stopScan(scanning);
        scanning = callback;
        if (!adapter.startLeScan(callback)) {
            scanning = null;
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.stopLeScan(callback);
                scanning = null;
                callback.onScanTimeout();
            }
        }, callback.getTimeoutMillis());
        return true;
    }

    /** Stops the callback's scan, if it is the one running, without its timeout. */
    public void stopScan(PeriodScanCallback callback) {
        if (callback != null && scanning == callback) {
            handler.removeCallbacksAndMessages(null);
            adapter.stopLeScan(callback);
            scanning = null;
        }
    }
}

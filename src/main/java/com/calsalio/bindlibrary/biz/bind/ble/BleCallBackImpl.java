/*
 * Wraps the default Bluetooth adapter for a bind flow. scan starts a low-energy scan whose
 * callback parses each advertisement, skips MAC addresses already kept and asks the flow's doWork
 * whether to keep the device; a main-thread timer then stops the scan and reports a copy of the
 * list. connect opens GATT to the flow's current device and posts its state changes to the main
 * thread, and release closes that connection. The selection set holds the MAC addresses the screen
 * adds and removes.
 */
package com.calsalio.bindlibrary.biz.bind.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.calsalio.common.bind.logic.ble.IBleCallBack;
import com.calsalio.common.bind.logic.ble.extral.callback.ICallBackExtral;
import com.calsalio.common.bind.logic.ble.extral.model.BelDetailBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Bluetooth operations of a bind flow, over the phone's adapter. A scan keeps each device
 * whose advertisement the flow accepts and answers the list (what 1) when its time is up; a
 * connect answers the current device (what 2) once GATT is connected.
 */
public class BleCallBackImpl implements IBleCallBack<Object> {

    /**
     * Main-looper handler, so the scan timeout and the GATT state reports run on the main thread,
     * where the flow's callbacks are called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds MAC strings, so selecting the same device twice keeps one entry.
     */
    private final Set<String> selected = new HashSet<>();
    /**
     * The callback of the scan in progress, or null; stopScan needs it to stop that scan.
     */
    private BluetoothAdapter.LeScanCallback scanning;
    private BluetoothGatt gatt;

    /** 0 ready, 1 Bluetooth off, 2 no Bluetooth on this phone. */
    @Override
    public int init() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Example: no adapter gives 2 before isEnabled is asked; an adapter that is switched off
        // gives 1.
        return adapter == null ? 2 : adapter.isEnabled() ? 0 : 1;
    }

    @Override
    public void scan(int timeOut, final ICallBackExtral<Object> callback, int moduleId) throws Exception {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final List<BelDetailBean> found = new ArrayList<>();
        final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                BelDetailBean bean = parse(device, rssi, scanRecord);
                // Scan results arrive off the main thread, so the list is guarded by its own lock,
                // which the timeout also holds while copying it.
                synchronized (found) {
                    // A MAC already kept is skipped before doWork; a device that doWork rejected
                    // is asked again on its next advertisement.
                    for (BelDetailBean known : found) {
                        if (known.getMac().equals(bean.getMac())) {
                            return;
                        }
                    }
                    if (callback.doWork(bean)) {
                        found.add(bean);
                    }
                }
            }
        };
        // Stopping an earlier scan first also removes its pending timeout, so that scan's report
        // does not fire as well.
        stopScan(adapter);
        // If the adapter refuses, scanning stays as it was, no timeout is posted and the caller
        // gets the exception.
        if (!adapter.startLeScan(scanCallback)) {
            throw new Exception("Bluetooth scan refused");
        }
        scanning = scanCallback;
        // timeOut is a delay in milliseconds, as postDelayed takes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan(adapter);
                synchronized (found) {
                    // what 1 marks a scan result; the flow gets a copy taken under the lock.
                    callback.onSuccess(new ArrayList<>(found), 1);
                }
            }
        }, timeOut);
    }

    private void stopScan(BluetoothAdapter adapter) {
        if (scanning != null) {
            // Clearing every message on this handler also drops GATT state reports that were
            // posted but have not yet run.
            handler.removeCallbacksAndMessages(null);
            adapter.stopLeScan(scanning);
            scanning = null;
        }
    }

    /** The advertisement's local name (else the device's) and manufacturer data. */
    static BelDetailBean parse(BluetoothDevice device, int rssi, byte[] record) {
        String name = device.getName();
        byte[] manufacturer = null;
        // Walks the advertisement as length-prefixed fields: record[i] counts the type byte plus
        // the data, record[i+1] is the type, and the next field starts at i + record[i] + 1.
        // Example: bytes 02 01 06 at i=0 give length 1 and type 0x01, and the next field starts at
        // i=3. A zero length ends the walk.
        for (int i = 0; record != null && i + 1 < record.length && record[i] > 0; i += record[i] + 1) {
            int length = record[i] - 1, type = record[i + 1] & 0xff;
            // A field that runs past the end of the record ends the walk, keeping what was read so
            // far.
            if (i + 2 + length > record.length) {
                break;
            }
            // Types 0x08 and 0x09 are the shortened and the complete local name, and 0xFF is
            // manufacturer data; a later field of the same kind overwrites an earlier one.
            if (type == 0x08 || type == 0x09) {
                name = new String(record, i + 2, length);
            } else if (type == 0xff) {
                manufacturer = java.util.Arrays.copyOfRange(record, i + 2, i + 2 + length);
            }
        }
        return new BelDetailBean(name, device.getAddress(), rssi, manufacturer);
    }

    @Override
    public void connect(final ICallBackExtral<Object> callback) throws Exception {
        // The flow's current device must be a BelDetailBean, as scan reports; only its MAC is
        // needed to connect.
        final BelDetailBean bean = (BelDetailBean) callback.getCurrentDevice();
        if (bean == null) {
            throw new Exception("no device selected");
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bean.getMac());
        // autoConnect false asks for a direct connection now rather than waiting for the device to
        // appear.
        gatt = device.connectGatt(null, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, final int status, final int newState) {
                // Reports what 2 on the main thread. Success needs a connected state with
                // GATT_SUCCESS, and a disconnect reports failure with its status code; other
                // cases, such as connected with an error status, report nothing.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                            callback.onSuccess(bean, 2);
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            callback.onFailure(status, "disconnected", 2);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bind() {
    }

    @Override
    public void release() {
        // Closing frees the GATT client, and clearing the field makes a second release do nothing.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    @Override
    public Set<String> getSelectSet() {
        return selected;
    }

    @Override
    public void addSelect(Object device) {
        // The device must be a BelDetailBean, and it is kept by MAC only.
        selected.add(((BelDetailBean) device).getMac());
    }

    @Override
    public void deleteSelect(Object device) {
        selected.remove(((BelDetailBean) device).getMac());
    }
}

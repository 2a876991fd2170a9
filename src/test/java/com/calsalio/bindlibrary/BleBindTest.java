/*
 * Each test adds a product to the server, signs in, starts the bind with code 1, picks the product
 * on the list screen and reaches the guide screen. advertise then delivers scan records to the
 * adapter's LE scan callback. Two tests check which devices appear and what gets bound. The third
 * swaps the bind manager for reflection proxies to check how progress is numbered.
 */
package com.calsalio.bindlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calsalio.bindlibrary.biz.bind.AppBindApi;
import com.calsalio.bindlibrary.ui.BindDeviceGuideActivity;
import com.calsalio.bindlibrary.ui.BindMainActivity;
import com.calsalio.common.bind.logic.OnBindCallBack;
import com.calsalio.common.bind.logic.ble.BleBindBiz;
import com.calsalio.common.bind.logic.ble.IBleCallBack;
import com.calsalio.common.bind.logic.ble.extral.callback.ICallBackExtral;
import com.calsalio.common.bind.logic.maneger.IBindManager;
import com.calsalio.common.bind.logic.maneger.impl.BindManager;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.model.DeviceModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Bluetooth binds picked from the server's device list; the host plays the devices' advertisements. */
public class BleBindTest extends BindTestBase {

    private BindDeviceGuideActivity pickFromList(String product) throws Exception {
        // The product JSON's radiocastName carries the rule as the test comments read it: three
        // numbers, then a name pattern.
        server.addProduct(product);
        BindNeedModel need = signIn();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppBindApi.start(caller, need, callback, 1);
        BindMainActivity list = next(caller);
        ListView listView = (ListView) list.findViewById(R.id.bind_device_list);
        // The product list loads asynchronously, so the test waits for its single row.
        waitFor(() -> listView.getAdapter().getCount() == 1);
        // populateItems lays out the rows so getChildAt(0) returns a view.
        shadowOf(listView).populateItems();
        assertEquals("Scale", ((TextView) listView.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        shadowOf(listView).performItemClick(0);
        return next(list);
    }

    private static void advertise(String mac, String name, int type) throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        // The record follows the Bluetooth advertising format. The length byte counts the type
        // byte too, so "SCALE-01" gives 9, and 0x09 marks a complete local name.
        record.write(name.length() + 1);
        record.write(0x09);
        record.write(name.getBytes());
        // A second structure of length 5 and type 0xff, carrying the bytes that follow.
        record.write(new byte[]{5, (byte) 0xff, 0x34, 0x12, (byte) type, 2});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The record goes to the one registered LE scan callback, with an RSSI of -60.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(mac), -60, record.toByteArray());
    }

    private static ListView found(BindDeviceGuideActivity guide) {
        return (ListView) guide.findViewById(R.id.bind_found_list);
    }

    private void pickAndBind(BindDeviceGuideActivity guide, int position) {
        shadowOf(found(guide)).populateItems();
        shadowOf(found(guide)).performItemClick(position);
        click(guide.findViewById(R.id.bind_btn));
    }

    /** Rule 1/0/0: the name pattern matches, the first match ends the scan, and the MAC is masked; module 26 binds without connecting. */
    @Test
    public void module26BindsTheMatchedDeviceWithoutConnecting() throws Exception {
        BindDeviceGuideActivity guide = pickFromList("{\"productName\":\"Scale\",\"productCode\":\"CC-1001\",\"moduleId\":26,"
                + "\"deviceTypeId\":6,\"deviceSubtypeId\":2,\"radiocastName\":\"1/0/0/SCALE-.*\"}");
        // "OTHER-9" does not match SCALE-.*, so it must not appear in the found list.
        advertise("00:00:00:00:00:09", "OTHER-9", 6);
        advertise("A4:C1:38:00:00:01", "SCALE-01", 6);
        // Advancing the main looper 10 seconds runs the scan's posted work and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, found(guide).getAdapter().getCount());
        pickAndBind(guide, 0);
        waitFor(() -> bound != null);
        // The bound MAC is the masked value, and the server stores the device under that same key.
        assertEquals("FFFFFFFFFFFF", ((DeviceModel) bound).getDeviceMac());
        assertNotNull(server.boundDevices.get("FFFFFFFFFFFF"));
        assertTrue(guide.isFinishing());
    }

    /** Rule 1/1/1 keeps every match and its MAC; module 1 connects over GATT, the vendor number becomes the brand, and type 5 binds by product. */
    @Test
    public void module1ConnectsThenBinds() throws Exception {
        BindDeviceGuideActivity guide = pickFromList("{\"productName\":\"Scale\",\"moduleId\":1,"
                + "\"deviceTypeId\":6,\"deviceSubtypeId\":2,\"radiocastName\":\"1/1/1/SCALE-.*\"}");
        advertise("A4:C1:38:00:00:01", "SCALE-01", 5);
        advertise("A4:C1:38:00:00:02", "SCALE-02", 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, found(guide).getAdapter().getCount());
        pickAndBind(guide, 0);
        // This reads the private field named "gatt" by reflection, so renaming that class or field
        // breaks the test.
        Field field = Class.forName("com.calsalio.bindlibrary.biz.bind.ble.BleCallBackImpl").getDeclaredField("gatt");
        field.setAccessible(true);
        BluetoothGatt gatt = (BluetoothGatt) field.get(BindManager.getInstance().getBleCallBack());
        // The test reports a successful connection on the GATT object the bind opened, so the bind
        // can proceed.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitFor(() -> bound != null);
        DeviceModel device = (DeviceModel) bound;
        assertEquals(4660, device.getDeviceBrandId());
        // Both devices share this prefix, so the check holds whichever one sits first in the list.
        assertTrue(device.getDeviceMac().startsWith("A4:C1:38:00:00:0"));
        // The device id must be the one the server assigned to that MAC.
        assertEquals(server.boundDevices.get(device.getDeviceMac()).get("deviceId"), device.getDeviceId());
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<?> type, InvocationHandler answer) {
        // Every interface call is routed to answer. A null answer for a method with a primitive
        // return type makes the proxy throw NullPointerException.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, answer);
    }

    /** A scan that ends in a failure stops its progress, so the next scan counts from 1 again. */
    @Test
    @SuppressWarnings("unchecked")
    public void failedScanEndsItsProgress() throws Exception {
        // scan reports failure to its second argument 500 ms later. Every other method does
        // nothing and returns null.
        IBleCallBack<Object> failing = proxy(IBleCallBack.class, (self, method, args) -> {
            if (method.getName().equals("scan")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> ((ICallBackExtral<Object>) args[1]).onFailure(1, "off", 1), 500);
            }
            return null;
        });
        // Every IBindManager method returns the failing callback, so any path the biz takes
        // reaches it.
        BindManager.getInstance().setBindManager(proxy(IBindManager.class, (self, method, args) -> failing));
        List<Integer> progress = new ArrayList<>();
        // The second constructor argument is 1, matching the code passed to AppBindApi.start in
        // the tests above.
        BleBindBiz biz = new BleBindBiz(RuntimeEnvironment.getApplication(), 1);
        biz.setOnBindManager(proxy(OnBindCallBack.class, (self, method, args) -> {
            if (method.getName().equals("onProgress")) {
                progress.add((Integer) args[1]);
            }
            return null;
        }));
        // The first scan is left to fail.
        biz.scan(new ArrayList<>(), null);
        // One second covers the 500 ms delay, so the failure is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The sleep gives work off the main thread time to post back, and the idle that follows
        // runs whatever it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The first scan's progress is dropped so that only the second scan's numbers are checked.
        progress.clear();
        biz.scan(new ArrayList<>(), null);
        waitFor(() -> !progress.isEmpty());
        // Had the failure not ended the first scan's progress, the count would continue from where
        // that scan stopped.
        assertEquals(1, (int) progress.get(0));
    }
}

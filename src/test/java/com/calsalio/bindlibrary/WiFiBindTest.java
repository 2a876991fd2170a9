/*
 * Each bind starts with the phone joined to "HomeWiFi", passes the password screen and lands on
 * the scan screen. Router-style modules hand the password to the object that standIn finds inside
 * them. AP mode has the app join the device's own network, send it the router details and rejoin
 * the router. Both the scan status and the host's server record show the outcome.
 */
package com.calsalio.bindlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.BaseManager;
import com.brivirix.factory.Const;
import com.brivirix.factory.WiFiBindManager;
import com.calsalio.bindlibrary.biz.bind.AppBindApi;
import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.bindlibrary.ui.BindDeviceGuideActivity;
import com.calsalio.bindlibrary.ui.BindWifiActivity;
import com.calsalio.common.bind.logic.BaseBiz;
import com.calsalio.common.bind.logic.ap.tool.util.WiFiTools;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.stubs.ApDeviceServer;
import com.calsalio.stubs.WiFiSdkStandIn;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

/** Wi-Fi binds: the host plays the router, the device's access point and the vendor SDKs. */
public class WiFiBindTest extends BindTestBase {

    private ApDeviceServer device;

    @After
    public void stopDevice() {
        // Check_Bind_Count is static and some tests lower it to 5, so it is set back to 60 after
        // every test, and the device server started for AP mode is stopped.
        BaseBiz.Check_Bind_Count = 60;
        if (device != null) {
            device.stop();
        }
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joins a network, and the system says so. */
    private static void joined(String ssid) {
        // The connection info is set and a connected broadcast is sent. idle() then delivers the
        // broadcast to registered receivers before returning.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi()).setConnectionInfo(info);
        NetworkInfo state = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the product's bind at the router-password screen and goes on to the scan screen. */
    private BindDeviceGuideActivity startWith(int moduleId, String password) throws Exception {
        // The phone joins first so the password screen can show "HomeWiFi".
        joined("HomeWiFi");
        BindNeedModel need = signIn();
        // Only moduleId and productId are set. Code 2 marks a Wi-Fi bind.
        DeviceInfoModel product = new Gson().fromJson("{\"moduleId\":" + moduleId + ",\"productId\":7}", DeviceInfoModel.class);
        AppBindApi.start(caller, need, callback, 2, product);
        BindWifiActivity wifiScreen = next(caller);
        assertEquals("HomeWiFi", ((TextView) wifiScreen.findViewById(R.id.bind_wifi_ssid)).getText().toString());
        ((EditText) wifiScreen.findViewById(R.id.bind_wifi_password)).setText(password);
        wifiScreen.findViewById(R.id.bind_wifi_next).performClick();
        return next(wifiScreen);
    }

    private static WiFiSdkStandIn standIn(Object module) throws Exception {
        // The search walks the class and its superclasses and returns the first field whose type
        // is a WiFiSdkStandIn. It returns null when there is none.
        for (Class<?> c = module.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (WiFiSdkStandIn.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    return (WiFiSdkStandIn) field.get(module);
                }
            }
        }
        return null;
    }

    @Test
    public void moduleHandsThePasswordToItsVendorSdkUntilTimeOut() throws Exception {
        // With the count at 5, the five seconds idled below are enough for the bind to give up.
        BaseBiz.Check_Bind_Count = 5;
        BindDeviceGuideActivity guide = startWith(Const.ACCESS_ROUTER_STYLE_EASYLINK, "secret88");
        // The builder hands back the module the screen is using, so its SDK object shows what the
        // screen sent.
        WiFiSdkStandIn sdk = standIn(WiFiBindManager.builder(Const.ACCESS_ROUTER_STYLE_EASYLINK, RuntimeEnvironment.getApplication()));
        assertEquals("secret88", sdk.password);
        assertTrue(sdk.configuring);
        // Once time runs out, configuring stops and the status shows scan failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(sdk.configuring);
        assertEquals(guide.getString(R.string.bind_scan_failed), ((TextView) guide.findViewById(R.id.bind_status)).getText().toString());

        // The second bind has a null token and a different module, yet the password field is
        // filled with the password typed earlier.
        AppBindApi.start(caller, new BindNeedModel(server.getUrl(), null), callback, 2,
                new Gson().fromJson("{\"moduleId\":10}", DeviceInfoModel.class));
        BindWifiActivity again = next(caller);
        assertEquals("secret88", ((EditText) again.findViewById(R.id.bind_wifi_password)).getText().toString());
    }

    @Test
    public void builderPicksOneModulePerStyle() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Styles 3 and 25 return the same instance.
        assertSame(WiFiBindManager.builder(3, context), WiFiBindManager.builder(25, context));
        assertNull(WiFiBindManager.builder1(25, context));
        // The AP style has no module from builder.
        assertNull(WiFiBindManager.builder(Const.ACCESS_ROUTER_STYLE_AP, context));
        WiFiBindManager v7 = (WiFiBindManager) WiFiBindManager.builder(24, context);
        v7.setRouterPassword("pw");
        // The password is set before scan, and the test expects the vendor object to receive both
        // the password and the access type, 24.
        v7.scan();
        BaseManager vendor = (BaseManager) standIn(v7);
        assertEquals(24, vendor.accessType);
        assertEquals("pw", vendor.password);
        assertTrue(vendor.configuring);
    }

    private BindDeviceGuideActivity apModeUpToTheForm(boolean deviceAnswers) throws Exception {
        device = new ApDeviceServer(0);
        WiFiTools.AP_DEVICE_HOST = device.getHost();
        // A stopped server stands for a device that never answers its form.
        if (!deviceAnswers) {
            device.stop();
        }
        // There are three networks: the router and two device networks whose names start with
        // "LSConfigure_".
        shadowOf(wifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeWiFi", "00:0a:00:00:00:01", "[WPA2-PSK-CCMP]", -40, 2412),
                ShadowScanResult.newInstance("LSConfigure_A1B2", "a4:c1:38:00:00:a1", "[ESS]", -45, 2437),
                ShadowScanResult.newInstance("LSConfigure_C3D4", "a4:c1:38:00:00:c3", "[ESS]", -50, 2437)));
        // Android returns scan results only to an app holding location permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        BindDeviceGuideActivity guide = startWith(Const.ACCESS_ROUTER_STYLE_AP, "secret88");
        ListView found = (ListView) guide.findViewById(R.id.bind_found_list);
        // Only the two device networks should be listed.
        waitFor(() -> found.getAdapter().getCount() == 2);
        shadowOf(found).populateItems();
        // C3D4 is chosen in either list order, so the test does not depend on how the list is
        // sorted.
        int picked = "LSConfigure_C3D4".equals(((DeviceModel) found.getAdapter().getItem(0)).getDeviceSsisName()) ? 0 : 1;
        shadowOf(found).performItemClick(picked);
        click(guide.findViewById(R.id.bind_btn));
        waitFor(() -> shadowOf(wifi()).getLastEnabledNetwork() != null);
        String joinedSsid = null;
        for (WifiConfiguration network : wifi().getConfiguredNetworks()) {
            // The last enabled network id picks out the configuration the app joined. Its SSID is
            // in quotes, as WifiConfiguration stores it.
            if (network.networkId == shadowOf(wifi()).getLastEnabledNetwork().first) {
                joinedSsid = network.SSID;
            }
        }
        assertEquals("\"LSConfigure_C3D4\"", joinedSsid);
        // Joining the device network lets the app reach the device, and three seconds let it post
        // the form.
        joined("LSConfigure_C3D4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return guide;
    }

    @Test
    public void apModePostsTheRouterToTheDeviceThenBinds() throws Exception {
        apModeUpToTheForm(true);
        // The device must receive the router's SSID and the password typed on the first screen.
        waitFor(() -> device.ssid != null);
        assertEquals("HomeWiFi", device.ssid);
        assertEquals("secret88", device.key);
        // Rejoining the router lets the app confirm the bind with the server.
        joined("HomeWiFi");
        waitFor(() -> bound != null);
        // The MAC is the picked scan result's BSSID, in the same lowercase form.
        assertEquals("a4:c1:38:00:00:c3", ((DeviceModel) bound).getDeviceMac());
    }

    @Test
    public void apModeTimesOutWhenTheDeviceNeverBinds() throws Exception {
        BaseBiz.Check_Bind_Count = 5;
        BindDeviceGuideActivity guide = apModeUpToTheForm(false);
        TextView status = (TextView) guide.findViewById(R.id.bind_status);
        // The status text is a literal that names HomeWiFi, shown while the app rejoins the
        // router.
        waitFor(() -> status.getText().toString().equals("正在连接 HomeWiFi"));
        joined("HomeWiFi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With the count at 5, five idle seconds end the checks, and the failure reaches the
        // callback with no device recorded on the server.
        waitFor(() -> failure != null);
        assertEquals(guide.getString(R.string.bind_failed), status.getText().toString());
        assertTrue(server.boundDevices.isEmpty());
    }
}

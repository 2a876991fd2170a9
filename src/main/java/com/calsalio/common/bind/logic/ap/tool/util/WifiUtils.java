package com.calsalio.common.bind.logic.ap.tool.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi operations of AP-mode provisioning, over WifiManager.
 */
public class WifiUtils {

    private final WifiManager wifiManager;
    private List<WifiConfiguration> configurations = new ArrayList<>();

    public WifiUtils(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void WifiOpen() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    public void WifiStartScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /** Reloads the configured networks. */
    public void getConfiguration() {
        List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
        configurations = list == null ? new ArrayList<WifiConfiguration>() : list;
    }

    /** The network id of a configured network, its SSID in quotes; -1 when there is none. */
    public int IsConfiguration(String quotedSsid) {
        for (WifiConfiguration configuration : configurations) {
            if (quotedSsid.equals(configuration.SSID)) {
                return configuration.networkId;
            }
        }
        return -1;
    }

    public boolean ConnectWifi(int networkId) {
        return wifiManager.enableNetwork(networkId, true);
    }

    /** Adds an open network and joins it. */
    public boolean isConnectNoPass(ScanResult scanResult) {
        if (scanResult == null) {
            return false;
        }
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + scanResult.SSID + "\"";
        configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        int networkId = wifiManager.addNetwork(configuration);
        return networkId != -1 && ConnectWifi(networkId);
    }

    /** The scan result with this SSID, or null when the scan has none. */
    public ScanResult findScanResult(List<ScanResult> scanResults, String ssid) {
        for (ScanResult scanResult : scanResults) {
            if (ssid.equals(scanResult.SSID)) {
                return scanResult;
            }
        }
        return null;
    }

    /** Adds a WPA network seen in the scan; its network id, or -1 when the scan has no such SSID. */
    public int AddWifiConfig(List<ScanResult> scanResults, String ssid, String password) {
        if (findScanResult(scanResults, ssid) == null) {
            return -1;
        }
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = "\"" + ssid + "\"";
        configuration.preSharedKey = "\"" + password + "\"";
        return wifiManager.addNetwork(configuration);
    }
}

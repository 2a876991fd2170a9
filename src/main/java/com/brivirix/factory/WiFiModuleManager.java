/*
 * Keeps one Wi-Fi module per access type in a single process-wide registry: registerModule stores
 * or replaces the module under its type, and getModule returns it, or null when none was
 * registered.
 */
package com.brivirix.factory;

import android.util.SparseArray;

import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;

/**
 * The Wi-Fi modules built so far, one per access-router style.
 */
public class WiFiModuleManager {

    private static final WiFiModuleManager instance = new WiFiModuleManager();
    private final SparseArray<IWiFiCallBack> modules = new SparseArray<>();

    public static WiFiModuleManager getInstance() {
        return instance;
    }

    public IWiFiCallBack getModule(int accessType) {
        return modules.get(accessType);
    }

    public void registerModule(int accessType, IWiFiCallBack module) {
        modules.put(accessType, module);
    }
}

/*
 * Chooses and caches a provisioning module for an access-style code, and gives every module a
 * shared lifecycle. builder maps the code to a module: it reuses one already registered with
 * WiFiModuleManager, or builds one through builder1 and registers it. Each subclass fills four
 * hooks. The interface methods setRouterPassword, scan, stopScan, stopBind and release first
 * forward to cooeeManager when it is set, then call the matching hook. Subclasses that override
 * those methods call super first, so the order is cooeeManager, then the hook, then their own
 * vendor manager.
 */
package com.brivirix.factory;

import android.content.Context;

import com.BaseManager;
import com.calsalio.common.bind.logic.model.DeviceModel;
import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;
import com.calsalio.common.bind.logic.wifi.OnBindListener;
import com.calsalio.common.bind.logic.wifi.OnScanListener;
import com.calsalio.common.bind.logic.wifi.modules.HanFengV7Impl;
import com.brivirix.factory.impl.EasyLinkWiFiImpl;
import com.brivirix.factory.impl.ElianWifiImpl;
import com.brivirix.factory.impl.EsptouchWiFiImpl;
import com.brivirix.factory.impl.HettWiFiImpl;
import com.brivirix.factory.impl.MarvellWiFiImpl;
import com.brivirix.factory.impl.SmartConfigWifiImpl;
import com.brivirix.factory.impl.SmartLinkWifiImpl;
import com.brivirix.factory.impl.TiConfigWifiImpl;
import com.brivirix.factory.impl.XlwWiFiImpl;

import java.util.Set;

public abstract class WiFiBindManager implements IWiFiCallBack<String, Object> {

    /**
     * Optional second manager that every lifecycle method checks for null. A module without one
     * runs only its own hooks.
     */
    protected BaseManager cooeeManager;
    public abstract void setPassword(String password) throws Exception;

    public abstract void startConfig() throws Exception;

    public abstract void stopConfig() throws Exception;

    public abstract void destroy() throws Exception;

    /**
     * Example: code 25 passes isHanfengV3, becomes 3, and shares the cached SmartLinkWifiImpl with
     * code 3. A null result from builder1 is not registered, so an unsupported code goes through
     * builder1 again and returns null on every call.
     */
    public static IWiFiCallBack builder(int accessType, Context context) {
        if (Const.isHanfengV3(accessType)){
            accessType= Const.ACCESS_ROUTER_STYLE_SMARTLINK;
        }
        IWiFiCallBack basewifiManager = WiFiModuleManager.getInstance().getModule(accessType);
        if (basewifiManager == null) {
            basewifiManager = builder1(accessType, context);
            if (basewifiManager != null) {
                WiFiModuleManager.getInstance().registerModule(accessType, basewifiManager);
            }
        }

        return basewifiManager;
    }

    /**
     * Builds a fresh module with no caching and no remapping, so code 25 returns null here. Codes
     * 11 and 24 both get HanFengV7Impl, which is given the code itself. Codes without a case, such
     * as 9, 20 or the BLE codes, return null.
     */
    public static IWiFiCallBack builder1(int accessType, Context context) {
        IWiFiCallBack basewifiManager = null;
        switch (accessType) {
            case Const.ACCESS_ROUTER_STYLE_TI:
                basewifiManager = new TiConfigWifiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_SMARTLINK:
                basewifiManager = new SmartLinkWifiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_REALTEK:
                basewifiManager = new SmartConfigWifiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_ELIAN:
                basewifiManager = new ElianWifiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_XLW:
                basewifiManager = new XlwWiFiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_ESPTOUCH:
                basewifiManager = new EsptouchWiFiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_MARVELL:
                basewifiManager = new MarvellWiFiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_EASYLINK:
                basewifiManager = new EasyLinkWiFiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_HETT:
                basewifiManager = new HettWiFiImpl(context);
                break;
            case Const.ACCESS_ROUTER_STYLE_HIFLYING_V7:
                basewifiManager = new HanFengV7Impl(accessType, context);
                break;
            case Const.ACCESS_ROUTER_STYLE_HIFLYING_V7_LPT_200:
                basewifiManager = new HanFengV7Impl(accessType, context);
                break;
            default:
                break;
        }
        return basewifiManager;
    }

    /**
     * This and the other empty overrides leave the interface method a no-op for any module that
     * does not override it.
     */
    @Override
    public void init(int bindType) {

    }

    @Override
    public void setRouterPassword(String pass) throws Exception {
        // If cooeeManager.setPassword throws, the subclass setPassword hook is never reached.
        if (cooeeManager!=null){
            cooeeManager.setPassword(pass);
        }
        setPassword(pass);
    }

    @Override
    public void setOnScanListener(OnScanListener onScanListener) throws Exception {

    }

    @Override
    public void scan() throws Exception {
        if (cooeeManager!=null){
            cooeeManager.startConfig();
        }
        startConfig();
    }

    @Override
    public void stopScan() throws Exception {
        // stopScan and stopBind both end in stopConfig; they differ only in which cooeeManager
        // method runs first.
        if (cooeeManager!=null){
            cooeeManager.stopScan();
        }
        stopConfig();
    }

    @Override
    public void addSelect(String wifi) throws Exception {

    }

    @Override
    public void deleteSelect(String wifi) throws Exception {

    }


    @Override
    public Set<String> getSelectSet() throws Exception {
        // Callers receive null rather than an empty set.
        return null;
    }

    @Override
    public void setOnBindListener(OnBindListener<Object> onBindListener) throws Exception {

    }

    @Override
    public void bind() throws Exception {

    }

    @Override
    public void setBindType(int bindType) {

    }

    @Override
    public void reloadBindData() throws Exception {

    }

    @Override
    public void stopBind() throws Exception {
        if (cooeeManager!=null){
            cooeeManager.stopBind();
        }
        stopConfig();
    }

    @Override
    public void release() throws Exception {
        if (cooeeManager!=null){
            cooeeManager.release();
        }
        destroy();
    }


    @Override
    public void onQrScanRespose(int result, Object extra) {

    }

    @Override
    public void onComplete(int taskID, DeviceModel deviceModel) {

    }


}

/*
 * A mutable record of one device as it moves through a bind. It holds what the device is (brand,
 * type, subtype, product, module), how it was found (MAC, broadcast name, signal, SSID) and what
 * the server returned (device id, user key, bind status). Fields are set one by one as scan
 * results and server answers come in, and some setters have no getter. The three transient fields
 * are skipped by Gson's default serialization, so a JSON copy loses the Bluetooth advertisement,
 * the raw answer and the Wi-Fi scan result.
 */
package com.calsalio.common.bind.logic.model;

import android.net.wifi.ScanResult;

import com.calsalio.common.bind.logic.ble.extral.model.BelDetailBean;

/**
 * A device as a bind flow sees it: what it is, how it is reached and what the server answered.
 * bindStatus 0 means bound.
 */
public class DeviceModel {
    private int deviceBrandId;
    private String deviceType;
    private String deviceSubType;
    /**
     * BaseBiz.builder passes this into the constructor of whichever flow it creates.
     */
    private int bindType;
    /**
     * BaseBiz.addSelect upper-cases this as its map key, so it must be non-null before the device
     * is selected; "aa:bb" and "AA:BB" share one entry.
     */
    private String deviceMac;
    private boolean openPlatform;
    private String deviceIcon;
    private int productId;
    /**
     * BaseBiz.builder checks this with Const.isBle to pick the Bluetooth flow or the Wi-Fi flow.
     */
    private int moduleId;
    private int moduleType;
    private String moduleName;
    private String radiocastName;
    private int qrCodeSrc;
    private String deviceName;
    private int signal;
    private String deviceId;
    private int bindStatus;
    private String userKey;
    private String deviceSsisName;
    /**
     * The parsed advertisement, holding vendor number, type and subtype when the manufacturer data
     * had at least four bytes.
     */
    private transient BelDetailBean bleDetailBean;
    /**
     * Holds the server's answer as an untyped object, set through setJson.
     */
    private transient Object json;
    private transient ScanResult scanResult;

    public int getDeviceBrandId() {
        return deviceBrandId;
    }

    public void setDeviceBrandId(int deviceBrandId) {
        this.deviceBrandId = deviceBrandId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(String deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setOpenPlatform(boolean openPlatform) {
        this.openPlatform = openPlatform;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getRadiocastName() {
        return radiocastName;
    }

    public void setRadiocastName(String radiocastName) {
        this.radiocastName = radiocastName;
    }

    public int getQrCodeSrc() {
        return qrCodeSrc;
    }

    public void setQrCodeSrc(int qrCodeSrc) {
        this.qrCodeSrc = qrCodeSrc;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSignal(int signal) {
        this.signal = signal;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getDeviceSsisName() {
        return deviceSsisName;
    }

    public void setDeviceSsisName(String deviceSsisName) {
        this.deviceSsisName = deviceSsisName;
    }

    public BelDetailBean getBleDetailBean() {
        return bleDetailBean;
    }

    public void setBleDetailBean(BelDetailBean bleDetailBean) {
        this.bleDetailBean = bleDetailBean;
    }

    public void setJson(Object json) {
        this.json = json;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    @Override
    public String toString() {
        // Logs identity and bind state only. The icon, signal, SSID, user key and transient fields
        // are left out, so the user key never reaches a log from here.
        return "DeviceModel{mac=" + deviceMac + ", name=" + deviceName + ", type=" + deviceType + "/" + deviceSubType
                + ", module=" + moduleId + ", product=" + productId + ", deviceId=" + deviceId + ", bindStatus=" + bindStatus + "}";
    }
}

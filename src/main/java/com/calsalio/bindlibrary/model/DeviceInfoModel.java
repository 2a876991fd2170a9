/*
 * Data holder read from JSON, from the server's list or a QR code, and passed between screens as
 * Serializable. Most fields have only getters and are filled by the JSON reader, while bind type,
 * device type and router password can also be set in code. toString gives a one-line summary of
 * product, module, type, MAC and QR source.
 */
package com.calsalio.bindlibrary.model;

import java.io.Serializable;

/**
 * A bindable product as the server's device list or a QR code describes it; routerPass is the
 * router password the user typed for a Wi-Fi device.
 */
public class DeviceInfoModel implements Serializable {
    /**
     * The QR screen fills these fields with Gson, which by default matches JSON keys to field
     * names, and it treats a moduleId of 0 as no device.
     */
    private int moduleId;
    private int moduleType;
    private String moduleName;
    private String radiocastName;
    private int bindType;
    private int qrCodeSrc;
    private int deviceBrandId;
    private int deviceTypeId;
    private int deviceSubtypeId;
    private String deviceSubtypeName;
    private int productId;
    private String productCode;
    private String productName;
    private String macAddress;
    private boolean openPlatrom;
    private String deviceIcon;
    /**
     * Left out of toString, so the typed router password does not show in that text.
     */
    private String routerPass;

    public int getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getRadiocastName() {
        return radiocastName;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getQrCodeSrc() {
        return qrCodeSrc;
    }

    public int getDeviceBrandId() {
        return deviceBrandId;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(int deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public int getDeviceSubtypeId() {
        return deviceSubtypeId;
    }

    public String getDeviceSubtypeName() {
        return deviceSubtypeName;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public boolean isOpenPlatrom() {
        return openPlatrom;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public String getRouterPass() {
        return routerPass;
    }

    public void setRouterPass(String routerPass) {
        this.routerPass = routerPass;
    }

    @Override
    public String toString() {
        return "DeviceInfoModel{product=" + productId + " " + productName + ", module=" + moduleId
                + ", type=" + deviceTypeId + "/" + deviceSubtypeId + ", mac=" + macAddress + ", qrCodeSrc=" + qrCodeSrc + "}";
    }
}

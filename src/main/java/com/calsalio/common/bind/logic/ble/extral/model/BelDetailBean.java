package com.calsalio.common.bind.logic.ble.extral.model;

/**
 * One device as its Bluetooth advertisement describes it. The manufacturer data carries the
 * vendor number (its first two bytes, little-endian), then the device type and subtype bytes.
 */
public class BelDetailBean {
    private String name;
    private String mac;
    private int signal;
    private String vendorNumber;
    private String devTypeId;
    private String devSubTypeId;

    public BelDetailBean(String name, String mac, int signal, byte[] manufacturerData) {
        this.name = name;
        this.mac = mac;
        this.signal = signal;
        if (manufacturerData != null && manufacturerData.length >= 4) {
            vendorNumber = String.valueOf((manufacturerData[0] & 0xff) | (manufacturerData[1] & 0xff) << 8);
            devTypeId = String.valueOf(manufacturerData[2] & 0xff);
            devSubTypeId = String.valueOf(manufacturerData[3] & 0xff);
        }
    }

    /** True when the advertisement carries the type and subtype. */
    public boolean isHetDevice() {
        return devTypeId != null;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getSignal() {
        return signal;
    }

    public String getVendorNumber() {
        return vendorNumber;
    }

    public String getDevTypeId() {
        return devTypeId;
    }

    public String getDevSubTypeId() {
        return devSubTypeId;
    }
}

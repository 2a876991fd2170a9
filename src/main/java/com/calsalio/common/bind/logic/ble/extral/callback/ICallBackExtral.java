package com.calsalio.common.bind.logic.ble.extral.callback;

/**
 * How the Bluetooth layer answers a bind flow: what 1 is a scan's device list, what 2 a
 * connection to the current device.
 */
public interface ICallBackExtral<T> {

    void onSuccess(Object data, int what);

    void onFailure(int errorCode, String errorMsg, int what);

    /** The device selected for connecting, or null. */
    T getCurrentDevice();

    /** Whether a scanned device is one the flow looks for. */
    boolean doWork(Object data);
}

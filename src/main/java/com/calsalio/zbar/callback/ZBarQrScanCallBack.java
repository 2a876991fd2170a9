/*
 * Receives a scan result string, or an exception with an associated object.
 */
package com.calsalio.zbar.callback;

public interface ZBarQrScanCallBack {

    void onResult(String result);

    void onException(Object obj, Exception exception);
}

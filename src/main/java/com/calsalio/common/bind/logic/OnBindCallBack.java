package com.calsalio.common.bind.logic;

/**
 * What a bind flow reports to its screen, always on the main thread.
 *
 * @param <M> the message type
 * @param <D> the device type
 */
public interface OnBindCallBack<M, D> {

    /** The found devices changed (event 2). */
    void onDeviceListChanged();

    /** Scan (event 3) or connect (event 5) progress. */
    void onProgress(int what, int progress);

    /** Nothing was found (event 4). */
    void onScanFailed(int code);

    /** The server bound the device (event 6). */
    void onBindSucceed(D device);

    /** The bind failed (event 7); device may be null. */
    void onBindFailed(D device);

    /** A message for the user. */
    void onMessage(M message);
}

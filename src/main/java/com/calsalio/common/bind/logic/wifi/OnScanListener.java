package com.calsalio.common.bind.logic.wifi;

/**
 * Listens to a Wi-Fi module's scan; the modules here take it and report through the bind flow.
 */
public interface OnScanListener {
}

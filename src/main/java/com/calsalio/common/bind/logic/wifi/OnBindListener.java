package com.calsalio.common.bind.logic.wifi;

/**
 * Listens to a Wi-Fi module's bind; the modules here take it and report through the bind flow.
 */
public interface OnBindListener<E> {
}

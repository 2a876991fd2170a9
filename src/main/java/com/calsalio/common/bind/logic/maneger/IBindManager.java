package com.calsalio.common.bind.logic.maneger;

import com.calsalio.common.bind.logic.IHttpCallBack;
import com.calsalio.common.bind.logic.ble.IBleCallBack;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.bind.logic.wifi.IWiFiCallBack;

/**
 * What a bind flow needs from the app: Wi-Fi, Bluetooth and server operations, and the app's data.
 */
public interface IBindManager<T, E> {

    IWiFiCallBack<T, E> getWifiCallBack();

    IBleCallBack<E> getBleCallBack() throws Exception;

    IHttpCallBack getHttpCallBack();

    BindNeedModel getBindModel();
}

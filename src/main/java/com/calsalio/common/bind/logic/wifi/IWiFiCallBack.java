package com.calsalio.common.bind.logic.wifi;

import com.calsalio.common.bind.logic.model.DeviceModel;

import java.util.Set;

/**
 * Wi-Fi provisioning of a device: the router password goes to the device over the module's
 * protocol between scan (start) and stopScan.
 *
 * @param <T> how a selected network is named
 * @param <E> what a bind answers
 */
public interface IWiFiCallBack<T, E> {

    /** @param type the device's access-router style, see com.brivirix.factory.Const */
    void init(int type);

    void setRouterPassword(String pass) throws Exception;

    void setOnScanListener(OnScanListener onScanListener) throws Exception;

    void scan() throws Exception;

    void stopScan() throws Exception;

    void addSelect(T wifi) throws Exception;

    void deleteSelect(T wifi) throws Exception;

    Set<T> getSelectSet() throws Exception;

    void setOnBindListener(OnBindListener<E> onBindListener) throws Exception;

    void bind() throws Exception;

    void setBindType(int bindType);

    void reloadBindData() throws Exception;

    void stopBind() throws Exception;

    void release() throws Exception;

    void onQrScanRespose(int result, E extra);

    /** The flow ended for deviceModel: taskID 0 bound, any other code failed. */
    void onComplete(int taskID, DeviceModel deviceModel);
}

package com.calsalio.common.bind.logic.ble;

import com.calsalio.common.bind.logic.ble.extral.callback.ICallBackExtral;

import java.util.Set;

/**
 * T is the device type passed to the callbacks and to addSelect and deleteSelect. Every method may
 * throw; BleBindBiz catches these around scan and connect.
 */
public interface IBleCallBack<T> {

    /**
     * 扫描蓝牙设备
     *
     * @param timeOut  搜索蓝牙设备超时时间
     * @param callback 回调响应的结果
     * @param moduleId 搜索的蓝牙设备模块ID
     * @throws Exception
     */
    void scan(int timeOut, ICallBackExtral<T> callback, int moduleId) throws Exception;

    /**
     * 连接需要绑定设备
     *
     * @param callback 回调响应的结果
     * @throws Exception
     */
    void connect(ICallBackExtral<T> callback) throws Exception;

    /**
     * 绑定设备
     *
     * @throws Exception
     */
    void bind() throws Exception;

    /**
     * 释放
     *
     * @throws Exception
     */
    void release() throws Exception;

    Set<String> getSelectSet() throws Exception;

    void addSelect(T device) throws Exception;

    void deleteSelect(T device) throws Exception;

    /**
     * 初始化底层插件
     *
     * @throws Exception
     */
    int init() throws Exception;

}

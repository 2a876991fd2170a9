package com.calsalio.common.bind.logic;

/**
 * Binds a device to the signed-in user on the server.
 */
public interface IHttpCallBack {

    /** Binds by product; answers the device id. */
    void bind(String mac, int productId, String deviceId, IHttpReqListener listener) throws Exception;

    /**
     * Binds by brand, type and subtype; answers a JSON with deviceId and userKey. bindMode and
     * rebind are handed to the server as they are.
     */
    void bind(String mac, String brandId, String deviceType, String deviceSubType, String bindMode, int rebind,
              IHttpReqListener listener) throws Exception;
}

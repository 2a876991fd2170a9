/*
 * Sends bind requests to the host, with the token, taken from BindManager's current BindNeedModel.
 * Both bind forms build a path with name-value pairs and go through post, which turns the server's
 * answer into the listener's bindSuccess or bindFailure.
 */
package com.calsalio.bindlibrary.biz.bind.http;

import com.calsalio.common.bind.logic.IHttpCallBack;
import com.calsalio.common.bind.logic.IHttpReqListener;
import com.calsalio.common.bind.logic.maneger.impl.BindManager;
import com.calsalio.common.bind.logic.model.BindNeedModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;

/**
 * Server binds on the caller's server with the caller's token (its BindNeedModel).
 */
public class BindHttpCallbackImpl implements IHttpCallBack {

    @Override
    public void bind(String mac, int productId, String deviceId, IHttpReqListener listener) {
        // Parameters are passed as alternating names and values.
        post(listener, "/device/bind", "mac", mac, "productId", productId, "deviceId", deviceId);
    }

    @Override
    public void bind(String mac, String brandId, String deviceType, String deviceSubType, String bindMode, int rebind,
                     IHttpReqListener listener) {
        post(listener, "/device/bindByType", "mac", mac, "brandId", brandId, "deviceType", deviceType,
                "deviceSubType", deviceSubType, "bindMode", bindMode, "rebind", rebind);
    }

    private void post(final IHttpReqListener listener, String path, Object... params) {
        // The bind model is read on every request, so a changed host or token applies from the
        // next bind on.
        BindNeedModel need = BindManager.getInstance().getBindModel();
        ApiRequest.postTo(need.getHost() + path, need.getToken(), new ICallback<String>() {
            @Override
            public void onSuccess(String json, int code) {
                // The listener gets the raw JSON with the code and does its own parsing.
                listener.bindSuccess(code, json);
            }

            @Override
            public void onFailure(int code, String msg, int arg) {
                listener.bindFailure(code, msg);
            }
        }, params);
    }
}

package com.calsalio.common.bind.logic;

/**
 * Answer of a server bind; json is the server's data, or its message on failure.
 */
public interface IHttpReqListener {

    void bindSuccess(int code, Object json);

    void bindFailure(int code, Object json);
}

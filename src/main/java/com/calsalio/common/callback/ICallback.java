package com.calsalio.common.callback;

/**
 * Answer of an asynchronous call, delivered on the main thread.
 */
public interface ICallback<T> {

    void onSuccess(T t, int code);

    void onFailure(int code, String msg, int arg);
}

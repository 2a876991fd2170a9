package com.calsalio.common.event;

/**
 * Posted when the server refuses the session's token; code is the server's reason.
 */
public class RefreshTokenErrorEvent {
    public int code;

    public RefreshTokenErrorEvent(int code) {
        this.code = code;
    }
}

package com.calsalio.common.bind.logic.msg;

/**
 * A message for the user, with the code it was made from.
 */
public class MessgeModel {
    private final int code;
    private final String message;

    public MessgeModel(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

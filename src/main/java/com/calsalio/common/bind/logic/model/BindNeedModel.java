package com.calsalio.common.bind.logic.model;

/**
 * What the calling app hands a bind flow: its server and the signed-in user's token.
 */
public class BindNeedModel {
    private String host;
    private String token;

    public BindNeedModel(String host, String token) {
        this.host = host;
        this.token = token;
    }

    public String getHost() {
        return host;
    }

    public String getToken() {
        return token;
    }
}

package com.calsalio.account.model;

/**
 * The signed-in user as the server describes it.
 */
public class UserModel {
    private String account;
    private String nickName;
    private String avatar;

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}

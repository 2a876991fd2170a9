package com.calsalio.account.manager;

import com.calsalio.account.event.LoginEvent;
import com.calsalio.account.event.LogoutEvent;
import com.calsalio.account.model.UserModel;
import com.calsalio.common.net.ApiRequest;

import de.greenrobot.event.EventBus;

/**
 * The session: a token the server gave at sign-in, sent with every request while it lasts.
 */
public class LoginManager {

    public static boolean isLogin() {
        return ApiRequest.token != null;
    }

    public static void login(String token, UserModel userModel) {
        ApiRequest.token = token;
        UserManager.getInstance().setUserModel(userModel);
        EventBus.getDefault().post(new LoginEvent());
    }

    public static void logout() {
        ApiRequest.token = null;
        UserManager.getInstance().setUserModel(null);
        EventBus.getDefault().post(new LogoutEvent());
    }
}

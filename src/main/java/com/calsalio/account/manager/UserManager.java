/*
 * Holds the signed-in user's model in one shared instance that LoginManager sets at login and
 * clears to null at logout, and sends the password change to the server. Every change of the model
 * posts a UserInfoEvent, including the change to null.
 */
package com.calsalio.account.manager;

import com.calsalio.account.event.UserInfoEvent;
import com.calsalio.account.model.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;

import de.greenrobot.event.EventBus;

public class UserManager {

    private static final UserManager instance = new UserManager();
    private UserModel userModel;

    public static UserManager getInstance() {
        return instance;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    /**
     * Package-private, so only code in this package, such as LoginManager, can replace the user.
     */
    void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        EventBus.getDefault().post(new UserInfoEvent());
    }

    /**
     * Both passwords arrive encrypted; the server checks the old one.
     */
    public void setPassword(ICallback callback, String oldPassword, String newPassword) {
        // The callback gets the server's answer; this call leaves the user model and the session
        // as they are.
        ApiRequest.post("/user/password", callback, "oldPassword", oldPassword, "newPassword", newPassword);
    }
}

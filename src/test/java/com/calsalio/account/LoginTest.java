/*
 * Drives sign-in from the account side. One test signs in and out through the managers, one feeds
 * the login screen's fields bad input, and one checks that a refused token logs the user out.
 * Every test uses the shared PHONE and PASSWORD.
 */
package com.calsalio.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.manager.UserManager;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.common.net.ApiRequest;
import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class LoginTest extends AppTestBase {

    @Test
    public void signInKeepsTheSession() {
        login(PHONE, PASSWORD);
        assertEquals(PHONE, UserManager.getInstance().getUserModel().getAccount());
        // Logging out must clear the state that isLogin reads.
        LoginManager.logout();
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void refusesEmptyMalformedAndWrongInput() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = (EditText) activity.findViewById(R.id.et_account);
        EditText password = (EditText) activity.findViewById(R.id.et_password);
        // With both fields empty, the click is refused before any request is sent.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.account_or_password_is_empty), ShadowToast.getTextOfLatestToast());
        // "12345" is rejected as a malformed account even though the password is valid.
        account.setText("12345");
        password.setText(PASSWORD);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.account_is_illegal), ShadowToast.getTextOfLatestToast());
        account.setText(PHONE);
        password.setText("wrong!");
        activity.findViewById(R.id.btn_login).performClick();
        // A wrong password goes as far as the server, so the toast arrives later and the test
        // polls until it shows this literal text.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogin());
    }

    /** A newer sign-in elsewhere makes the server refuse the old token: the app logs out and says why. */
    @Test
    public void refusedTokenForcesLogout() {
        login(PHONE, PASSWORD);
        String oldToken = ApiRequest.token;
        // A second sign-in is issued a different token, which the next assertion checks.
        login(PHONE, PASSWORD);
        assertNotEquals(oldToken, ApiRequest.token);
        // Putting the first token back makes the app's next requests carry a token the server no
        // longer accepts.
        ApiRequest.token = oldToken;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !LoginManager.isLogin());
        assertEquals(activity.getString(com.calsalio.growuplog.R.string.other_device_load), ShadowToast.getTextOfLatestToast());
        // The user sees only the other-device message, not the not-logged-in one.
        assertFalse(ShadowToast.showedToast(activity.getString(com.calsalio.growuplog.R.string.your_account_is_not_login)));
        // After the refusal, the login screen is the screen started following MainActivity.
        assertEquals(Arrays.asList(MainActivity.class.getName(), LoginActivity.class.getName()), startedScreens(activity));
    }
}

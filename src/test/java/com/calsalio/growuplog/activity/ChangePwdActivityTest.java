/*
 * Checks the password screen. A valid change is accepted, and the new password then signs in. Each
 * bad input is refused with its toast, and a wrong old password is refused by the server without
 * closing the screen or signing out.
 */
package com.calsalio.growuplog.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsalio.growuplog.AppTestBase;
import com.calsalio.growuplog.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePwdActivityTest extends AppTestBase {

    private ChangePwdActivity activity;

    /**
     * Running the looper on the tap means a local-check toast is already shown when this returns.
     */
    private void submit(String old, String fresh, String again) {
        activity.etOldPwd.setText(old);
        activity.etNewPwd.setText(fresh);
        activity.etNewPwdAgain.setText(again);
        click(activity.findViewById(R.id.btn_sure));
    }

    @Test
    public void changesThePasswordOnTheServer() {
        login(PHONE, PASSWORD);
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        submit(PASSWORD, "abcdef", "abcdef");
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        // login asserts that it succeeded, which proves the server kept the new password.
        login(PHONE, "abcdef");
    }

    @Test
    public void checksFieldsBeforeAndOldPasswordOnTheServer() {
        login(PHONE, PASSWORD);
        activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        // Each row holds old, new, repeat and the expected toast. A single space counts as empty,
        // and lengths 5 and 21 are refused, while the six-character abcdef passes.
        String[][] refused = {
                {"", "abcdef", "abcdef", activity.getString(R.string.old_pwd_is_empty)},
                {PASSWORD, "", "abcdef", activity.getString(R.string.new_pwd_is_empty)},
                {PASSWORD, "abcdef", " ", activity.getString(R.string.new_pwd_again_is_empty)},
                {"12345", "abcdef", "abcdef", activity.getString(R.string.pwd_length)},
                {PASSWORD, "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu", activity.getString(R.string.pwd_length)},
                {PASSWORD, "abcdef", "abcdeg", activity.getString(R.string.pwd_is_not_the_same)}};
        for (String[] c : refused) {
            submit(c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // 654321 passes every local check, so only the server can refuse it; its message arrives
        // later, as a toast.
        submit("654321", "abcdef", "abcdef");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(com.calsalio.account.manager.LoginManager.isLogin());
    }
}

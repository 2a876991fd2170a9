/*
 * Lets a logged-in user change their password from three text fields. submit checks the trimmed
 * inputs in a fixed order and stops at the first failure with a matching toast. Only when every
 * check passes does it show the loading dialog and send the encrypted old and new passwords
 * through UserManager. On success the screen closes; on failure the server message is shown and
 * the screen stays open.
 */
package com.calsalio.growuplog.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calsalio.account.manager.UserManager;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.SecurityUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.utils.ToastUtil;
import com.calsalio.growuplog.widget.TitleView;

public class ChangePwdActivity extends BaseActivity {
    @InjectView(R.id.title)
    public TitleView mTitle;
    @InjectView(R.id.et_old)
    public EditText etOldPwd;
    @InjectView(R.id.et_new)
    public EditText etNewPwd;
    @InjectView(R.id.et_new_again)
    public EditText etNewPwdAgain;

    @Override
    protected View initWidgetView() {
        return View.inflate(this, R.layout.activity_change_pwd, null);
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        // The title bar hides its right-side control on this screen.
        mTitle.setRightInVisible();
    }

    @OnClick(R.id.btn_sure)
    public void submit() {
        // Input is trimmed, so leading and trailing spaces never count toward the length or get
        // sent.
        String oldPwd = etOldPwd.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.showToast(this, getString(R.string.old_pwd_is_empty));
            return;
        }
        String newPwd = etNewPwd.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.showToast(this, getString(R.string.new_pwd_is_empty));
            return;
        }
        String newPwdAgain = etNewPwdAgain.getText().toString().trim();
        if (TextUtils.isEmpty(newPwdAgain)) {
            ToastUtil.showToast(this, getString(R.string.new_pwd_again_is_empty));
            return;
        }
        // The empty checks above run first so a blank field gets its own message. Each value must
        // be 6 to 20 characters: "abc12" (5) or a 21-character value gets the length toast, and
        // the old password is held to the same range.
        if (oldPwd.length() < 6 || oldPwd.length() > 20
                || newPwd.length() < 6 || newPwd.length() > 20
                || newPwdAgain.length() < 6 || newPwdAgain.length() > 20) {
            ToastUtil.showToast(this, getString(R.string.pwd_length));
            return;
        }
        // Equality is checked only after the lengths pass, on the trimmed strings, so "secret1 "
        // and "secret1" count as the same.
        if (!newPwd.equals(newPwdAgain)) {
            ToastUtil.showToast(this, getString(R.string.pwd_is_not_the_same));
            return;
        }

        showDialog(getString(R.string.submit_file_now));
        UserManager.getInstance().setPassword(new ICallback() {
            @Override
            public void onSuccess(Object response, int id) {
                // The dialog is hidden on both outcomes, so it never stays on screen after a
                // reply.
                hideDialog();
                ToastUtil.showToast(ChangePwdActivity.this, getString(R.string.success));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg, int id) {
                hideDialog();
                ToastUtil.showToast(ChangePwdActivity.this, error_msg);
            }
        }, SecurityUtils.encrypt(oldPwd), SecurityUtils.encrypt(newPwd));
    }
}

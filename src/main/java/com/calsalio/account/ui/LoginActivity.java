/*
 * Checks the typed account and password locally, then posts them to /user/login. On success the
 * reply JSON is read as a LoginReply, whose token and user start the session through LoginManager,
 * and the screen closes. Local rejections and server failures show as short toasts and leave the
 * form open.
 */
package com.calsalio.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.calsalio.account.R;
import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.model.UserModel;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.net.ApiRequest;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.common.utils.SecurityUtils;
import com.calsalio.common.utils.StringUtils;

/**
 * Signs in with a phone number and password, keeps the session and closes.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etPassword;

    /**
     * @param newTask true when context is not an activity
     */
    public static void startLoginActivity(Context context, boolean newTask) {
        Intent intent = new Intent(context, LoginActivity.class);
        // A context that is not an activity has no task to start into, so the new activity needs
        // FLAG_ACTIVITY_NEW_TASK there.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both fields are trimmed, so spaces around the password are dropped before it is checked
        // and encrypted.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Checks run in order, empty fields first and then the phone-number form of the account;
        // only input that passes both reaches the server.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            toast(getString(R.string.account_or_password_is_empty));
        } else if (!StringUtils.isPhoneNum(account)) {
            toast(getString(R.string.account_is_illegal));
        } else {
            // The password leaves only after SecurityUtils.encrypt, while the account is sent as
            // typed.
            ApiRequest.post("/user/login", new ICallback<String>() {
                @Override
                public void onSuccess(String json, int code) {
                    LoginReply reply = ModelUtils.Json2Model(json, LoginReply.class);
                    // LoginManager.login stores the token, sets the user and posts LoginEvent
                    // before this screen finishes.
                    LoginManager.login(reply.token, reply.user);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg, int arg) {
                    toast(msg);
                }
            }, "account", account, "password", SecurityUtils.encrypt(password));
        }
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shape of the login reply's JSON: the session token and the user model.
     */
    private static class LoginReply {
        String token;
        UserModel user;
    }
}

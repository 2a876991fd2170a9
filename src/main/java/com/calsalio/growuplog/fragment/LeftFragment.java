/*
 * Builds the drawer from the signed-in user and keeps it current. setUserView fills the avatar,
 * name and sign-in label, both when the view is built and on each UserInfoEvent from EventBus.
 * Registration happens in initWidgetData and unregistration in onDestroy. Clicks open screens,
 * with the password and feedback screens gated on sign-in, or sign the user in or out.
 */
package com.calsalio.growuplog.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calsalio.account.event.UserInfoEvent;
import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.manager.UserManager;
import com.calsalio.account.model.UserModel;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.activity.ChangePwdActivity;
import com.calsalio.growuplog.activity.FeedBackActivity;
import com.calsalio.growuplog.activity.ServerActivity;
import com.calsalio.growuplog.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

/**
 * The drawer: the user's avatar and name, and the entries to change the password, give feedback,
 * reach the service page and sign out (or in).
 */
public class LeftFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private SimpleDraweeView ivAvatar;
    private TextView tvName;
    private TextView tvLogout;

    @Override
    protected View initWidgetView() {
        // Views are looked up from rootView below rather than injected.
        rootView = View.inflate(mAttachActivity, R.layout.fragment_left, null);
        return rootView;
    }

    @Override
    protected void initWidgetData() {
        // Registered before the first setUserView, so later user changes reach onEventMainThread.
        EventBus.getDefault().register(this);
        ivAvatar = (SimpleDraweeView) rootView.findViewById(R.id.iv_avatar);
        tvName = (TextView) rootView.findViewById(R.id.tv_name);
        tvLogout = (TextView) rootView.findViewById(R.id.tv_logout);
        setUserView();
    }

    @Override
    protected void initWidgetEvent() {
        rootView.findViewById(R.id.tv_change_pwd).setOnClickListener(this);
        rootView.findViewById(R.id.tv_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.tv_server).setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_change_pwd:
                toSignedInActivity(ChangePwdActivity.class);
                break;
            case R.id.tv_feedback:
                toSignedInActivity(FeedBackActivity.class);
                break;
            case R.id.tv_server:
                // The service page opens whether or not the user is signed in.
                startActivity(new Intent(mAttachActivity, ServerActivity.class));
                break;
            case R.id.tv_logout:
                // The same entry signs out when signed in and opens sign-in otherwise; setUserView
                // sets its label to match.
                if (LoginManager.isLogin()) {
                    LoginManager.logout();
                } else {
                    LoginActivity.startLoginActivity(mAttachActivity, false);
                }
                break;
        }
    }

    /** Opens the screen when signed in, as MainFragment.addRecord does; otherwise opens sign-in. */
    private void toSignedInActivity(Class<?> clazz) {
        if (LoginManager.isLogin()) {
            toActivity(clazz);
        } else {
            ToastUtil.showToast(mAttachActivity, R.string.your_account_is_not_login);
            LoginActivity.startLoginActivity(mAttachActivity, false);
        }
    }

    private void setUserView() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // With no user, or a user without an avatar, the default drawer picture is shown.
        if (userModel == null || TextUtils.isEmpty(userModel.getAvatar())) {
            ivAvatar.setImageResource(R.mipmap.pic_left_icon);
        } else {
            ivAvatar.setImageURI(Uri.parse(userModel.getAvatar()));
        }
        tvName.setText(userModel == null ? "" : userModel.getNickName());
        // Labelled login when signed out and logout when signed in.
        tvLogout.setText(userModel == null ? R.string.login : R.string.logout);
    }

    /**
     * EventBus calls this on the main thread for each UserInfoEvent, so views can be updated
     * directly.
     */
    public void onEventMainThread(UserInfoEvent event) {
        setUserView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, so events can still arrive while the view
        // is torn down.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Gives every screen a common base: portrait lock, registration with the app-wide activity
 * manager, a shared root layout, view injection, a loading dialog and slide animations. onCreate
 * inflates the base layout, appends the subclass view from initWidgetView, sets it as content,
 * optionally starts a BaseProxy, injects views, then calls initWidgetData and initWidgetEvent in
 * that order. onDestroy undoes the registration, the proxy and the injection. Screen changes made
 * through toActivity check the login state first.
 */
package com.calsalio.growuplog.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calsalio.account.manager.LoginManager;
import com.calsalio.account.ui.LoginActivity;
import com.calsalio.common.base.BaseProxy;
import com.calsalio.common.resource.widget.pop.CommonLoadingDialog;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.utils.AppUtil;
import com.calsalio.growuplog.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected CommonLoadingDialog.LoadingDialog mCommonLoadingDialog;
    private boolean isNeedAnim = true;
    private boolean isNeedEventBus = false;

    /**
     * The flag is read only in onCreate and onDestroy, so a subclass must call this before
     * super.onCreate; set any later, no proxy is created or released.
     */
    protected void setIsNeedEventBus(boolean needEventBus) {
        isNeedEventBus = needEventBus;
    }

    /**
     * 设置true或者false来决定是否需要动画
     *
     * @param isNeedAnim
     */
    protected void setIsNeedAnim(boolean isNeedAnim) {
        this.isNeedAnim = isNeedAnim;
    }

    /**
     * The base layout's LinearLayout; the subclass view is added as its child, so the page sits
     * below whatever activity_base already holds.
     */
    private LinearLayout mRootView;
    private BaseProxy mProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化当前Activity为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Paired with removeActivity in onDestroy, so the manager only holds activities that are
        // still alive.
        AppUtil.getAppManager().addActivity(this);
        mRootView = (LinearLayout) View.inflate(this, R.layout.activity_base, null);
        mRootView.addView(initWidgetView());
        setContentView(mRootView);

        if (isNeedEventBus) {
            mProxy = new BaseProxy(this);
            mProxy.init();
        }

        // Injection must come after setContentView because it looks views up in the content just
        // set; the two init hooks follow so injected fields are already filled.
        ButterKnife.inject(this);
        initWidgetData();
        initWidgetEvent();
    }

    protected void initWidgetData() {
    }

    protected void initWidgetEvent() {
    }

    abstract protected View initWidgetView();

    /** show common waiting Dialog **/
    protected void showDialog(final String msg) {
        if (mCommonLoadingDialog == null) {
            mCommonLoadingDialog = CommonLoadingDialog.newInstance(this);
        }
        mCommonLoadingDialog.show(msg);

    }

    @Override
    public void onClick(View view) {

    }
    /**
     * 隐藏loading
     */
    protected void hideDialog() {
        // Hides only a dialog that is showing, then drops it so the next showDialog builds a fresh
        // one; a dialog that exists but is not showing is kept and reused.
        if (mCommonLoadingDialog != null && mCommonLoadingDialog.isShowing()) {
            mCommonLoadingDialog.hide();
            mCommonLoadingDialog = null;
        }
    }

    /**
     * Opens clazz only for a logged-in user, closing this screen when isFinish is true; otherwise
     * shows a toast and opens the login screen, and this screen stays open.
     */
    protected void toActivity(Class<?> clazz, boolean isFinish) {
        if (LoginManager.isLogin()) {
            Intent intent = new Intent(this, clazz);
            intent.setFlags(0);
            startActivity(intent);
            if (isFinish)
                this.finish();
        } else {
            ToastUtil.showToast(this, R.string.your_account_is_not_login);
            LoginActivity.startLoginActivity(this, false);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // isNeedAnim is read on each call, so it can be changed at any time and takes effect on
        // the next start.
        if (isNeedAnim) {
            overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (isNeedAnim) {
            overridePendingTransition(R.anim.push_in_right, R.anim.push_out_left);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtil.getAppManager().removeActivity(this);

        // mProxy is non-null only when the flag was already true in onCreate, so this releases
        // exactly what onCreate set up.
        if (null != mProxy && isNeedEventBus) {
            mProxy.disInit();
        }

        ButterKnife.reset(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse slide plays on every finish, even when isNeedAnim is false.
        overridePendingTransition(R.anim.push_in_left, R.anim.push_out_right);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause so the analytics agent can time how long the screen is
        // in front.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

/*
 * Holds the setup shared by the bind screens. onCreate puts the screen on the activity stack and
 * inflates the subclass layout. It then creates the progress dialog, wires the header's back and
 * setting buttons, and calls the subclass hooks initView and initViewOnClick in that order. Header
 * clicks go to the abstract leftClick and rightClick. The static deviceBean carries the selected
 * device between screens: AppBindApi writes it and _BindScanActivity reads it. Helpers cover
 * toasts, the loading dialog, the soft keyboard, a private preferences file, and starting screens
 * with one Serializable extra.
 */
package com.calsalio.bindlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calsalio.bindlibrary.model.DeviceInfoModel;
import com.calsalio.bindlibrary.tool.ActivityStackManager;
import com.calsalio.bindlibrary.tool.ToolUtils;
import com.calsalio.bindlibrary.widget.NetProgressDialog;
import com.calsalio.common.bind.logic.maneger.impl.BindManager;

import java.io.Serializable;

/**
 * 绑定基础类，处理绑定流程通用处理
 */
public abstract class BindBaseActivity extends Activity implements View.OnClickListener {
    /**
     * A static singleton, so every subclass reaches the same manager; _BindScanActivity gets the
     * BLE callback set through it.
     */
    protected static BindManager bindManager = BindManager.getInstance();
    /**
     * Name of the preferences file that getShareInstance opens.
     */
    final String fileName = "smartlink";
    protected View bind_head;
    protected ImageView left;
    protected ImageView right;
    protected TextView title;
    /**
     * Static, so it holds one value for all bind screens and outlives any single activity;
     * AppBindApi.gotoBindUI writes it before a screen starts.
     */
    public static DeviceInfoModel deviceBean;
    private NetProgressDialog netProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将当前的activity推入帮定堆栈顶端
        ActivityStackManager.getInstance().push(this);
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Created after the layout is set; loading, dismiss and setNetProDlgOnBackKeyListener all
        // check it for null.
        netProgressDialog = NetProgressDialog.createDialog(this);
        // Runs before initView and initViewOnClick so left, right and title are already bound;
        // getHeadTitle is called here, before initView.
        initDefaultView();
        initView();
        initViewOnClick();

        // KITKAT_WATCH is API level 20; below it the status bar is left alone and the header gets
        // no extra top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            ToolUtils.initStatusBarColorTransparent(this);
            bind_head = findViewById(R.id._bind_head);
            int statusBarHeight = ToolUtils.getStatusBarHeight(getBaseContext());
            // Padding the header by the status bar height keeps its content below the now
            // transparent status bar; layouts without _bind_head skip this.
            if (bind_head != null)
                bind_head.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().pop(this);
    }

    /**
     * 初始化共有控件和接口
     */
    private void initDefaultView() {
        // Each header view is optional; a layout that lacks one leaves the field null, which is
        // why every later use checks it.
        left = (ImageView) findViewById(R.id.bind_head_back);
        if (null != left) {
            left.setOnClickListener(this);
        }
        right = (ImageView) findViewById(R.id.bind_head_setting);
        if (null != right) {
            right.setOnClickListener(this);
        }
        title = (TextView) findViewById(R.id.bind_head_title);
        // getHeadTitle is called twice here; a null or empty title leaves whatever text the layout
        // already has.
        if (!TextUtils.isEmpty(getHeadTitle()) && null != title) {
            title.setText(getHeadTitle());
        }

    }

    /**
     * 标题栏左点击事件
     */
    protected abstract void leftClick();

    /**
     * 标题栏右点击事件
     */
    protected abstract void rightClick();

    @Override
    public void onClick(View v) {
        // Only the two header ids are dispatched; a click on any other view does nothing here.
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.bind_head_back) {
            leftClick();
        } else if (v.getId() == R.id.bind_head_setting) {
            rightClick();
        }

    }

    /**
     * 隐藏标题栏右侧
     */
    protected void hideRight() {
        if (null != right) {
            // INVISIBLE hides the icon but keeps its layout space.
            right.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示toast提示
     */
    protected void tips(final CharSequence tip) {
        // Posted to the UI thread so that bind callbacks running on other threads can call it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * 获得sharePreference实例
     */
    protected SharedPreferences getShareInstance() {
        // Each call opens the same "smartlink" file with MODE_PRIVATE, so every bind screen shares
        // one store.
        return getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 获得布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化View点击事件
     */
    protected abstract void initViewOnClick();

    /**
     * 获得页面标题
     */
    protected abstract CharSequence getHeadTitle();


    /**
     * 隐藏键盘
     */
    public void hideInputMethod() {
        // With no focused view there is no window token to pass, so the method returns without
        // touching the keyboard.
        View v = this.getCurrentFocus();
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void setNetProDlgOnBackKeyListener(NetProgressDialog.OnBackKeyClickListener onBackKeyListener) {
        if (netProgressDialog != null) {
            netProgressDialog.setOnBackKeyClickListener(onBackKeyListener);
        }
    }

    /**
     * Runs on the UI thread; if the dialog is already showing, only its text changes, so repeated
     * calls update one dialog and do not stack new ones.
     */
    protected void loading(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netProgressDialog != null) {
                    if (netProgressDialog.isShowing()) {
                        netProgressDialog.setMessage(msg);
                    } else {
                        netProgressDialog.setMessage(msg);
                        netProgressDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Also posted to the UI thread, so it runs after any loading call posted earlier from the same
     * thread.
     */
    protected void dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (netProgressDialog != null) {
                    netProgressDialog.dismiss();
                }
            }
        });
    }

    protected void gotoActivity(final Class clasz) {
        Intent intent = new Intent(this, clasz);
        startActivity(intent);
    }

    /**
     * Stores value under key; the target screen reads it back with getValue using the same key.
     */
    protected void gotoActivity(final Class clasz, String key, Serializable value) {
        Intent intent = new Intent(this, clasz);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Returns null when the starting intent has no extra under this key.
     */
    protected Serializable getValue(String key) {
        return getIntent().getSerializableExtra(key);
    }
}

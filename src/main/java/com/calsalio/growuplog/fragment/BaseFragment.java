/*
 * Builds each fragment's view by calling initWidgetView, then ButterKnife injection, then
 * initWidgetData, then initWidgetEvent. The injected views are reset when the view is destroyed.
 * Also keeps one loading dialog, created when first needed and dropped once it is hidden.
 */
package com.calsalio.growuplog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.calsalio.common.resource.widget.pop.CommonLoadingDialog;

/**
 * Base for the app's fragments: creating the view runs initWidgetView, view injection,
 * initWidgetData and initWidgetEvent in that order, as BaseActivity does.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mAttachActivity;
    private CommonLoadingDialog.LoadingDialog mLoadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        mAttachActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initWidgetView();
        // Injection runs before initWidgetData, so subclasses can use injected fields there.
        ButterKnife.inject(this, view);
        initWidgetData();
        initWidgetEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views, since they belong to the view that is now gone.
        ButterKnife.reset(this);
    }

    protected abstract View initWidgetView();

    protected void initWidgetData() {
    }

    protected void initWidgetEvent() {
    }

    protected void showDialog(String msg) {
        if (mLoadingDialog == null) {
            // Created on first use, and again after each hide, because a hidden dialog is
            // dismissed.
            mLoadingDialog = CommonLoadingDialog.newInstance(mAttachActivity);
        }
        mLoadingDialog.show(msg);
    }

    protected void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.hide();
            // hide dismisses the dialog, so the reference is dropped and the next show builds a
            // new one.
            mLoadingDialog = null;
        }
    }

    /** Opens the screen; callers that need sign-in check it first. */
    protected void toActivity(Class<?> clazz) {
        startActivity(new Intent(mAttachActivity, clazz));
    }
}

/*
 * Collects a feedback message and an optional phone number or email, and sends both through
 * FeedBackApi. The message is required. The contact may be blank, but if filled it must pass the
 * phone or email check. A reply of either kind hides the loading dialog; success closes the screen
 * and failure shows the error text.
 */
package com.calsalio.growuplog.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.StringUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.FeedBackApi;
import com.calsalio.growuplog.utils.ToastUtil;
import com.calsalio.growuplog.widget.TitleView;

public class FeedBackActivity extends BaseActivity {
    @InjectView(R.id.title)
    public TitleView mTitleView;
    @InjectView(R.id.et_suggest)
    public EditText etSuggest;
    @InjectView(R.id.et_phone_or_email)
    public EditText etPhoneOrEmail;

    @Override
    protected View initWidgetView() {
        return View.inflate(this, R.layout.activity_feedback, null);
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        mTitleView.setRightInVisible();
    }

    @Override
    protected void initWidgetEvent() {
        // Adds nothing to the base hook; the submit click is bound through @OnClick instead.
        super.initWidgetEvent();
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        String suggest = etSuggest.getText().toString().trim();
        if (TextUtils.isEmpty(suggest)) {
            ToastUtil.showToast(this, getString(R.string.suggest_is_empty));
            return;
        }
        // The dialog is shown before the contact check, so the invalid-contact branch below has to
        // hide it again before returning.
        showDialog(getString(R.string.submit_file_now));
        String phoneOrEmail = etPhoneOrEmail.getText().toString().trim();
        // A blank contact skips the check and is sent as an empty string; a filled one passes if
        // it matches either format.
        if (!TextUtils.isEmpty(phoneOrEmail) && !StringUtils.isPhoneNum(phoneOrEmail)
                && !StringUtils.isEmail(phoneOrEmail)) {
            hideDialog();
            ToastUtil.showToast(this, getString(R.string.check));
            return;
        }
        FeedBackApi.addFeedBack(new ICallback<String>() {
            @Override
            public void onSuccess(String response, int id) {
                hideDialog();
                ToastUtil.showToast(FeedBackActivity.this, getString(R.string.submit_success));
                finish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg, int id) {
                hideDialog();
                ToastUtil.showToast(FeedBackActivity.this, error_msg);
            }
        }, suggest, phoneOrEmail);
    }
}

/*
 * Shows a service description and a phone number, and opens the phone dialer with that number when
 * the call row is tapped.
 */
package com.calsalio.growuplog.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.widget.TitleView;

public class ServerActivity extends BaseActivity{
    @InjectView(R.id.title)
    public TitleView mTitle;
    @InjectView(R.id.tv_desc)
    public TextView tvDesc;
    @InjectView(R.id.tv_call)
    public TextView tvCall;

    @Override
    protected View initWidgetView() {
        return View.inflate(this, R.layout.activity_server,null);
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        mTitle.setRightInVisible();
        // The leading spaces indent the first line of the description text.
        tvDesc.setText("        "+getString(R.string.server_desc));
        // The same tel_num resource feeds both the displayed text and the dial URI in call, so the
        // two cannot disagree.
        tvCall.setText(getString(R.string.tel)+getString(R.string.tel_num));
    }


    @OnClick(R.id.ll_call)
    public void call(){
        Intent intent=new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in and leaves placing the call
        // to the user, so it needs no call permission.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+getString(R.string.tel_num)));
        startActivity(intent);
    }
}

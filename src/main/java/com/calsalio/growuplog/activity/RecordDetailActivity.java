/*
 * Shows one baby's growth record, with the BabyModel passed in the intent extra "babyModel". When
 * height and weight are both zero it shows the no-data layout; otherwise it shows the data layout
 * with BMI, predicted height, status and update time. It registers with EventBus when its view is
 * built and unregisters in onDestroy. A BabyInfoEvent flagged as an update refetches the record
 * through BabyApi and redraws the top section. The title bar starts transparent and fades in as
 * the page scrolls across the avatar's height. Taps on the avatar, the measure button and the
 * record link pass the current model on to other activities.
 */
package com.calsalio.growuplog.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.BabyApi;
import com.calsalio.growuplog.event.BabyInfoEvent;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.utils.BabyUtil;
import com.calsalio.growuplog.utils.CalendarUtils;
import com.calsalio.growuplog.utils.DateUtil;
import com.calsalio.growuplog.utils.UTCDateUtil;
import com.calsalio.growuplog.widget.ObservableScrollView;
import com.calsalio.growuplog.widget.SuperTextView;
import com.calsalio.growuplog.widget.TitleView;

import de.greenrobot.event.EventBus;

public class RecordDetailActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    @InjectView(R.id.iv_user_head)
    public SimpleDraweeView iv_user_head;
    @InjectView(R.id.title)
    public TitleView title;
    @InjectView(R.id.scrollView)
    public ObservableScrollView scrollView;

    //有数据状态的控件
    @InjectView(R.id.layout_detail)
    public LinearLayout llData;
    @InjectView(R.id.tv_age)
    public SuperTextView tvAge;
    @InjectView(R.id.tv_height)
    public SuperTextView tvHeight;
    @InjectView(R.id.tv_weight)
    public SuperTextView tvWeight;
    @InjectView(R.id.tv_bmi_value)
    public TextView tvBmiValue;
    @InjectView(R.id.tv_bmi_level)
    public TextView tvBmiLevel;
    @InjectView(R.id.predict_desc)
    public SuperTextView tvPredictDesc;
    @InjectView(R.id.ll_status)
    public LinearLayout llStatus;
    @InjectView(R.id.tv_status)
    public TextView tvStatus;
    @InjectView(R.id.tv_time)
    public TextView tvTime;

    //没有数据状态的控件
    @InjectView(R.id.layout_detail_nodata)
    public LinearLayout llNoData;
    @InjectView(R.id.tv_age2)
    public SuperTextView tvAge2;
    @InjectView(R.id.tv_height2)
    public SuperTextView tvHeight2;
    @InjectView(R.id.tv_weight2)
    public SuperTextView tvWeight2;
    /**
     * The record being shown. It is replaced wholesale by each successful refetch. The view
     * setters check it for null, but initWidgetData and getBabyInfoDetail use it directly, so the
     * launching intent must carry a "babyModel" extra.
     */
    private BabyModel mBabyModel;
    /**
     * Avatar height in pixels, used as the scroll distance over which the title fades in; it stays
     * zero until the first global layout.
     */
    private int height;
    /**
     * Kept so the dialog's OK button can dismiss the dialog that builder.show() returned.
     */
    private AlertDialog dialog;

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task instead of
     * stacking a new one; no isCreate extra is sent, so it reads as false.
     */
    public static void startRecordDetailActivity(Context context,BabyModel babyModel){
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("babyModel", babyModel);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Unlike the two-argument form, this omits FLAG_ACTIVITY_SINGLE_TOP and sends isCreate, which
     * makes initWidgetData show the add-success dialog when it is true.
     */
    public static void startRecordDetailActivity(Context context,BabyModel babyModel,boolean isCreate){
        Intent intent = new Intent(context, RecordDetailActivity.class);
        intent.putExtra("babyModel", babyModel);
        intent.putExtra("isCreate",isCreate);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected View initWidgetView() {
        // Registration here is paired with unregistering in onDestroy so that the bus does not
        // keep delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        return View.inflate(this, R.layout.activity_record_detail, null);
    }

    /**
     * EventBus delivers this on the main thread, so it can touch views; events whose update flag
     * is false are ignored.
     */
    public void onEventMainThread(BabyInfoEvent event) {
        if (event.getUpdate()) {
            getBabyInfoDetail();
        }
    }

    /**
     * Fetches the record by the current model's archive id. A failure is ignored, which leaves the
     * previous data on screen.
     */
    private void getBabyInfoDetail() {
        BabyApi.getBabyInfoDetail(new ICallback<String>() {
            @Override
            public void onSuccess(String json, int code) {
                // The parsed model replaces the old one entirely; if parsing yields null,
                // setTopBabyView skips every view update.
                mBabyModel=ModelUtils.Json2Model(json,BabyModel.class);
                setTopBabyView();
            }

            @Override
            public void onFailure(int code, String message, int errType) {

            }
        }, mBabyModel.getArchiveId());
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        // Alpha 0 makes the title fully transparent at first; it uses the same RGB as
        // onScrollChanged, so scrolling changes only the alpha.
        title.setBackgroundColor(Color.argb(0, 94, 225, 226));
        title.setRightInVisible();
        mBabyModel = (BabyModel) getIntent().getSerializableExtra("babyModel");
        title.setTitleText(mBabyModel.getNickName());
        setTopBabyView();

        //获取头像框高度
        ViewTreeObserver vto = iv_user_head.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the avatar height is captured once, not on every
                // later layout pass.
                iv_user_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The scroll listener is attached only after this is measured, so onScrollChanged
                // never runs with the initial zero height.
                height = iv_user_head.getHeight();
                //设置滚动监听
                scrollView.setScrollViewListener(RecordDetailActivity.this);
            }
        });

        // Defaults to false when the extra is absent, so only the three-argument starter can
        // trigger the success dialog.
        boolean isCreate = getIntent().getBooleanExtra("isCreate",false);
        if(isCreate) {
        showAddSuccessDialog();
        }
    }

    /**
     * The OK listener reads the dialog field, which is safe to do because a tap can only arrive
     * after builder.show() has returned and assigned it.
     */
    private void showAddSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view=View.inflate(this,R.layout.dialog_add_success,null);
        TextView tvName= (TextView) view.findViewById(R.id.tv_name);
        if(mBabyModel!=null){
            tvName.setText(mBabyModel.getNickName());
        }
        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        builder.setView(view);
        dialog= builder.show();
    }

    //设置顶部头像
    private void setTopBabyView() {

        // A record counts as empty only when height and weight are both zero: for example, height
        // 0 with a non-zero weight still selects the data layout, which then shows the "_ _cm"
        // placeholder.
        if (mBabyModel != null) {
            title.setTitleText(mBabyModel.getNickName());
            // Guards against the bound views being null, for example after the injector's reset
            // cleared them.
            if (llNoData != null && llData != null) {
                if (mBabyModel.getBabyHeight() == 0 && mBabyModel.getBabyWeight() == 0) {
                    llNoData.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.GONE);
                    setBabyView2();
                } else {
                    llNoData.setVisibility(View.GONE);
                    llData.setVisibility(View.VISIBLE);
                    setBabyView();
                }
            }
        }
    }

    /**
     * Fills the data layout; a zero height or weight shows an underscore placeholder instead of a
     * number with its unit.
     */
    private void setBabyView() {
        if (mBabyModel != null) {
            if (!TextUtils.isEmpty(mBabyModel.getHeadImg())) {
                iv_user_head.setImageURI(Uri.parse(mBabyModel.getHeadImg()));
            }

            tvAge.setTextAndSize(CalendarUtils.getAgeStrNew(mBabyModel.getBirthday(), this), true, 1,15,12);

            if (mBabyModel.getBabyHeight() != 0) {
                tvHeight.setTextAndSize(
                        mBabyModel.getBabyHeight() + "cm", true, 2,15,12);
            } else {
                tvHeight.setTextAndSize("_ _cm", true, 2,15,12);
            }
            if (mBabyModel.getBabyWeight() != 0) {
                tvWeight.setTextAndSize(
                        mBabyModel.getBabyWeight() + "kg", true, 2,15,12);
            } else {
                tvWeight.setTextAndSize("_ _kg", true, 2,15,12);
            }
            float bmiValue = mBabyModel.getBmiValue();
            // A zero BMI leaves tvBmiValue with whatever text it already had, but setBmiView is
            // still called with that zero.
            if(bmiValue!=0){
                tvBmiValue.setText(String.valueOf(bmiValue));
            }
            BabyUtil.setBmiView(this, tvBmiLevel, bmiValue, false);
            // From age 18 the prediction is replaced by a fixed message and the status row is
            // hidden; below 18 the predicted adult height is computed from the sex and both
            // parents' heights.
            if (CalendarUtils.getAgeYear(mBabyModel.getBirthday()) >= 18) {
                tvPredictDesc.setText(mBabyModel.getNickName() + getString(R.string.already_exceed_eighteen_year_old), false, 0);
                llStatus.setVisibility(View.GONE);
            } else {
                tvPredictDesc.setText(mBabyModel.getNickName() + getString(R.string.predict) +
                        String.valueOf(BabyUtil.getPredictHeight(mBabyModel.getSex(), mBabyModel.getFatherHeight(), mBabyModel.getMotherHeight())) + "cm", true, 2);
                llStatus.setVisibility(View.VISIBLE);
            }
            tvStatus.setText(mBabyModel.getHeightStatusDesc());
            //获取时间
            String text= UTCDateUtil.format(UTCDateUtil.getLocalDate(UTCDateUtil.parse(DateUtil.formater2(mBabyModel.getUpdateTime()),"yyyy-MM-dd HH:mm:ss")),"yyyy-MM-dd HH:mm:ss");
            // The update time goes through DateUtil.formater2 and is parsed with the "yyyy-MM-dd
            // HH:mm:ss" pattern. It is then passed through UTCDateUtil.getLocalDate and formatted
            // again with the same pattern.
            if(!TextUtils.isEmpty(text)){
                // Dropping the last three characters removes the seconds, turning "yyyy-MM-dd
                // HH:mm:ss" into "yyyy-MM-dd HH:mm".
                if(text.length()>3){
                    text=text.substring(0,text.length()-3);
                }
                tvTime.setText(text);
            }
        }
    }

    /**
     * Fills the three fields of the no-data layout, using the same unit and placeholder rules as
     * setBabyView.
     */
    private void setBabyView2() {
        if (mBabyModel != null) {
            if (!TextUtils.isEmpty(mBabyModel.getHeadImg())) {
                iv_user_head.setImageURI(Uri.parse(mBabyModel.getHeadImg()));
            }

            tvAge2.setTextAndSize(CalendarUtils.getAgeStrNew(mBabyModel.getBirthday(), this), true, 1,15,12);

            // This local variable shadows the height field that onScrollChanged uses, so nothing
            // here affects the title fade.
            float height = mBabyModel.getBabyHeight();
            if (height != 0) {
                tvHeight2.setTextAndSize(
                        mBabyModel.getBabyHeight() + "cm", true, 2,15,12);
            } else {
                tvHeight2.setTextAndSize("_ _cm", true, 2,15,12);
            }

            float weight = mBabyModel.getBabyWeight();
            if (weight != 0) {
                tvWeight2.setTextAndSize(
                        mBabyModel.getBabyWeight() + "kg", true, 2,15,12);
            } else {
                tvWeight2.setTextAndSize("_ _kg", true, 2,15,12);
            }
        }
    }

    @OnClick(R.id.iv_user_head)
    public void updateBabyInfo() {
        // Passes the current model to AddRecordActivity; this screen refreshes only when a
        // BabyInfoEvent with the update flag arrives.
        AddRecordActivity.startAddRecordActivity(this, mBabyModel,1);
    }

    @OnClick(R.id.btn_measure)
    public void startMeasure() {
        MeasureActivity.startMeasureActivity(this, mBabyModel);
    }

    @OnClick(R.id.tv_record)
    public void toRecord() {
        RecordActivity.startRecordActivity(this, mBabyModel);
    }


    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

        // The alpha grows linearly with scroll. For example, with height 300 and y 150, scale is
        // 0.5 and alpha is 127. Past height the alpha is full.
        if (y <= height && y >= 0) {
            float scale = (float) y / height;
            float alpha = (255 * scale);
            title.setBackgroundColor(Color.argb((int) alpha, 94, 225, 226));
        } else if (y > height) {
            title.setBackgroundColor(Color.argb(255, 94, 225, 226));
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in initWidgetView.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}

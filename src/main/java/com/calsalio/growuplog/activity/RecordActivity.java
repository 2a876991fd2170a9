/*
 * Shows a baby's age, growth tips and a chart of recorded values by day or by month.
 * initWidgetData reads the BabyModel, fills the age and default description, and draws a LineView
 * over the day template from DateUtil.getDiaryMap; it then asks the server for tips and the day
 * list. A change in the radio group reloads one of the two lists; each answer is parsed as a JSON
 * object keyed by date into a fresh template map, and setLineView rebuilds the chart. Failed
 * requests and parse errors still redraw the chart from the unfilled template.
 */
package com.calsalio.growuplog.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.utils.ModelUtils;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.api.RecordApi;
import com.calsalio.growuplog.model.BabyModel;
import com.calsalio.growuplog.model.RecordModel;
import com.calsalio.growuplog.model.TipsModel;
import com.calsalio.growuplog.utils.CalendarUtils;
import com.calsalio.growuplog.utils.DateUtil;
import com.calsalio.growuplog.widget.LineView;
import com.calsalio.growuplog.widget.SuperTextView;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordActivity extends BaseActivity {
    public LinearLayout llContainer;
    @InjectView(R.id.iv_back)
    public ImageView ivBack;
    @InjectView(R.id.rg_record)
    public RadioGroup rgRecord;
    @InjectView(R.id.tv_height)
    public SuperTextView tvHeight;
    @InjectView(R.id.tv_weight)
    public SuperTextView tvWeight;
    @InjectView(R.id.tv_record_desc)
    public TextView tvRecordDesc;
    @InjectView(R.id.tv_age)
    public TextView tvAge;
    private BabyModel mBabyModel;
    private LineView mLineView;
    /**
     * Fixed chart height passed to setViewWidthAndHeight.
     */
    private int mLineViewHeight = 500;
    /**
     * Current chart data keyed by date; setLineView always draws whatever this field holds.
     */
    private LinkedHashMap<String, RecordModel> recordMap;
    private TipsModel mTipsModel;

    public static void startRecordActivity(Context context, BabyModel babyModel) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra("babyModel", babyModel);
        // Uses the same extra key that initWidgetData reads; FLAG_ACTIVITY_CLEAR_TOP closes any
        // activities above a running RecordActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected View initWidgetView() {
        return View.inflate(this, R.layout.activity_record, null);
    }

    @Override
    protected void initWidgetData() {
        super.initWidgetData();
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        mBabyModel = (BabyModel) getIntent().getSerializableExtra("babyModel");
        // The age text is the nickname, an age string from the birthday and a suffix resource; a
        // model missing from the intent makes this line throw.
        tvAge.setText(mBabyModel.getNickName() + CalendarUtils.getAgeStrNew(mBabyModel.getBirthday(), this) + getString(R.string.le));
        // Eight leading spaces indent the paragraph; setTipsView keeps the same indent.
        tvRecordDesc.setText("        " + getString(R.string.record_desc));
        mLineView = new LineView(this);
        recordMap = DateUtil.getDiaryMap();
        setLineView();
        getTips();
        getDiaryList();
    }

    private void setLineView() {
        mLineView.setData(recordMap);
        // One average slot per entry plus one spare: an average length of 40 and 7 entries give a
        // width of 40 * 8 = 320.
        int width = mLineView.getAverageLength() * (recordMap.size() + 1);
        mLineView.setViewWidthAndHeight(width, mLineViewHeight);
        // The same LineView is re-added on every redraw, and Android refuses to add a child that
        // still has a parent, so the container is emptied first.
        llContainer.removeAllViews();
        llContainer.addView(mLineView);
    }

    private void getTips() {
        RecordApi.getTips(new ICallback<String>() {

            @Override
            public void onSuccess(String data, int tag) {
                mTipsModel = ModelUtils.Json2Model(data, TipsModel.class);
                setTipsView();
            }

            // On failure the description set in initWidgetData stays and the height and weight
            // texts are left untouched.
            @Override
            public void onFailure(int errCode, String msg, int tag) {
            }
        }, mBabyModel.getArchiveId());
    }

    private void setTipsView() {
        if (mTipsModel != null) {
            // Zero and positive changes get a leading "+"; negative ones already print their own
            // minus sign.
            if (mTipsModel.getHeightAdd() >= 0) {
                tvHeight.setTextAndSize("+" + mTipsModel.getHeightAdd() + "cm", true, 2, 15, 12);
            } else {
                tvHeight.setTextAndSize(mTipsModel.getHeightAdd() + "cm", true, 2, 15, 12);
            }
            if (mTipsModel.getWeightAdd() >= 0) {
                tvWeight.setTextAndSize("+" + mTipsModel.getWeightAdd() + "kg", true, 2, 15, 12);
            } else {
                tvWeight.setTextAndSize(mTipsModel.getWeightAdd() + "kg", true, 2, 15, 12);
            }
            if (mTipsModel.getTipsContent() != null) {
                // Only CRLF pairs are removed, with nothing put in their place; a lone newline
                // stays.
                tvRecordDesc.setText("        " + mTipsModel.getTipsContent().replace("\r\n", ""));
            } else {
                tvRecordDesc.setText("        " + getString(R.string.unknown));
            }
        }
    }

    private void getDiaryList() {
        showDialog(getString(R.string.loading_now));
        // A fresh template per request keeps day and month data apart: a late answer fills its own
        // map, not the one of a later request. In a LinkedHashMap a server key that is already
        // present keeps its place, and new keys go at the end.
        recordMap = DateUtil.getDiaryMap();
        final LinkedHashMap<String, RecordModel> diaryMap = recordMap;
        RecordApi.getDiaryList(new ICallback<String>() {

            @Override
            public void onSuccess(String data, int tag) {
                // The loading dialog is hidden first on every path, so it cannot stay up.
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String date = (String) iterator.next();
                        RecordModel recordModel = ModelUtils.Json2Model(jsonObject.get(date).toString(), RecordModel.class);
                        // Each date key's value is parsed into a RecordModel and stored under that
                        // key.
                        diaryMap.put(date, recordModel);
                    }
                    setLineView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setLineView();
                }
            }

            @Override
            public void onFailure(int errCode, String msg, int tag) {
                hideDialog();
                setLineView();
            }
        }, mBabyModel.getArchiveId());
    }

    private void getMonthList() {
        showDialog(getString(R.string.loading_now));
        // The month template replaces the day one, and the list is fetched and filled the same way
        // as in getDiaryList.
        recordMap = DateUtil.getMonthMap();
        final LinkedHashMap<String, RecordModel> monthMap = recordMap;
        RecordApi.getMonthList(new ICallback<String>() {

            @Override
            public void onSuccess(String data, int tag) {
                hideDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String date = (String) iterator.next();
                        RecordModel recordModel = ModelUtils.Json2Model(jsonObject.get(date).toString(), RecordModel.class);
                        monthMap.put(date, recordModel);
                    }
                    setLineView();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setLineView();
                }
            }

            @Override
            public void onFailure(int errCode, String msg, int tag) {
                hideDialog();
                setLineView();
            }
        }, mBabyModel.getArchiveId());
    }

    @Override
    protected void initWidgetEvent() {
        super.initWidgetEvent();
        ivBack.setOnClickListener(this);
        rgRecord.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_day) {
                    getDiaryList();
                } else {
                    getMonthList();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back arrow finishes the screen; ivBack's listener is this activity, set in
            // initWidgetEvent.
            case R.id.iv_back:
                finish();
                break;
        }
    }
}

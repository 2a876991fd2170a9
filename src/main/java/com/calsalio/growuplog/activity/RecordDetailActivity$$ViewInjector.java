/*
 * Binds the views of a RecordDetailActivity to its public fields and connects three of them to
 * click methods on that activity. The inject method looks up each view by id in source through the
 * finder, casts it to the field's type and stores it on the target. Three views also get a
 * debouncing listener that calls back into the activity. The reset method nulls every field that
 * inject assigned, so inject must run before the activity reads any of these fields, and reset
 * ends that period.
 */
package com.calsalio.growuplog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsalio.growuplog.R;

public class RecordDetailActivity$$ViewInjector<T extends com.calsalio.growuplog.activity.RecordDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails instead of returning null when the id is absent from source,
   * and its description string names the field or method in that failure, so a layout missing any
   * of these ids stops injection here.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head' and method 'updateBabyInfo'");
    target.iv_user_head = finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
    // The avatar is both a field and a click target, so its listener is attached to the same view
    // reference before the variable is reused for the next lookup.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // A DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not open AddRecordActivity twice.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.updateBabyInfo();
        }
      });
    // The shared view variable only carries each lookup to its cast; the typed result stored on
    // the target is what the activity keeps.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // The field name differs from the layout id; the id decides which view is found, and the field
    // name appears only in the description.
    view = finder.findRequiredView(source, R.id.layout_detail, "field 'llData'");
    target.llData = finder.castView(view, R.id.layout_detail, "field 'llData'");
    view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_age, "field 'tvAge'");
    view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
    target.tvHeight = finder.castView(view, R.id.tv_height, "field 'tvHeight'");
    view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
    target.tvWeight = finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
    view = finder.findRequiredView(source, R.id.tv_bmi_value, "field 'tvBmiValue'");
    target.tvBmiValue = finder.castView(view, R.id.tv_bmi_value, "field 'tvBmiValue'");
    view = finder.findRequiredView(source, R.id.tv_bmi_level, "field 'tvBmiLevel'");
    target.tvBmiLevel = finder.castView(view, R.id.tv_bmi_level, "field 'tvBmiLevel'");
    view = finder.findRequiredView(source, R.id.predict_desc, "field 'tvPredictDesc'");
    target.tvPredictDesc = finder.castView(view, R.id.predict_desc, "field 'tvPredictDesc'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'llStatus'");
    target.llStatus = finder.castView(view, R.id.ll_status, "field 'llStatus'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    // The no-data container is bound alongside the data container because the activity toggles
    // between the two at runtime.
    view = finder.findRequiredView(source, R.id.layout_detail_nodata, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.layout_detail_nodata, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.tv_age2, "field 'tvAge2'");
    target.tvAge2 = finder.castView(view, R.id.tv_age2, "field 'tvAge2'");
    view = finder.findRequiredView(source, R.id.tv_height2, "field 'tvHeight2'");
    target.tvHeight2 = finder.castView(view, R.id.tv_height2, "field 'tvHeight2'");
    view = finder.findRequiredView(source, R.id.tv_weight2, "field 'tvWeight2'");
    target.tvWeight2 = finder.castView(view, R.id.tv_weight2, "field 'tvWeight2'");
    // The measure button and the record link are looked up only to attach listeners; no field
    // holds them, so reset has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.btn_measure, "method 'startMeasure'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startMeasure();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_record, "method 'toRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.toRecord();
        }
      });
  }

  /**
   * Clears the seventeen fields set by inject so the activity holds no stale view references
   * afterward; listeners attached to the views are not removed here.
   */
  @Override public void reset(T target) {
    target.iv_user_head = null;
    target.title = null;
    target.scrollView = null;
    target.llData = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.tvBmiValue = null;
    target.tvBmiLevel = null;
    target.tvPredictDesc = null;
    target.llStatus = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.llNoData = null;
    target.tvAge2 = null;
    target.tvHeight2 = null;
    target.tvWeight2 = null;
  }
}

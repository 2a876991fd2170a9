/*
 * Binds RecordActivity's back arrow, radio group, height and weight texts, description and age
 * label to its fields. Every lookup is required, so inject throws if the layout lacks any of the
 * six ids, and castView throws if a view has a different type. reset nulls all six fields so the
 * activity no longer holds its views.
 */
package com.calsalio.growuplog.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.widget.SuperTextView;

public class RecordActivity$$ViewInjector<T extends com.calsalio.growuplog.activity.RecordActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
      View view;
      // Each field is found and then cast in two steps, so that an error names both the id and the
      // field.
      view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
      target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
      view = finder.findRequiredView(source, R.id.rg_record, "field 'rgRecord'");
      target.rgRecord = (RadioGroup) finder.castView(view, R.id.rg_record, "field 'rgRecord'");
      view = finder.findRequiredView(source, R.id.tv_height, "field 'tvHeight'");
      target.tvHeight = (SuperTextView) finder.castView(view, R.id.tv_height, "field 'tvHeight'");
      view = finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
      target.tvWeight = (SuperTextView) finder.castView(view, R.id.tv_weight, "field 'tvWeight'");
      view = finder.findRequiredView(source, R.id.tv_record_desc, "field 'tvRecordDesc'");
      target.tvRecordDesc = (TextView) finder.castView(view, R.id.tv_record_desc, "field 'tvRecordDesc'");
      view = finder.findRequiredView(source, R.id.tv_age, "field 'tvAge'");
      target.tvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'tvAge'");
    }

    @Override public void reset(T target) {
      target.ivBack = null;
      target.rgRecord = null;
      target.tvHeight = null;
      target.tvWeight = null;
      target.tvRecordDesc = null;
      target.tvAge = null;
    }
  }

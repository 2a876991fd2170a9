/*
 * Binds MeasureActivity's head picture and name views and hooks its try-again and close buttons to
 * tryAgain and close. inject looks each id up in source, so the layout must already be in place.
 * reset clears only the two view fields and leaves the click listeners on the views.
 */
package com.calsalio.growuplog.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.growuplog.R;

public class MeasureActivity$$ViewInjector<T extends com.calsalio.growuplog.activity.MeasureActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_user_head, "field 'iv_user_head'");
      target.iv_user_head = (SimpleDraweeView) finder.castView(view, R.id.iv_user_head, "field 'iv_user_head'");
      view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
      target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
      view = finder.findRequiredView(source, R.id.btn_try_again, "method 'tryAgain'");
      // DebouncingOnClickListener ignores a click that follows hard on another, so a quick double
      // tap calls tryAgain only once.
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.tryAgain();
          }
        });
      view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.close();
          }
        });
    }

    @Override public void reset(T target) {
      target.iv_user_head = null;
      target.tvName = null;
    }
  }

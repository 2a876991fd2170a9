/*
 * Binds ServerActivity's title, description and phone-number views to its fields, and connects the
 * call row to its call method through a debouncing listener. The reset method clears the three
 * fields that inject set.
 */
package com.calsalio.growuplog.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsalio.growuplog.R;

public class ServerActivity$$ViewInjector<T extends com.calsalio.growuplog.activity.ServerActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.tv_call, "field 'tvCall'");
    target.tvCall = finder.castView(view, R.id.tv_call, "field 'tvCall'");
    // The call row gets only a click listener and no field, so reset has nothing to clear for it;
    // debouncing stops a quick double tap from opening the dialer twice.
    view = finder.findRequiredView(source, R.id.ll_call, "method 'call'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.call();
        }
      });
  }

  /**
   * Nulls each field that inject assigned; the row's listener stays attached.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.tvDesc = null;
    target.tvCall = null;
  }
}

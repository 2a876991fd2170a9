/*
 * Binds MainFragment's views through a ButterKnife finder: inject puts the R.id.title view into
 * mTitleView and routes clicks on R.id.rl_add_record to addRecord, and reset clears the title
 * reference again.
 */
package com.calsalio.growuplog.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsalio.growuplog.R;

public class MainFragment$$ViewInjector<T extends com.calsalio.growuplog.fragment.MainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    // The add-record view is looked up only to attach its listener and is stored nowhere;
    // findRequiredView fails if the id is absent from source.
    view = finder.findRequiredView(source, R.id.rl_add_record, "method 'addRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addRecord();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
  }
}

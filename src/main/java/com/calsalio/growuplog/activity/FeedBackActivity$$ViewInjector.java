/*
 * Binds FeedBackActivity's title and two text fields by id and sends taps on the submit text to
 * submit; reset clears the three fields.
 */
package com.calsalio.growuplog.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.widget.TitleView;

public class FeedBackActivity$$ViewInjector<T extends FeedBackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
    // Each lookup fails at once with the quoted field name if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'etSuggest'");
    target.etSuggest = finder.castView(view, R.id.et_suggest, "field 'etSuggest'");
    view = finder.findRequiredView(source, R.id.et_phone_or_email, "field 'etPhoneOrEmail'");
    target.etPhoneOrEmail = finder.castView(view, R.id.et_phone_or_email, "field 'etPhoneOrEmail'");
    view = finder.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    // Debouncing keeps a quick double tap from posting the same feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void reset(T target) {
    target.mTitleView = null;
    target.etSuggest = null;
    target.etPhoneOrEmail = null;
  }
}

/*
 * Binds ChangePwdActivity's views to its fields by id and routes the confirm button to submit;
 * reset clears those fields when the activity is destroyed.
 */
package com.calsalio.growuplog.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calsalio.growuplog.R;
import com.calsalio.growuplog.widget.TitleView;

public class ChangePwdActivity$$ViewInjector<T extends ChangePwdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.et_old, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_new_again, "field 'etNewPwdAgain'");
    target.etNewPwdAgain = finder.castView(view, R.id.et_new_again, "field 'etNewPwdAgain'");
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'submit'");
    // The debouncing listener drops taps that arrive while an earlier tap is still being handled,
    // so a double tap does not send two password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewPwdAgain = null;
  }
}

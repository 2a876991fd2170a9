/*
 * Binds the add-or-edit record screen's views into the matching public fields of AddRecordActivity
 * and sends taps on the complete button to its submit method. Every lookup is by id within source,
 * so inject can only succeed once the activity's layout is in place. reset later drops the field
 * references.
 */
package com.calsalio.growuplog.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calsalio.growuplog.R;
import com.calsalio.growuplog.widget.TitleView;

/**
 * Generic over T, so subclasses of AddRecordActivity are bound the same way. Every field it writes
 * must stay non-private in the activity.
 */
public class AddRecordActivity$$ViewInjector<T extends AddRecordActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks a view up by id and fails if it is absent, then casts it to the field's
    // type. The quoted text only names the field or method in the failure message.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'simpleDraweeView'");
    target.simpleDraweeView = finder.castView(view, R.id.iv_user_head, "field 'simpleDraweeView'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    view = finder.findRequiredView(source, R.id.male, "field 'male'");
    target.male = finder.castView(view, R.id.male, "field 'male'");
    view = finder.findRequiredView(source, R.id.female, "field 'female'");
    target.female = finder.castView(view, R.id.female, "field 'female'");
    view = finder.findRequiredView(source, R.id.ll_nickname, "field 'llNickname'");
    target.llNickname = finder.castView(view, R.id.ll_nickname, "field 'llNickname'");
    view = finder.findRequiredView(source, R.id.ll_birth, "field 'llBirth'");
    target.llBirth = finder.castView(view, R.id.ll_birth, "field 'llBirth'");
    view = finder.findRequiredView(source, R.id.ll_father_height, "field 'llFatherHeight'");
    target.llFatherHeight = finder.castView(view, R.id.ll_father_height, "field 'llFatherHeight'");
    view = finder.findRequiredView(source, R.id.ll_mother_height, "field 'llMotherHeight'");
    target.llMotherHeight = finder.castView(view, R.id.ll_mother_height, "field 'llMotherHeight'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_birth, "field 'tvBirth'");
    target.tvBirth = finder.castView(view, R.id.tv_birth, "field 'tvBirth'");
    view = finder.findRequiredView(source, R.id.tv_father_height, "field 'tvFatherHeight'");
    target.tvFatherHeight = finder.castView(view, R.id.tv_father_height, "field 'tvFatherHeight'");
    view = finder.findRequiredView(source, R.id.tv_mother_height, "field 'tvMotherHeight'");
    target.tvMotherHeight = finder.castView(view, R.id.tv_mother_height, "field 'tvMotherHeight'");
    // The complete button gets no field of its own. The debouncing listener ignores repeat taps in
    // quick succession, so a burst of taps calls submit once.
    view = finder.findRequiredView(source, R.id.complete, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submit();
        }
      });
  }

  /**
   * Nulls the thirteen bound fields but leaves the complete button's click listener attached.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.simpleDraweeView = null;
    target.rgSex = null;
    target.male = null;
    target.female = null;
    target.llNickname = null;
    target.llBirth = null;
    target.llFatherHeight = null;
    target.llMotherHeight = null;
    target.tvNickname = null;
    target.tvBirth = null;
    target.tvFatherHeight = null;
    target.tvMotherHeight = null;
  }
}

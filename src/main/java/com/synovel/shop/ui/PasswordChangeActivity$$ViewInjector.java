/*
 * Wires PasswordChangeActivity's view fields and event handlers to the inflated layout by resource
 * id, and clears those fields again. inject runs from ButterKnife.inject(this) in the activity's
 * onCreate, after setContentView, so every id it looks up must already exist in the layout. Each
 * lookup is followed by a cast and an assignment, and the views with handlers also get listeners
 * that call back into the activity. reset is the counterpart that drops the stored view
 * references.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class PasswordChangeActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails when its id is absent; the quoted text names the field or
   * method bound to it for that error. The casts must match the widget types declared in the
   * layout, or inject throws ClassCastException.
   */
  public static void inject(final ButterKnife.Finder finder, final PasswordChangeActivity target, Object source) {
    View view;
    // Stored as a plain View without a cast, because the activity only changes its visibility.
    view = finder.findRequiredView(source, R.id.normal_mode_line, "field 'mNormalModeLine'");
    target.mNormalModeLine = view;
    view = finder.findRequiredView(source, R.id.normal_mode_need_hide, "field 'mNormalModeNeedHide'");
    target.mNormalModeNeedHide = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nick_name, "field 'mNickName'");
    target.mNickName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.niao_code, "field 'mNiAoCode'");
    target.mNiAoCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.name_line, "field 'mNameLine'");
    target.mNameLine = view;
    view = finder.findRequiredView(source, R.id.code_group, "field 'mCodeGroup'");
    target.mCodeGroup = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mPhoneNumber'");
    target.mPhoneNumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode'");
    target.mVerificationCode = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.error, "field 'mErrorView'");
    target.mErrorView = (android.widget.TextView) view;
    // The same view fills a field and acts as a click source; the anonymous listener captures the
    // final target, so each click is forwarded to onButtonOkClicked with the clicked view.
    view = finder.findRequiredView(source, R.id.ok, "field 'mOk' and method 'onButtonOkClicked'");
    target.mOk = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onButtonOkClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'mGetVerificationCode' and method 'onGetVerificationCode'");
    target.mGetVerificationCode = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View view) {
          target.onGetVerificationCode(view);
        }
      });
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (android.widget.LinearLayout) view;
    // This id is bound only to a method and has no field, so it is cast to CompoundButton here to
    // pass the checked state on to onShowPassword.
    view = finder.findRequiredView(source, R.id.showPassword, "method 'onShowPassword'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(android.widget.CompoundButton view, boolean checked) {
          target.onShowPassword(view, checked);
        }
      });
  }

  /**
   * Sets the thirteen injected fields back to null. The listeners attached in inject stay on the
   * views, and the show-password toggle has no field to clear.
   */
  public static void reset(PasswordChangeActivity target) {
    target.mNormalModeLine = null;
    target.mNormalModeNeedHide = null;
    target.mNickName = null;
    target.mNiAoCode = null;
    target.mNameLine = null;
    target.mCodeGroup = null;
    target.mPhoneNumber = null;
    target.mVerificationCode = null;
    target.mPassword = null;
    target.mErrorView = null;
    target.mOk = null;
    target.mGetVerificationCode = null;
    target.mRoot = null;
  }
}

/*
 * Binds VerifyPhoneNumberActivity's views. The phone field, the code field and both buttons are
 * looked up as required views and stored on the target. Each button also gets a click listener
 * that passes the clicked view to onConfirmCode or onGetVerificationCode. reset nulls the four
 * fields, while the listeners remain on the views.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class VerifyPhoneNumberActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifyPhoneNumberActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_verification_code, "field 'mEtVerificationCode'");
    target.mEtVerificationCode = (EditText) view;
    // One lookup serves both the field and its click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmButton' and method 'onConfirmCode'");
    target.mConfirmButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onConfirmCode(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'mGetVerificationButton' and method 'onGetVerificationCode'");
    target.mGetVerificationButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onGetVerificationCode(
            p0
          );
        }
      });
  }

  public static void reset(VerifyPhoneNumberActivity target) {
    target.mEtPhoneNumber = null;
    target.mEtVerificationCode = null;
    target.mConfirmButton = null;
    target.mGetVerificationButton = null;
  }
}

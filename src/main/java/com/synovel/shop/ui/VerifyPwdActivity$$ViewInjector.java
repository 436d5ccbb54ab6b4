/*
 * Binds the password box, hint label and forgot-password link of a VerifyPwdActivity from the
 * given source through the ButterKnife finder. The reset method clears the two view fields again.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;
import com.solretra.widget.PasswordBox;

public class VerifyPwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifyPwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_box, "field 'mPwdBox'");
    target.mPwdBox = (PasswordBox) view;
    view = finder.findRequiredView(source, R.id.pwd_hint, "field 'mPwdHint'");
    target.mPwdHint = (TextView) view;
    // The forgot-password view is used only for its click listener, so it gets no field and reset
    // leaves it alone. Like the other lookups it is required, so a layout without this id fails at
    // injection.
    view = finder.findRequiredView(source, R.id.forget_pwd, "method 'forgetOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.forgetOnClick();
        }
      });
  }

  public static void reset(VerifyPwdActivity target) {
    target.mPwdBox = null;
    target.mPwdHint = null;
  }
}

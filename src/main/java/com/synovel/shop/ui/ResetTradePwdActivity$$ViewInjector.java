/*
 * Binds the name, mobile and password EditTexts of ResetTradePwdActivity and makes the view with
 * id next call forgetOnClick when clicked. Each lookup fails with the quoted description if its id
 * is absent.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ResetTradePwdActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetTradePwdActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (EditText) view;
    view = finder.findRequiredView(source, R.id.mob, "field 'mMob'");
    target.mMob = (EditText) view;
    view = finder.findRequiredView(source, R.id.pwd, "field 'mPwd'");
    target.mPwd = (EditText) view;
    view = finder.findRequiredView(source, R.id.next, "method 'forgetOnClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.forgetOnClick();
      }
    });
  }

  /**
   * Clears only the three fields; the click listener stays on the next view.
   */
  public static void reset(ResetTradePwdActivity target) {
    target.mName = null;
    target.mMob = null;
    target.mPwd = null;
  }
}

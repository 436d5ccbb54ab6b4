/*
 * Binds the cash label and the amount field of a WithdrawalsActivity, and wires the next button to
 * nextOnClick, using the ButterKnife finder on the given source. The reset method clears only the
 * two fields, not the listener.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class WithdrawalsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithdrawalsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_cash, "field 'mMyCash'");
    target.mMyCash = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = (EditText) view;
    // The button is looked up as required, so a layout without this id fails at injection rather
    // than leaving clicks unhandled.
    view = finder.findRequiredView(source, R.id.next, "method 'nextOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.nextOnClick();
        }
      });
  }

  public static void reset(WithdrawalsActivity target) {
    target.mMyCash = null;
    target.mMoney = null;
  }
}

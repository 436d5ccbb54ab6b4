/*
 * Binds the card-number and amount labels of a WithdrawalsDetailsActivity and wires the ok button
 * to okOnClick, through the ButterKnife finder on the given source. The reset method nulls the two
 * labels but leaves the listener.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class WithdrawalsDetailsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithdrawalsDetailsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_no, "field 'mCardNo'");
    target.mCardNo = (TextView) view;
    // The layout id and the field name differ here: the withdrawals_money view fills mMoney.
    view = finder.findRequiredView(source, R.id.withdrawals_money, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.ok, "method 'okOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.okOnClick();
        }
      });
  }

  public static void reset(WithdrawalsDetailsActivity target) {
    target.mCardNo = null;
    target.mMoney = null;
  }
}

/*
 * Fills the four text views of a withdrawal-record row holder from the given source through the
 * ButterKnife finder, and reset nulls them again. Each lookup is required, so a row layout missing
 * any of these ids fails at injection.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class WithdrawDetailsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final WithdrawDetailsFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.bankCard, "field 'bankCard'");
    target.bankCard = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) view;
  }

  /**
   * Clears the holder's references to the row views.
   */
  public static void reset(WithdrawDetailsFragment.MyItemViewHolder target) {
    target.time = null;
    target.bankCard = null;
    target.money = null;
    target.status = null;
  }
}

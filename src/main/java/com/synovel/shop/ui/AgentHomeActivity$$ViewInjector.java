/*
 * Binds AgentHomeActivity's views once its layout is set. inject looks up each id through the
 * Finder and stores the four text views in the activity's package-visible fields. It also attaches
 * click listeners that forward to the activity's handler methods, and reset clears the stored
 * fields again.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

// Generated code from Butter Knife. Do not modify!
public class AgentHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AgentHomeActivity target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.account, "field 'mAccount'");
    target.mAccount = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.bankCardNumber, "field 'mBankCardNumber'");
    target.mBankCardNumber = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.moneyArrivalDuration, "field 'mMoneyArrivalDuration'");
    target.mMoneyArrivalDuration = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.shareCoupons, "method 'shareCoupons'");
    // Each click passes the clicked view straight to the matching annotated method on the same
    // target instance.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.shareCoupons(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.incomeDetails, "method 'openIncomeDetails'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.openIncomeDetails(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw, "method 'withdraw'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.withdraw(p0);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(AgentHomeActivity target) {
    target.mAccount = null;
    target.mMoney = null;
    target.mBankCardNumber = null;
    target.mMoneyArrivalDuration = null;
  }
}

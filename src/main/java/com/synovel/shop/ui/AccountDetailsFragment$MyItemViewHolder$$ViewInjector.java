/*
 * Binds AccountDetailsFragment.MyItemViewHolder's seven view fields by resource id through
 * ButterKnife's Finder and routes clicks on account_no_btn to the holder's onAccountNoBtn.
 * findRequiredView fails when an id is absent from the source, and the quoted text names the field
 * for that error. inject has to run before update touches the fields.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class AccountDetailsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccountDetailsFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.account_no_group, "field 'mNoGroup'");
    target.mNoGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.flag, "field 'mFlag'");
    target.mFlag = (ImageView) view;
    view = finder.findRequiredView(source, R.id.withdraw_sn, "field 'mWithdrawSn'");
    target.mWithdrawSn = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (TextView) view;
    // The button itself gets no field; only a click listener that captures the final target.
    view = finder.findRequiredView(source, R.id.account_no_btn, "method 'onAccountNoBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.onAccountNoBtn();
        }
      });
  }

  /**
   * Nulls the seven view fields but leaves the click listener attached to the button view.
   */
  public static void reset(AccountDetailsFragment.MyItemViewHolder target) {
    target.mDesc = null;
    target.mMoney = null;
    target.mTime = null;
    target.mNoGroup = null;
    target.mFlag = null;
    target.mWithdrawSn = null;
    target.mStatus = null;
  }
}

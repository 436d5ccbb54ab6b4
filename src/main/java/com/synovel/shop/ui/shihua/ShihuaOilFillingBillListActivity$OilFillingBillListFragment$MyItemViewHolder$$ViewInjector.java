/*
 * Binds the five TextViews of a row holder in the oil-filling bill list, and nulls them in reset.
 * Each view is found with findRequiredView, using a string that names the field, and is then cast
 * to TextView. The ids are the same as those bound for ShihuaOilFillingBillItemActivity, because
 * both use the oil_filling_list_item layout.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaOilFillingBillListActivity$OilFillingBillListFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShihuaOilFillingBillListActivity.OilFillingBillListFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.payMoney, "field 'mPayMoney'");
    target.mPayMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.mob, "field 'mMob'");
    target.mMob = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = (TextView) view;
  }

  public static void reset(ShihuaOilFillingBillListActivity.OilFillingBillListFragment.MyItemViewHolder target) {
    target.mTitle = null;
    target.mPayMoney = null;
    target.mTime = null;
    target.mMob = null;
    target.mStatus = null;
  }
}

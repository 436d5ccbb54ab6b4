/*
 * Binds the five TextViews of ShihuaOilFillingBillItemActivity to their ids from a source view or
 * activity, and clears them again. inject looks up each id with findRequiredView, passing a string
 * that names the field for its error message, then casts the result to TextView. reset sets the
 * same five fields to null.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaOilFillingBillItemActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShihuaOilFillingBillItemActivity target, Object source) {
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

  public static void reset(ShihuaOilFillingBillItemActivity target) {
    target.mTitle = null;
    target.mPayMoney = null;
    target.mTime = null;
    target.mMob = null;
    target.mStatus = null;
  }
}

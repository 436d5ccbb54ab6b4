/*
 * Binds one verified-coupon list row. inject looks up each required view by id inside source,
 * casts it to TextView and stores it in the holder's fields, then makes the whole row area call
 * showDetail on click. reset nulls those five fields, but the click listener stays on the view.
 * inject has to run before the holder's update, which writes into these fields.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class VerifiedCouponsActivity$VerifiedCouponsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifiedCouponsActivity.VerifiedCouponsFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.couponTitle, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
    target.userInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) view;
    // The description names the bound method for findRequiredView's failure when no view has this
    // id. The listener ignores the clicked view because showDetail takes no argument.
    view = finder.findRequiredView(source, R.id.wholeClickArea, "method 'showDetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.showDetail();
        }
      });
  }

  public static void reset(VerifiedCouponsActivity.VerifiedCouponsFragment.MyItemViewHolder target) {
    target.time = null;
    target.title = null;
    target.userInfo = null;
    target.comment = null;
    target.status = null;
  }
}

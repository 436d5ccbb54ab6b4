/*
 * Binds one row of the shared-coupons list: five text views are stored in the holder's fields, and
 * the whole-row view gets a listener that calls showDetail.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class SharedCouponsActivity$SharedCouponsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,
      final SharedCouponsActivity.SharedCouponsFragment.MyItemViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the row layout lacks an id, so the
    // item layout must contain all six ids; note that the field title is bound from the
    // couponTitle id.
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.couponTitle, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
    target.userInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
    target.grade = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) view;
    // The listener captures the holder, so a recycled row opens whichever coupon was bound to it
    // last.
    view = finder.findRequiredView(source, R.id.wholeClickArea, "method 'showDetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // showDetail reads target.coupon, which update sets when the row is bound.
          target.showDetail();
        }
      });
  }

  /**
   * Clears only the views; the click listener and coupon stay set.
   */
  public static void reset(SharedCouponsActivity.SharedCouponsFragment.MyItemViewHolder target) {
    target.time = null;
    target.title = null;
    target.userInfo = null;
    target.grade = null;
    target.status = null;
  }
}

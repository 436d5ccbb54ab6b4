/*
 * Binds the four TextViews of a discount-bill row holder, and makes a tap on the row's
 * wholeClickArea call showDetail. The click area is only used for the listener, so it has no
 * field, and reset clears just the four TextViews.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaPointDiscountBillListActivity$DiscountBillListFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShihuaPointDiscountBillListActivity.DiscountBillListFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.couponTitle, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
    target.userInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = (TextView) view;
    view = finder.findRequiredView(source, R.id.wholeClickArea, "method 'showDetail'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          target.showDetail();
        }
      });
  }

  public static void reset(ShihuaPointDiscountBillListActivity.DiscountBillListFragment.MyItemViewHolder target) {
    target.time = null;
    target.title = null;
    target.userInfo = null;
    target.status = null;
  }
}

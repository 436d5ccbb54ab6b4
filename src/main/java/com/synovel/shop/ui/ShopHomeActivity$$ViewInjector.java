/*
 * Binds ShopHomeActivity's big text view to mBigText and makes the shareCoupons and verifyCoupons
 * views call the same-named activity methods when clicked. reset clears only mBigText.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShopHomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShopHomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.big_text, "field 'mBigText'");
    target.mBigText = (TextView) view;
    // These two views are looked up only to attach their listeners and are not kept in fields.
    view = finder.findRequiredView(source, R.id.shareCoupons, "method 'shareCoupons'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.shareCoupons(view);
        }
      });
    view = finder.findRequiredView(source, R.id.verifyCoupons, "method 'verifyCoupons'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.verifyCoupons(view);
        }
      });
  }

  public static void reset(ShopHomeActivity target) {
    target.mBigText = null;
  }
}

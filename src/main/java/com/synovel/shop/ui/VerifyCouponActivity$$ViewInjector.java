/*
 * Binds VerifyCouponActivity's views. The code field is looked up and stored in mCouponCode, a tap
 * on the verify button calls onGetCouponInfo, and a long press on the QR image calls
 * saveToGallery. reset nulls only mCouponCode; both listeners stay on their views.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class VerifyCouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VerifyCouponActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.code, "field 'mCouponCode'");
    target.mCouponCode = (EditText) view;
    view = finder.findRequiredView(source, R.id.verify_coupon, "method 'onGetCouponInfo'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onGetCouponInfo(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.qrcode, "method 'saveToGallery'");
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The boolean that saveToGallery returns becomes the long-click result; true marks the
          // press as handled.
          return target.saveToGallery(
            (ImageView) p0
          );
        }
      });
  }

  public static void reset(VerifyCouponActivity target) {
    target.mCouponCode = null;
  }
}

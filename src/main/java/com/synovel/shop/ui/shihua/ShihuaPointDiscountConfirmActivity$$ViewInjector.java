/*
 * Binds the confirm screen's four amount text views and its confirm button from the inflated
 * layout onto the activity's fields, and sends button clicks to the activity's confirm method;
 * reset clears the same fields again.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

// Generated code from Butter Knife. Do not modify!
public class ShihuaPointDiscountConfirmActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.synovel.shop.ui.shihua.ShihuaPointDiscountConfirmActivity target, Object source) {
    View view;
    // Each lookup is required, so Butter Knife throws if the id is missing from the layout; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.goods_money, "field 'mGoodsMoney'");
    target.mGoodsMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.convert_score, "field 'mConvertScore'");
    target.mConvertScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.convert_money, "field 'mConvertMoney'");
    target.mConvertMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.actual_payment, "field 'mActualPayment'");
    target.mActualPayment = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = (Button) view;
    // The listener holds the final target, so each tap calls confirm on the activity it was bound
    // to.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.confirm();
        }
      });
  }

  /**
   * Nulls every bound view so the activity no longer holds references to them.
   */
  public static void reset(com.synovel.shop.ui.shihua.ShihuaPointDiscountConfirmActivity target) {
    target.mGoodsMoney = null;
    target.mConvertScore = null;
    target.mConvertMoney = null;
    target.mActualPayment = null;
    target.mConfirm = null;
  }
}

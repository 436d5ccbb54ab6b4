/*
 * Binds the success screen's converted-money, actual-payment and serial-number text views and its
 * confirm button onto the activity, and sends clicks on that button to the activity's confirm
 * method; reset nulls the fields.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

// Generated code from Butter Knife. Do not modify!
public class ShihuaPointDiscountSucceedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.synovel.shop.ui.shihua.ShihuaPointDiscountSucceedActivity target, Object source) {
    View view;
    // Required lookups throw if an id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.convert_money, "field 'mConvertMoney'");
    target.mConvertMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.actual_payment, "field 'mActualPayment'");
    target.mActualPayment = (TextView) view;
    view = finder.findRequiredView(source, R.id.serial_number, "field 'mSerialNumber'");
    target.mSerialNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
    target.mConfirm = (Button) view;
    // The anonymous listener keeps the final target and calls confirm on each click.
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
   * Clears every view reference set by inject.
   */
  public static void reset(com.synovel.shop.ui.shihua.ShihuaPointDiscountSucceedActivity target) {
    target.mConvertMoney = null;
    target.mActualPayment = null;
    target.mSerialNumber = null;
    target.mConfirm = null;
  }
}

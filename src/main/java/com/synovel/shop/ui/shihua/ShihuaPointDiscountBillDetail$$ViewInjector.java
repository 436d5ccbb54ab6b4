/*
 * Binds seven TextViews of ShihuaPointDiscountBillDetail by id and nulls them in reset. Field
 * names do not always echo their ids: goods_money fills mTotal and actual_payment fills mPayable.
 * A renamed layout id must be changed here and in the activity's annotations.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaPointDiscountBillDetail$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ShihuaPointDiscountBillDetail target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_state, "field 'mCurrentState'");
    target.mCurrentState = (TextView) view;
    view = finder.findRequiredView(source, R.id.used_time, "field 'mUsedTime'");
    target.mUsedTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.goods_money, "field 'mTotal'");
    target.mTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.deduction, "field 'mDeduction'");
    target.mDeduction = (TextView) view;
    view = finder.findRequiredView(source, R.id.actual_payment, "field 'mPayable'");
    target.mPayable = (TextView) view;
    view = finder.findRequiredView(source, R.id.serial_number, "field 'mSerialNumber'");
    target.mSerialNumber = (TextView) view;
  }

  public static void reset(ShihuaPointDiscountBillDetail target) {
    target.mPhone = null;
    target.mCurrentState = null;
    target.mUsedTime = null;
    target.mTotal = null;
    target.mDeduction = null;
    target.mPayable = null;
    target.mSerialNumber = null;
  }
}

/*
 * Binds the price field and generate button of ShihuaPointDiscountActivity by id, and sends taps
 * on the button to generateQr. reset clears both fields but does not remove the listener from the
 * view.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaPointDiscountActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ShihuaPointDiscountActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.real_money, "field 'mRealMoney'");
    target.mRealMoney = (EditText) view;
    view = finder.findRequiredView(source, R.id.generate_qr, "field 'mGenerateQr' and method 'generateQr'");
    target.mGenerateQr = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          // The anonymous listener holds target, so generateQr runs on the activity that was
          // passed in at inject time.
          target.generateQr();
        }
      });
  }

  public static void reset(ShihuaPointDiscountActivity target) {
    target.mRealMoney = null;
    target.mGenerateQr = null;
  }
}

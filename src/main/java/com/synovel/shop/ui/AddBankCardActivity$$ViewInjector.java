/*
 * Binds AddBankCardActivity's cardholder and card-number fields by id through ButterKnife's Finder
 * and routes clicks on the ok view to nextOnClick; findRequiredView fails if either id is absent.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.synovel.bear.R;
import com.solretra.widget.FormatEditText;

public class AddBankCardActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddBankCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cardholder, "field 'mCardholder'");
    target.mCardholder = (EditText) view;
    view = finder.findRequiredView(source, R.id.card_number, "field 'mCardNumber'");
    target.mCardNumber = (FormatEditText) view;
    view = finder.findRequiredView(source, R.id.ok, "method 'nextOnClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.nextOnClick();
        }
      });
  }

  /**
   * Clears the two field references but leaves the ok view's click listener attached.
   */
  public static void reset(AddBankCardActivity target) {
    target.mCardholder = null;
    target.mCardNumber = null;
  }
}

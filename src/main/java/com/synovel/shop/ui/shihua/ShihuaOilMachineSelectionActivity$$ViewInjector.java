/*
 * Binds the number field and OK button of ShihuaOilMachineSelectionActivity by id, and sends taps
 * on that button to the activity's commit method. reset nulls both fields but leaves the click
 * listener attached to the view.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class ShihuaOilMachineSelectionActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final ShihuaOilMachineSelectionActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.machine_number, "field 'mMachineNumber'");
    target.mMachineNumber = (EditText) view;
    // The description string names both the field and the method, so that a missing view can be
    // reported for either one.
    view = finder.findRequiredView(source, R.id.ok, "field 'mOk' and method 'commit'");
    target.mOk = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(android.view.View p0) {
          // The listener captures target, so commit runs on the activity that was passed in at
          // inject time.
          target.commit();
        }
      });
  }

  public static void reset(ShihuaOilMachineSelectionActivity target) {
    target.mMachineNumber = null;
    target.mOk = null;
  }
}

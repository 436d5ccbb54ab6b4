/*
 * Binds the QR code image, its description, the current machine code text and the shift-work
 * button onto the QR activity, and sends button clicks to the activity's shiftWork; reset clears
 * those four fields.
 */
package com.synovel.shop.ui.shihua;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

// Generated code from Butter Knife. Do not modify!
public class ShihuaQrCodeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.synovel.shop.ui.shihua.ShihuaQrCodeActivity target, Object source) {
    View view;
    // Throws if the id is missing, because the lookup is required.
    view = finder.findRequiredView(source, R.id.qrcode, "field 'mQrCode'");
    target.mQrCode = (ImageView) view;
    view = finder.findRequiredView(source, R.id.qr_desc, "field 'mQrDesc'");
    target.mQrDesc = (TextView) view;
    view = finder.findRequiredView(source, R.id.current_machine_code, "field 'mCurrentMachineCode'");
    target.mCurrentMachineCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.shift_work, "field 'mShiftWork' and method 'shiftWork'");
    target.mShiftWork = (Button) view;
    // Each click calls shiftWork on the same bound target.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.shiftWork();
        }
      });
  }

  /**
   * Nulls the four bound views.
   */
  public static void reset(com.synovel.shop.ui.shihua.ShihuaQrCodeActivity target) {
    target.mQrCode = null;
    target.mQrDesc = null;
    target.mCurrentMachineCode = null;
    target.mShiftWork = null;
  }
}

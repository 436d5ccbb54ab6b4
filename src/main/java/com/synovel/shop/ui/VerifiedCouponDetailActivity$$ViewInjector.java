/*
 * Binds the detail screen's eight text views and two layout groups into a
 * VerifiedCouponDetailActivity and connects the confirm button to showRevertDialog. Every lookup
 * is required, so the view given as source must hold every id listed, or injection stops with the
 * quoted field or method name in the error. reset nulls the ten view fields but keeps the confirm
 * listener.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class VerifiedCouponDetailActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final VerifiedCouponDetailActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
		target.mPhone = (TextView) view;
		view = finder.findRequiredView(source, R.id.coupon_name, "field 'mCouponName'");
		target.mCouponName = (TextView) view;
		view = finder.findRequiredView(source, R.id.remark_desc, "field 'mRemarkDesc'");
		target.mRemarkDesc = (TextView) view;
		view = finder.findRequiredView(source, R.id.current_state, "field 'mCurrentState'");
		target.mCurrentState = (TextView) view;
		view = finder.findRequiredView(source, R.id.verified_time, "field 'mVerifiedTime'");
		target.mVerifiedTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
		target.mRemark = (TextView) view;
		view = finder.findRequiredView(source, R.id.cancel_time, "field 'mCancelTime'");
		target.mCancelTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.cancel_reason, "field 'mCancelReason'");
		target.mCancelReason = (TextView) view;
		view = finder.findRequiredView(source, R.id.cancel_group, "field 'mCancelGroup'");
		// The casts assume these ids are a RelativeLayout and a LinearLayout in the layout. A
		// different view type there makes injection throw ClassCastException.
		target.mCancelGroup = (RelativeLayout) view;
		view = finder.findRequiredView(source, R.id.serial_group, "field 'mSerialGroup'");
		target.mSerialGroup = (LinearLayout) view;
		// The click handler is bound through target, so the dialog opens on the same activity
		// whose fields were filled above.
		view = finder.findRequiredView(source, R.id.confirm, "method 'showRevertDialog'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.showRevertDialog();
				}
			});
	}
	public static void reset(VerifiedCouponDetailActivity target) {
		target.mPhone = null;
		target.mCouponName = null;
		target.mRemarkDesc = null;
		target.mCurrentState = null;
		target.mVerifiedTime = null;
		target.mRemark = null;
		target.mCancelTime = null;
		target.mCancelReason = null;
		target.mCancelGroup = null;
		target.mSerialGroup = null;
	}
}

/*
 * Binds the five text views of a used-coupon list row into its view holder and routes clicks on
 * the row's whole click area to showDetail. reset clears the text view fields but leaves the click
 * listener installed.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class UsedCouponsActivity$UsedCouponsFragment$MyItemViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final UsedCouponsActivity.UsedCouponsFragment.MyItemViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.time, "field 'time'");
		target.time = (TextView) view;
		view = finder.findRequiredView(source, R.id.couponTitle, "field 'title'");
		target.title = (TextView) view;
		view = finder.findRequiredView(source, R.id.userInfo, "field 'userInfo'");
		target.userInfo = (TextView) view;
		view = finder.findRequiredView(source, R.id.status, "field 'status'");
		target.status = (TextView) view;
		view = finder.findRequiredView(source, R.id.grade, "field 'grade'");
		target.grade = (TextView) view;
		// The listener captures target, so a click always reaches the holder this row was injected
		// into.
		view = finder.findRequiredView(source, R.id.wholeClickArea, "method 'showDetail'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.showDetail();
				}
			});
	}
	public static void reset(UsedCouponsActivity.UsedCouponsFragment.MyItemViewHolder target) {
		target.time = null;
		target.title = null;
		target.userInfo = null;
		target.status = null;
		target.grade = null;
	}
}

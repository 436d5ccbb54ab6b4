/*
 * Connects the three period buttons of a StatsActivity to its handler methods. inject looks up
 * each required view in source and installs a click listener that forwards to the matching method
 * on target. reset has nothing to clear because no fields are bound.
 */
package com.synovel.shop.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class StatsActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final StatsActivity target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the id is missing from source, so
		// every id here must exist in the view passed in.
		view = finder.findRequiredView(source, R.id.current_week, "method 'showCurrentWeekData'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.showCurrentWeekData();
				}
			});
		view = finder.findRequiredView(source, R.id.current_month, "method 'showCurrentMonthData'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.showCurrentMonthData();
				}
			});
		view = finder.findRequiredView(source, R.id.all_data, "method 'showAllData'");
		view.setOnClickListener(
			new android.view.View.OnClickListener() {
				@Override
				public void onClick(
					android.view.View p0
				) {
					target.showAllData();
				}
			});
	}
	public static void reset(StatsActivity target) {
	}
}

/*
 * Binds the required pager view into target.mPager, and reset drops that reference again so the
 * activity no longer holds the view.
 */
package com.synovel.shop.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class TabsActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final TabsActivity target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
		target.mPager = (ViewPager) view;
	}
	public static void reset(TabsActivity target) {
		target.mPager = null;
	}
}

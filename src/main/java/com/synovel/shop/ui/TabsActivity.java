/*
 * Tabbed pager screen. Configuration setters supply the layout, titles and fragments, and onCreate
 * builds a FragmentPagerAdapter over those arrays, attaches it to the pager and links a
 * PagerSlidingTabStrip to it. The adapter also tracks the current page and tells fragments of type
 * PagerItemFragment when they become, or stop being, the visible page.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.synovel.bear.R;

public class TabsActivity extends ShopActivityBase {

  @InjectView(R.id.pager) ViewPager mPager;

  private int mLayoutResourceId = R.layout.activity_pager_with_tabs;
  private String[] mTitles;
  private Fragment[] mFragments;

  /**
   * Setters return this for chaining. onCreate reads their values, so they must be set before it
   * runs.
   */
  public TabsActivity setLayoutResourceId(int layoutResourceId) {
    this.mLayoutResourceId = layoutResourceId;
    return this;
  }

  /**
   * Indexed with the same positions as the fragments array, so it needs at least as many entries
   * as that array.
   */
  public TabsActivity setTitles(String[] titles) {
    this.mTitles = titles;
    return this;
  }

  public TabsActivity setFragments(Fragment[] fragments) {
    this.mFragments = fragments;
    return this;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(mLayoutResourceId);

    ButterKnife.inject(this);

    MyAdapter adapter = new MyAdapter(getSupportFragmentManager());

    mPager.setAdapter(adapter);
    // Keeps every page alive off screen. With 3 fragments the limit is 2, so no page is destroyed
    // while swiping.
    mPager.setOffscreenPageLimit(adapter.getCount() - 1);

    // setViewPager requires the pager to already have an adapter, because the strip reads tab
    // titles from getPageTitle.
    final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
    tabs.setViewPager(mPager);
  }

  public class MyAdapter extends FragmentPagerAdapter {

    public MyAdapter(FragmentManager fm) {
      super(fm);
    }

    // [begin] FragmentPagerAdapter override methods
    @Override public int getCount() {
      return mFragments.length;
    }

    @Override public Fragment getItem(int position) {
      return mFragments[position];
    }
    // [end] FragmentPagerAdapter override methods

    // [begin] PagerSlidingTabStrip PagerAdapter override methods
    @Override public String getPageTitle(int position) {
      return mTitles[position];
    }
    // [end] PagerSlidingTabStrip PagerAdapter override methods

    private int mPosition = -1;

    /**
     * Called on every primary-item update, so the position check limits notifications to real page
     * changes. Starting from mPosition -1, showing page 0 only marks fragment 0 visible. A later
     * move to page 1 marks fragment 0 hidden and fragment 1 visible. Fragments that are not
     * PagerItemFragment are skipped.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      if(mPosition != position) {
        if(mPosition >= 0 && mFragments[mPosition] instanceof PagerItemFragment) {
          ((PagerItemFragment) mFragments[mPosition]).setVisibleInPager(false);
        }
        mPosition = position;
        if(mPosition >= 0 && mFragments[mPosition] instanceof PagerItemFragment) {
          ((PagerItemFragment) mFragments[mPosition]).setVisibleInPager(true);
        }
      }
    }

  }
}

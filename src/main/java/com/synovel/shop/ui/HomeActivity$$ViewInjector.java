/*
 * Binds HomeActivity's twenty view fields to the views found by resource id in a given source, and
 * clears them again. inject uses optional lookups, so an id missing from the layout currently
 * inflated leaves its field null instead of failing. HomeActivity inflates one of several layouts
 * and injects after each one, so fields whose ids the chosen layout lacks end up null. reset sets
 * the same twenty fields back to null.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;
import com.synovel.common.widget.FeedbackEnabledViewGroup;

public class HomeActivity$$ViewInjector {
  /**
   * Every field is written on every call, so a second inject after inflating a different layout
   * replaces all earlier bindings, including setting fields for absent ids to null.
   */
  public static void inject(ButterKnife.Finder finder, final HomeActivity target, Object source) {
    View view;
    // Each result is cast to the field's declared type. A null result casts to null, but a view of
    // another class registered under the same id would throw ClassCastException.
    view = finder.findOptionalView(source, R.id.name);
    target.mName = (TextView) view;
    view = finder.findOptionalView(source, R.id.phone);
    target.mPhone = (TextView) view;
    view = finder.findOptionalView(source, R.id.img_one);
    target.mImgOne = (ImageView) view;
    view = finder.findOptionalView(source, R.id.text_one);
    target.mTextOne = (TextView) view;
    view = finder.findOptionalView(source, R.id.group_one);
    // The group fields are cast to FeedbackEnabledViewGroup, so any layout using these ids must
    // declare that widget class for them, not a plain ViewGroup.
    target.mGroupOne = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.group_setting);
    target.mGroupSetting = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.img_two);
    target.mImgTwo = (ImageView) view;
    view = finder.findOptionalView(source, R.id.text_two);
    target.mTextTwo = (TextView) view;
    view = finder.findOptionalView(source, R.id.group_two);
    target.mGroupTwo = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.img_three);
    target.mImgThree = (ImageView) view;
    view = finder.findOptionalView(source, R.id.text_three);
    target.mTextThree = (TextView) view;
    view = finder.findOptionalView(source, R.id.group_three);
    target.mGroupThree = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.group_statistics);
    target.mGroupStatistics = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.group_ranking);
    target.mGroupRanking = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.group_account);
    target.mGroupAccount = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.text_account);
    target.mTextAccount = (TextView) view;
    view = finder.findOptionalView(source, R.id.shihua_gas_filling);
    target.mShihuaGasFilling = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.shihua_coupon_verify);
    target.mShihuaCouponVerify = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.shihua_point_discount);
    target.mShihuaPointDiscount = (FeedbackEnabledViewGroup) view;
    view = finder.findOptionalView(source, R.id.shihua_bill_checking);
    target.mShihuaBillChecking = (FeedbackEnabledViewGroup) view;
  }

  /**
   * Clears exactly the fields that inject assigns and does not touch any view.
   */
  public static void reset(HomeActivity target) {
    target.mName = null;
    target.mPhone = null;
    target.mImgOne = null;
    target.mTextOne = null;
    target.mGroupOne = null;
    target.mGroupSetting = null;
    target.mImgTwo = null;
    target.mTextTwo = null;
    target.mGroupTwo = null;
    target.mImgThree = null;
    target.mTextThree = null;
    target.mGroupThree = null;
    target.mGroupStatistics = null;
    target.mGroupRanking = null;
    target.mGroupAccount = null;
    target.mTextAccount = null;
    target.mShihuaGasFilling = null;
    target.mShihuaCouponVerify = null;
    target.mShihuaPointDiscount = null;
    target.mShihuaBillChecking = null;
  }
}

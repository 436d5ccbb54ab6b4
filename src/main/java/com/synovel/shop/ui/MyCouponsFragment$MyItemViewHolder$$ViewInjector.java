/*
 * Binds MyCouponsFragment.MyItemViewHolder's annotated fields and handlers for Butter Knife
 * against one list row view. inject finds each required view by id in source, casts it to the
 * field's type, and attaches click or long-click listeners that call the holder's methods; reset
 * nulls the twelve fields. The listeners call back into the holder, so each tap acts on whatever
 * coupon the holder's update last stored. A lookup fails with an error naming the field or method
 * when the row layout lacks that id.
 */
package com.synovel.shop.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synovel.bear.R;

public class MyCouponsFragment$MyItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyCouponsFragment.MyItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrcodeBlock, "field 'mQrcodeBlock'");
    // Assigned without a cast because the field is declared as a plain View.
    target.mQrcodeBlock = view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.endTime, "field 'mEndTime'");
    target.mEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.sharedCount, "field 'mSharedCount'");
    target.mSharedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.usedCount, "field 'mUsedCount'");
    target.mUsedCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.joinCount, "field 'mJoinCount'");
    target.mJoinCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.qrcode, "field 'mQrcode' and method 'saveToGallery'");
    target.mQrcode = (ImageView) view;
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // Returns the holder's result; saveToGallery returns true, so the long press is reported
          // as handled.
          return target.saveToGallery((ImageView) p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reward_name, "field 'mRewardName' and method 'rewardNameOnClick'");
    target.mRewardName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.rewardNameOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.reward_all, "field 'mRewardAll' and method 'rewardAllOnClick'");
    target.mRewardAll = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.rewardAllOnClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare' and method 'share'");
    target.mImgShare = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // The holder's share method takes no argument, so the clicked view is not passed on.
          target.share();
        }
      });
    view = finder.findRequiredView(source, R.id.img_qr, "field 'mImgQr' and method 'scanQrcode'");
    target.mImgQr = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.scanQrcode(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.middle_group, "field 'mMiddle'");
    target.mMiddle = (LinearLayout) view;
    // Bound only to a handler: the whole click area has no field, so reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.wholeClickArea, "method 'seeDetail'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.seeDetail(p0);
        }
      });
  }

  public static void reset(MyCouponsFragment.MyItemViewHolder target) {
    target.mQrcodeBlock = null;
    target.mName = null;
    target.mEndTime = null;
    target.mSharedCount = null;
    target.mUsedCount = null;
    target.mJoinCount = null;
    target.mQrcode = null;
    target.mRewardName = null;
    target.mRewardAll = null;
    target.mImgShare = null;
    target.mImgQr = null;
    target.mMiddle = null;
  }
}

/*
 * Shows one page of coupons for a given type and company as a refreshable list, with each row
 * bound by MyItemViewHolder. newInstance stores the two filters in the arguments; onCreate reads
 * them back, asks MyCouponsManager for the matching list manager, and sets the layouts, holder
 * class and empty text before calling the base onCreate. Each row's update stores its coupon and
 * sets texts and visibility from it. The row's buttons then act on that stored coupon: opening the
 * QR dialog, posting a ShareEvent, opening the details page, or showing reward dialogs through
 * MyCouponsActivity.showDialog.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.ListManager;
import com.synovel.shop.data.MyCouponsManager;
import com.synovel.shop.data.event.ShareEvent;
import com.solretra.adapter.MyBaseAdapter;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

public class MyCouponsFragment extends RefreshableListFragment<MyCouponsManager.Coupon> implements
		ListManager.LoadListener {
	public static class MyItemViewHolder extends MyBaseAdapter.ItemViewHolder<MyCouponsManager.Coupon> {

		@InjectView(R.id.qrcodeBlock)
		View mQrcodeBlock;

		@InjectView(R.id.name)
		TextView mName;

		@InjectView(R.id.endTime)
		TextView mEndTime;

		@InjectView(R.id.sharedCount)
		TextView mSharedCount;
		@InjectView(R.id.usedCount)
		TextView mUsedCount;
		@InjectView(R.id.joinCount)
		TextView mJoinCount;

		@InjectView(R.id.qrcode)
		ImageView mQrcode;

		@InjectView(R.id.reward_name)
		TextView mRewardName;

		@InjectView(R.id.reward_all)
		TextView mRewardAll;

		@InjectView(R.id.img_share)
		ImageView mImgShare;
		@InjectView(R.id.img_qr)
		ImageView mImgQr;

		@InjectView(R.id.middle_group)
		LinearLayout mMiddle;

		@SuppressWarnings("unused")
		@OnLongClick(R.id.qrcode)
		public boolean saveToGallery(ImageView imageView) {
			ShopUtil.showGalleryMenu(imageView, mCoupon.name);

			return true;
		}

		@OnClick(R.id.img_qr)
		public void scanQrcode(View v) {
			ShopUtil.showQrCodeDialog(this.mCoupon.shareUrl, this.mCoupon.name);
		}

		@OnClick(R.id.img_share)
		public void share() {

			// Posted rather than shared here; MyCouponsActivity's ShareEvent handler performs the
			// share.
			EventDispatcher.post(new ShareEvent(this.mCoupon.shareUrl,this.mCoupon.img, this.mCoupon.name, this.mCoupon.summary));
		}

		@OnClick(R.id.wholeClickArea)
		public void seeDetail(View v) {
			ShopWebActivity.show(v.getContext(), this.mCoupon.detailsUrl, null);
		}

		@OnClick(R.id.reward_name)
		public void rewardNameOnClick(View v) {

			String content = "佣金名称：" + this.mCoupon.rewardName + "\n" + "有效期：" + this.mCoupon.rewardTime + "\n"
					+ "奖励方式：\n";

			// Both flags are compared with the string "1"; any other value skips that section.
			if (this.mCoupon.isRewardByUV.equals("1")) {
				content = content + "　　　　　展示：\n" + "　　　　　　　访客数量达到" + this.mCoupon.accessSum + "可以领取奖励"
						+ Utils.fen2Yuan(this.mCoupon.originalCost, "%.2f") + "元/访客，封顶奖励"
						+ Utils.fen2Yuan(this.mCoupon.highCost, "%.2f") + "元，总额度"
						+ Utils.fen2Yuan(this.mCoupon.allCost, "%.2f") + "元。";
			}

			if (this.mCoupon.isRewardByTV.equals("1")) {
				// Example: with both flags "1", a line break separates the display section's
				// closing sentence from the trade section; with neither, only the name, validity
				// and method heading lines remain.
				if (this.mCoupon.isRewardByUV.equals("1")) {
					content = content + "\n";
				}

				content = content + "　　　　　成交：\n" + "　　　　　　　订单成交奖励"
						+ Utils.fen2Yuan(this.mCoupon.singleTradeCost, "%.2f") + "元";
			}

			MyCouponsActivity.showDialog(content);
		}

		@OnClick(R.id.reward_all)
		public void rewardAllOnClick(View v) {

			// Two lines: the share reward with rewardNum, then the trade reward with transdCount
			// over transdNum.
			String content = "传播奖励" + Utils.fen2Yuan(this.mCoupon.rewardCost, "%.2f") + "元（" + this.mCoupon.rewardNum + "）"
					+ "\n成交奖励" + Utils.fen2Yuan(this.mCoupon.transdCost, "%.2f") + "元（" + this.mCoupon.transdCount
					+ "/" + this.mCoupon.transdNum + "人）";

			MyCouponsActivity.showDialog(content);
		}

		/**
		 * Set by update on each bind, so every handler above acts on the coupon last bound to this
		 * row.
		 */
		private MyCouponsManager.Coupon mCoupon;

		@Override
		public void update(int position, MyCouponsManager.Coupon c) {
			this.mCoupon = c;

			mName.setText(c.name);
			mRewardName.setText(c.rewardName);
			mRewardAll.setText("已获利" + Utils.fen2Yuan(c.rewardAll, "%.2f") + "元");
			mEndTime.setText(c.startTime + "至" + c.endTime);

			// The out-of-date check below runs after this one, so its GONE wins for expired
			// coupons even when a reward name exists.
			if (c.rewardName.equals("")) {
				mMiddle.setVisibility(View.GONE);
			} else {
				mMiddle.setVisibility(View.VISIBLE);
			}

			// couponState is a string, so OutOfDate's value is converted before comparing; expired
			// coupons lose the QR and share buttons.
			if (TextUtils.equals(String.valueOf(MyCouponsManager.CouponType.OutOfDate.value), c.couponState)) {
				mImgQr.setVisibility(View.INVISIBLE);
				mImgShare.setVisibility(View.INVISIBLE);
				mMiddle.setVisibility(View.GONE);
			}

			// The join count shows only for the WEI_HAI_BAO category; other categories hide it and
			// clear its text.
			if (Constant.WEI_HAI_BAO.equals(c.category)) {
				mJoinCount.setVisibility(View.VISIBLE);
				mJoinCount.setText("好友参与" + c.joinCount + "人");
			} else {
				mJoinCount.setVisibility(View.GONE);
				mJoinCount.setText("");
			}

			// Long join counts shrink the right margins: "12345" gives 5 dp, while "1234", empty
			// or null gives 15 dp.
			if (!TextUtils.isEmpty(c.joinCount) && c.joinCount.length() > 4) {
				setViewsMargin5();
			} else {
				setViewsMargin15();
			}
		}

		private void setViewsMargin15() {
			mJoinCount.setLayoutParams(getMarginLayoutParams(0, 0, (int) Utils.dp(Utils.appContext, 15), 0));
			mSharedCount.setLayoutParams(getMarginLayoutParams(0, 0, (int) Utils.dp(Utils.appContext, 15), 0));
		}

		private void setViewsMargin5() {
			mJoinCount.setLayoutParams(getMarginLayoutParams(0, 0, (int) Utils.dp(Utils.appContext, 5), 0));
			mSharedCount.setLayoutParams(getMarginLayoutParams(0, 0, (int) Utils.dp(Utils.appContext, 5), 0));
		}

		/**
		 * Builds new wrap-content LinearLayout params on each call, so applying them replaces the
		 * view's previous params outright.
		 */
		private LinearLayout.LayoutParams getMarginLayoutParams(int left, int top, int right, int bottom) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(left, top, right, bottom);

			return layoutParams;
		}
	}

	private MyCouponsManager.CouponType mCouponType;
	private String mCompany;
	/**
	 * Makes onResume report visibility to the pager only on the first resume of this instance.
	 */
	boolean isFirst = true;

	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {
			setVisibleInPager(true);
			isFirst = false;
		}
	}

	/**
	 * The list manager is chosen from mCouponType and mCompany, read from the arguments that
	 * newInstance sets, so a fragment the system recreates keeps them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Requires the arguments Bundle that newInstance sets; both filters are read from it.
		mCouponType = (MyCouponsManager.CouponType) getArguments().getSerializable("couponType");
		mCompany = getArguments().getString("company");
		// Set data source
		setListManager(MyCouponsManager.getInstance().getListManager(mCouponType, mCompany));

		// Set resource id
		setLayoutResourceId(R.layout.fragment_refreshable_list);
		setItemLayoutId(R.layout.my_coupons_list_item);

		// Set item view holder
		setItemViewHolder(MyItemViewHolder.class);

		setEmptyViewText(Utils.resources.getString(R.string.no_coupons));

		// Call super method
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stores the filters in the arguments Bundle, which outlives the fragment's fields.
	 */
	public static MyCouponsFragment newInstance(MyCouponsManager.CouponType couponType, String company) {
		MyCouponsFragment myCouponsFragment = new MyCouponsFragment();
		Bundle args = new Bundle();
		args.putSerializable("couponType", couponType);
		args.putString("company", company);
		myCouponsFragment.setArguments(args);

		return myCouponsFragment;
	}
}

/*
 * Detail screen for one verified coupon, read from the launching intent's "data" extra, with a
 * confirm button that opens a text dialog for reverting the verification. Pressing the dialog's
 * right button posts the entered message with the coupon id to Protocol.REVERT. On success the
 * screen shows a toast, closes and posts an event so the verified coupons list refreshes.
 */
package com.synovel.shop.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.common.widget.EditTextDialog;
import com.synovel.shop.data.CouponsUsageManager;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.event.VerifiedCouponsFragmentRefreshEvent;
import com.solretra.activity.ActivityBase;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifiedCouponDetailActivity extends ActivityBase implements
		EditTextDialog.OnRightBtnClickedListener {
	@InjectView(R.id.phone) TextView mPhone;
	@InjectView(R.id.coupon_name) TextView mCouponName;
	@InjectView(R.id.remark_desc) TextView mRemarkDesc;
	@InjectView(R.id.current_state) TextView mCurrentState;
	@InjectView(R.id.verified_time) TextView mVerifiedTime;
	@InjectView(R.id.remark) TextView mRemark;
	@InjectView(R.id.cancel_time) TextView mCancelTime;
	@InjectView(R.id.cancel_reason) TextView mCancelReason;
	@InjectView(R.id.cancel_group) RelativeLayout mCancelGroup;
	@InjectView(R.id.serial_group) LinearLayout mSerialGroup;

	EditTextDialog dialog;

	boolean succeed;
	CouponsUsageManager.VerifiedCoupon data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verified_coupon_detail);
		// setContentView must come first so the ids can be found, and injection must finish before
		// initViews touches the views.
		ButterKnife.inject(this);

		dialog = new EditTextDialog(this, R.style.StarDialog);
		succeed = getIntent().getBooleanExtra("succeed", false);
		// A missing extra leaves data null, and initViews then leaves every view at its layout
		// defaults.
		data = (CouponsUsageManager.VerifiedCoupon) getIntent().getSerializableExtra("data");

		initViews();
	}

	private void initViews() {
		if(data != null) {
			// The serial group is shown only for users that ShopUtil.isShiHuaUser accepts.
			if (ShopUtil.isShiHuaUser()) {
				mSerialGroup.setVisibility(View.VISIBLE);
			} else {
				mSerialGroup.setVisibility(View.GONE);
			}
			mPhone.setText(data.userInfo);
			mCouponName.setText(data.name);
			mVerifiedTime.setText(data.time);
			mCancelReason.setText(data.cancelAddIn);
			mCancelTime.setText(data.modTime);
			// ShopUtil sets the state text from data.succeed. The background is then forced
			// transparent, overriding any background it applied.
			ShopUtil.setUpCouponState(mCurrentState, data.succeed);
			mCurrentState.setBackgroundColor(Color.TRANSPARENT);
			// A remark is shown only when the comment is non-empty and not the literal text
			// "NULL". Otherwise both remark views keep their layout visibility.
			if (!TextUtils.isEmpty(data.comment) && !TextUtils.equals("NULL", data.comment)) {
				mRemark.setVisibility(View.VISIBLE);
				mRemarkDesc.setVisibility(View.VISIBLE);
				mRemark.setText(data.comment);
			}
			if(data.succeed){

			}
			// The cancel group is hidden whatever the coupon's state.
			mCancelGroup.setVisibility(View.GONE);
		}


	}


	@OnClick(R.id.confirm)
	public void showRevertDialog() {
		// Touching outside can't dismiss the dialog, so only its buttons close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnRightBtnClickedListener(this);
		dialog.show();

		// Size and gravity are applied after show, once the dialog window is set up. Width and
		// height are 300 and 180 passed through Utils.dp.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		dialog.onWindowAttributesChanged(attributes);
		attributes.width = (int) Utils.dp(this, 300f);
		attributes.height = (int) Utils.dp(this, 180f);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(attributes);


	}

	/**
	 * data.id must be present here. If building the body throws JSONException or IOException, the
	 * trace is printed and no request is sent.
	 */
	@Override public void onRightBtnClicked(String message) {
		MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler() {
			@Override
			public void onMySuccess(JSONObject response) {
				Utils.showToast("撤销成功");
				VerifiedCouponDetailActivity.this.finish();
				EventDispatcher.post(new VerifiedCouponsFragmentRefreshEvent());
			}
		};
		try {
			org.apache.http.HttpEntity body = Protocol.revertBody(data.id, message);
			Utils.httpPostWithProgress(
					Protocol.REVERT,
					body,
					myHttpResponseHandler,
					myHttpResponseHandler);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

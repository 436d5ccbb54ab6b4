/*
 * Shows a two-tab bill-check screen where each tab totals one kind of transaction between two
 * dates the user picks. onCreate gives TabsActivity the layout, the tab titles and one
 * CheckFragment per type, then calls super. Each fragment reads its type from its arguments and
 * fills its start and end labels through DateUtils. When the check button is tapped, the fragment
 * posts the user id, the type and the two label texts, then writes the returned count and amounts
 * into its result label.
 */
package com.synovel.shop.ui.shihua;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.ui.TabsActivity;
import com.solretra.util.DateUtils;
import com.solretra.util.Utils;
import com.solretra.widget.DatePickerFragment;

import org.json.JSONObject;

public class ShihuaBillCheckActivity extends TabsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Gives TabsActivity the layout id, titles and fragments before it builds the pager.
		setLayoutResourceId(R.layout.activity_bill_check);
		setTitles(new String[]{"加油对账", "积分抵扣对账"});
		setFragments(new Fragment[]{CheckFragment.of("1"), CheckFragment.of("2")});
		super.onCreate(savedInstanceState);
	}

	/** One kind of bill ("type" 1 oil payments, 2 point discounts) checked over a picked range. */
	public static class CheckFragment extends Fragment implements View.OnClickListener {

		TextView mStart, mEnd, mResult;

		/**
		 * The type goes into the argument Bundle rather than a field, so it survives when the
		 * platform recreates the fragment from its arguments.
		 */
		static CheckFragment of(String type) {
			CheckFragment f = new CheckFragment();
			Bundle args = new Bundle();
			args.putString("type", type);
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_bill_check, container, false);
			mStart = (TextView) v.findViewById(R.id.start_time);
			mEnd = (TextView) v.findViewById(R.id.end_time);
			mResult = (TextView) v.findViewById(R.id.check_result);
			// Both labels start with whatever text DateUtils.setDateText puts in them, and those
			// texts are later sent unchanged as the range bounds.
			DateUtils.setDateText(mStart);
			DateUtils.setDateText(mEnd);
			mStart.setOnClickListener(this);
			mEnd.setOnClickListener(this);
			v.findViewById(R.id.check).setOnClickListener(this);
			return v;
		}

		@Override
		public void onClick(View v) {
			// Any click other than the check button comes from one of the two date labels, so the
			// view is cast to TextView and the picker writes the chosen date into it. The view id
			// doubles as the request code given to setTargetFragment.
			if (v.getId() != R.id.check) {
				DatePickerFragment picker = new DatePickerFragment();
				picker.setTextView((TextView) v);
				picker.setTargetFragment(this, v.getId());
				picker.show(getFragmentManager(), "DatePicker");
				// Returning here keeps a date tap from also starting a request.
				return;
			}
			MyHttpResponseHandler handler = new MyHttpResponseHandler() {
				@Override
				public void onMySuccess(JSONObject jo) {
					// The three money fields pass through Utils.fen2YuanWithTwoDecimal before the
					// 元 suffix is added, while the count is shown as received.
					JSONObject data = jo.optJSONObject("data");
					mResult.setText("交易笔数：" + data.optString("count")
							+ "\n交易总额：" + Utils.fen2YuanWithTwoDecimal(data.optString("totalMoney")) + "元"
							+ "\n积分抵扣：" + Utils.fen2YuanWithTwoDecimal(data.optString("scoreMoney")) + "元"
							+ "\n实收金额：" + Utils.fen2YuanWithTwoDecimal(data.optString("actualMoney")) + "元");
				}
			};
			try {
				// The same handler object fills both handler parameters. The type comes from the
				// arguments set in of(), and the dates are the label texts exactly as displayed.
				Utils.httpPostWithProgress(Protocol.SHIHUA_BILL_CHECK, Protocol.checkBillBody(ShopUtil.sUserId,
						getArguments().getString("type"), mStart.getText().toString(), mEnd.getText().toString()),
						handler, handler);
			} catch (Exception e) {
				// Failures while building or sending the request are only printed, and the result
				// label keeps its previous text.
				e.printStackTrace();
			}
		}
	}
}

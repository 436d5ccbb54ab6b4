/*
 * Shows a user's coupons filtered by company and by type, using two drop-down menus that share one
 * list view. onCreate resets the filters and requests the company list; only when that request
 * succeeds is the list view found, its item listener attached and the menus made clickable.
 * Picking a menu item updates the filter fields and posts a CouponEvent, and each CouponEvent
 * handled here swaps in a new MyCouponsFragment built from its type and company id. The first
 * resume posts an event for usable coupons of all companies, and a ShareEvent from a list row is
 * passed on to ShareAdapter.
 */
package com.synovel.shop.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.bean.Company;
import com.synovel.shop.data.MyCouponsManager;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.synovel.shop.data.event.ShareEvent;
import com.synovel.shop.ui.adapter.MyMultiLevelMenuAdapter;
import com.solretra.activity.MonitoredActivity;
import com.solretra.util.DeviceInfoUtils;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyCouponsActivity extends ShopActivityBase {
	/**
	 * Which drop-down the shared list view currently shows; the item listener uses it to decide
	 * which filter a tap changes.
	 */
	public enum MenuType {
		COMPANY, TYPE, NONE
	}

	public static class CouponEvent {
		public MyCouponsManager.CouponType couponType;
		public String company;

		public CouponEvent(MyCouponsManager.CouponType couponType, String company) {
			this.couponType = couponType;
			this.company = company;
		}
	}

	@InjectView(R.id.pointer_shop)
	ImageView mPointerShop;
	@InjectView(R.id.pointer_range)
	ImageView mPointerRange;

	@InjectView(R.id.text_company)
	TextView mTextCompany;
	@InjectView(R.id.text_type)
	TextView mTextType;

	@InjectView(R.id.list_group)
	LinearLayout mListGroup;
	@InjectView(R.id.mask)
	ImageView mMask;

	private ListView mListView;

	/**
	 * Index 0 maps to CouponType.Usable and index 1 to OutOfDate in setUpMenuTypeDisplay.
	 */
	String[] mTypeData = { "可分享", "已过期" };
	public ArrayList<Company> mCompanies;

	private MyMultiLevelMenuAdapter myMultiLevelMenuAdapter;

	/**
	 * Keeps onPostResume from posting the initial CouponEvent again on later resumes of the same
	 * instance.
	 */
	boolean isFirstShown = false;

	/**
	 * Static, so shared by all instances; onCreate resets it to Usable so a new screen does not
	 * start from an earlier filter.
	 */
	private static MyCouponsManager.CouponType sCouponType = MyCouponsManager.CouponType.Usable;

	/**
	 * Becomes true only after the company list has loaded and mListView exists; both menu handlers
	 * do nothing until then.
	 */
	private boolean isClickable = false;
	private MenuType mMenuType = MenuType.NONE;
	/**
	 * An empty id selects all companies, matching column 0 of getCompaniesArray; it is also passed
	 * to the history screen.
	 */
	public String mCompanyId = "";

	// Selected positions in the company list and the type list
	private int[] mListPosition = { 0, 0 };

	@OnClick(R.id.text_type)
	public void typeOnClick(View v) {

		// Like the company menu, stays closed until the company list has loaded, because
		// mListView is set only then.
		if (!this.isClickable) {
			return;
		}
		// Closing first hides whichever pointer the other menu left visible before this menu's
		// pointer is shown.
		hideTopMenu();

		mPointerRange.setVisibility(View.VISIBLE);
		mListGroup.setVisibility(View.VISIBLE);
		mMask.setVisibility(View.VISIBLE);

		myMultiLevelMenuAdapter = new MyMultiLevelMenuAdapter(Utils.appContext, mTypeData);

		this.mListView.setAdapter(myMultiLevelMenuAdapter);

		this.mMenuType = MenuType.TYPE;
		// Highlights the previously chosen type so reopening the menu shows the current selection.
		myMultiLevelMenuAdapter.setSelectedPosition(this.mListPosition[1]);
	}

	@OnClick(R.id.text_company)
	public void companyOnClick(View v) {

		if (this.isClickable) {
			hideTopMenu();

			this.mMenuType = MenuType.COMPANY;

			mPointerShop.setVisibility(View.VISIBLE);
			mListGroup.setVisibility(View.VISIBLE);
			mMask.setVisibility(View.VISIBLE);
			// Row 1 of getCompaniesArray, so entry 0 is the all-companies label and entries 1 to n
			// are company names.
			myMultiLevelMenuAdapter = new MyMultiLevelMenuAdapter(Utils.appContext, this.getCompaniesArray()[1]);
			mListView.setAdapter(myMultiLevelMenuAdapter);
			myMultiLevelMenuAdapter.setSelectedPosition(this.mListPosition[0]);
		}
	}

	@OnClick(R.id.mask)
	public void onMaskClicked(View v) {
		hideTopMenu();

	}

	private void hideTopMenu() {
		mMask.setVisibility(View.INVISIBLE);
		mListGroup.setVisibility(View.INVISIBLE);

		mPointerShop.setVisibility(View.INVISIBLE);
		mPointerRange.setVisibility(View.INVISIBLE);
	}

	private void onGotCompanyInfoSuccessfully() {

		ButterKnife.inject(this);

		mListView = (ListView) findViewById(R.id.listView);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes the adapter of the open menu, so the same tap updates the
				// company filter or the type filter depending on mMenuType.
				switch (mMenuType) {
				case COMPANY:
					setUpMenuCompanyDisplay(position);
					break;
				case TYPE:
					setUpMenuTypeDisplay(position);
					break;
				default:
					break;
				}

				hideTopMenu();
				// Carries both the current type and the current company id, whichever menu
				// changed.
				EventDispatcher.post(new CouponEvent(sCouponType, mCompanyId));

			}
		});

	}

	private void setUpMenuCompanyDisplay(int position) {

		this.mListPosition[0] = position;

		// Example: with companies A, B, C, position 2 gives B's id, and position 0 gives the empty
		// id for all companies.
		this.mCompanyId = this.getCompaniesArray()[0][position];

		mTextCompany.setText(this.getCompaniesArray()[1][position]);
	}

	private void setUpMenuTypeDisplay(int position) {
		this.mListPosition[1] = position;

		// Position 0 gives Usable; any other position, which with two labels can only be 1, gives
		// OutOfDate.
		if (position == 0) {
			sCouponType = MyCouponsManager.CouponType.Usable;
		} else {
			sCouponType = MyCouponsManager.CouponType.OutOfDate;
		}

		mTextType.setText(mTypeData[position]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setMenu(R.menu.detail);

		setContentView(R.layout.activity_my_coupons);

		// Resets the remembered selections so both menus open highlighted on their first entry.
		this.mListPosition[0] = 0;
		this.mListPosition[1] = 0;

		this.mCompanyId = "";

		MyCouponsActivity.sCouponType = MyCouponsManager.CouponType.Usable;

		// Inject views
		ButterKnife.inject(this);
		// Asynchronous; the menus stay disabled until its success callback runs.
		getCompanyInfo();

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (!isFirstShown) {
			EventDispatcher.post(new CouponEvent(MyCouponsManager.CouponType.Usable, ""));
			isFirstShown = true;
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(CouponEvent couponEvent) {
		// The new fragment's arguments carry the event's type and company, so its list manager is
		// chosen for that filter.
		Utils.replaceFragment(this.getSupportFragmentManager(),
				MyCouponsFragment.newInstance(couponEvent.couponType, couponEvent.company), R.id.container, null, false,
				false);
	}

	// //////////////////////////////////////////////////////////////////////////////
	// /////COMPANY
	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////

	private String[][] getCompaniesArray() {

		// One extra column for the all-companies entry. With 3 companies each row has 4 entries,
		// and company i-1 of the list sits at column i.
		// Two rows: row 0 holds company ids, row 1 holds display names.
		String[][] shopList = new String[2][this.mCompanies.size() + 1];

		shopList[0][0] = "";
		shopList[1][0] = "所有商户";

		for (int i = 1; i <= this.mCompanies.size(); i++) {
			shopList[0][i] = this.mCompanies.get(i - 1).companyId;
			shopList[1][i] = this.mCompanies.get(i - 1).name;
		}

		return shopList;
	}

	private void getCompanyInfo() {

		MyHttpResponseHandler myHttpResponseHandler = new MyHttpResponseHandler() {
			@Override
			public void onMySuccess(JSONObject response) {
				// On a null parse result nothing changes: mCompanies stays unset and the menus
				// stay unclickable; onMyFailure likewise leaves them disabled.
				if (Company.fromJsonObject(response) != null) {

					mCompanies = Company.fromJsonObject(response);

					mTextCompany.setText("所有商户");

					onGotCompanyInfoSuccessfully();
					// Set only after the list view is wired, since both menu handlers use
					// mListView.
					isClickable = true;
				}
			}

			@Override
			public void onMyFailure(String reason) {
			}
		};

		Utils.httpPostWithProgress(Protocol.COMPANY_SALE_LIST, Protocol.basicEntity(), myHttpResponseHandler,
				myHttpResponseHandler);
	}

	// //////////////////////////////////////////////////////////////////////////////
	// /////HISTORY
	// /////////////////////////////////////////////////////////////////////////
	// /////////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean handled = true;

		// Handle item selection
		switch (menuItem.getItemId()) {
		case R.id.action_detail_history:
			Intent intent = new Intent(this, AllRecordsActivity.class);

			// Empty when the all-companies entry is selected.
			intent.putExtra("companyId", this.mCompanyId);
			Utils.startActivity(this, intent);

			break;

		default:
			handled = super.onOptionsItemSelected(menuItem);
			break;
		}

		return handled;
	}

	/**
	 * Receives the ShareEvent that MyItemViewHolder.share posts and hands its URL, thumbnail,
	 * title and message to ShareAdapter.
	 */
	public void onEvent(ShareEvent shareEvent) {
		ShareAdapter.share(this, shareEvent.url,shareEvent.thumbnailUrl, shareEvent.title, shareEvent.message);
	}

	public static void showDialog(String content) {
		// Uses MonitoredActivity.getCurrent() as the context, so callers such as the list row
		// holder need no activity reference.
		final Dialog dialog = new Dialog(MonitoredActivity.getCurrent(), R.style.PhotoSelectDialogTITO);

		View dialogView = LayoutInflater.from(MonitoredActivity.getCurrent()).inflate(R.layout.dialog_coupons, null);
		TextView textView = (TextView) dialogView.findViewById(R.id.content);
		textView.setText(content);

		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Window window = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		dialog.onWindowAttributesChanged(layoutParams);
		// Integer division rounds down before scaling: a 1080-pixel-wide screen gives 1080/6*5 =
		// 900, and 1081 gives 180*5 = 900 as well.
		layoutParams.width = DeviceInfoUtils.getScreenWidth(Utils.appContext) / 6 * 5;

		window.setGravity(Gravity.CENTER);
	}

}

/*
 * Gives one sale id four paged record lists: joined, used, shared and verified coupons. Each
 * ListManager is built from an endpoint, a request body from Protocol.shareDetailBody(saleId), and
 * a delegate that turns the response JSON into Items of one nested type below. The manager
 * registers with EventDispatcher and unregisters on LoggedOutEvent.
 */
package com.synovel.shop.data;

import com.solretra.protocol.JSONData;
import com.solretra.util.EventDispatcher;
import com.solretra.util.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponsUsageManager {

	private ListManager mJoinCoupons;
	private ListManager mUsedCoupons;
	private ListManager mSharedCoupons;
	private ListManager mVerifiedCoupons;

	/**
	 * If building a body throws, the lists not yet assigned stay null and registration is skipped,
	 * because it comes last inside the try.
	 */
	private CouponsUsageManager(String saleId) {
		try {
			mJoinCoupons = new ListManager(Protocol.JOIN_HISTORY, Protocol.shareDetailBody(saleId), new ListManager.Delegate() {

				@Override
				public List<ListManager.Item> getList(JSONObject json) throws JSONException {
					// Join, used and shared responses hold their rows in data.codeList. Verified
					// responses use data.verifyList.
					return JsonUtils.parseJSONArray(json.getJSONObject("data").getJSONArray("codeList"), JoinCoupon.class);
				}

			}, true);
			mUsedCoupons = new ListManager(Protocol.USED_HISTORY, Protocol.shareDetailBody(saleId), new ListManager.Delegate() {

				@Override
				public List<ListManager.Item> getList(JSONObject json) throws JSONException {
					return JsonUtils.parseJSONArray(json.getJSONObject("data").getJSONArray("codeList"), UsedCoupon.class);
				}

			}, true);
			mSharedCoupons = new ListManager(Protocol.SHOP_GET_SHARE_LIST_URL, Protocol.shareDetailBody(saleId), new ListManager.Delegate() {

				@Override
				public List<ListManager.Item> getList(JSONObject json) throws JSONException {
					return JsonUtils.parseJSONArray(json.getJSONObject("data").getJSONArray("codeList"), SharedCoupon.class);
				}

			}, true);
			mVerifiedCoupons = new ListManager(Protocol.COUPON_LIST_URL, Protocol.shareDetailBody(saleId), new ListManager.Delegate() {

				@Override
				public List<ListManager.Item> getList(JSONObject json) throws JSONException {
					return JsonUtils.parseJSONArray(json.getJSONObject("data").getJSONArray("verifyList"), VerifiedCoupon.class);
				}

			}, true);
			EventDispatcher.register(this);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static CouponsUsageManager getInstance(String saleId) {
		// Not a singleton: each call builds and registers a new manager, and it stays registered
		// until logout.
		return new CouponsUsageManager(saleId);
	}

	public void onEvent(LoggedOutEvent e) {
		EventDispatcher.unregister(this);
	}

	public ListManager getJoinListManager() {
		return mJoinCoupons;
	}

	public ListManager getSharedListManager() {
		return mSharedCoupons;
	}

	public ListManager getVerifiedListManager() {
		return mVerifiedCoupons;
	}

	public ListManager getUsedListManager() {
		return mUsedCoupons;
	}

	/**
	 * One verification log row. The name and phone come from the nested "sale" and "codeUser"
	 * objects, not from top-level keys.
	 */
	public static class VerifiedCoupon extends ListManager.Item implements JSONData, Serializable {

		public String name;
		public String userInfo;
		public String time;
		public boolean succeed;
		public String comment;
		public String cancelAddIn;
		public String modTime;

		@Override
		public JSONData parseJSONObject(JSONObject o) {
			id = o.optString("logId");
			name = o.optJSONObject("sale").optString("name");
			userInfo = o.optJSONObject("codeUser").optString("mob");
			time = o.optString("addTime");
			// optInt gives 0 when "status" is missing, so a row with no status counts as
			// succeeded. Any non-zero value counts as failed.
			succeed = o.optInt("status") == 0;
			// Unlike the other fields, which default to an empty string, comment is null when the
			// key is absent.
			comment = o.optString("comment", null);
			cancelAddIn = o.optString("cancelAddIn");
			modTime = o.optString("modTime");
			return this;
		}
	}

	public static class SharedCoupon extends ListManager.Item implements JSONData, Serializable {

		public String name;
		public String userInfo;
		public String time;
		public boolean succeed;
		public String depth;
		public String url;

		@Override
		public JSONData parseJSONObject(JSONObject o) {
			id = o.optString("logId");
			name = o.optString("name");
			time = o.optString("addTime");
			userInfo = o.optString("mob");
			succeed = o.optInt("status") == 0;
			depth = o.optString("depth");
			url = o.optString("url");
			return this;
		}
	}

	/**
	 * Has the same fields as SharedCoupon, plus cardStatus read as a string.
	 */
	public static class UsedCoupon extends ListManager.Item implements JSONData, Serializable {

        public String name;
        public String userInfo;
        public String time;
        public boolean succeed;
        public String depth;
        public String url;
		public String cardStatus;

        @Override
        public JSONData parseJSONObject(JSONObject o) {
            id = o.optString("logId");
            name = o.optString("name");
            time = o.optString("addTime");
            userInfo = o.optString("mob");
            succeed = o.optInt("status") == 0;
            depth = o.optString("depth");
            url = o.optString("url");
			cardStatus = o.optString("cardStatus");
            return this;
        }
    }

	/**
	 * The only row type with no status, so it has no succeed flag.
	 */
	public static class JoinCoupon extends ListManager.Item implements JSONData, Serializable {

		public String name;
		public String userInfo;
		public String time;
		public String depth;
		public String url;

        @Override
        public JSONData parseJSONObject(JSONObject o) {
            id = o.optString("logId");
            name = o.optString("name");
            time = o.optString("addTime");
            userInfo = o.optString("mob");
			depth = o.optString("depth");
			url = o.optString("url");
            return this;
        }
    }

}

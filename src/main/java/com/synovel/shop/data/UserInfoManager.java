/*
 * Keeps the current user's shop profile, agent balance, shop QR code and permission data in one
 * shared instance, each held as a JSONData object that fills its own fields from the "data" object
 * of a response. Each update method passes its held object to DataManager.requestUpdate together
 * with a DataType key, a Protocol URL and Protocol.basicEntity(). The getters return those same
 * held instances, so callers read whatever the latest parse wrote into them. The instance
 * registers with EventDispatcher when it is built and drops itself on LoggedOutEvent, so the next
 * getInstance starts again with empty objects.
 */
package com.synovel.shop.data;

import android.text.TextUtils;

import com.synovel.shop.ui.UiUtils;
import com.umeng.message.UmengRegistrar;
import com.solretra.protocol.JSONData;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoManager {
	/**
	 * Shared base for the profile types; both fields start as "" so they are never null before the
	 * first parse.
	 */
	public static class UserInfo {
		public String name = "";
		public String phoneNumber = "";
	}

	public static class AgentInfo extends UserInfo implements JSONData {
		public String bankCard = "";
		public String money = "";

		/**
		 * getString and getJSONObject throw JSONException when a key is missing, and fields are
		 * set in order, so a partial response can leave earlier fields updated and later ones
		 * unchanged.
		 */
		@Override
		public JSONData parseJSONObject(JSONObject json) throws JSONException {
			JSONObject jd = json.getJSONObject("data");

			name = jd.getString("userId");
			phoneNumber = jd.getString("mob");
			bankCard = jd.getString("cardNum");
			money = UiUtils.fen2Yuan(jd.getString("canWithdraw"));

			return this;
		}
	}

	public static class ShopInfo extends UserInfo implements JSONData {
		/**
		 * The shop's display name comes from "alias", while AgentInfo reads "userId" from a
		 * response fetched from the same URL.
		 */
		@Override
		public JSONData parseJSONObject(JSONObject json) throws JSONException {
			JSONObject jd = json.getJSONObject("data");

			name = jd.getString("alias");
			phoneNumber = jd.getString("mob");

			return this;
		}
	}

	public static class ShopQrcode implements JSONData {
		public String url;
		/**
		 * Absolute expiry time in epoch milliseconds, not a duration.
		 */
		public long invalidateTime;

		@Override
		public JSONData parseJSONObject(JSONObject json) throws JSONException {
			JSONObject data = json.getJSONObject("data");
			String u = data.getString("url");
			// The server timeout is multiplied by 1000 and added to the current time, so 300
			// becomes 300000 ms and the code expires 300000 ms after parsing.
			long timeout = data.getLong("timeout") * 1000;

            // The device token query is appended to the server URL before it is stored.
            url = Utils.appendQueryToUrl(u, "device_token=" + UmengRegistrar.getRegistrationId(Utils.appContext));
			invalidateTime = System.currentTimeMillis() + timeout;

			return this;
		}
	}

    public static class PermissionUserInfo extends UserInfo implements JSONData {
        public String verifiedCount = "0";
        public String sharedCount = "0";
        public String usedCount = "0";
        public ArrayList<String> permission = new ArrayList<String>(4);

        public String sumAmount = "";
        public String freezedAmount = "";

        /**
         * The opt* getters never throw for a missing key: optString returns "" for one, so a count
         * missing from the response replaces its "0" default with "".
         */
        @Override
        public JSONData parseJSONObject(JSONObject json) throws JSONException {
            JSONObject data = json.optJSONObject("data");

            name = data.optString("name");
            phoneNumber = data.optString("mob");
            verifiedCount = data.optString("verifiedCount");
            sharedCount = data.optString("sharedCount");
            usedCount = data.optString("usedCount");

            // A numeric sumAmount is divided by 100, e.g. "1250" becomes "12.5"; a missing or empty
            // one stays "". freezedAmount below is kept unscaled.
            sumAmount = data.optString("sumAmount", "");
            if (!TextUtils.isEmpty(sumAmount)) {
                sumAmount = String.valueOf(Float.valueOf(sumAmount) / 100);
            }
            freezedAmount = data.optString("freezedAmount", "");

            JSONArray permissionArr = data.optJSONArray("permission");
            // The list is cleared first so a repeated parse replaces the permissions instead of
            // adding to them; without a "permission" array it stays empty.
            permission.clear();
            if (null != permissionArr) {
                int length = permissionArr.length();
                for (int i = 0; i < length; ++i) {
                    permission.add(permissionArr.optString(i));
                }
            }

            return this;
        }
    }

	/**
	 * Created lazily in getInstance and set back to null on logout.
	 */
	private static UserInfoManager sInstance;

	private ShopInfo mShopInfo = new ShopInfo();
	private AgentInfo mAgentInfo = new AgentInfo();
	private ShopQrcode mShopQrcode = new ShopQrcode();
    private PermissionUserInfo mPermissionUserInfo = new PermissionUserInfo();

    /**
     * A public flag with no logic attached in this class.
     */
    public boolean isInRandomMode = false;

	/**
	 * Looked up once, when this instance is constructed.
	 */
	private DataManager mDataMan = DataManager.getInstance();

	private UserInfoManager() {
		EventDispatcher.register(this);
	}

	/**
	 * Clearing sInstance means callers still holding the old ShopInfo or other objects keep stale
	 * data, while getInstance builds fresh, empty ones.
	 */
	public void onEvent(LoggedOutEvent loge) {
		EventDispatcher.unregister(this);
		sInstance = null;
	}

	public static UserInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new UserInfoManager();
		}

		return sInstance;
	}

	public ShopInfo getShopInfo() {
		return mShopInfo;
	}

	public AgentInfo getAgentInfo() {
		return mAgentInfo;
	}

	public ShopQrcode getShopQrcode() {
		return mShopQrcode;
	}

    public PermissionUserInfo getPermissionUserInfo() {
        return mPermissionUserInfo;
    }

	/**
	 * Uses the same URL as updateShopInfo but a different DataType key and target object, which
	 * reads other keys from the response.
	 */
	public void updateAgentInfo() {
		mDataMan.requestUpdate(DataType.AgentInfo,
				Protocol.SHOP_GET_INFO_URL, Protocol.basicEntity(),
				mAgentInfo);
	}

	public void updateShopInfo() {
		mDataMan.requestUpdate(DataType.ShopInfo,
				Protocol.SHOP_GET_INFO_URL, Protocol.basicEntity(),
				mShopInfo);
	}

	public void updateShopQrcode() {
		mDataMan.requestUpdate(DataType.ShopQrcode,
				Protocol.GET_QRCODE_URL, Protocol.basicEntity(),
				mShopQrcode);
	}

    public void updatePermissionUserInfo() {
        mDataMan.requestUpdate(DataType.PermissionUserInfo,
                Protocol.PERMISSION_USER_INFO, Protocol.basicEntity(),
                mPermissionUserInfo);
    }
}

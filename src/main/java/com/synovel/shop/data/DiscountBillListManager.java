/*
 * Lazily created singleton that owns one paged ListManager for discount bills. Its request params
 * are Protocol.basicBody() plus deviceUserId from ShopUtil.sUserId, built once when the manager is
 * created. Rows are parsed from the response's top-level "data" array into DiscountBill items. On
 * logout the singleton unregisters and is dropped, so the next getInstance builds params with the
 * user id current at that time.
 */
package com.synovel.shop.data;

import com.loopj.android.http.RequestParams;
import com.synovel.common.util.ShopUtil;
import com.solretra.protocol.JSONData;
import com.solretra.util.EventDispatcher;
import com.solretra.util.JsonUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 优惠账单列表
 * </p>
 */
public class DiscountBillListManager {

    private static DiscountBillListManager sInstance = null;

	private ListManager mDiscountBillList;


	private DiscountBillListManager() {
        // Registration happens before the try, so the instance hears logout even if building the
        // list failed and mDiscountBillList stayed null.
        EventDispatcher.register(this);
        try {
        	// The params are captured here once, so a later change to ShopUtil.sUserId does not
        	// reach this list until the singleton is rebuilt.
        	mDiscountBillList = new ListManager(Protocol.SHIHUA_DISCOUNT_BILL_LIST, discountBillParams(), new ListManager.Delegate() {

				@Override
				public List<ListManager.Item> getList(JSONObject json) throws JSONException {
					return JsonUtils.parseJSONArray(json.getJSONArray("data"), DiscountBill.class);
				}

			}, true);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	public static DiscountBillListManager getInstance() {
		if (sInstance == null) {
			sInstance = new DiscountBillListManager();
		}
		return sInstance;
	}
	
	public void onEvent(LoggedOutEvent e) {
        EventDispatcher.unregister(this);
        sInstance = null;
    }

    public ListManager getDiscountBillListManager(){

		return mDiscountBillList;
	}

    public RequestParams discountBillParams() throws JSONException, IOException{
		RequestParams body = Protocol.basicBody();
		body.put("deviceUserId", ShopUtil.sUserId);
		return body;
	}
	
	/**
	 * One discount bill row. Amounts and time are kept as the strings the server sends.
	 */
	public static class DiscountBill extends ListManager.Item implements JSONData, Serializable {

        public String mob;
        public String totalMoney;
		public String actualMoney;
		public String scoreMoney;
		public String useTime;
		public boolean succeed;
		public String serialNumber;


        @Override
        public JSONData parseJSONObject(JSONObject o) {
            id = o.optString("useScoreInfoId");
            // A missing status reads as 0 and counts as succeeded.
            succeed = o.optInt("status") == 0;
            mob = o.optString("mob");
			totalMoney = o.optString("totalMoney");
			// actualMoney is read from the key "actutalMoney".
			actualMoney = o.optString("actutalMoney");
			scoreMoney = o.optString("scoreMoney");
			useTime = o.optString("useTime");
			serialNumber = o.optString("serialNumber");
            return this;
        }
    }
	

}

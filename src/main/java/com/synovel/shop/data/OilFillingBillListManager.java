/*
 * Singleton holding one ListManager for fuel bills of the current device user. ShopUtil.sUserId is
 * put into the request params once, when the instance is built. The instance registers with
 * EventDispatcher and resets itself on LoggedOutEvent, so the next user's instance is built with
 * that user's id. The response's top-level "data" array is parsed into OilFillingBill items.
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


public class OilFillingBillListManager {
    private static OilFillingBillListManager sInstance = null;

    private ListManager mOilFillingBillList;

    public RequestParams oilFillingParams() throws JSONException, IOException {
        RequestParams requestParams = Protocol.basicBody();
        // sUserId is read only here; a later change is not seen until the instance is rebuilt.
        requestParams.put("deviceUserId", ShopUtil.sUserId);
        
        return requestParams;
    }

    private OilFillingBillListManager() {
        EventDispatcher.register(this);
        // If building the params throws, mOilFillingBillList stays null, and
        // getOilFillingBillListManager returns null.
        try {
            mOilFillingBillList = new ListManager(Protocol.SHIHUA_OIL_FILLING_BILL_LIST,
                    oilFillingParams(),
                    new ListManager.Delegate() {
                        @Override
                        public List<ListManager.Item> getList(JSONObject o) throws JSONException {
                            return JsonUtils.parseJSONArray(o.getJSONArray("data"),
                                    OilFillingBill.class);
                        }
                    }, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static OilFillingBillListManager getInstance() {
        if (sInstance == null)
            sInstance = new OilFillingBillListManager();
        return sInstance;
    }

    /**
     * Existing references keep the old list and user id; getInstance builds a new instance with
     * new params.
     */
    public void onEvent(LoggedOutEvent e) {
        EventDispatcher.unregister(this);
        sInstance = null;
    }

    public ListManager getOilFillingBillListManager() {
        return mOilFillingBillList;
    }

    // 加油账单
    public static class OilFillingBill extends ListManager.Item implements JSONData,
            Serializable {
        public String mob;
        public String reason;
        public int orderStatus;
        public String payTime;
        public String payMoney;

        @Override
        public JSONData parseJSONObject(JSONObject o) {
        	// optString and optInt give "" and 0 for missing keys, so a missing "orderId" leaves
        	// id as "" and such bills count as one item.
        	id = o.optString("orderId");
        	mob = o.optString("mob");
        	reason = o.optString("reason");
        	orderStatus = o.optInt("orderStatus");
        	payTime = o.optString("payTime");
        	payMoney = o.optString("payMoney");
            return this;
        }
    }
}

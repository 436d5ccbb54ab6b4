/*
 * Keeps one shared ListManager for the bank card list. The private constructor creates it for the
 * BANK_CARD_LIST request with the basic request body and registers this object as its delegate,
 * and getList turns the reply's "data" array into Card items. getInstance creates the single
 * instance on first use, so every caller gets the same ListManager and its loaded state.
 */
package com.synovel.shop.ui;

import com.loopj.android.http.RequestParams;
import com.synovel.shop.data.ListManager;
import com.synovel.shop.data.Protocol;
import com.solretra.protocol.JSONData;
import com.solretra.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankCardManager implements ListManager.Delegate {
    private ListManager mListManager;
    private static MyBankCardManager sInstance = null;

    @Override
    public List<ListManager.Item> getList(JSONObject jo) throws JSONException {
        // getJSONArray throws JSONException when "data" is missing or not an array, and that
        // exception passes to the caller.
        return JsonUtils.parseJSONArray(jo.getJSONArray("data"), Card.class);
    }

    private MyBankCardManager() {
        RequestParams body = Protocol.basicBody();

        mListManager = new ListManager(Protocol.BANK_CARD_LIST, body, this, true);
    }

    public static MyBankCardManager getInstance() {
        if (sInstance == null) {
            sInstance = new MyBankCardManager();
        }

        return sInstance;
    }

    public ListManager getListManager() {
        return mListManager;
    }

    public static class Card extends ListManager.Item implements JSONData {
        public String mName;
        public String mCardNo;
        public String mBankCardId;
        public String mCardStatus;

        @Override
        public JSONData parseJSONObject(JSONObject jo) {
            // The item id is the card number, so two cards with the same number share an id.
            id = nullToEmpty(jo.optString("cardNo"));
            // A missing key gives that field "", and the other fields are still read.
            mName =  nullToEmpty(jo.optString("name"));
            mCardNo = nullToEmpty(jo.optString("cardNo"));
            mCardStatus = nullToEmpty(jo.optString("status"));
            mBankCardId = nullToEmpty(jo.optString("bankCardId"));

            return this;
        }

        private String nullToEmpty(String s) {
            if (s == null) {
                return "";
            }

            return s;
        }
    }

}

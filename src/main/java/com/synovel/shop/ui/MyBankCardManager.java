package com.synovel.shop.ui;

import com.loopj.android.http.RequestParams;
import com.synovel.shop.data.ListManager;
import com.synovel.shop.data.Protocol;
import com.solretra.protocol.JSONData;
import com.solretra.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the bank card list. A single shared instance means all card screens use one ListManager
 * and its loaded data.
 */
public class MyBankCardManager implements ListManager.Delegate {
    private ListManager mListManager;
    private static MyBankCardManager sInstance = null;

    @Override
    public List<ListManager.Item> getList(JSONObject jo) throws JSONException {
        // The response must hold a "data" array; if it is missing, getJSONArray throws
        // JSONException.
        return JsonUtils.parseJSONArray(jo.getJSONArray("data"), Card.class);
    }

    private MyBankCardManager() {
        // The request body is built once, on the first getInstance call, and reused for every
        // later load.
        RequestParams body = Protocol.basicBody();

        mListManager = new ListManager("https://e.shop.example/api/bankCard/bankCardList", body, this, true);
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
            try {
                // The item id is the card number, not bankCardId.
                id = nullToEmpty(jo.getString("cardNo"));
                // A missing key throws at that point. Later fields stay null, and the partly
                // filled card is still returned.
                mName =  nullToEmpty(jo.getString("name"));
                mCardNo = nullToEmpty(jo.getString("cardNo"));
                mCardStatus = nullToEmpty(jo.getString("status"));
                mBankCardId = nullToEmpty(jo.getString("bankCardId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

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

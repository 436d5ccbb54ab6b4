/*
 * A lazily created singleton that owns one ListManager for the account change list request and
 * acts as its delegate. getList turns a response's "data" array into Record items through
 * JsonUtils.parseJSONArray.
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

/**
 * Singleton supplying the account change list and parsing its records.
 */
public class AccountDetailsManager implements ListManager.Delegate {
    private ListManager mListManager;

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static AccountDetailsManager sInstance = null;

    /**
     * Record needs its public no-argument constructor, since parseJSONArray creates each one by
     * reflection.
     */
    public static class Record extends ListManager.Item implements JSONData {
        public String desc;
        public String money;
        public String time;
        public String accountId;
        public String type;
        public String status;
        public String withdrawSn;

        @Override
        public JSONData parseJSONObject(JSONObject jo) {
            // A missing key gives that field "", and the other fields are still read.
            // id and accountId both come from "accountId", so the item identity is the account
            // id.
            id = nullToEmpty(jo.optString("accountId"));
            desc = nullToEmpty(jo.optString("desc"));
            money = nullToEmpty(jo.optString("money"));
            time = nullToEmpty(jo.optString("time"));
            accountId = nullToEmpty(jo.optString("accountId"));
            type = nullToEmpty(jo.optString("type"));
            status = nullToEmpty(jo.optString("status"));
            withdrawSn = nullToEmpty(jo.optString("withdrawSn"));

            return this;
        }

        private String nullToEmpty(String str){
            return str == null ? "" : str;
        }
    }

    /**
     * getJSONArray throws JSONException when "data" is missing or not an array, and so does any
     * entry that is not an object.
     */
    @Override
    public List<ListManager.Item> getList(JSONObject json) throws JSONException {
        // The records are expected as an array under "data".
        return JsonUtils.parseJSONArray(json.getJSONArray("data"), Record.class);
    }

    private AccountDetailsManager() {
        // The request body is built once, when the singleton is created, and reused for every
        // load.
        RequestParams rp = Protocol.basicBody();
        // this is passed as the delegate, so parsing for this list goes through getList.
        mListManager = new ListManager(Protocol.CHANGE_ACCOUNT_LIST, rp, this, true);
    }

    public static AccountDetailsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountDetailsManager();
        }

        return sInstance;
    }

    public ListManager getListManager() {
        return mListManager;
    }
}

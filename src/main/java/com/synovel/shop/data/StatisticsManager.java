/*
 * Builds a paged statistics list for one company and sale. The private constructor, reached
 * through getInstance, sends companyId, saleId and the date type to STAT_LIST through a
 * ListManager that uses this object as its delegate. getList maps each reply's data.List array to
 * CompanyInfo rows.
 */
package com.synovel.shop.data;

import com.loopj.android.http.RequestParams;
import com.solretra.protocol.JSONData;
import com.solretra.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsManager implements ListManager.Delegate {

    private ListManager mListManager;

    /**
     * dateType is sent under the key type.
     */
    private StatisticsManager(String companyId,String saleId,String dateType) {
        final RequestParams params = Protocol.basicBody();
        params.put("companyId",companyId);
        params.put("saleId",saleId);
        params.put("type",dateType);
        mListManager = new ListManager(Protocol.STAT_LIST, params,
                StatisticsManager.this, true);
    }

    @Override
    public List<ListManager.Item> getList(JSONObject rootNode) throws JSONException {
        // getJSONObject turns a missing data object into a JSONException for the caller; note that
        // the array key List is capitalized.
        JSONObject retNode = rootNode.getJSONObject("data");
        return JsonUtils.parseJSONArray(
                retNode.getJSONArray("List"), CompanyInfo.class);
    }
    /**
     * Each call makes a new manager with its own ListManager, and nothing is cached.
     */
    public static StatisticsManager getInstance(String companyId,String saleId,String dateType) {
        return new StatisticsManager(companyId,saleId,dateType);
    }
    public ListManager getListManager() {
        return mListManager;
    }

    public static  class CompanyInfo extends ListManager.Item implements JSONData,
            Serializable {
        public String time;
        public String join;
        public String use;
        public String verify;
        public String useTrue;
        @Override
        public JSONData parseJSONObject(JSONObject node) {
            time=node.optString("time");
            join=node.optString("join");
            use=node.optString("use");
            useTrue=node.optString("useTrue");
            verify=node.optString("verify");
            // The inherited id is taken from lastId.
            id = node.optString("lastId");
            return this;
        }

    }
}

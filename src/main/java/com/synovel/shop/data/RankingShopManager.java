/*
 * Drives a paged ranking list. getInstance builds a new manager each call; its constructor adds
 * companyId, saleId and the two ranking keys to the base fields. It then hands them, with the
 * given URL, to a ListManager that uses this object as its delegate. getList turns each reply into
 * RankingVerifyInfo items, after first posting the header figures as a RankingHeaderEvent tagged
 * with the construction-time ranking type.
 */
package com.synovel.shop.data;

import com.loopj.android.http.RequestParams;
import com.synovel.shop.data.event.RankingHeaderEvent;
import com.solretra.protocol.JSONData;
import com.solretra.util.EventDispatcher;
import com.solretra.util.JsonUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingShopManager implements ListManager.Delegate {

    private ListManager mListManager;
    String mRankingType;

    /**
     * rankDateType is sent as rankType, and rankingType as type.
     */
    private RankingShopManager(String companyId,String saleId,
                               String rankDateType,String rankingType,String url) {
        mRankingType=rankingType;
        final RequestParams params = Protocol.basicBody();
        params.put("companyId",companyId);
        params.put("saleId",saleId);
        params.put("rankType",rankDateType);
        params.put("type",rankingType);

        mListManager = new ListManager(url, params,
                RankingShopManager.this, true);
    }

    @Override
    public List<ListManager.Item> getList(JSONObject rootNode) throws JSONException {
        JSONObject retNode = rootNode.optJSONObject("data");
        String myRank=retNode.optString("myRank");
        String myRankCount=retNode.optString("myRankCount");
        String myRankCountTrue=retNode.optString("myRankCountTrue");
        // The event is posted before the List array is read, so the header goes out even when
        // parsing the items then throws.
        EventDispatcher.post(new RankingHeaderEvent(myRank,myRankCount, mRankingType,myRankCountTrue));
        return JsonUtils.parseJSONArray(
                retNode.getJSONArray("List"), RankingVerifyInfo.class);
    }
    public static RankingShopManager getInstance(String companyId,String saleId,
                                                 String rankDateType,String rankingType,String url) {

        return new RankingShopManager(companyId,saleId,
                rankDateType,rankingType,url);
    }
    public ListManager getListManager() {
        return mListManager;
    }

    public static  class RankingVerifyInfo extends ListManager.Item implements JSONData,
            Serializable {
        public String name;
        public String rankOrderNo;
        public String count;
        public String mob;
        @Override
        public JSONData parseJSONObject(JSONObject node) {
            count=node.optString("count");
            rankOrderNo=node.optString("rankOrderNo");
            name=node.optString("name");
            mob=node.optString("mob");
            // The inherited id comes from lastId, not from an id key.
            id = node.optString("lastId");
            return this;
        }
    }

}

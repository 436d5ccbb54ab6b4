/*
 * Parses coupon list responses and builds ListManagers for the coupon list endpoint, filtered by
 * coupon type and company id. The manager is its own Delegate: getList reads "data.saleList" into
 * Coupon items. Each getListManager call makes new request params and a new ListManager that
 * clears on newer loads, so the managers it returns share no list state.
 */
package com.synovel.shop.data;

import com.loopj.android.http.RequestParams;
import com.synovel.shop.ui.UiUtils;
import com.solretra.protocol.JSONData;
import com.solretra.util.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsManager implements ListManager.Delegate {

    /**
     * Throws when "data" or "saleList" is missing; ListManager then reports failure and leaves its
     * list unchanged.
     */
    @Override
    public List<ListManager.Item> getList(JSONObject o) throws JSONException {
        return JsonUtils.parseJSONArray(o.getJSONObject("data").getJSONArray(
                "saleList"), Coupon.class);
    }

    /**
     * value is the code sent as "type": Usable sends "0", OutOfDate sends "2".
     */
    public enum CouponType {
        Usable(0), 
        OutOfDate(2);

        public final int value;
        private CouponType(int v) { value = v; }
    }

    public static class Coupon extends ListManager.Item implements JSONData{

        public String name;
        public String category;
        public String endTime;
        public String startTime;
        public String rebate;
        public String joinCount;
        public String sharedCount;
        public String usedCount;
        public String qrcode;
        // 商店优惠券的id
        public String siteSaleId;
        public String img;
        public String thumbnail;
        public String detailsUrl;
        public String summary;
        
        public String couponState;
        public String shareUrl;
        public String rewardNum;//奖励积分
        public String rewardCost;
        public String transdCount;//交易笔数
        public String transdNum;//交易积分
        public String transdCost;
        public String rewardAll;//奖励总下消费总计
        public String rewardName;//规则名称
        public String rewardTime;//规则时间
        public String accessSum;
        public String originalCost;
        public String highCost;
        public String allCost;
        public String singleTradeCost;
        public String isRewardByUV;
        public String isRewardByTV;

        public Coupon() {}
        
        @Override
    	public JSONData parseJSONObject(JSONObject o) {
    		id = o.optString("saleId");
    		name = o.optString("name");
    		category = o.optString("type");
    		// Keeps at most the first 10 characters, so "YYYY-MM-DD hh:mm:ss" becomes "YYYY-MM-DD".
    		// A shorter or empty value is kept whole.
    		endTime = o.optString("endTime");
    		endTime = endTime.substring(0, Math.min(10, endTime.length()));
    		startTime = o.optString("startTime");
    		startTime = startTime.substring(0, Math.min(10, startTime.length()));
    		// Amounts such as rebate go through UiUtils.fen2Yuan; the other cost fields are kept
    		// as the raw strings.
    		rebate = UiUtils.fen2Yuan(o.optString("rebate"));
    		joinCount = o.optString("joinCount");
    		sharedCount = o.optString("codeCount");
    		usedCount = o.optString("useCount");
    		qrcode = o.optString("qrcode"); 
    		siteSaleId = o.optString("siteSaleId");
    		img = o.optString("img");
    	    thumbnail = o.optString("thumbnail");
    		summary = o.optString("summary");
    		couponState = o.optString("couponState");
    		detailsUrl = o.optString("qrcode");
    		shareUrl = o.optString("shareUrl");
    		rewardNum = o.optString("rewardNum");
    		rewardCost = o.optString("rewardCost");
    		transdCount = o.optString("transdCount");
    		transdNum = o.optString("transdNum");
    		transdCost = o.optString("transdCost");
    		rewardAll = o.optString("rewardAll");
    		// These two JSON keys are all lowercase, unlike the field names.
    		rewardName = o.optString("rewardname");
    		rewardTime = o.optString("rewardtime");
    		accessSum = o.optString("accessSum");
    		originalCost = o.optString("originalCost");
    		highCost = o.optString("highCost");
    		allCost = o.optString("allCost");
    		singleTradeCost = o.optString("singleTradeCost");
    		isRewardByUV = o.optString("isRewardByUV");
    		isRewardByTV = o.optString("isRewardByTV");
    		return this;
    	
        }
    }

    private static MyCouponsManager sInstance = null;

    // 每次返回一个新的实例
    public static MyCouponsManager getInstance() {
        // A new instance is harmless because the manager keeps no state of its own.
        return new MyCouponsManager();
    }
//通过优惠券类型获取列表
    public ListManager getListManager(CouponType t, String companyId) {
    	// Fresh params for each call keep type, companyId and the later "lastId" changes of one
    	// list from reaching another.
    	RequestParams rp = Protocol.basicBody();
    	rp.put("type", String.valueOf(t.value));
    	rp.put("companyId", companyId);
        return new ListManager(Protocol.SHOP_GET_CARD_LIST_URL, rp, this, true);
    }
}

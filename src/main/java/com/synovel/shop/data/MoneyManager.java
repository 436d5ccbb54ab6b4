/*
 * Singleton that holds the data for the funds screen: one ListManager for income records and one
 * for withdrawal records, both clearing on newer loads, plus a MoneyStats totals object refreshed
 * through DataManager. Each record class fills itself from one JSON object, takes its id from the
 * record's own id key, and passes amounts through UiUtils.fen2Yuan. The instance registers with
 * EventDispatcher on creation and lets go of itself on LoggedOutEvent, so the next getInstance
 * builds new lists and totals.
 */
package com.synovel.shop.data;

import com.synovel.shop.ui.UiUtils;
import com.solretra.app.R;
import com.solretra.protocol.JSONData;
import com.solretra.util.EventDispatcher;
import com.solretra.util.JsonUtils;
import com.solretra.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理资金页面所展示数据
 *
 */
public class MoneyManager {

    // 账户总额统计
    public static class MoneyStats implements JSONData {
        
        public String income; // 总收入
        public String expense; // 总支出
        public String left; // 账户余额

        public MoneyStats() {
            income = "";
            expense = "";
            left ="";
        }
       
        @Override
        public JSONData parseJSONObject(JSONObject o) throws JSONException {
            // getString throws on a missing key, so fields parsed before it keep their new values
            // and later ones keep old ones; for example, with "balance" missing, income and
            // expense change but left does not.
            JSONObject data = o.getJSONObject("data");
            income = UiUtils.fen2Yuan(data.getString("total"));
            expense = UiUtils.fen2Yuan(data.getString("dravSum"));
            left = UiUtils.fen2Yuan(data.getString("balance"));
            return this;
        }
    }
    
   //收益记录
    public static class IncomeRecord extends ListManager.Item implements JSONData{

        public String category;
        public String name;
        public String income;
        public String addTime;
       
        public IncomeRecord(){

        }

		@Override
		public JSONData parseJSONObject(JSONObject o) {
			// A missing key is only printed: earlier fields are set, later ones stay null. If
			// "billId" is missing, id stays "", and all such records count as one item in
			// ListManager.
			try {
			    id = o.getString("billId");
				category = o.getString("category");
				name = o.getString("name");
				income = UiUtils.fen2Yuan(o.getString("income"));
				addTime = o.getString("addTime");
			} catch (JSONException e){
			    e.printStackTrace();
			}
			return this;
		}
    }

    // 提现记录
    public static class WithdrawRecord extends ListManager.Item implements JSONData{

        public String bankName; // 银行
        /**
         * Assigned last in parseJSONObject, so this default is kept whenever any earlier key is
         * missing.
         */
        public String time = "UnknowTime";
        public String bankCard;
        public String money;
        public int status;
       
        public WithdrawRecord(){

        }

		@Override
		public JSONData parseJSONObject(JSONObject o) {
			try {
			    id = o.getString("withdrawId");
				bankName = o.getString("bankName");
				bankCard = o.getString("cardNum");
				money = UiUtils.fen2Yuan(o.getString("money"));
				status = o.getInt("status");
				time = o.getString("addTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return this;
		}
		
		/**
		 * Maps status 0 to ongoing, 1 to ok and 2 to failed; any other value also shows ongoing.
		 */
		public String getStatusString() {
		    switch (status) {
		        case 0:
		            return Utils.resources.getString(R.string.withdraw_status_ongoing);
		        case 1:
		            return Utils.resources.getString(R.string.withdraw_status_ok);
		        case 2:
		            return Utils.resources.getString(R.string.withdraw_status_failed);
	           default:
	                return Utils.resources.getString(R.string.withdraw_status_ongoing);
		    }   
		}
    }

    /**
     * Built lazily by getInstance and reset to null on logout.
     */
    private static MoneyManager sInstance = null;

    // 收益和提现使用同一套数据结构...
    // 收益记录管理
    private ListManager mIncomeList = new ListManager(Protocol.INCOME_LIST_URL, Protocol.basicBody(), new ListManager.Delegate() {
        @Override
        public List<ListManager.Item> getList(JSONObject o) throws JSONException {
            return JsonUtils.parseJSONArray(o.getJSONObject("data").getJSONArray(
                    "incomes"), IncomeRecord.class);
        }

    }, true);
    // 提现记录管理
    private ListManager mWithdrawList = new ListManager(Protocol.INCOME_DRAW_LIST_URL, Protocol.basicBody(), new ListManager.Delegate() {
        @Override
        public List<ListManager.Item> getList(JSONObject o) throws JSONException {
            return JsonUtils.parseJSONArray(o.getJSONObject("data").getJSONArray(
                    "withDraws"), WithdrawRecord.class);
        }
    }, true);

    // 资金统计数据
    private MoneyStats mMoneyStats = new MoneyStats();

    private MoneyManager() {
        EventDispatcher.register(this);
    }
    public static MoneyManager getInstance() {
        if (sInstance == null)
            sInstance = new MoneyManager();
        return sInstance;
    }

    /**
     * After this, callers still holding the old instance keep using it, but getInstance creates a
     * new one.
     */
    public void onEvent(LoggedOutEvent e) {
        EventDispatcher.unregister(this);
        sInstance = null;
    }
    
    // 根据参数决定获取收益记录还是提现记录
    public ListManager getTradeListManager(boolean income) {
        return income ? mIncomeList : mWithdrawList;
    }

    // 重新获取统计信息
    public void updateMoneyStats() {
        // Hands the held mMoneyStats to DataManager under the MoneyStats type; getMoneyStats
        // always returns that same object.
        DataManager.getInstance().requestUpdate(DataType.MoneyStats,
                Protocol.INCOME_TOTAL_URL, Protocol.basicEntity(), mMoneyStats);
    }

    // 获取现有的统计信息
    public MoneyStats getMoneyStats() { return mMoneyStats; }
}

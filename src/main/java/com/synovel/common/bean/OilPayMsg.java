/*
 * Parses the fuel payment message into raw string fields and renders it as a two-line notice text.
 */
package com.synovel.common.bean;

import com.solretra.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户加油后付款Json对象
 */
public class OilPayMsg extends MsgBase {

    public String mob;
    public String money;
    public String status;
    public String oilType;
    public String payTime;

    public static OilPayMsg fromJson(String msg) throws JSONException {
        OilPayMsg oilPayMsg = new OilPayMsg();
        JSONObject jsonObject = new JSONObject(msg);
        oilPayMsg.type = jsonObject.optString("type");
        oilPayMsg.mob = jsonObject.optString("mob");
        oilPayMsg.money = jsonObject.optString("money");
        oilPayMsg.status = jsonObject.optString("status");
        oilPayMsg.oilType = jsonObject.optString("oilType");
        oilPayMsg.payTime = jsonObject.optString("payTime");
        return oilPayMsg;
    }

    /**
     * Drops the first five characters of payTime, so a ten-character value keeps its last five. A
     * null payTime, or one shorter than five characters, throws.
     */
    public String getPayTime() {
        return payTime.substring(5);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Joins the trimmed time and the masked mobile number, then a CRLF line break, then the
        // money formatted by Utils.fen2Yuan with "%.2f" and the oil grade.
        sb.append(getPayTime()).append("，客户 " + Utils.makePhoneNumAsterisk(mob)).append("\r\n")
                .append("付款" + Utils.fen2Yuan(money, "%.2f") + "元，")
                .append("购买" + oilType + "号汽油");
        return sb.toString();
    }
}

/*
 * Parses the points-for-cash message into string fields kept exactly as received. Being
 * Serializable, a parsed instance can be put in an Intent or Bundle.
 */
package com.synovel.common.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointDiscountMsg extends MsgBase implements Serializable {

    public String totalMoney;
    public String scoreMoney;
    public String actualMoney;
    public String userScore;

    public String serialNumber;

    /**
     * Each missing key becomes "" through optString, so no field is left null. Malformed JSON
     * throws JSONException and no object is returned.
     */
    public static PointDiscountMsg fromJson(String msg) throws JSONException {
        PointDiscountMsg pointDiscountMsg = new PointDiscountMsg();
        JSONObject jsonObject = new JSONObject(msg);
        pointDiscountMsg.totalMoney = jsonObject.optString("totalMoney");
        pointDiscountMsg.scoreMoney = jsonObject.optString("scoreMoney");
        pointDiscountMsg.actualMoney = jsonObject.optString("actualMoney");
        pointDiscountMsg.userScore = jsonObject.optString("userScore");
        pointDiscountMsg.serialNumber = jsonObject.optString("serialNumber");
        pointDiscountMsg.type = jsonObject.optString("type");
        return pointDiscountMsg;
    }
}

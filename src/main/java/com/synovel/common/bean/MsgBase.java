/*
 * Base for push messages: it carries the "type" field, which the isXxxMsg checks compare against
 * Constant.MsgType values.
 */
package com.synovel.common.bean;

import android.text.TextUtils;

import com.synovel.common.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgBase {

    public String type;


    /**
     * Parses only "type". Invalid JSON throws JSONException, and a missing key leaves type as "".
     */
    public MsgBase(String msg) throws JSONException {
        JSONObject jsonObject = new JSONObject(msg);
        type = jsonObject.optString("type");
    }


    public MsgBase() {
    }

    /**
     * 加油后付款信息
     */
    public boolean isOilPayMsg() {
        return TextUtils.equals(type, Constant.MsgType.OIL_PAY.desc);
    }

    /**
     * 抵现信息
     */
    public boolean isPointDiscountMsg() {
        return TextUtils.equals(type, Constant.MsgType.USE_SCORE.desc);
    }

}

/*
 * Collects shared keys for extras, arguments and preferences, plus the user-type ids and
 * message-type strings that other classes compare against.
 */
package com.synovel.common.util;

public class Constant {

    /**
     * userId is matched against ShopUtil.sUserType. SHIHUA_SENMEI, with id 1, is the only value
     * that makes ShopUtil.isShiHuaUser return true.
     */
    public enum UserType {
        COMMON_USER(0), SHIHUA_SENMEI(1);

        public final int userId;

        UserType(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Key under which ShopUtil.showQrCodeDialog stores the QR content; QrCodeDialog reads it back
     * under the same key.
     */
    public static final String URL = "url";

    public static final String IS_GAS_FILLING = "is_gas_filling";

    public static final String IS_POINT_DISCOUNT = "is_point_discount";

    public static final String MACHINE_NO = "machine_no";

    public static final String IS_RANKING_FRAGMENT = "is_ranking_fragment";

    public static final String IS_STATISTIC_FRAGMENT = "is_statistic_fragment";

    public static final String RANKING_TYPE = "ranking_type";

    public static final String WEI_HAI_BAO = "微海报";

    public static final String GOODS_MONEY = "goods_money";

    public static final String SHIHUA_DISCOUNT_BILL_DETAIL = "shihua_discount_bill_detail";

    public static final String SHIHUA_OIL_FILLING_BILL_DETAIL = "shihua_oil_filling_bill_detail";

    public static final String OFF_LINE_CONVERT_MONEY = "off_line_convert_money";

    public static final String OFF_LINE_ACTUAL_MONEY = "off_line_actual_money";

    /**
     * 认证卡券
     */
    public static final String IDENTIFY_YOURSELF = "identifyYourself";

    //申请提现界面跳转到银行卡绑定界面时需要穿过去的参数
    public static final String BCTYPE = "MyBankCardFragment_sBCType";
    public static final String MONEY = "MyBankCardFragment_sMoney";

    /**
     * 积分抵现流水号
     */
    public static final String SerialNumber = "SerialNumber";
    /**
     * 各种消息类型
     */
    public enum MsgType {
        /**
         * 加油后付款
         */
        OIL_PAY("oilPay"),
        /**
         * 积分抵现
         */
        USE_SCORE("useScore")
        ;

        /**
         * desc is the exact "type" string of an incoming message. MsgBase.isOilPayMsg and
         * isPointDiscountMsg compare it case-sensitively through TextUtils.equals.
         */
        public final String desc;

        MsgType(String desc) {
            this.desc = desc;
        }
    }

    public static final String PointDiscountMsg = "PointDiscountMsg";

}

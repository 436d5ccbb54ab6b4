/*
 * Holds the shop client's endpoint URLs, the builders for their POST bodies, and helpers that read
 * replies and end a session. Every body builder starts from basicBody, which supplies the fields
 * common to all requests, and then adds its own fields. Most builders serialize the result to an
 * HttpEntity, while shareDetailBody and checkRankingParams return the RequestParams instead.
 * Replies are read back through isSucceeded, isLoggedOut and getError, which inspect the status,
 * code and error or msg fields of the JSON root. logout resets local login state, posts to
 * LOGOUT_URL and clears cookies, in that order.
 */
package com.synovel.shop.data;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.synovel.bear.R;
import com.solretra.util.DeviceInfoUtils;
import com.solretra.util.HttpUtils;
import com.solretra.util.JsonUtils;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Protocol {

    /**
     * Base for the eleven endpoints gathered into sHttpsArray; it is separate from URL_PREFIX,
     * which comes from Config.SERVER.
     */
    public static final String URL_HTTPS_PREFIX = "https://e.shop.example";

    public static final String ADD_BANK_CARD = URL_HTTPS_PREFIX + "/api/bankCard/addBankCard";

    public static final String BANK_CARD_LIST = URL_HTTPS_PREFIX + "/api/bankCard/bankCardList";

    public static final String DEL_BANK_CARD = URL_HTTPS_PREFIX + "/api/bankCard/delBankCard";

    public static final String SELECT_BANK_CARD = URL_HTTPS_PREFIX + "/api/bankCard/selectBankCard";

    public static final String GET_AVAILABLE_MONEY = URL_HTTPS_PREFIX + "/api/getCash/getMoneySet";

    public static final String APPLY_GET_CASH = URL_HTTPS_PREFIX + "/api/getCash/applyGetCash";

    public static final String CHANGE_ACCOUNT_LIST = URL_HTTPS_PREFIX + "/api/getCash/changeAccountList";

    public static final String VERIFY_PASSWORD = URL_HTTPS_PREFIX + "/api/accountInfo/verifyPassword";

    public static final String SET_PASSWORD = URL_HTTPS_PREFIX + "/api/accountInfo/setPassword";

    public static final String IS_SET_PASSWORD = URL_HTTPS_PREFIX + "/api/accountInfo/isSetPassword";

    public static final String FORGET_PASSWORD = URL_HTTPS_PREFIX + "/api/accountInfo/forgetPassword";

    /**
     * Filled once by the static initializer below with each URL built on URL_HTTPS_PREFIX, in
     * declaration order; none of the URL_PREFIX endpoints is added.
     */
    public static final ArrayList<String> sHttpsArray = new ArrayList<>();

    static {
        // The eleven adds mirror the constants declared above, so a new endpoint on
        // URL_HTTPS_PREFIX is absent from the list unless it is also added here.
        sHttpsArray.add(ADD_BANK_CARD);
        sHttpsArray.add(BANK_CARD_LIST);
        sHttpsArray.add(DEL_BANK_CARD);
        sHttpsArray.add(SELECT_BANK_CARD);
        sHttpsArray.add(GET_AVAILABLE_MONEY);
        sHttpsArray.add(APPLY_GET_CASH);
        sHttpsArray.add(CHANGE_ACCOUNT_LIST);
        sHttpsArray.add(VERIFY_PASSWORD);
        sHttpsArray.add(SET_PASSWORD);
        sHttpsArray.add(IS_SET_PASSWORD);
        sHttpsArray.add(FORGET_PASSWORD);
    }

    /**
     * Every endpoint from here down is this value plus a fixed path, joined once when the
     * constants are initialized.
     */
    public static final String URL_PREFIX = Config.SERVER;

    public static final String LOGIN_URL = URL_PREFIX + "/api/user/login";

    public static final String LOGOUT_URL = URL_PREFIX + "/api/user/logout";

    public static final String GET_QRCODE_URL = URL_PREFIX + "/api/shopApp/queryQrCode";

    public static final String CONFIRM_USING_COUPON = URL_PREFIX
            + "/api/shopApp/confirmCode";

    public static final String CANCEL_USING_COUPON = URL_PREFIX
            + "/api/shopApp/cancelCode";

    public static final String FETCH_COUPON_INFO = URL_PREFIX
            + "/api/shopApp/getCode";

    public static final String CHANGE_PASSWORD_URL = URL_PREFIX
            + "/api/setting/modPassword";

    public static final String COUPON_LIST_URL = URL_PREFIX
            + "/api/shopApp/getVerifyList";

    public static final String CLIENT_INFO_UPLOAD_URL = URL_PREFIX
            + "/api/app/noticeDevice";

    public static final String SHOP_GET_INFO_URL = URL_PREFIX
            + "/api/userInfo/userInfo";

    public static final String SHOP_GET_CARD_LIST_URL = URL_PREFIX
            + "/api/shopApp/getCardList";

    public static final String SHOP_GET_SHARE_LIST_URL = URL_PREFIX
            + "/api/shopApp/getShareList";

    public static final String GET_CARD_DETAIL_URL = URL_PREFIX
            + "/webapp/siteSale/detailApp";

    public static final String INCOME_TOTAL_URL = URL_PREFIX
            + "/api/income/total";

    public static final String INCOME_LIST_URL = URL_PREFIX
            + "/api/income/incomelist";

    public static final String INCOME_DRAW_LIST_URL = URL_PREFIX
            + "/api/income/drawlist";

    public static final String WITHDRAW_URL = URL_PREFIX
            + "/webapp/withdraw/draw";

    public static final String SPEED_TEST_URL = URL_PREFIX + "/api/app/measuredSpeed";

    public static final String GET_VERIFICATION_CODE_URL = URL_PREFIX
            + "/verifyCode/sendVerifyCode";

    public static final String VERIFY_VERIFICATION_CODE_URL = URL_PREFIX
            + "/default/verifyCode/verifyCode";

    public static final String RESET_PASSWORD_URL = URL_PREFIX
            + "/api/setting/setPassword";

    public static final String AGENT_REGISTER = URL_PREFIX
            + "/api/user/agentRegister";

    public static final String PERMISSION_USER_INFO = URL_PREFIX
            +"/api/shopApp/getIndexInfo";

    public static final String JOIN_HISTORY =URL_PREFIX
            +"/api/shopApp/getJoinList";

    public static final String USED_HISTORY=URL_PREFIX
            +"/api/shopApp/getUsedList";

    public static final String REVERT =URL_PREFIX
            +"/api/ShopApp/Cancel";

    public static final String COMPANY_SALE_LIST =URL_PREFIX
            +"/api/ShopApp/CompanySaleList";

    public static final String STAT_LIST =URL_PREFIX
            +"/api/ShopApp/count";

    /**
     * Resolves to the same path as USED_HISTORY.
     */
    public static final String GET_USED_LIST= URL_PREFIX
            + "/api/shopApp/getUsedList";

    public static final String VERIFY_RANK=URL_PREFIX
            + "/api/ShopApp/verifyRank";

    public static final String JOIN_USE_RANK=URL_PREFIX
            + "/api/ShopApp/joinUseRank";


    public static final String SHIHUA_GAS_FILLING_QR =   URL_PREFIX
            + "/webapp/shihua/oilPay";  //加油二维码

    public static final String SHIHUA_POINT_DISCOUNT_QR = URL_PREFIX
            + "/webapp/shihua/getScore";  //扣点二维码

    public static final String SHIHUA_DISCOUNT_BILL_LIST = URL_PREFIX  //扣点列表
            + "/api/shihuaScore/useScoreList";


    public static final String SHIHUA_OIL_FILLING_BILL_LIST =URL_PREFIX  //加油列表
            + "/api/shihuaPay/getPayListForShihua";

    public static final String SHIHUA_BILL_CHECK =URL_PREFIX  //对账接口
            + "/api/shihuaScore/compareOrder";

    public static final String GET_MACHINE_NO = URL_PREFIX
            + "/api/shihuaPay/crtDutyCode"; //获取机器号

    public static final String UPLOAD_DEVICE_TOKEN = URL_PREFIX
            + "/api/user/saveDeviceToken"; //上传设备令牌


    /**
     * Each call returns a fresh RequestParams, so callers may add fields without affecting one
     * another. It carries companyKey from the string resources, ajax set to "1" and https set to
     * "0". Utils.resources must be set before the first call, because the key is read from it each
     * time.
     */
    public static RequestParams basicBody() {
        RequestParams p = new RequestParams();
        p.put("companyKey", Utils.resources.getString(R.string.company_key));
        p.put("ajax", "1");
        p.put("https", "0");
        return p;
    }

    /**
     * Adds mob, deviceToken and a fixed client of "android" to the base fields, then serializes
     * the form with no progress handler.
     */
    public static HttpEntity uploadDeviceTokenBody(String mobNum,String deviceToken) throws JSONException, IOException {
        RequestParams p = basicBody();
        p.put("mob",mobNum);
        p.put("deviceToken",deviceToken);
        p.put("client","android");

        return p.getEntity(null);
    }


    /**
     * Returns the base fields alone as an entity. An IOException is printed and the method returns
     * null, so callers receive null rather than an exception.
     */
    public static HttpEntity basicEntity() {
        HttpEntity httpEntity = null;
        try {
            httpEntity = basicBody().getEntity(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * companyId is left out when null or empty; for example, "" yields only the three base fields.
     * The params are returned unserialized, so the caller can still add fields.
     */
    public static RequestParams shareDetailBody(String companyId) throws JSONException, IOException {

        RequestParams p = basicBody();
        if (!TextUtils.isEmpty(companyId)) {
            p.put("companyId", companyId);
        }
        return p;
    }

    public static HttpEntity addBankCard(String cardNo, String name) throws JSONException, IOException {
        RequestParams params = basicBody();
        params.put("cardNo", cardNo);
        params.put("name", name);

        return params.getEntity(null);
    }

    public static HttpEntity setPassword(String password) throws JSONException, IOException {
        RequestParams params = basicBody();
        params.put("password", password);

        return params.getEntity(null);
    }

    public static HttpEntity forgetPassword(String name,String mob,String password) throws JSONException, IOException {
        RequestParams params = basicBody();
        params.put("name", name);
        params.put("mob", mob);
        params.put("password", password);

        return params.getEntity(null);
    }

    public static HttpEntity applyGetCash(String bankCardId, String money) throws JSONException, IOException {
        RequestParams params = basicBody();
        params.put("bankCardId", bankCardId);
        params.put("money", money);

        return params.getEntity(null);
    }

    public static HttpEntity delBankCard(String bankCardId) throws JSONException, IOException {
        RequestParams params = basicBody();
        params.put("bankCardId", bankCardId);
        return params.getEntity(null);
    }

    /**
     * The login form goes under the bracketed CyLoginForm keys exactly as written, with type and
     * rememberMe fixed to "1" and client to "android". passwordMd5 is sent as passed, with no
     * hashing here.
     */
    public static HttpEntity loginBody(String mobileNumber,
                                                  String passwordMd5, String deviceToken) throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("CyLoginForm[username]", mobileNumber);
        p.put("CyLoginForm[password]", passwordMd5);

        p.put("CyLoginForm[type]", "1");
        p.put("CyLoginForm[rememberMe]", "1");
        p.put("CyLoginForm[client]", "android");
        return p.getEntity(null);
    }

    public static HttpEntity requestCouponInfoBody(String code) throws JSONException, IOException {
        RequestParams p = basicBody();
        p.put("code",code);

        return p.getEntity(null);
    }

    /**
     * id travels as logId and code as cancelAddIn; swapping the arguments would send each value
     * under the other key.
     */
    public static HttpEntity revertBody(String id,String code) throws JSONException, IOException {
        RequestParams p = basicBody();
        p.put("logId",id);
        p.put("cancelAddIn",code);

        return p.getEntity(null);
    }

    /**
     * orderSN_frontPart is sent under the key comment, next to the code.
     */
    public static HttpEntity confirmOrCancelUseCouponBody(String code, String
            orderSN_frontPart) throws JSONException, IOException {
        RequestParams p = basicBody();
        p.put("code",code);
        p.put("comment",orderSN_frontPart);

        return p.getEntity(null);
    }

    /**
     * lastId is omitted only when null, so an empty string is still sent, unlike the isEmpty check
     * in shareDetailBody. A null lastId gives the base fields alone.
     */
    public static HttpEntity requestCouponListBody(String lastId) throws JSONException, IOException {

        RequestParams p = basicBody();
        if(lastId!=null)
        {
            p.put("lastId", lastId);
        }
        return p.getEntity(null);
    }

    /**
     * The deviceUserId argument is sent under the key code.
     */
    public static HttpEntity machineNoBody(String deviceUserId) throws JSONException, IOException {

        RequestParams p = basicBody();

        p.put("code", deviceUserId);


        return p.getEntity(null);
    }



    /**
     * If only one bound is given, for example startTime non-empty and endTime empty, neither is
     * sent. The body then holds the base fields plus type and deviceUserId.
     */
    public static HttpEntity checkBillBody(String deviceUserId,String type,String startTime,String endTime) throws JSONException, IOException {

        RequestParams p = basicBody();

        if((!TextUtils.isEmpty(startTime))&&(!TextUtils.isEmpty(endTime)))//startTime、endTime都不为空时才传
        {
            p.put("startTime",startTime);
            p.put("endTime",endTime);
        }
        p.put("type", type);
        p.put("deviceUserId", deviceUserId);


        return p.getEntity(null);
    }


    /**
     * Unlike shareDetailBody, companyId is added with no emptiness check, and the params are
     * returned unserialized.
     */
    public static  RequestParams checkRankingParams(String companyId,String saleId) throws JSONException, IOException {

        RequestParams p = basicBody();

        p.put("companyId", companyId);
        p.put("saleId", saleId);



        return p;
    }

    /**
     * The new password fills both pwd and pwdRepeat, so the repeat always matches it; the old
     * password goes in pwdOld. resetPasswordBody below uses the same pairing without an old
     * password.
     */
    public static HttpEntity changePasswordBody(String passwordOld,String passwordNew)
            throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("UserModel[pwdOld]", passwordOld);
        p.put("UserModel[pwd]", passwordNew);
        p.put("UserModel[pwdRepeat]", passwordNew);

        return p.getEntity(null);
    }

    /**
     * method is sent under the key retry.
     */
    public static HttpEntity getVerificationCodeBody(
            String mobileNumber, String method) throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("mob", mobileNumber);
        p.put("retry", method);

        return p.getEntity(null);
    }

    /**
     * type is fixed to "1" and client to "android", alongside the caller's code, mob and
     * deviceToken.
     */
    public static HttpEntity checkVerificationCodeBody(
            String code, String mob, String deviceToken) throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("deviceToken", deviceToken);
        p.put("client", "android");

        p.put("code", code);
        p.put("mob", mob);
        p.put("type", "1");

        return p.getEntity(null);
    }

    public static HttpEntity resetPasswordBody(String newPassword)
            throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("UserModel[pwd]", newPassword);
        p.put("UserModel[pwdRepeat]", newPassword);

        return p.getEntity(null);
    }

    /**
     * Unlike the two password bodies, only pwd is sent, without pwdRepeat. The verification code
     * goes under code and inviteCode under its own name.
     */
    public static HttpEntity registerBody(String name, String mob, String passwordMd5,
                                                      String verificationCode, String inviteCode) throws JSONException, IOException {
        RequestParams p = basicBody();

        p.put("UserModel[name]", name);
        p.put("UserModel[mob]", mob);
        p.put("UserModel[pwd]", passwordMd5);
        p.put("inviteCode", inviteCode);
        p.put("code", verificationCode);

        return p.getEntity(null);
    }

    /**
     * Returns true only when the reply parses as a JSON object whose status is the integer 0; for
     * example, {"status":0} gives true and {"status":2} gives false. Text that is not JSON, or a
     * missing status, throws JSONException, which is printed and yields false.
     */
    public static boolean isSucceeded(String response) {
        boolean succeeded = false;

        try {
            JSONObject o = new JSONObject(response);
            succeeded = o.getInt("status") == 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return succeeded;
    }

    /**
     * Parses the reply the same way as isSucceeded but reads the code field. It returns true only
     * for 10001, and false for any other value, a missing field or text that is not JSON.
     */
    public static boolean isLoggedOut(String response) {
        boolean loggedOut = false;

        try {
            JSONObject o = new JSONObject(response);
            loggedOut = o.getInt("code") == 10001;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loggedOut;
    }

    /**
     * Returns the string values of the object stored under field, in the order keys() yields them.
     * A missing or non-object field gives an empty list, and a JSONException from getString
     * propagates to getError.
     */
    private static List<String> getErrorList(JSONObject root, String field)
            throws JSONException {
        JSONObject errorRootNode = root.optJSONObject(field);

        List<String> errorList = new ArrayList<String>();

        if (errorRootNode != null) {
            for (String key : JsonUtils.iterable(errorRootNode.keys())) {
                String error = errorRootNode.getString(key);
                errorList.add(error);
            }
        }

        return errorList;
    }

    /**
     * Tries error first, then msg. For each, an object's values are returned if there is at least
     * one; otherwise a plain string value becomes a one-item list. For example,
     * {"error":{"a":"x","b":"y"}} gives x and y, and {"error":{},"msg":"bad"} gives bad. When
     * neither yields anything, or parsing throws, the result is an empty list, never null.
     */
    public static List<String> getError(JSONObject root) {
        List<String> errorList = new ArrayList<String>();

        try {
            String[] errorNodes = { "error", "msg" };

            for (String errorNode : errorNodes) {
                errorList = getErrorList(root, errorNode);

                if (!errorList.isEmpty()) {
                    return errorList;
                }

                // A number or other non-string value here is ignored, and the next node is tried.
                Object error = root.opt(errorNode);

                if (error instanceof String) {
                    errorList.add((String) error);
                    return errorList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return errorList;
    }

    /**
     * The local flags are reset before the network call, so LOGGED_IN is already false even if the
     * request fails. machine_code is overwritten with an empty string rather than removed.
     */
    public static void logout() {
        SettingsManager.getSettings()
                .edit()
                .putBoolean("LOGGED_IN", false)
                .putString("machine_code","")
                .commit();

        // Posts only the base fields, using a default MyHttpResponseHandler.
        Utils.httpPost(Protocol.LOGOUT_URL, Protocol.basicEntity(),
                new MyHttpResponseHandler());
        HttpUtils.clearCookie();
    }

    /**
     * Appends space-separated name/value tokens to the given agent string. Spaces in the device
     * model become hyphens so devType stays one token; a model "AB 12 C" gives devType/AB-12-C.
     * lang comes from the default Locale at call time, for example lang/en.
     */
    public static String customizeUA(String userAgent) {
        String phoneModel = DeviceInfoUtils.getDeviceModel().replace(' ', '-');
        return userAgent + " scApp-android-neoagent/" + Config.BUILD_VERSION
                + " companyKey/"
                + Utils.resources.getString(R.string.company_key) + " lang/"
                + Locale.getDefault().getLanguage() + " devType/" + phoneModel
                + " systemVersion/" + DeviceInfoUtils.getPlatform();
    }
}

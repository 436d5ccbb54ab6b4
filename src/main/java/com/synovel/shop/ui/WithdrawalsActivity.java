/*
 * Takes a withdrawal amount and checks it before going further. Pressing next fetches the balance
 * from the server, works out the available cash and checks the typed amount against it. Only an
 * amount that passes leads to a request asking whether a trade password is set. If one is set, the
 * amount goes to VerifyPwdActivity in "Verify" mode and this screen finishes; if not,
 * SetPwdActivity opens and this screen stays.
 */
package com.synovel.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.ShopUtil;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsActivity extends ActivityBase{

    @InjectView(R.id.money)
    EditText mMoney;
    @InjectView(R.id.my_cash)
    TextView mMyCash;

    private String mCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        ButterKnife.inject(this);

        // Passes the cash label to ShopUtil.getAmount at start, and the same call is made again
        // after each successful balance fetch.
        ShopUtil.getAmount(null, null, mMyCash, false);
    }

    @OnClick(R.id.next)
    public void nextOnClick(){

        // The balance is fetched again on every press instead of reusing an earlier value, so the
        // check uses the server's figure at click time.
        getAccountBalance();
    }

    private void getAccountBalance(){

        MyHttpResponseHandler responseHandler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject jsonResults) {
                JSONObject jsonObject = jsonResults.optJSONObject("data");
                // A response without a "data" object only shows a toast, and the flow stops there.
                if(jsonObject == null){
                    Utils.showToast("服务器返回json错误，无data项");
                } else {
                    try {
                        // Both amounts arrive in fen and become two-decimal yuan text before the
                        // subtraction. For example, 12345 and 2000 give "123.45" and "20.00", so
                        // cash is exactly "103.45". A missing key throws JSONException,
                        // which is caught below, and nothing moves on.
                        String sumAmount = Utils.fen2Yuan(jsonObject.get("sumAmount").toString(), "%.2f");
                        String freezedAmount = Utils.fen2Yuan(jsonObject.get("freezedAmount").toString(), "%.2f");
                        // Available balance is the total minus the frozen amount
                        String cash = new BigDecimal(sumAmount).subtract(new BigDecimal(freezedAmount)).toString();
                        // Both values are decimal strings at this point, and next parses them as
                        // floats.
                        next(cash, mMoney.getText().toString());

                        ShopUtil.getAmount(null, null, mMyCash, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(String msg) {
            }
        };
        Utils.httpPostWithProgress(Protocol.GET_AVAILABLE_MONEY, Protocol.basicEntity(), responseHandler, responseHandler);
    }

    /**
     * Checks run in order: a null, empty or "." amount, then an amount of 5 or less, then an
     * amount above the cash. Each failed check shows a toast and returns. For example, with cash
     * "103.45", an input of "5" fails the second check, "200" fails the third, and "50" goes on to
     * getPwdState.
     */
    private void next(String cash, String money){

        if(money == null || money.equals(".") || money.equals("")){
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
            return;
        }

        if(Float.valueOf(money) <= 5){
            Toast.makeText(this, "最少提现金额应大于5元", Toast.LENGTH_SHORT).show();
            return;
        }

        // Equal values pass this check, so the whole available balance can be withdrawn.
        if(Float.valueOf(cash) < Float.valueOf(money)){
            Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
            return;
        }

        getPwdState(money);
    }

    /**
     * Asks the server whether a trade password exists. An "isSet" of "1" goes to verification, "0"
     * goes to setting a password, and any other value does nothing.
     */
    private void getPwdState(final String money){

        MyHttpResponseHandler responseHandler = new MyHttpResponseHandler() {

            @Override
            public void onMySuccess(JSONObject jsonResults) {
                JSONObject jsonObject = jsonResults.optJSONObject("data");
                if(jsonObject == null){
                    Utils.showToast("服务器返回json错误，无data项");
                } else {
                    try {
                        if(jsonObject.get("isSet").toString().equals("1")){
                            Intent intent = new Intent(Utils.appContext, VerifyPwdActivity.class);
                            intent.putExtra("PwdType", "Verify");
                            intent.putExtra("Money", money);
                            Utils.startActivity(WithdrawalsActivity.this, intent);
                            // Only the verify path finishes this screen. After setting a password,
                            // this screen is still on the back stack.
                            finish();
                        } else {
                            if(jsonObject.get("isSet").toString().equals("0")) {
                                Intent intent = new Intent(Utils.appContext, SetPwdActivity.class);
                                Utils.startActivity(WithdrawalsActivity.this, intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyFailure(String msg) {
            }
        };

        Utils.httpPostWithProgress(Protocol.IS_SET_PASSWORD, Protocol.basicEntity(), responseHandler, responseHandler);
    }


}

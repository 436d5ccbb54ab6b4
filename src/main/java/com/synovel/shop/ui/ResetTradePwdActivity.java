/*
 * Lets the user submit a name, mobile number and new password; pressing next posts them to
 * Protocol.FORGET_PASSWORD with a progress display. A success response opens SetPwdActivity and
 * finishes this screen. A failure shows an alert with one dismiss button and leaves the form
 * filled for another try.
 */
package com.synovel.shop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetTradePwdActivity extends ActivityBase {
    @InjectView(R.id.name)
    EditText mName;
    @InjectView(R.id.mob)
    EditText mMob;
    @InjectView(R.id.pwd)
    EditText mPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_trade_pwd);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.next)
    public void forgetOnClick() {
        // Reads the three fields at click time and passes their text exactly as typed; nothing is
        // trimmed or checked here.
        forgetPwd(mName.getText().toString(), mMob.getText().toString(), mPwd.getText().toString());
    }

    private void forgetPwd(String name, String mob, String pwd) {
        final MyHttpResponseHandler handler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject response) {
                response.optJSONArray("data");
                Intent intent = new Intent(Utils.appContext, SetPwdActivity.class);
                Utils.startActivity(ResetTradePwdActivity.this, intent);
                // Finishing after the start removes this form from the back stack, so Back from
                // SetPwdActivity does not return to it.
                ResetTradePwdActivity.this.finish();
            }

            @Override
            public void onMyFailure(String str) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ResetTradePwdActivity.this);
                builder.setMessage("信息有误，请重新输入").setTitle("提示").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        };
        // A JSONException or IOException raised here only has its stack trace printed; no message
        // is shown from this method.
        try {
            Utils.httpPostWithProgress(Protocol.FORGET_PASSWORD, Protocol.forgetPassword(name, mob, pwd), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

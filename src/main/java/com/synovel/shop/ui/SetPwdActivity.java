/*
 * Runs a two-step entry of a six-digit trade password. The box's text watcher calls
 * onPasswordEntered once the box holds PasswordBox.LENGTH characters. The first entry is stored in
 * mFirstPwd and the box is cleared. A matching second entry goes to setPassword, whose handler
 * closes the screen on success. A mismatch or a server refusal calls startOver, which drops the
 * stored entry and resets the hint.
 */
package com.synovel.shop.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.synovel.bear.R;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.Utils;
import com.solretra.widget.PasswordBox;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the trade password: six digits typed twice. When both entries match they are sent to
 * SET_PASSWORD, and success closes the screen. A mismatch or a refusal starts over.
 */
public class SetPwdActivity extends ActivityBase {

    private PasswordBox mPwdBox;
    private TextView mPwdHint;
    /**
     * The first entry, or null while it is being typed.
     */
    private String mFirstPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        mPwdBox = (PasswordBox) findViewById(R.id.pwd_box);
        mPwdHint = (TextView) findViewById(R.id.pwd_hint);
        mPwdBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a full box counts. Clearing the box with setText("") fires this watcher
                // again with length 0, which is ignored, so clearing never re-enters
                // onPasswordEntered.
                if (s.length() == PasswordBox.LENGTH) {
                    onPasswordEntered(s.toString());
                }
            }
        });
    }

    private void onPasswordEntered(String pwd) {
        // mFirstPwd tells which entry this is. Null means the first, so a second full entry is
        // compared against it.
        if (mFirstPwd == null) {
            mFirstPwd = pwd;
            mPwdHint.setText(R.string.set_pwd_again);
            mPwdBox.setText("");
        } else if (!mFirstPwd.equals(pwd)) {
            startOver();
            Utils.showToast(R.string.set_pwd_mismatch);
        } else {
            setPassword(pwd);
        }
    }

    /**
     * Restores the first-entry state: the null entry, the first hint and an empty box. Both a
     * mismatch and a failed request come back here.
     */
    private void startOver() {
        mFirstPwd = null;
        mPwdHint.setText(R.string.set_pwd_hint);
        mPwdBox.setText("");
    }

    private void setPassword(String pwd) {
        MyHttpResponseHandler handler = new MyHttpResponseHandler() {
            @Override
            public void onMySuccess(JSONObject response) {
                Utils.showToast(R.string.set_pwd_succeeded);
                finish();
            }

            @Override
            public void onMyFailure(String reason) {
                // The handler's own failure handling runs first, and only then is the entry reset
                // for a new try.
                super.onMyFailure(reason);
                startOver();
            }
        };
        try {
            // The same handler object is passed in two argument positions. On success the toast
            // shows and finish() closes the screen.
            Utils.httpPostWithProgress(Protocol.SET_PASSWORD, Protocol.setPassword(pwd), handler, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

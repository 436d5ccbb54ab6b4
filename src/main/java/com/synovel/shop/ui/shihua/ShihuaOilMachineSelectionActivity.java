/*
 * Asks for a short code, checks it against a fixed list, and on a match posts it to the server to
 * get a duty code. commit validates the input and calls getData. The response handler stores the
 * returned dutyCode in the shared settings under "machine_code", opens ShihuaQrCodeActivity in
 * gas-filling mode with that code, and closes this screen.
 */
package com.synovel.shop.ui.shihua;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.synovel.bear.R;
import com.synovel.common.util.Constant;
import com.synovel.shop.data.MyHttpResponseHandler;
import com.synovel.shop.data.Protocol;
import com.solretra.activity.ActivityBase;
import com.solretra.util.SettingsManager;
import com.solretra.util.Utils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShihuaOilMachineSelectionActivity extends ActivityBase {

	@InjectView(R.id.machine_number)
	EditText mMachineNumber;
	@InjectView(R.id.ok)
	Button mOk;
	/**
	 * These are the accepted entries, filled in onCreate and matched by exact string equality, so
	 * "1" does not match "01".
	 */
	ArrayList<String> rightMachineCodes = new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oil_machine_selection);
		ButterKnife.inject(this);
		rightMachineCodes.add("01");
		rightMachineCodes.add("02");
		rightMachineCodes.add("03");
	}

	@OnClick(R.id.ok)
	public void commit() {
		String machineCode = Utils.getActualText(mMachineNumber);
		// Empty input gets its own message, and any other value outside the list gets the second
		// message with no request sent.
		if (TextUtils.isEmpty(machineCode)) {
			Utils.showToast("班次号不能为空，请输入班次号");
		} else {
			if (rightMachineCodes.contains(machineCode)) {
				getData(machineCode);
			} else {
				Utils.showToast("请输入正确的班次号");
			}
		}

	}

	public void getData(String machineNo) {
		MyHttpResponseHandler handler = new MyHttpResponseHandler() {
			@Override
			public void onMySuccess(JSONObject jo) {
				// A missing "data" object and an empty dutyCode both lead to the error toast
				// instead of navigation.
				String code = jo.optJSONObject("data") == null ? "" : jo.optJSONObject("data").optString("dutyCode");
				if (!TextUtils.isEmpty(code)) {
					Intent intentGasFilling = new Intent(
							ShihuaOilMachineSelectionActivity.this,
							ShihuaQrCodeActivity.class);
					intentGasFilling.putExtra(Constant.IDENTIFY_YOURSELF,
							Constant.IS_GAS_FILLING);
					// The extra carries the dutyCode returned by the server, not the number the
					// user typed.
					intentGasFilling.putExtra(Constant.MACHINE_NO, code);
					// The code is saved before the next screen starts. Editor.commit writes
					// synchronously, and its boolean result is ignored.
					SettingsManager.getInstance()
							.getSettings()
							.edit()
							.putString("machine_code",
									code).commit();
					Utils.startActivity(
							ShihuaOilMachineSelectionActivity.this,
							intentGasFilling);
					// finish removes this screen, so pressing back from the QR screen does not
					// return here.
					finish();
				} else {
					Utils.showToast("服务器未返回班次号");
				}

			};
		};
		try {
			Utils.httpPostWithProgress(
					Protocol.GET_MACHINE_NO,
					Protocol.machineNoBody(machineNo),
					handler, handler);
		} catch (JSONException e) {
			// Errors while building or sending the request are only printed, and the user sees no
			// message.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}

/*
 * Builds a JSON record of app, device and build details, tied to a push device token, and POSTs it
 * to the configured URL. The upload happens at most once per process, because success sets a
 * static flag shared by all instances. Attempts are also gated by TasksWithInterval under the TAG
 * key with the given interval, and success is reported back to it. If no device token can be
 * found, no record is built and nothing is sent.
 */
package com.synovel.shop.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.synovel.common.util.ShopUtil;
import com.umeng.message.PushAgent;
import com.solretra.util.DeviceInfoUtils;
import com.solretra.util.ManifestUtils;
import com.solretra.util.TasksWithInterval;
import com.solretra.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientInfoUploader {

	protected static final String TAG = "ClientInfoUploader";
	private final String mUrl;
	private final long mInterval;
	private final String mAppId;
    private Context mContext;
	/**
	 * Set only in the success callback and never cleared in this class, so once an upload
	 * succeeds, later calls from any instance send nothing.
	 */
	private static boolean sClientInfoUploaded = false;

    public ClientInfoUploader(String url, String appId, long interval) {
        mUrl = url;
        mAppId = appId;
        mInterval = interval;
        mContext = Utils.appContext;
    }

	public void uploadIfNeeded() {

		// The record is built on every call, even when the flag already blocks the upload, because
		// it is computed before the flag check.
		final JSONObject deviceJsonObject = calculateData();

		if (sClientInfoUploaded == false && deviceJsonObject != null) {
			// The third argument and the interval semantics belong to TasksWithInterval. On
			// success the same TAG key gets onSuccess, so gating and completion are tracked
			// together.
			if (TasksWithInterval
					.getInstance()
					.tryRun(TAG, mInterval, false)) {
						Utils.httpPost(mUrl, deviceJsonObject.toString(),
						new MyHttpResponseHandler() {
							@Override
							protected void onMySuccess(JSONObject o) {
								super.onMySuccess(o);
								sClientInfoUploaded = true;
								TasksWithInterval.getInstance().onSuccess(TAG);
							}

							@Override
							protected void onMyFailure(String obj) {
								// A failure only logs and leaves the flag false, so a later
								// uploadIfNeeded call may try again.
								super.onMyFailure(obj);
								Log.e(TAG, "uploadIfNeeded.onFailure "
										+ obj);
							}
						});
			}
		}
	}

	private JSONObject calculateData() {
        // The token is cached in user preferences. When it is empty, the push registration id is
        // fetched and saved, even if that id is empty too.
        String deviceToken = ShopUtil.getStringFromUserPreference(ShopUtil.UserInfoConstant.Device_Token.name);
		if(TextUtils.isEmpty(deviceToken)){
			deviceToken = PushAgent.getInstance(Utils.appContext).getRegistrationId();
			ShopUtil.saveStringToUserPreference(ShopUtil.UserInfoConstant.Device_Token.name, deviceToken);
		}
		// With no token, null is returned and uploadIfNeeded skips the upload.
		if(!TextUtils.isEmpty(deviceToken)){
			JSONObject deviceInfo = new JSONObject();
			try {
				// The "version" key is fixed at 1 and marks the payload layout. All other values
				// come from DeviceInfoUtils and ManifestUtils at call time.
				deviceInfo.put("version", 1).put("appId", mAppId).put("userId",
						DeviceInfoUtils.getUserID()).put("channel",
                        ManifestUtils.getChannelId()).put("platform",
						DeviceInfoUtils.getPlatform()).put("appVersionName",
						DeviceInfoUtils.getVersionName(mContext)).put(
						"appVersionCode",
						ManifestUtils.getPackageInfo().versionCode).put(
						"androidId", DeviceInfoUtils.getAndroidID(mContext)).put("mac",
						DeviceInfoUtils.getMacAddress(mContext)).put("screenWidth",
						DeviceInfoUtils.getScreenWidth(mContext)).put("screenHeight",
						DeviceInfoUtils.getScreenHeight(mContext)).put("imei",
						DeviceInfoUtils.getIMEI(mContext)).put(
						"imsi", DeviceInfoUtils.getIMSI(mContext)).put("deviceToken",
						deviceToken).put("deviceName",
						DeviceInfoUtils.getDeviceModel())
						.put("manufacturer", DeviceInfoUtils.getManufacturer())
						.put("operator", DeviceInfoUtils.getNetworkOperatorName(mContext))
						.put("mobileNumber", DeviceInfoUtils.getMobileNumber(mContext))
						.put("bBoard", DeviceInfoUtils.getBuildBoard()).put(
						"bBrand", DeviceInfoUtils.getBuildBrand()).put(
						"bDevice", DeviceInfoUtils.getBuildDevice()).put(
						"bDisplay", DeviceInfoUtils.getBuildDisplay()).put(
						"bHardware", DeviceInfoUtils.getBuildHardware()).put(
						"bId", DeviceInfoUtils.getBuildId()).put("bProduct",
						DeviceInfoUtils.getBuildProduct()).put("bRadio",
						DeviceInfoUtils.getBuildRadio()).put("bSerial",
						DeviceInfoUtils.getDeviceSerialID());
			} catch (JSONException e) {
				// If a put throws, the object is still returned with the keys added before the
				// failure.
				e.printStackTrace();
			}
			return deviceInfo;
        }
        return null;
	}
}

/*
 * Lazily created singleton that runs HTTP refreshes for DataType values and announces them as
 * events. requestUpdate marks a type as in flight, then posts DataUpdatingEvent. When the request
 * ends, it posts DataUpdateFinishedEvent with the outcome and clears the mark. The response is
 * parsed into the caller's JSONData. On logout the instance unregisters and the singleton is
 * dropped, so the next getInstance starts with an empty in-flight set.
 */
package com.synovel.shop.data;

import com.synovel.shop.ui.UiUtils;
import com.solretra.protocol.JSONData;
import com.solretra.receiver.ConnectivityMonitor;
import com.solretra.util.EventDispatcher;
import com.solretra.util.Utils;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
	
	private static DataManager sInstance = null;
	private Set<DataType> mUpdatingDataTypes = new HashSet<DataType>();
	
	private DataManager() {
	    EventDispatcher.register(this);
	}
	
	public static DataManager getInstance() {
		if (sInstance == null) {
			sInstance = new DataManager();
		}
		return sInstance;
	}
	
	public void onEvent(LoggedOutEvent e) {
		EventDispatcher.unregister(this);
		sInstance = null;
	}
	
	public boolean isUpdating(DataType dataType) {
		return mUpdatingDataTypes.contains(dataType);
	}
	
	public void requestUpdate(final DataType dataType, String url,
			HttpEntity entity, final JSONData dataToUpdate) {
		if (!ConnectivityMonitor.isConnected()) {
			Utils.showToast("现在无法连接到网络，请检查网络连接");
			return;
		}
		// A repeat request for a type already in flight re-announces it and sends no second
		// request.
		if (isUpdating(dataType)) {
			EventDispatcher.post(new DataUpdatingEvent(dataType));
			return;
		}
		// The type is marked before the request starts, so calls made while it runs take the
		// branch above.
		mUpdatingDataTypes.add(dataType);
		EventDispatcher.post(new DataUpdatingEvent(dataType));
		Utils.httpPost(url, entity, new MyHttpResponseHandler() {
			@Override
			protected void onMySuccess(JSONObject json) {
				try {
					dataToUpdate.parseJSONObject(json);
					// The finished event is posted before the type is removed from the in-flight
					// set.
					EventDispatcher.post(new DataUpdateFinishedEvent(dataType, true, null));
					mUpdatingDataTypes.remove(dataType);
				} catch (JSONException e) {
					// A parse error is routed through the string failure path, so it still posts a
					// failed event and clears the type.
					String message = UiUtils.serverError(e);
					onMyFailure(message);
				}
			}
			@Override
			protected void onMyFailure(JSONObject json) {
				super.onMyFailure(json);
				EventDispatcher.post(new DataUpdateFinishedEvent(
						dataType, false, json.toString()));
				mUpdatingDataTypes.remove(dataType);
			}
			@Override
			protected void onMyFailure(String str) {
				super.onMyFailure(str);
				EventDispatcher.post(new DataUpdateFinishedEvent(dataType, false, str));
				mUpdatingDataTypes.remove(dataType);
			}
		});
	}
	
}

/*
 * Installs a poster on SpeedStats that sends each JSON array text it is given to SPEED_TEST_URL.
 */
package com.synovel.shop.data;

import com.solretra.util.SpeedStats;
import com.solretra.util.Utils;

import org.json.JSONObject;

public class SpeedResultUploader {
    public void setSpeedResultUploader() {
        SpeedStats.getInstance().setDataPoster(new SpeedResultPoster());
    }

    private class SpeedResultPoster implements SpeedStats.DataPoster {
        @Override
        public void postData(String jsonArrayText,
                             final SpeedStats.OnDataPostSuccessListener onDataPostSuccessListener) {
            Utils.httpPost(Protocol.SPEED_TEST_URL, jsonArrayText,
                    new MyHttpResponseHandler() {
                        @Override
                        protected void onMySuccess(JSONObject response) {
                            super.onMySuccess(response);
                            // The listener is called only from the success callback, after the
                            // default handling, so a failed post never calls it.
                            onDataPostSuccessListener.onDataPostSuccess();
                        }
                    });
        }
    }
}

/*
 * Declares objects that fill themselves from a JSONObject, return a JSONData and may throw
 * JSONException.
 */
package com.solretra.protocol;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONData {

    JSONData parseJSONObject(JSONObject info) throws JSONException;

}

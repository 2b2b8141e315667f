package com.pribelix.android.sdk.internal.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response handler that reads a 2xx body as a JSON object.
 */
public abstract class HttpJSONResponseHandler implements HttpResponseHandler {

    @Override
    public final void onResponse(String data) {
        JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            onJsonException(e);
            return;
        }
        onResponse(json);
    }

    public abstract void onResponse(JSONObject data);

    public abstract void onJsonException(JSONException e);
}

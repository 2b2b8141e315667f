/*
 * Keeps one process-wide library object that reads the app key and tracking id from persisted
 * Settings and posts JSON to the server through the shared HttpClient. getInstance builds it from
 * the application context. init also stores the Options and saves the app key, and isInitialised
 * reports true only after that. Every event and tag is built by payload(), which adds app key,
 * tracking id and time zone. Each is posted without a response handler, so the call returns at
 * once and failures only reach the log.
 */
package com.pribelix.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.network.HttpClient;
import com.pribelix.android.sdk.internal.network.PayloadBuilder;
import com.pribelix.android.sdk.internal.network.PribelixEndpoints;
import com.pribelix.android.sdk.internal.settings.Settings;
import com.pribelix.android.sdk.tracking.tag.TagType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the library: set up once with {@link #init}, then records app events, tags and
 * opened push messages for this install on the server.
 */
public class OlAndroidLibrary {

    /**
     * Created lazily by getInstance and never replaced, so a later init only swaps options and the
     * stored app key.
     */
    private static OlAndroidLibrary instance;

    private final Settings settings;
    private final HttpClient httpClient;
    private final PayloadBuilder payloadBuilder;
    private Options options;

    /**
     * Only gathers the shared singletons; apart from options this object keeps no state of its
     * own.
     */
    private OlAndroidLibrary(Context context) {
        settings = Settings.getInstance(context);
        httpClient = HttpClient.getInstance(context);
        payloadBuilder = PayloadBuilder.getInstance(settings);
    }

    public static synchronized boolean isInitialised() {
        return instance != null && instance.options != null;
    }

    /**
     * Can run before or after getInstance, since both reach the same object; calling it again
     * overwrites options and the stored app key.
     */
    public static synchronized void init(Application application, Options options) {
        OlAndroidLibrary library = getInstance(application);
        library.options = options;
        library.settings.setAppKey(options.appKey);
    }

    public static synchronized OlAndroidLibrary getInstance(Context context) {
        if (instance == null) {
            instance = new OlAndroidLibrary(context.getApplicationContext());
        }
        return instance;
    }

    public void registerAppEvent(String name, String value) {
        sendEvent(null, name, value, null);
    }

    public void registerAppEvent(String name, String value, String phash) {
        sendEvent(null, name, value, phash);
    }

    public void registerAppEventForDevice(String deviceUuid, String name, String value, String phash) {
        sendEvent(deviceUuid, name, value, phash);
    }

    /**
     * Records that the user opened a push message; the intent's extras go along with the event.
     */
    public void registerIntent(Intent intent) {
        // Without extras nothing is recorded, not even an empty event.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                // Every extra is turned into text with String.valueOf, so a null extra becomes the
                // string "null".
                data.put(key, String.valueOf(extras.get(key)));
            }
        } catch (JSONException e) {
            Logger.e("Could not read push intent: " + e);
            return;
        }
        // All extras travel as one JSON string in value; phash is read from the extras and is left
        // out of the body when absent.
        sendEvent(null, "PushOpened", data.toString(), extras.getString("phash"));
    }

    public void setTagValue(String name, String value, TagType type) {
        try {
            JSONObject body = payload();
            body.put("name", name);
            body.put("value", value);
            // type must not be null, since getApiName is called on it.
            body.put("type", type.getApiName());
            // Sent with no handler, so HttpClient only logs a non-2xx answer or a failed
            // connection.
            httpClient.httpPost(PribelixEndpoints.getTagsUrl(settings), body, null);
        } catch (JSONException e) {
            Logger.e("Could not build tag: " + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("Could not encode tracking id: " + e);
        }
    }

    /**
     * Builds the common payload, adds the event fields and posts to the events URL for this
     * install's tracking id; for example name "PushOpened", no device and phash "p1" give body
     * keys appKey, trackingId, timezone, name, value, phash and time.
     */
    private void sendEvent(String deviceUuid, String name, String value, String phash) {
        try {
            JSONObject body = payload();
            body.put("name", name);
            body.put("value", value);
            if (phash != null) {
                body.put("phash", phash);
            }
            if (deviceUuid != null) {
                body.put("deviceUuid", deviceUuid);
            }
            // Milliseconds since the epoch, taken when the event is built rather than when the
            // HTTP thread sends it.
            body.put("time", System.currentTimeMillis());
            httpClient.httpPost(PribelixEndpoints.getEventsUrl(settings), body, null);
        } catch (JSONException e) {
            Logger.e("Could not build event: " + e);
        } catch (UnsupportedEncodingException e) {
            Logger.e("Could not encode tracking id: " + e);
        }
    }

    /**
     * Copies the fields from PayloadBuilder into a JSONObject; org.json's put removes a key whose
     * value is null, so a field such as a missing app key is simply absent from the body.
     */
    private JSONObject payload() throws JSONException {
        Map<Object, Object> fields = new HashMap<>();
        payloadBuilder.insertAppKeyAndTrackingId(fields);
        payloadBuilder.insertTimezone(fields);
        JSONObject body = new JSONObject();
        for (Map.Entry<Object, Object> field : fields.entrySet()) {
            body.put(String.valueOf(field.getKey()), field.getValue());
        }
        return body;
    }
}

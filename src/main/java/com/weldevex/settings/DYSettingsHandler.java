/*
 * Holds the library's settings as one JSON object, saved as a string in private shared preferences
 * and read back by the constructor. As an event handler it overlays the object with the "settings"
 * object of a successful init answer and records the app's auto-track choice; each change rewrites
 * the whole stored string. Getters read the object with built-in defaults, and server URLs are
 * built from scheme, host, optional port and a path per message type. The constructor publishes
 * the instance statically, so the static helpers give null or empty results until one exists.
 */
package com.weldevex.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the library's settings: defaults, overlaid by the "settings" object of the server's init
 * answer and by the app's choice of automatic page-view tracking, kept in the library's
 * preferences across starts. Automation URLs, when stored under "automationUrls", replace the
 * script URLs the server gives.
 */
public class DYSettingsHandler extends DYAbstractEventsDispatcher implements DYSettingsGetterItf {

    private static final String PREFS_NAME = "DYSettings";
    private static final String KEY_SETTINGS = "settings";
    private static final String KEY_AUTOMATION_URLS = "automationUrls";

    private static final String REST_HOST = "restHost";
    private static final String REST_PORT = "restPort";
    private static final String BACKEND_SCHEME = "backendScheme";
    private static final String WRITE_LOG_TO_FILE = "writeLogToFile";
    private static final String SEND_MSGS_INTERVAL_SEC = "sendMsgsIntervalSec";
    private static final String REFRESH_SETTINGS_INTERVAL_SEC = "refreshSettingsIntervalSec";
    private static final String MAX_QUEUE_SIZE = "maxQueueSize";
    private static final String MAX_MSG_TO_FLUSH = "maxMsgToFlush";
    private static final String AUTO_SEND_PAGE_VIEWS = "autoSendPageViews";

    private static final String DYNAMIC_VAR_PATH = "/api/dynamicVariable";

    /**
     * A message type missing from this map gets the bare "/api" path in getServerUrl.
     */
    private static final HashMap<DYHttpBaseMsg.DYHttpMsgType, String> PATHS = new HashMap<DYHttpBaseMsg.DYHttpMsgType, String>();

    static {
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_INIT, "/api/init");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_SETTINGS, "/api/settings");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_EVENT, "/api/event");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_UNIT, "/api/unit");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_PAGE_VIEW, "/api/pageView");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_SET_USER_DATA, "/api/userData");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_ERROR_LOG, "/api/errorLog");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_GET_RECOMMENDATION, "/api/recommend");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_RCOM_EVENT, "/api/recommendEvent");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_OBJECT, "/api/smartObject");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_TRACK_SMART_ACTION, "/api/smartAction");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_REPORT_SCRIPT_DATA, "/api/scriptData");
        PATHS.put(DYHttpBaseMsg.DYHttpMsgType.MSG_USER_IDENTIFIER, "/api/userIdentifier");
    }

    /**
     * The last constructed instance; each new construction replaces it.
     */
    private static DYSettingsHandler sInstance;

    private final SharedPreferences mPrefs;
    private JSONObject mSettings;

    public DYSettingsHandler() {
        mPrefs = DYEngine.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Stored settings that are absent or are not valid JSON both start from an empty object,
        // so every getter returns its default.
        mSettings = readJson(KEY_SETTINGS);
        if (mSettings == null) {
            mSettings = new JSONObject();
        }
        // Published only after mSettings is non-null.
        sInstance = this;
    }

    public static DYSettingsGetterItf getSettings() {
        return sInstance;
    }

    public static boolean useAutomationUrls() {
        // Automation is on only when the stored value parses as JSON; a value that fails to parse
        // counts as off.
        return getAutomationUrlsJson() != null;
    }

    public static JSONObject getAutomationUrlsJson() {
        // Parsed from preferences on every call, not cached. The value sits in the same
        // preferences file as the settings, under its own key.
        return sInstance == null ? null : sInstance.readJson(KEY_AUTOMATION_URLS);
    }

    /**
     * The automation URLs keyed by file name, as DYState keys its script URLs.
     */
    public static HashMap<String, String> getAutomationUrls() {
        HashMap<String, String> urls = new HashMap<String, String>();
        JSONObject json = getAutomationUrlsJson();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every "URL" in a key becomes ".bin", so "mainURL" maps to "main.bin"; keys
                // without "URL" stay as they are, and non-string values are turned into strings by
                // optString.
                urls.put(key.replace("URL", ".bin"), json.optString(key));
            }
        }
        return urls;
    }

    /**
     * Writes logs to file from now on, and keeps doing so across starts.
     */
    public static void setForceWriteLogTofile() {
        // The logger switches at once even when no instance exists; the choice is saved only when
        // one does.
        DYLogger.setWriteLogsToFile(true);
        if (sInstance != null) {
            // Stored as 1, which getWriteLogToFile reads back after a restart.
            sInstance.put(WRITE_LOG_TO_FILE, 1);
        }
    }

    @Override
    public String getName() {
        return "DYSettingsHandler";
    }

    /**
     * Ignored: this handler only receives events and never posts any.
     */
    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        switch (eventMsg.getEventType()) {
            case DY_ON_SERVER_RESPONSE:
                DYHttpResponse response = eventMsg.getDYServerResponseEventMsg().getHttpResponse();
                // Only successful init answers with a body change settings; other message types
                // and errors leave them as they are.
                if (response.getMsgType() == DYHttpBaseMsg.DYHttpMsgType.MSG_INIT && !response.isError()
                        && response.getResponseJson() != null) {
                    JSONObject settings = response.getResponseJson().optJSONObject(KEY_SETTINGS);
                    if (settings != null) {
                        merge(settings);
                    }
                }
                break;
            case DY_ACTIVITY_LIFE_CYCLE_STATUS_CHANGE:
                // Every lifecycle change overwrites the flag, so the latest one wins and is kept
                // across restarts.
                put(AUTO_SEND_PAGE_VIEWS, eventMsg.getDYActivityLifeCycleChangedMsg().isAutoTrack());
                break;
            default:
                break;
        }
    }

    /**
     * Shallow merge: each top-level key from the server replaces the stored one, omitted keys keep
     * their values, and nested objects are replaced whole. For example, stored {restPort: 443,
     * maxQueueSize: 5} merged with {maxQueueSize: 8} gives {restPort: 443, maxQueueSize: 8}.
     */
    private synchronized void merge(JSONObject settings) {
        Iterator<String> keys = settings.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                mSettings.put(key, settings.get(key));
            }
        } catch (JSONException e) {
            // When a key fails, the keys already copied stay, the rest are skipped, and the
            // partial result is still saved below.
            DYLogger.e(e, "Failed to merge settings");
        }
        // apply writes in the background; the in-memory object is already updated, so the getters
        // see the change at once.
        mPrefs.edit().putString(KEY_SETTINGS, mSettings.toString()).apply();
        DYLogger.d("Settings updated: ", mSettings);
    }

    /**
     * Shares the lock with merge, so their writes to mSettings and to the stored copy don't
     * interleave.
     */
    private synchronized void put(String key, Object value) {
        try {
            mSettings.put(key, value);
        } catch (JSONException e) {
            // A value that JSONObject rejects, such as a non-finite number, leaves both the object
            // and the stored copy unchanged.
            return;
        }
        mPrefs.edit().putString(KEY_SETTINGS, mSettings.toString()).apply();
    }

    private JSONObject readJson(String key) {
        String stored = mPrefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            DYLogger.e(e, "Stored ", key, " is not JSON");
            return null;
        }
    }

    private String portPart() {
        // optInt also parses numeric strings. Only a positive port is used: 8080 gives ":8080",
        // while 0, negative, missing or non-numeric values give "".
        int port = mSettings.optInt(REST_PORT, -1);
        return port > 0 ? ":" + port : "";
    }

    @Override
    public String getRestHost() {
        return mSettings.optString(REST_HOST, "api.vendor.example");
    }

    @Override
    public String getBackendScheme() {
        return mSettings.optString(BACKEND_SCHEME, "https://");
    }

    /**
     * The path of the dynamic variable report, after the port when one is set, so that scheme,
     * host and this address joined make the URL.
     */
    @Override
    public String getDynamicVarAddress() {
        // Carries no scheme or host: with port 8080 the result is ":8080/api/dynamicVariable", and
        // without a port it is "/api/dynamicVariable".
        return portPart() + DYNAMIC_VAR_PATH;
    }

    @Override
    public String getServerUrl(DYHttpBaseMsg.DYHttpMsgType msgType) {
        String path = PATHS.get(msgType);
        return getBackendScheme() + getRestHost() + portPart() + (path == null ? "/api" : path);
    }

    @Override
    public int getWriteLogToFile() {
        return mSettings.optInt(WRITE_LOG_TO_FILE, 0);
    }

    @Override
    public String getSendMsgsIntervalSec() {
        // Returned as a string: a numeric server value 30 comes back as "30".
        return mSettings.optString(SEND_MSGS_INTERVAL_SEC, "10");
    }

    @Override
    public String getRefreshSettingsIntervalInSeconds() {
        return mSettings.optString(REFRESH_SETTINGS_INTERVAL_SEC, "3600");
    }

    @Override
    public int getMaxQueueSize() {
        // A numeric string such as "7" reads as 7; any other non-numeric value falls back to the
        // default.
        return mSettings.optInt(MAX_QUEUE_SIZE, 5);
    }

    @Override
    public int getMaxMsgToFlush() {
        return mSettings.optInt(MAX_MSG_TO_FLUSH, 20);
    }

    @Override
    public boolean getAutoSendPageViews() {
        return mSettings.optBoolean(AUTO_SEND_PAGE_VIEWS, false);
    }
}

/*
 * Keeps the user's identity in volatile fields that dispatcher events update and the getter
 * methods read. Section and user ids come only from a successful init answer that carries both.
 * Affinities come from set-affinities events. Both are saved to private preferences and restored
 * by the constructor, while the page-view id lives only in memory. App, device and OS facts are
 * read live from the Android context and Build on each call, and toJson gathers the ids and facts
 * into a fresh object each time. The constructor publishes the instance for getInnerUserData.
 */
package com.weldevex.userdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.engine.DYEngine;
import com.weldevex.eventsdispatcher.DYAbstractEventsDispatcher;
import com.weldevex.eventsdispatcher.DYEventMsgHolder;
import com.weldevex.eventsdispatcher.DYEventsDispatcher;
import com.weldevex.eventsdispatcher.msgs.DYSetAffinitiesMsg;
import com.weldevex.http.DYHttpResponse;
import com.weldevex.http.messages.DYHttpBaseMsg;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the user's identity for the library: the app's key, the section and user ids the
 * server's init answer gives (kept across starts), the current page view and affinities.
 */
public class DYUserDataHandler extends DYAbstractEventsDispatcher implements DYInnerUserDataGetterItf {

    private static final String PREFS_NAME = "DYUserData";
    private static final String KEY_SECTION_ID = "sectionID";
    private static final String KEY_USER_ID = "userID";
    private static final String KEY_AFFINITIES = "affinities";

    private static DYUserDataHandler sInstance;

    private final String mApiKey;
    private final SharedPreferences mPrefs;
    /**
     * Volatile so that values set while handling events are seen by getters on other threads
     * without locking; each field is replaced whole, never changed in place.
     */
    private volatile String mSectionID;
    private volatile String mUserID;
    private volatile String mPageViewUniqueID;
    private volatile String mAffinities;

    public DYUserDataHandler(String apiKey) {
        mApiKey = apiKey;
        mPrefs = DYEngine.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Restored ids let reports carry them before this start's init answers, so
        // isUserDataReadyForReports can be true from the start.
        mSectionID = mPrefs.getString(KEY_SECTION_ID, null);
        mUserID = mPrefs.getString(KEY_USER_ID, null);
        mAffinities = mPrefs.getString(KEY_AFFINITIES, null);
        sInstance = this;
    }

    public static DYInnerUserDataGetterItf getInnerUserData() {
        return sInstance;
    }

    @Override
    public String getName() {
        return "DYUserDataHandler";
    }

    @Override
    public void setEventDispatcher(DYEventsDispatcher dispatcher) {
    }

    @Override
    public void onEvent(DYEventMsgHolder eventMsg) {
        switch (eventMsg.getEventType()) {
            case DY_ON_SERVER_RESPONSE:
                handleServerResponse(eventMsg.getDYServerResponseEventMsg().getHttpResponse());
                break;
            case DY_PAGE_VIEW_CALLED:
                // Replaced by each page view; null until the first one since start.
                mPageViewUniqueID = eventMsg.getDYPageViewEventMsg().getUniqueID();
                break;
            case DY_SET_AFFINITIES:
                DYSetAffinitiesMsg affinities = eventMsg.getDYSetAffinitiesMsg();
                // Null affinities also clear the saved value, because putString with null removes
                // the key, so the next start restores null.
                mAffinities = affinities.getAffinities() == null ? null : affinities.getAffinities().toString();
                mPrefs.edit().putString(KEY_AFFINITIES, mAffinities).apply();
                break;
            default:
                break;
        }
    }

    private void handleServerResponse(DYHttpResponse response) {
        // Only successful init answers change the ids; all other responses are ignored here.
        if (response.getMsgType() != DYHttpBaseMsg.DYHttpMsgType.MSG_INIT || response.isError()) {
            return;
        }
        JSONObject json = response.getResponseJson();
        if (json == null) {
            return;
        }
        // optString returns an empty string for a missing key, which the check below rejects.
        String sectionId = json.optString("sectionID");
        String userId = json.optString("userID");
        // Both ids must be present together, so they are always updated as a pair; an answer with
        // only one keeps both old values.
        if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(userId)) {
            mSectionID = sectionId;
            mUserID = userId;
            // apply saves in the background; the fields above are already updated for readers.
            mPrefs.edit().putString(KEY_SECTION_ID, sectionId).putString(KEY_USER_ID, userId).apply();
            DYLogger.d("User data ready, sectionID=", sectionId, ", userID=", userId);
        }
    }

    @Override
    public String getSectionID() {
        return mSectionID;
    }

    @Override
    public String getUserID() {
        return mUserID;
    }

    @Override
    public String getPageViewUniqueID() {
        return mPageViewUniqueID;
    }

    @Override
    public String getUserAffinities() {
        return mAffinities;
    }

    @Override
    public boolean isUserDataReadyForReports() {
        // No emptiness check is needed because only non-empty ids are ever stored; both restored
        // ids make this true before init.
        return mSectionID != null && mUserID != null;
    }

    @Override
    public String getHostingAppName() {
        return DYEngine.getContext().getPackageName();
    }

    @Override
    public String getHostingAppVersion() {
        try {
            PackageInfo info = DYEngine.getContext().getPackageManager().getPackageInfo(getHostingAppName(), 0);
            // versionName can be null when the app declares none, and that null is returned as is.
            return info.versionName;
        } catch (Exception e) {
            // Any failure, for example the package not being found, reads as "?".
            return "?";
        }
    }

    @Override
    public String getDeviceName() {
        return Build.MODEL;
    }

    @Override
    public String getPlatformOS() {
        // For example "Android 13" when the release string is "13".
        return getOsName() + " " + getOsVersion();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getOsName() {
        return "Android";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public JSONObject toJson() {
        // A fresh object on each call, so a caller can add fields without affecting any other
        // report.
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so before init the sectionID,
            // userID and pageViewID keys are absent rather than null.
            json.put("apiKey", mApiKey);
            json.put("sectionID", mSectionID);
            json.put("userID", mUserID);
            json.put("pageViewID", mPageViewUniqueID);
            json.put("appName", getHostingAppName());
            json.put("appVersion", getHostingAppVersion());
            json.put("device", getDeviceName());
            json.put("os", getPlatformOS());
            json.put("language", getLanguage());
        } catch (JSONException e) {
            // After a failure the keys already written stay in the returned object.
            DYLogger.e(e, "Failed to build user json");
        }
        return json;
    }
}

/*
 * Keeps the ids of messages deleted on this device in a private preferences file as one JSON
 * string, each id a key mapped to true, such as {"42":true}. Each public method reads that string
 * fresh. Because the methods are synchronized, another call on the same instance cannot interleave
 * with flagForDeletion's read, add and write.
 */
package com.pribelix.android.sdk.internal.content.rich;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribelix.android.sdk.internal.log.Logger;
import com.pribelix.android.sdk.internal.settings.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Remembers the ids of messages deleted on this device, as a JSON object keyed by id, until the
 * server stops returning them.
 */
public class RichInboxInfo {

    private static final String PREFS_NAME = "pribelix_rich_inbox";
    private static final String KEY_FLAGGED_DELETIONS = "flagged_deletions";

    private final SharedPreferences prefs;

    public RichInboxInfo(Context context, Settings settings) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Ids are compared as decimal strings, the same form flagForDeletion stores.
     */
    public synchronized boolean isFlaggedForDeletion(int messageId) {
        return getFlaggedDeletions().has(Integer.toString(messageId));
    }

    public synchronized void flagForDeletion(int messageId) {
        JSONObject flagged = getFlaggedDeletions();
        try {
            flagged.put(Integer.toString(messageId), true);
        } catch (JSONException e) {
            Logger.e("Could not flag message for deletion: " + e);
            return;
        }
        // Rewrites the whole set; apply updates memory at once and saves to disk in the
        // background.
        setFlaggedDeletions(flagged);
    }

    /**
     * Replaces every flagged id with the given object, such as an emptied or pruned copy.
     */
    public synchronized void setFlaggedDeletions(JSONObject flagged) {
        prefs.edit().putString(KEY_FLAGGED_DELETIONS, flagged.toString()).apply();
    }

    private JSONObject getFlaggedDeletions() {
        try {
            // A missing value reads as an empty object; an unparsable one is logged and treated as
            // empty, so the next flag overwrites it with only the new id.
            return new JSONObject(prefs.getString(KEY_FLAGGED_DELETIONS, "{}"));
        } catch (JSONException e) {
            Logger.e("Malformed flagged deletions: " + e);
            return new JSONObject();
        }
    }
}

/*
 * Checks that SdkSettings persists the overrides given to applyOverrides, so a new instance over
 * the same preferences name reads them back. It also checks how malformed overrides are handled.
 * Each override maps a numeric JSON key to a string value, which is parsed into the typed setting
 * the assertions read.
 */
package com.dalrito.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void overridesAreStoredAndReadBackByTheNextInstance() throws Exception {
        SdkSettings.init(context);
        SdkSettings settings = SdkSettings.getInstance();
        // selectInstance(false) returns the same object that init installed as the shared
        // instance.
        assertSame(SdkSettings.selectInstance(false), settings);
        // The ttlMs check after this one implies refreshMs read 180000 here: 300000 + 180000 =
        // 480000.
        assertEquals(131072L, settings.bufferSize.get());
        // ttlMs defaults to 300000 plus refreshMs as read at construction.
        assertEquals(480000L, settings.ttlMs.get());

        settings.applyOverrides(new JSONObject("{\"208\":\"4096\",\"230\":\"7\",\"289\":\"0.25\",\"352\":\"[\\\"a\\\",\\\"b\\\",\\\"a\\\"]\"}"));

        // A fresh instance over "cn" sees the values, so the overrides were written to preferences
        // and not only to the fields of settings.
        SdkSettings reread = new SdkSettings(context, "cn", 359);
        assertEquals(4096L, reread.bufferSize.get());
        assertEquals(7, reread.bufferCount.get());
        assertEquals(0.25f, reread.sampleRatio.get());
        // The stored list ["a","b","a"] becomes a set, so the duplicate "a" counts once.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), reread.getKeys());
    }

    @Test
    public void badOverridesFollowTheirRules() throws Exception {
        SdkSettings settings = new SdkSettings(context, "bad", 1);
        // An unparsable value is skipped and the loop goes on; an unknown key stops it, so the
        // entry after it is not applied.
        settings.applyOverrides(new JSONObject("{\"230\":\"x\",\"231\":\"5\",\"9999\":\"1\",\"218\":\"9\"}"));
        // Traced: "x" does not parse, so bufferCount keeps 4; "5" sets tickInterval; maxFailures
        // keeps 5 instead of 9. This relies on the entries being visited in the order they are
        // written.
        assertEquals(4, settings.bufferCount.get());
        assertEquals(5L, settings.tickInterval.get());
        assertEquals(5, settings.maxFailures.get());

        settings.applyOverrides(new JSONObject("{\"352\":\"[\\\"k\\\"]\"}"));
        settings.applyOverrides(new JSONObject("{\"352\":\"not json\"}"));
        // Unparsable JSON is still stored, while the key set keeps its previous contents.
        assertEquals("not json", context.getSharedPreferences("bad", Context.MODE_PRIVATE).getString("352", null));
        assertTrue(settings.getKeys().contains("k"));
    }
}

/*
 * Checks under Robolectric that resource ids of this package resolve in the app's resources: the
 * app name matches the one read through com.bralevo.unified.R, and two style ids name the entries
 * AppTheme and myDialog.
 */
package com.weldevex.dyapi;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Runs with a plain Application instead of the one the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DyapiResourcesTest {

    @Test
    public void handWrittenIdsResolveInTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Passes only if both ids yield the same text.
        assertEquals(context.getString(com.bralevo.unified.R.string.app_name), context.getString(R.string.app_name));
        assertEquals("AppTheme", context.getResources().getResourceEntryName(R.style.AppTheme));
        assertEquals("myDialog", context.getResources().getResourceEntryName(R.style.myDialog));
    }
}

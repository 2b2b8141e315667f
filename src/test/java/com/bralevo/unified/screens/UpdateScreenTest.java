/*
 * Starts the update activity with the is_force extra set each way and checks the later button's
 * visibility and the result the activity leaves.
 */
package com.bralevo.unified.screens;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.update.UpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update screen: an optional update can be put off, which lets the caller go on (RESULT_OK);
 * a forced one cannot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class)
public class UpdateScreenTest {

    @Test
    public void optionalUpdateCanBePutOff() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LobbyApplication);
        Activity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("is_force", false)).setup().get();
        View later = activity.findViewById(R.id.later_button);
        assertEquals(View.VISIBLE, later.getVisibility());
        // performClick returns true only when a click listener ran, so this also shows that the
        // button is wired.
        assertTrue(later.performClick());
        assertTrue(activity.isFinishing());
        // The result code is read through the shadow after the click has finished the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void forcedUpdateCannotBePutOff() {
        Activity activity = Robolectric.buildActivity(UpdateActivity.class,
                new Intent().putExtra("is_force", true)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.later_button).getVisibility());
        // Going back on a forced update ends with a canceled result, so the caller does not go on.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

/*
 * Sends a panic event to GameMenuButtonListener and reads the text of the confirmation dialog it
 * opens. The stored preference value, a BoxWidgetManager started on the activity and a fake
 * provider that returns that manager are all set up before the event is sent.
 */
package com.bralevo.gameplatform.menu;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.nativeclient.commons.R;
import com.bralevo.nativeclient.menu.event.MenuButtonsListener;
import com.bralevo.nativeclient.menu.event.SendPanicEvent;
import com.bralevo.nativeclient.widget.BoxWidgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The game menu's panic button asks the player to confirm a block as long as the panic-button
 * notification said, in hours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameMenuButtonListenerTest {

    @Test
    public void panicAsksToConfirmTheBlockInHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fakes.initPlatform(activity);
        // as the panic-button notification stores it: preventPlayForMinutes
        NCGamePlatform.get().getGamePreferences().writeToPrefs("self_exclude_interval", "120");
        // The fake provider below returns this same instance from getBoxWidgetManager, and onStart
        // is called with the activity first so the manager is started before the listener reaches
        // it.
        BoxWidgetManager widgets = new BoxWidgetManager();
        widgets.onStart(activity);
        new GameMenuButtonListener(activity,
                Fakes.fake(MenuButtonsListener.MenuButtonsListenerCallback.class, new Fakes.Recorder()),
                Fakes.fake(ComponentProvider.class, new Fakes.Recorder().answer("getBoxWidgetManager", widgets)))
                .onEvent(new SendPanicEvent());
        // Runs whatever the event queued on the main looper, so a dialog shown from a posted task
        // exists before getLatestDialog is read.
        ShadowLooper.idleMainLooper();

        // The 120 stored minutes divided by 60 give the 2 in the expected text.
        assertEquals("Playing will be blocked for 2 hours. Do you want to continue?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popup_text)).getText().toString());
    }
}

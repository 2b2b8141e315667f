/*
 * Builds a RightMenuController over an inflated game layout, using a real EventBus that the test
 * itself listens on. It then checks the menu button's visibility as items are hidden or shown, and
 * checks that tapping the lobby item posts an event. Visibility is read straight from the views
 * the controller was given.
 */
package com.bralevo.gameplatform.overlay;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.nativeclient.menu.event.ShowInGameLobbyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

/**
 * Right menu of the game screen: its button shows while any item is visible, and a tap on an
 * item asks for that item's action.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightMenuControllerTest {

    /**
     * Collects each ShowInGameLobbyEvent that the bus delivers to onEvent.
     */
    private final List<Object> posted = new ArrayList<>();
    private View gameScreen;
    private RightMenuController controller;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        gameScreen = LayoutInflater.from(activity).inflate(R.layout.game, null);
        EventBus eventBus = new EventBus();
        // Registering the test makes its public onEvent method a subscriber, so events the
        // controller posts land in posted.
        eventBus.register(this);
        ComponentProvider provider = Fakes.fake(ComponentProvider.class, new Fakes.Recorder().answer("getEventBus", eventBus));
        controller = new RightMenuController(activity, provider, gameScreen);
    }

    public void onEvent(ShowInGameLobbyEvent event) {
        posted.add(event);
    }

    @Test
    public void menuButtonFollowsTheVisibleItems() {
        View menuButton = gameScreen.findViewById(R.id.right_menu_button);
        assertEquals(View.VISIBLE, menuButton.getVisibility());

        // The expected value is GONE, not INVISIBLE, and the button going away here shows that the
        // lobby item was the only visible item in this layout.
        controller.setButtonVisibility(RightMenuItem.IN_GAME_LOBBY, false);
        assertEquals(View.GONE, menuButton.getVisibility());

        controller.setButtonVisibility(RightMenuItem.FREE_SPINS, true);
        assertEquals(View.VISIBLE, gameScreen.findViewById(R.id.right_menu_item_free_spins).getVisibility());
        assertEquals(View.VISIBLE, menuButton.getVisibility());
    }

    @Test
    public void tapOnTheLobbyItemAsksForTheInGameLobby() {
        // performClick runs the click listener at once, and the bus delivers on the posting thread
        // by default, so the event is already recorded when the size is checked.
        gameScreen.findViewById(R.id.right_menu_item_in_game_lobby).performClick();

        assertEquals(1, posted.size());
    }
}

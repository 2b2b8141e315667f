package com.bralevo.unified.start;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.GameItemView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;

/**
 * Rounds of the native games on the stand-in's game server, from the launcher, logged in as demo:
 * Dragon Jackpot downloads, opens and logs in on the game server at the limits it answers, and its
 * spin button is there to start a round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class GameRoundsTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    private MainActivity lobby;

    @Test
    public void slotSpinSettlesOnTheGameServer() throws Exception {
        run.onWifi();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        lobby = run.open(MainActivity.class);
        logIn();

        openDetails("Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        run.waitUntil("the slot logs in on the game server at its limits", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof SlotMainScene
                        && run.backend.requests().containsAll(Arrays.asList("GameLimitsRequest", "SlotGameLoginRequest"));
            }
        });

        // the spin: the round buttons show "spin" until a round starts
        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        run.waitUntil("the spin goes to the game server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return run.backend.requests().contains("SpinRequest");
            }
        });
    }

    private void logIn() throws Exception {
        final MiddleLayer middle = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        run.tap(run.waitForView(lobby, R.id.header_login_btn));
        ((EditText) LobbyRun.shown(lobby, R.id.username_field)).setText("demo");
        ((EditText) LobbyRun.shown(lobby, R.id.password_field)).setText("demo123");
        run.tap(LobbyRun.shown(lobby, R.id.login_btn));
        run.waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middle.getUserService().getUserState().isLoggedIn
                        && lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog") != null;
            }
        });
        final DialogFragment fingerprintSetup = (DialogFragment) lobby.getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        run.tap(fingerprintSetup.getDialog().findViewById(R.id.negative_button));
    }

    /** Scrolls the lobby to the game's tile and taps it, which opens its details. */
    private void openDetails(final String title) throws Exception {
        run.waitUntil("\"" + title + "\" shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (LobbyRun.visibleTexts(lobby).contains(title)) {
                    return true;
                }
                final RecyclerView list = scrollable(lobby.getWindow().getDecorView());
                if (list != null && list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else if (list != null) {
                    list.scrollToPosition(0);
                }
                return false;
            }
        });
        final GameItemView tile = LobbyRun.findByText(lobby.getWindow().getDecorView(), title, GameItemView.class);
        assertNotNull(title, tile);
        run.touch(tile.findViewById(R.id.ripple_effect_button));
    }

    private static RecyclerView scrollable(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && (view.canScrollVertically(1) || view.canScrollVertically(-1))) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final RecyclerView found = scrollable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

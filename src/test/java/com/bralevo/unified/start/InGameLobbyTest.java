package com.bralevo.unified.start;

import android.net.Uri;
import android.widget.TextView;

import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.unified.R;
import com.bralevo.unified.ingamelobby.InGameLobbyActivity;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logged in as demo, in Dragon Jackpot played for real: the right menu's Lobby opens the in-game lobby, which lists
 * the configured games but the running one (Dragon Jackpot added to the stand-in's list); Close goes back to the
 * slot, which spins again; a game picked there (Gold Rush) opens on its page. (Its own class: the engine starts one
 * native game per JVM.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp-xhdpi", shadows = LobbyRun.DeviceGeocoder.class)
public class InGameLobbyTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFile("cdn/configs/layouts/main/In_Game_Lobby_Config.json",
            "[\"lucky_sevens\"", "[\"dragon_jackpot\", \"lucky_sevens\"");

    @Test
    public void inGameLobbyOpensClosesAndStartsTheGamePicked() throws Exception {
        final MultipleGamesActivity game = run.playDragonJackpotAsDemo();

        InGameLobbyActivity inGameLobby = openInGameLobby(game);
        assertEquals("In game lobby title", ((TextView) inGameLobby.findViewById(R.id.in_game_lobby_title)).getText().toString());
        assertEquals(Arrays.asList("Lucky Sevens", "Fruit Fiesta", "Gold Rush"),
                LobbyRun.texts(inGameLobby.findViewById(R.id.in_game_lobby_games)));
        run.tap(inGameLobby.findViewById(R.id.in_game_lobby_close));
        returnResult(game, inGameLobby);
        run.waitUntil("the slot takes a spin", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LobbyRun.slotTakesSpin();
            }
        });
        run.touchInGame(game, "round_buttons", RoundButtons.SPIN);
        run.waitUntil("the spin reaches the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Collections.frequency(run.backend.requests(), "SpinRequest") == 1;
            }
        });

        inGameLobby = openInGameLobby(game);
        run.tapText(inGameLobby, "Gold Rush");
        returnResult(game, inGameLobby);
        run.finished(game);
        final MultipleGamesActivity goldRush = run.open(MultipleGamesActivity.class);
        assertEquals("gold_rush", Uri.parse(WebGamesTest.loadedUrl(run, goldRush)).getQueryParameter("game"));
    }

    private InGameLobbyActivity openInGameLobby(MultipleGamesActivity game) throws Exception {
        run.tap(run.waitForView(game, R.id.right_menu_home));
        run.tap(run.waitForView(game, R.id.right_menu_item_in_game_lobby));
        return run.open(InGameLobbyActivity.class);
    }

    /** The in-game lobby finishes, and its answer goes to the game screen that started it (a host step). */
    private void returnResult(MultipleGamesActivity game, InGameLobbyActivity inGameLobby) throws Exception {
        run.finished(inGameLobby);
        shadowOf(game).receiveResult(inGameLobby.getIntent(), shadowOf(inGameLobby).getResultCode(),
                shadowOf(inGameLobby).getResultIntent());
    }
}

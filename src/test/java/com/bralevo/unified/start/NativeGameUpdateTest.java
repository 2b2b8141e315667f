package com.bralevo.unified.start;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.R;
import com.bralevo.unified.ice2017.configure.LayoutView;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.GameItemView;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A native game's update, from the launcher: Dragon Jackpot installs, then the stand-in serves
 * version 1.1 of the native games and version 2 of the game's package. The licensee's lobby (a
 * copy of the stand-in's files) offers the app-configure button and a second layout; applying
 * that layout starts the lobby again, whose configs name the new version: the game is checked
 * for its update, only its newer package downloads and installs, and the game opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class NativeGameUpdateTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            "cdn/configs/layouts/main/Lobby_Layout_Content_Example.json", "\"element_id\": \"footer\"",
            "\"element_id\": \"footer\"\n    },\n    {\n      \"type\": \"view\",\n      \"element_id\": \"app_configure_button\"",
            "cdn/configs/layouts.json", "  }\n]", "  },\n  {\"id\": \"second\", \"name\": \"Second\", \"language\": \"en\", \"icon\": \"category_table\",\n"
                    + "   \"gameIconWithName\": true, \"placeholder_background_color\": \"#2B2F3A\"}\n]");

    @Test
    public void aHigherVersionIsOfferedAsAnUpdateAndInstalls() throws Exception {
        run.onWifi();
        LobbyRun.copy(run.files.resolve("cdn/configs/layouts/main"), run.files.resolve("cdn/configs/layouts/second"));
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        MainActivity lobby = run.open(MainActivity.class);
        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.waitForView(lobby, R.id.play_demo_btn);
        final File assets = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/dragon_jackpot/assets.json");
        assertTrue(new String(Files.readAllBytes(assets.toPath()), StandardCharsets.UTF_8).contains("\"dragon_jackpot.zip\", \"version\": 1}"));

        // the stand-in serves version 1.1 of the native games, with version 2 of Dragon Jackpot's package
        run.change("cdn/configs/Game_Versions_Config.json", "{\"engine\": 2, \"version\": \"1.0\"}", "{\"engine\": 2, \"version\": \"1.1\"}",
                "packages/dragon_jackpot/assets.json", "\"dragon_jackpot.zip\", \"version\": 1}", "\"dragon_jackpot.zip\", \"version\": 2}");

        // the states Dragon Jackpot takes from here on
        final MiddleLayer middle = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        final LobbyGameInfo dragonJackpot = middle.getLobbyRepository().getLobbyGame("dragon_jackpot");
        final List<GameState> states = new CopyOnWriteArrayList<>();
        middle.getGameLayer().getGameStateObservable().subscribe(new Action1<GameLayer.StateChangedEvent>() {
            @Override
            public void call(GameLayer.StateChangedEvent event) {
                states.add(middle.getGameLayer().getGameState(dragonJackpot));
            }
        });

        // the app-configure screen's other layout starts the lobby again, which offers the game as an update
        // and downloads and installs the newer package, not the one it has
        run.pressBack(lobby);
        run.tapText(lobby, "App configure button");
        run.scrollTo(lobby, "Second");
        run.tap(LobbyRun.shown(LobbyRun.findByText(lobby.getWindow().getDecorView(), "Second", LayoutView.class), R.id.apply_button));
        lobby = run.open(MainActivity.class);
        run.waitUntil("the update installs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middle.getGameLayer().getGameState(dragonJackpot) == GameState.Installed && states.contains(GameState.CheckingUpdate);
            }
        });
        assertTrue(new String(Files.readAllBytes(assets.toPath()), StandardCharsets.UTF_8).contains("\"dragon_jackpot.zip\", \"version\": 2}"));
        assertTrue(run.backend.requests().contains("GET /games/1.1/dragon_jackpot/dragon_jackpot.zip"));
        assertFalse(run.backend.requests().contains("GET /games/1.1/dragon_jackpot/dragon_jackpot_en.zip"));

        // the game opens
        run.scrollTo(lobby, "Dragon Jackpot");
        assertFalse(LobbyRun.findByText(lobby.getWindow().getDecorView(), "Dragon Jackpot", GameItemView.class)
                .findViewById(R.id.view_game_icon_updating).isShown());
        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.play_demo_btn));
        run.open(MultipleGamesActivity.class);
        run.waitForScene(SlotMainScene.class);
    }
}

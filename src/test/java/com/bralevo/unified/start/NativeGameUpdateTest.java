package com.bralevo.unified.start;

import android.support.v7.widget.RecyclerView;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GamePackageManager;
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
import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import rx.functions.Action1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A native game's update, from the launcher: Dragon Jackpot and European Roulette install, then
 * the stand-in serves version 1.1 of the native games and version 2 of the roulette's package. The
 * licensee's lobby (a copy of the stand-in's files) offers the app-configure button and a second
 * layout; applying that layout starts the lobby again, whose configs name the new version: both
 * games are checked for their update, Dragon Jackpot (first in the update queue) has nothing new,
 * the roulette's newer package alone downloads and installs, and the roulette opens.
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
        for (String game : new String[]{"Dragon Jackpot", "European Roulette"}) {
            run.openDetails(lobby, game);
            run.tap(run.waitForView(lobby, R.id.download_btn));
            run.waitForView(lobby, R.id.play_demo_btn);
            run.pressBack(lobby);
        }
        final File assets = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/euro_roulette/assets.json");
        assertTrue(new String(Files.readAllBytes(assets.toPath()), StandardCharsets.UTF_8).contains("\"euro_roulette.zip\", \"version\": 1}"));

        // the stand-in serves version 1.1 of the native games, with version 2 of European Roulette's package
        run.change("cdn/configs/Game_Versions_Config.json", "{\"engine\": 2, \"version\": \"1.0\"}", "{\"engine\": 2, \"version\": \"1.1\"}",
                "packages/euro_roulette/assets.json", "\"euro_roulette.zip\", \"version\": 1}", "\"euro_roulette.zip\", \"version\": 2}");

        // the states European Roulette takes from here on
        final MiddleLayer middle = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        final LobbyGameInfo roulette = middle.getLobbyRepository().getLobbyGame("euro_roulette");
        final List<GameState> states = new CopyOnWriteArrayList<>();
        middle.getGameLayer().getGameStateObservable().subscribe(new Action1<GameLayer.StateChangedEvent>() {
            @Override
            public void call(GameLayer.StateChangedEvent event) {
                states.add(middle.getGameLayer().getGameState(roulette));
            }
        });

        // the app-configure screen's other layout starts the lobby again, which offers the roulette as an
        // update and downloads and installs its newer package, not the one it has
        run.tapText(lobby, "App configure button");
        // back in the app, the layouts come again and their list keeps one footer decoration
        final RecyclerView layouts = (RecyclerView) run.waitForView(lobby, R.id.layouts_list);
        run.leaveAppAndReturn(lobby);
        assertEquals(1, layouts.getItemDecorationCount());
        run.scrollTo(lobby, "Second");
        run.tap(LobbyRun.shown(LobbyRun.findByText(lobby.getWindow().getDecorView(), "Second", LayoutView.class), R.id.apply_button));
        lobby = run.open(MainActivity.class);
        run.waitUntil("the update installs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middle.getGameLayer().getGameState(roulette) == GameState.Installed && states.contains(GameState.CheckingUpdate);
            }
        });
        assertTrue(new String(Files.readAllBytes(assets.toPath()), StandardCharsets.UTF_8).contains("\"euro_roulette.zip\", \"version\": 2}"));
        assertTrue(run.backend.requests().contains("GET /games/1.1/euro_roulette/euro_roulette.zip"));
        assertFalse(run.backend.requests().contains("GET /games/1.1/euro_roulette/euro_roulette_en.zip"));
        assertTrue(run.backend.requests().contains("GET /games/1.1/dragon_jackpot/assets.json"));
        assertFalse(run.backend.requests().contains("GET /games/1.1/dragon_jackpot/dragon_jackpot.zip"));

        // the game opens
        run.scrollTo(lobby, "European Roulette");
        assertFalse(LobbyRun.findByText(lobby.getWindow().getDecorView(), "European Roulette", GameItemView.class)
                .findViewById(R.id.view_game_icon_updating).isShown());
        run.openDetails(lobby, "European Roulette");
        run.tap(run.waitForView(lobby, R.id.play_demo_btn));
        run.open(MultipleGamesActivity.class);
        run.waitForScene(EuroRouletteScene.class);
    }

    /** A package installed again, as when its download is repeated, keeps the game's other packages recorded. */
    @Test
    public void aPackageInstalledAgainKeepsTheOthersRecorded() throws Exception {
        final GamePackageManager packages = new GamePackageManager(RuntimeEnvironment.getApplication());
        final File dir = Files.createTempDirectory("packages").toFile();
        install(packages, dir, "slot.zip", "slot_en.zip");
        install(packages, dir, "slot.zip");
        assertEquals(Arrays.asList("slot.zip", "slot_en.zip"), packages.getInstalledPackageList("slot"));
    }

    private void install(GamePackageManager packages, File dir, String... names) throws Exception {
        final List<File> zips = new ArrayList<>();
        for (String name : names) {
            final File zip = new File(dir, name);
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry(name + ".txt"));
            }
            zips.add(zip);
        }
        final boolean[] installed = new boolean[1];
        packages.installPackages("slot", zips).subscribe(() -> installed[0] = true);
        run.waitUntil("the packages install", () -> installed[0]);
    }
}

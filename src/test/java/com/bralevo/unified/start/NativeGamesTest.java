package com.bralevo.unified.start;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.gamemanagement.GameItemViewManager;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.android.euro_roulette.EuroRouletteScene;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotMainScene;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.view.ProgressView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Native games from the launcher, logged in as demo: Dragon Jackpot's details offer "Download";
 * the download shows its progress, the stand-in's packages install into the game's module folder,
 * "Play now" opens the game, whose slot scene builds from the installed project on the renderer's
 * stand-in; in the app's debug build the cheats view shows; the right menu and the game menu open
 * over the game (saved as target/native-game.png: the GL stand-in draws nothing, the app's views
 * over it show), and Back with "Yes" returns to the lobby.
 * European Roulette and the blackjack table then download and install; European Roulette opens on
 * its table, its menus open (target/native-euro_roulette.png) and Back with "Yes" returns to the lobby.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class NativeGamesTest {

    @Rule
    public final LobbyRun run = new LobbyRun();

    private MainActivity lobby;

    @Test
    public void dragonJackpotDownloadsInstallsAndOpens() throws Exception {
        run.onWifi();
        // a debug build of the app, which offers the cheats view in its games
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        lobby = run.open(MainActivity.class);
        run.logIn(lobby, "demo", "demo123");

        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        // the progress shown rises as the packages come (its events are throttled, so the last ones of a burst,
        // 100 among them, may not be shown)
        final ProgressView progress = (ProgressView) run.waitForView(lobby, R.id.progress);
        final List<Integer> percents = new ArrayList<>();
        run.waitUntil("the game installs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                percents.add(progress.getProgress());
                return LobbyRun.shown(lobby, R.id.play_real_btn) != null;
            }
        });
        final List<Integer> rising = new ArrayList<>(percents);
        Collections.sort(rising);
        assertTrue("progress shown: " + percents, percents.equals(rising) && percents.get(0) < 50
                && new HashSet<>(percents).size() > 2);
        final File module = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/dragon_jackpot");
        assertTrue(new File(module, "config.json").isFile());
        assertTrue(new File(module, "generic/jmm/config/config.jmm").isFile());
        assertTrue(run.backend.requests().contains("GET /games/1.0/dragon_jackpot/dragon_jackpot_en.zip"));

        // Play: the slot's scene builds from the installed project, on the renderer's stand-in
        run.tap(LobbyRun.shown(lobby, R.id.play_real_btn));
        final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        run.waitForScene(SlotMainScene.class);
        // the jackpot tickers show the gold jackpot the stand-in's jackpot server pushes (files/games.json)
        run.waitUntil("the gold ticker shows the stand-in's jackpot", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GameContext.formatAmount(102400000L).equals(
                        ((DragonJackpotMainScene) Stage.getCurrentScene()).view().goldTickerLabel().getText());
            }
        });

        // the cheats view, the right menu and the game menu open over the game
        run.waitForView(game, R.id.view_cheats_accept_btn);
        run.tap(run.waitForView(game, R.id.right_menu_home));
        run.waitForView(game, R.id.right_menu_item_in_game_lobby);
        run.tap(LobbyRun.shown(game, R.id.right_menu_insider_button));
        run.tap(run.waitForView(game, R.id.menuButton));
        run.waitForText(game.findViewById(R.id.menu_container), "Home");
        screenshot(game, "target/native-game.png");

        // Back, and "Yes" to leaving the game, return to the lobby
        run.leaveGame(game);
        run.waitForText(lobby, "Dragon Jackpot");

        // the table games download and install; European Roulette opens on its table with its limits over
        // it, Back closes them, its menus open, and Back returns to the lobby
        for (final String[] table : new String[][]{{"euro_roulette", "European Roulette"}, {"blackjack_table", "Blackjack Table"}}) {
            run.pressBack(lobby); // the last game's details close
            run.openDetails(lobby, table[1]);
            run.tap(run.waitForView(lobby, R.id.download_btn));
            if ("blackjack_table".equals(table[0])) {
                cancelInGameManagementAndDownloadAgain(table[1]);
            }
            run.waitForView(lobby, R.id.play_real_btn);
            assertTrue(new File(module.getParentFile(), table[0] + "/" + table[0] + ".jmp").isFile());
        }
        run.pressBack(lobby);
        run.openDetails(lobby, "European Roulette");
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        final MultipleGamesActivity roulette = run.open(MultipleGamesActivity.class);
        run.waitForScene(EuroRouletteScene.class);
        run.waitForView(roulette, R.id.right_menu_home);
        run.pressBack(roulette);
        run.waitUntil("the table's limits close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Object overlay : Stage.getOverlays()) {
                    if (overlay instanceof LimitsScene) {
                        return false;
                    }
                }
                return true;
            }
        });
        run.tap(run.waitForView(roulette, R.id.right_menu_home));
        run.waitForView(roulette, R.id.right_menu_item_in_game_lobby);
        run.tap(LobbyRun.shown(roulette, R.id.right_menu_insider_button));
        run.tap(run.waitForView(roulette, R.id.menuButton));
        run.waitForText(roulette.findViewById(R.id.menu_container), "Home");
        screenshot(roulette, "target/native-euro_roulette.png");
        run.leaveGame(roulette);
        run.waitForText(lobby, "European Roulette");
    }

    /**
     * While the game downloads, the lobby menu's "Game management" lists it among the downloaded games; its row's cancel
     * stops the download, and "Download" in its details starts it again.
     */
    private void cancelInGameManagementAndDownloadAgain(final String title) throws Exception {
        run.pressBack(lobby); // the details offer no menu
        run.tap((View) LobbyRun.shown(lobby, R.id.menu_button_inner).getParent());
        run.tapText(lobby.findViewById(R.id.menuItemsContainer), I18N.get("LOBBY_MENU_GAME_MANAGEMENT"));
        final View[] cancel = new View[1];
        run.waitUntil("the game management list shows " + title + " downloading", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final View row = LobbyRun.findByText(lobby.getWindow().getDecorView(), title, GameItemViewManager.class);
                return row != null && (cancel[0] = LobbyRun.shown(row, R.id.view_game_progress_cancel)) != null;
            }
        });
        assertTrue("the downloaded games listed too: " + LobbyRun.visibleTexts(lobby),
                LobbyRun.findByText(lobby.getWindow().getDecorView(), "Dragon Jackpot", GameItemViewManager.class) != null);
        run.tap(cancel[0]);
        run.pressBack(lobby);
        run.openDetails(lobby, title);
        run.tap(run.waitForView(lobby, R.id.download_btn));
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

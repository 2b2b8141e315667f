package com.bralevo.unified.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.ngm.games.common4.slot.ui.stage.SlotMainScene;
import com.bralevo.ngm.uicore.project.Stage;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Native games from the launcher, logged in as demo: Dragon Jackpot's details offer "Download";
 * the download shows its progress, the stand-in's packages install into the game's module folder,
 * "Play now" opens the game, whose slot scene builds from the installed project on the renderer's
 * stand-in (saved as target/native-game.png); in the app's debug build the cheats view shows, the
 * right menu and the game menu open over the game, and
 * Back with "Yes" returns to the lobby.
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
        logIn();

        openDetails("Dragon Jackpot");
        final View download = run.waitForView(lobby, R.id.download_btn);
        run.tap(download);
        run.waitForView(lobby, R.id.progress);
        run.waitForView(lobby, R.id.play_real_btn);
        final File module = new File(RuntimeEnvironment.getApplication().getFilesDir(), "modules/dragon_jackpot");
        assertTrue(new File(module, "config.json").isFile());
        assertTrue(new File(module, "generic/jmm/config/config.jmm").isFile());
        assertTrue(run.backend.requests().contains("GET /games/1.0/dragon_jackpot/dragon_jackpot_en.zip"));

        // Play: the slot's scene builds from the installed project, on the renderer's stand-in
        run.tap(LobbyRun.shown(lobby, R.id.play_real_btn));
        final MultipleGamesActivity game = run.open(MultipleGamesActivity.class);
        run.waitUntil("the slot's scene builds", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Stage.getCurrentScene() instanceof SlotMainScene;
            }
        });
        screenshot(game, "target/native-game.png");

        // the cheats view, the right menu and the game menu open over the game
        run.waitForView(game, R.id.view_cheats_accept_btn);
        run.tap(run.waitForView(game, R.id.right_menu_home));
        run.waitForView(game, R.id.right_menu_item_in_game_lobby);
        run.tap(LobbyRun.shown(game, R.id.right_menu_insider_button));
        run.tap(run.waitForView(game, R.id.menuButton));
        run.waitForText(game.findViewById(R.id.menu_container), "Home");

        // Back, and "Yes" to leaving the game, return to the lobby
        run.pressBack(game);
        final Dialog[] question = new Dialog[1];
        run.waitUntil("the exit question shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.app.Fragment fragment : game.getFragmentManager().getFragments()) {
                    final Dialog dialog = fragment instanceof android.app.DialogFragment
                            ? ((android.app.DialogFragment) fragment).getDialog() : null;
                    if (dialog != null && dialog.isShowing() && LobbyRun.findByText(dialog.getWindow().getDecorView(),
                            "Do you want to leave the game?", View.class) != null) {
                        question[0] = dialog;
                    }
                }
                return question[0] != null;
            }
        });
        run.tap(question[0].findViewById(R.id.positive_button));
        run.finished(game);
        run.waitForText(lobby, "Dragon Jackpot");
    }

    private static void screenshot(Activity activity, String file) throws Exception {
        final View root = activity.getWindow().getDecorView();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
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

package com.bralevo.unified.start;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.multiple.MultipleGamesActivity;
import com.bralevo.unified.screens.TestLobbyApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Spain's regulation (type es in a copy of the stand-in's configs), logged in as demo: before
 * Dragon Jackpot is played the game asks for the session's limits; an empty loss limit is refused,
 * a session time and a loss limit are set with the stand-in. In a JVM of its own, as the engine
 * keeps its state for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class RegulationsSpainTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            RegulationsTest.REGULATION, "\"type\": \"default\"", "\"type\": \"es\"");

    @Test
    public void esLimitsAreSetBeforeANativeGame() throws Exception {
        run.onWifi();
        final MainActivity lobby = RegulationsTest.logIn(run);
        run.openDetails(lobby, "Dragon Jackpot");
        run.tap(run.waitForView(lobby, R.id.download_btn));
        run.tap(run.waitForView(lobby, R.id.play_real_btn));
        run.open(MultipleGamesActivity.class);
        final View limits = run.dialogWith("Session time");
        ((Spinner) limits.findViewById(R.id.session_timer)).setSelection(0);
        run.tap(limits.findViewById(R.id.btn_ok));
        run.waitForText(limits, "Please enter a valid loss limit.");
        ((EditText) limits.findViewById(R.id.edit_loss)).setText("1");
        run.tap(limits.findViewById(R.id.btn_ok));
        run.waitUntil("the limits reach the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return run.backend.requests().contains("SetSessionLimitsRequest");
            }
        });
        assertTrue(run.backend.windowSessions("demo").containsValue("dragon_jackpot"));
    }
}

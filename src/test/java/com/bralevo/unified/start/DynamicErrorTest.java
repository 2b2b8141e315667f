package com.bralevo.unified.start;

import android.app.Activity;
import android.widget.TextView;

import com.bralevo.middle.model.config.DynamicErrorManager;
import com.bralevo.unified.R;
import com.bralevo.unified.splashscreen.DynamicErrorHandlingActivity;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A dynamic error, from the launcher: with external config on, the app loads the layout's
 * adapter script and the external JSON from the stand-in, runs the script in a WebView (the
 * device's JavaScript is LobbyRun.DeviceWebView's) and, as the external JSON names error 3, opens
 * the error screen with its message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {LobbyRun.DeviceGeocoder.class, LobbyRun.DeviceWebView.class})
public class DynamicErrorTest {

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles(
            "cdn/configs/Feature_Example.json", "\"external_config_enabled\": false", "\"external_config_enabled\": true",
            "cdn/external/lobby.json", "\"code\": 0", "\"code\": 3");

    @Test
    public void anErrorCodeOfTheExternalJsonOpensTheErrorScreen() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final Activity error = run.open(DynamicErrorHandlingActivity.class);

        assertTrue(run.backend.requests().contains("GET /configs/layouts/main/adapter.js"));
        assertTrue(run.backend.requests().contains("GET /external/lobby.json"));
        assertEquals(DynamicErrorManager.Bet365ErrorCodes.JSON_SYSTEM_ERROR, error.getIntent().getSerializableExtra("ERROR_CODE"));
        assertEquals("Json system error", ((TextView) error.findViewById(R.id.fragment_jsonerror_tv_info)).getText().toString());
    }
}

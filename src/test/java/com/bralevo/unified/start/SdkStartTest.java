package com.bralevo.unified.start;

import com.bralevo.unified.MainActivity;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bundled SDKs that the licensee's SDK config names start with the app, from the launcher, and
 * each makes its first call to its server at the stand-in: DY its init, EzPush its context
 * request, PribeLix and the lobby's own analytics the lobby's "loaded" event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class SdkStartTest {

    private static final String[] FIRST_CALLS = {"SDK POST /api/init", "SDK EzPush pt.openapi.context/createContextRequest",
            "SDK POST /pribelix/api/v1/events/", "SDK GET /analytics/pt"};

    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void eachSdkStartsAndMakesItsFirstCallToTheStandIn() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        run.open(MainActivity.class);
        run.waitUntil("the SDKs' first calls", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String call : FIRST_CALLS) {
                    if (run.sdkSent(call).isEmpty()) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertTrue(run.sdkSent(FIRST_CALLS[2]).toString(), run.sdkSent(FIRST_CALLS[2]).toString().contains("lobby_loaded"));
        assertTrue(run.sdkSent(FIRST_CALLS[3]).toString(), run.sdkSent(FIRST_CALLS[3]).toString().contains("event=lobby_loaded"));
        assertEquals("calls to outside hosts: " + run.outsideHosts, 0, run.outsideHosts.size());
    }
}

package com.bralevo.unified.start;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.location.LocationHelper;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user starts it: the launcher, with the application class of the manifest, loads
 * its configs from the back end stand-in, connects to it and opens the lobby; there a user the
 * stand-in knows logs in, after a wrong password was refused, and the header shows the balance that
 * the stand-in pushes, to the cent (demo's $1,025.35 in a copy of its files: not exact in a double), and
 * after a logout so does guest's at the same balance in euros, in its currency's format (1.025,35 €).
 * Prints the texts the lobby shows and saves it as target/start-screen.png. The device is in London:
 * the app checks the country of its location at start. Started with the network down, the splash
 * offers its retry, and loads its configs again when its user comes back to it once the network is up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class StartAppTest {

    private static final File SCREENSHOT = new File("target/start-screen.png");

    @Rule
    public final LobbyRun run = LobbyRun.withChangedFiles("users.json", "\"balance\": 100000", "\"balance\": 102535",
            "users.json", "\"balance\": 2500", "\"balance\": 102535");

    @Test
    public void launcherOpensTheLobbyWhereAKnownUserLogsInAndAWrongPasswordIsRefused() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LobbyApplication);
        // the network provider is on as well, and never reports a location
        final LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        final Activity lobby;
        try {
            lobby = run.open(MainActivity.class);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; the stand-in got " + run.backend.requests(), e);
        }
        try {
            run.waitUntil("the lobby shows its games", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return LobbyRun.visibleTexts(lobby).contains("Lucky Sevens");
                }
            });
        } catch (AssertionError e) {
            saveScreenshot(lobby);
            throw new AssertionError(e.getMessage() + "; it shows " + LobbyRun.visibleTexts(lobby), e);
        }
        assertTrue(splash.isFinishing());
        final List<String> texts = LobbyRun.visibleTexts(lobby);
        System.out.println("Visible texts of the lobby:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Slots", "Fruit Fiesta", "Dragon Jackpot")));
        final SimpleDraweeView gameIcon = (SimpleDraweeView) lobby.findViewById(R.id.view_game_icon);
        assertTrue("the game tiles have no size", gameIcon.getWidth() > 0 && gameIcon.getHeight() > 0);
        run.waitUntil("the game icons arrive from the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return gameIcon.getHierarchy().hasImage();
            }
        });
        saveScreenshot(lobby);
        System.out.println("Screenshot: " + SCREENSHOT.getAbsolutePath());
        assertTrue(run.backend.requests().contains("GET /configs/layouts.json"));

        final MiddleLayer middleLayer = ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
        // the country is known: no listener of its location request is left, not even the network provider's
        for (LocationListener listener : shadowOf(locationManager).getLocationUpdateListeners()) {
            assertFalse(listener.getClass().getName(), listener.getClass().getName().startsWith(LocationHelper.class.getName()));
        }
        click(lobby, R.id.header_login_btn, R.id.header_login_textview);
        final EditText userName = (EditText) waitForView(lobby, R.id.username_field);
        final EditText password = (EditText) lobby.findViewById(R.id.password_field);

        userName.setText("demo");
        password.setText("wrong");
        click(lobby, R.id.login_btn);
        final TextView error = (TextView) lobby.findViewById(R.id.login_error_text);
        run.waitUntil("the wrong password is refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.isShown() && error.getText().length() > 0;
            }
        });
        assertEquals("Wrong user name or password", error.getText().toString());
        assertFalse(middleLayer.getUserService().getUserState().isLoggedIn);

        password.setText("demo123");
        click(lobby, R.id.login_btn);
        run.waitUntil("the user is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return middleLayer.getUserService().getUserState().isLoggedIn;
            }
        });
        assertEquals("demo", middleLayer.getUserService().getUserState().userName);
        assertTrue(run.backend.requests().contains("LoginWithTokenRequest"));

        // after the first login the app offers fingerprint login: "not now" leaves the login screen
        final DialogFragment fingerprintSetup = (DialogFragment) ((FragmentActivity) lobby).getSupportFragmentManager()
                .findFragmentByTag("fingerprintDialog");
        assertTrue(fingerprintSetup.getDialog().findViewById(R.id.negative_button).performClick());
        final TextView balance = (TextView) waitForView(lobby, R.id.header_balance);
        assertEquals("$1,025.35", balance.getText().toString());
        // guest's euros group thousands with "." as the currency config gives
        run.logOut(lobby);
        run.logIn((FragmentActivity) lobby, "guest", "guest123");
        assertEquals("1.025,35 \u20ac", ((TextView) waitForView(lobby, R.id.header_balance)).getText().toString());
        assertEquals("calls to outside hosts: " + run.outsideHosts, 0, run.outsideHosts.size());
    }

    @Test
    public void afterAStartWithTheNetworkDownTheSplashLoadsItsConfigsAgainWhenTheUserComesBack() throws Exception {
        // the network is down at the start: the splash offers its retry
        run.backend.stop();
        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitForView(splash.get(), R.id.retry);
        // the user turns the network on in the device's settings and comes back to the app
        splash.pause().stop();
        run.backend.start();
        splash.restart().resume();
        run.open(MainActivity.class);
        assertTrue(splash.get().isFinishing());
    }

    private View waitForView(final Activity activity, final int id) throws Exception {
        run.waitUntil("view " + activity.getResources().getResourceEntryName(id) + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final View view = activity.findViewById(id);
                return view != null && view.isShown();
            }
        });
        return activity.findViewById(id);
    }

    /** Clicks the first of the views that is shown. */
    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            final View view = activity.findViewById(id);
            if (view != null && view.isShown()) {
                assertTrue(view.performClick());
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("None of the views to click is shown");
    }

    private static void saveScreenshot(Activity activity) throws IOException {
        final View decor = activity.getWindow().getDecorView();
        assertTrue("the lobby has no size", decor.getWidth() > 0 && decor.getHeight() > 0);
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // the first frame starts the fade-in of the images that arrived; the next one shows them
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        decor.draw(new Canvas(bitmap));
        SCREENSHOT.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(SCREENSHOT)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertTrue(SCREENSHOT.length() > 0);
    }
}

/*
 * Drives the lobby's login screens as a user would, through Robolectric views, and reads each
 * outcome from the middle layer's user state. Every step finds its view with shown(), which looks
 * in this activity's showing dialog before the screen and prefers the topmost match. It then
 * clicks or types and idles the main looper so the effects land. Anything asynchronous is awaited
 * by polling through the rule's waitUntil. The registration form is posted over HTTP directly, and
 * the login command from its answer is handed to the web view's client. The long test is one
 * sequence in which each step relies on the account state the earlier ones left, such as the
 * changed password and the remembered name.
 */
package com.bralevo.unified.start;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.gamedetails.GameDetailsActivity;
import com.bralevo.unified.login.LoginActivity;
import com.bralevo.unified.splashscreen.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login jobs as a user does them from the launcher, against the stand-in: forgot and change
 * password (PAS), remember me, fingerprint login (the device has a sensor and its key store), and
 * "Join now" on the login screen of the lobby and on the one that game details open (as a game
 * opens them), whose registration page's login command logs the new player in, with auto login on
 * (the shipped configs) and off (a copy).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class LoginJobsTest {

    private static final Pattern LOGIN_COMMAND = Pattern.compile("href=\"(htcmd://login[^\"]*)\"");

    /**
     * JUnit builds a new test instance, and so a new rule, for each test method; here the rule
     * supplies the backend, the activity lookup, the polling waits, the fingerprint sensor shadow
     * and the record of outside hosts.
     */
    @Rule
    public final LobbyRun run = new LobbyRun();

    @Test
    public void passwordsRememberMeFingerprintAndRegistration() throws Exception {
        // The sensor shadow is kept for the whole test so the later fingerprint steps can report
        // matches and failures on it.
        final ShadowFingerprintManager sensor = run.fingerprintSensor();
        final MainActivity lobby = startLobby();

        // forgot password: refused without a name, answered for demo and its e-mail
        openLogin(lobby);
        tap(lobby, R.id.forgot_password_btn);
        waitShown(lobby, R.id.next_btn);
        tap(lobby, R.id.next_btn);
        // With the name field empty, the next button only shows the empty-name error; text()
        // returns null when the error view is not shown, which fails this comparison.
        assertEquals(I18N.get("LOBBY_ERROR_LOGIN_USER_NAME_EMPTY"), text(lobby, R.id.login_error_text));
        type(lobby, R.id.username_field, "demo");
        tap(lobby, R.id.date_of_birth_field);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main-thread work the click queued before the next field is filled.
        idle();
        type(lobby, R.id.email_field, "demo@example.com");
        // Demo with its e-mail passes, and the flow goes on to the change password form awaited
        // next.
        tap(lobby, R.id.next_btn);

        // change password: refused with a wrong old password, done with the right one
        waitShown(lobby, R.id.old_password_field);
        // A wrong old password must come back as the server error; waitText polls because the
        // answer arrives from the backend later.
        changePassword(lobby, "wrong", "demo456");
        waitText(lobby, R.id.login_error_text, I18N.get("LOBBY_FORGOT_PASSWORD_SERVER_ERROR"));
        // From here on the demo password is demo456, which is why the later login with demo123 is
        // refused.
        changePassword(lobby, "demo123", "demo456");
        waitLoggedIn("demo");
        // Changing the password leaves demo logged in, so the confirmation is dismissed and demo
        // logged out before the next job.
        tapText(lobby, I18N.get("LOBBY_CHANGE_PASSWORD_OK"));
        logout(lobby);

        // "Join now" on the login screen opens the registration page, whose login command logs the
        // new player in (auto login on)
        openLogin(lobby);
        // The button opens the registration page in the screen's web view, which register() waits
        // for.
        tap(lobby, R.id.join_now_btn);
        register(lobby, "newbie", "newbie1");
        // With auto login on in the shipped configs, the page's login command alone logs newbie
        // in.
        waitLoggedIn("newbie");
        logout(lobby);

        // the old password is refused, the new one logs in, with remember me ticked
        openLogin(lobby);
        login(lobby, "demo", "demo123");
        // The exact English error text is compared here, not an I18N key.
        waitText(lobby, R.id.login_error_text, "Wrong user name or password");
        // The box is tapped once before the successful login; a second tap would untick it, and
        // the remembered name checked on the next login screen depends on it.
        tap(lobby, R.id.remember_me_checkbox);
        login(lobby, "demo", "demo456");
        waitLoggedIn("demo");
        // The successful login offers fingerprint setup; declining it here and accepting it at the
        // next login makes the header's login control open the fingerprint dialog afterwards.
        fingerprintDialog(lobby, "LOBBY_FINGERPRINT_SETUP_DIALOG_NEGATIVE_BUTTON"); // not now
        logout(lobby);

        // the login screen shows the remembered name; fingerprint login is accepted in the offer
        openLogin(lobby);
        // The remembered name is already in the field; login() still overwrites it with setText.
        assertEquals("demo", text(lobby, R.id.username_field));
        login(lobby, "demo", "demo456");
        waitLoggedIn("demo");
        fingerprintDialog(lobby, "LOBBY_FINGERPRINT_SETUP_DIALOG_POSITIVE_BUTTON");
        logout(lobby);

        // a fingerprint match logs the same user in, on the same header, whose deposit button shows again
        tap(lobby, R.id.header_login_btn, R.id.header_login_textview);
        waitDialog(lobby);
        // One reported match logs demo in without typing a password.
        sensor.authenticationSucceeds();
        waitLoggedIn("demo");
        waitShown(lobby, R.id.header_cashier_btn);
        logout(lobby);

        // three unread fingers lead to the login screen, where a wrong password shows the login
        // error and no fingerprint dialog
        tap(lobby, R.id.header_login_btn, R.id.header_login_textview);
        waitDialog(lobby);
        // Three failed reads end the fingerprint attempt with an error dialog whose positive
        // button leads to the login screen, awaited through login_btn.
        sensor.authenticationFails();
        sensor.authenticationFails();
        sensor.authenticationFails();
        fingerprintDialog(lobby, "LOBBY_FINGERPRINT_ERROR_DIALOG_POSITIVE_BUTTON");
        waitShown(lobby, R.id.login_btn);
        login(lobby, "demo", "wrong");
        waitText(lobby, R.id.login_error_text, "Wrong user name or password");
        // Idling runs pending work, including any fragment transaction, before checking that no
        // fragment tagged fingerprintDialog was added after the wrong password.
        idle();
        assertNull("a fingerprint dialog shows", lobby.getSupportFragmentManager().findFragmentByTag("fingerprintDialog"));

        // game details, as a game opens them (UnifiedLobby.openGameInfo): "Log in / Join" opens the
        // login screen, whose "Join now" opens the registration page
        final Activity details = Robolectric.buildActivity(GameDetailsActivity.class,
                GameDetailsActivity.createStartingIntent(lobby, middle().getLobbyRepository().getLobbyGame("lucky_sevens"))).setup().get();
        tap(details, R.id.header_login_btn);
        // The tap starts LoginActivity, which run.open returns so that its own views are searched
        // rather than the details screen's.
        final LoginActivity login = run.open(LoginActivity.class);
        tap(login, R.id.join_now_btn);
        register(login, "rookie", "rookie1");
        waitLoggedIn("rookie");
        // Across the whole sequence the rule must have recorded no request to an outside host; the
        // message lists any it did record.
        assertEquals("calls to outside hosts: " + run.outsideHosts, 0, run.outsideHosts.size());
    }

    @Test
    public void registrationWithAutoLoginOff() throws Exception {
        // The backend files are copied into a fresh temporary directory so the feature config can
        // be edited without touching the shipped files.
        final Path files = Files.createTempDirectory("backend-files");
        final Path shipped = new File(BackendStandIn.FILES_DIR).toPath();
        try (Stream<Path> paths = Files.walk(shipped)) {
            // Files.walk visits the root and each directory before the entries inside it, and
            // copying a directory creates an empty one, so every target directory exists before
            // its files arrive; REPLACE_EXISTING lets the root land on the empty temporary
            // directory already created.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Files.copy(path, files.resolve(shipped.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        final Path features = files.resolve("cdn/configs/Feature_Example.json");
        final String shippedFeatures = new String(Files.readAllBytes(features), StandardCharsets.UTF_8);
        // The exact setting text must be present, otherwise the replace below would change nothing
        // and the test would run with auto login still on.
        assertTrue(shippedFeatures.contains("\"auto_login_enabled\": true"));
        Files.write(features, shippedFeatures.replace("\"auto_login_enabled\": true", "\"auto_login_enabled\": false")
                .getBytes(StandardCharsets.UTF_8));
        // The rule's backend is stopped before a backend serving the edited copy starts on
        // BackendStandIn.HTTP_PORT and SOCKET_PORT.
        run.backend.stop();
        final BackendStandIn backend = new BackendStandIn(files.toFile(), BackendStandIn.HTTP_PORT, BackendStandIn.SOCKET_PORT);
        backend.start();
        try {
            final MainActivity lobby = startLobby();
            openLogin(lobby);
            tap(lobby, R.id.join_now_btn);
            // With auto login off, the page's login command does not log player7 in; the explicit
            // login below does.
            register(lobby, "player7", "player7x");
            // the page closes back to the lobby, where the new player logs in
            openLogin(lobby);
            login(lobby, "player7", "player7x");
            waitLoggedIn("player7");
        } finally {
            // The copy's backend is stopped even when a step fails; the rule's own backend was
            // already stopped above.
            backend.stop();
        }
    }

    /**
     * The splash screen is set up first and starts the lobby; run.open then returns that
     * MainActivity, which counts as ready once its header login control shows.
     */
    private MainActivity startLobby() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final MainActivity lobby = run.open(MainActivity.class);
        waitShown(lobby, R.id.header_login_btn, R.id.header_login_textview);
        return lobby;
    }

    private static MiddleLayer middle() {
        // The cast fails unless the running application is a LobbyApplication.
        return ((LobbyApplication) RuntimeEnvironment.getApplication()).getMiddleLayer();
    }

    private static UserService users() {
        return middle().getUserService();
    }

    private void openLogin(Activity activity) throws Exception {
        tap(activity, R.id.header_login_btn, R.id.header_login_textview);
        // The login screen counts as open once its login button shows.
        waitShown(activity, R.id.login_btn);
    }

    /**
     * Both fields must be shown or type() fails; setText replaces any text already there, such as
     * a remembered name.
     */
    private void login(Activity activity, String userName, String password) {
        type(activity, R.id.username_field, userName);
        type(activity, R.id.password_field, password);
        tap(activity, R.id.login_btn);
    }

    private void changePassword(Activity activity, String oldPassword, String newPassword) {
        type(activity, R.id.old_password_field, oldPassword);
        type(activity, R.id.new_password_field, newPassword);
        // The same new password goes into both the new and the re-enter field.
        type(activity, R.id.re_enter_new_password_field, newPassword);
        tap(activity, R.id.submit_btn);
    }

    /** Answers the fingerprint dialog that the login shows with the button of the label. */
    private void fingerprintDialog(Activity activity, String label) throws Exception {
        waitDialog(activity);
        // label is an I18N key looked up here, so callers pass keys, not display texts.
        tapText(activity, I18N.get(label));
    }

    private void waitDialog(Activity activity) throws Exception {
        run.waitUntil("the fingerprint dialog shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final Dialog dialog = ShadowDialog.getLatestDialog();
                // Ready only when the latest dialog is showing and has a shown tv_message view;
                // before any dialog exists getLatestDialog gives null, which counts as not ready.
                final View message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
                return message != null && message.isShown();
            }
        });
    }

    private void logout(final Activity activity) throws Exception {
        // The click goes to the parent of menu_button_inner; performClick returns true only when a
        // click listener handled it, which the assertion requires.
        assertTrue(((View) shown(activity, R.id.menu_button_inner).getParent()).performClick());
        final View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the screen must already be laid out,
        // since createBitmap throws for a zero width or height.
        final Canvas display = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        run.waitUntil("the menu opens", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                screen.draw(display); // the display draws frames as the drawer slides in
                return withText(activity.getWindow().getDecorView(), I18N.get("LOBBY_MENU_LOGOUT")) != null;
            }
        });
        tapText(activity, I18N.get("LOBBY_MENU_LOGOUT"));
        // Logging out asks for confirmation, answered with the yes button.
        tapText(activity, I18N.get("LOBBY_POPUP_YES"));
        run.waitUntil("the user is logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The user service's state, not the screen, decides when the logout has taken
                // effect.
                return !users().getUserState().isLoggedIn;
            }
        });
        // Returning only once the header's login control shows again leaves the screen ready for
        // the next openLogin or header tap.
        waitShown(activity, R.id.header_login_btn, R.id.header_login_textview);
    }

    private void waitLoggedIn(final String userName) throws Exception {
        run.waitUntil(userName + " is logged in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the flag and the name must match, so a login still held by another user
                // does not satisfy a wait for a new one.
                return users().getUserState().isLoggedIn && userName.equals(users().getUserState().userName);
            }
        });
    }

    /**
     * The registration page opens in the screen's web view; the player sends its form (as the web
     * view would) and the page's answer navigates to the login command, which the web view hands
     * to its client.
     */
    private void register(Activity activity, String userName, String password) throws Exception {
        run.waitUntil("the registration page loads", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final WebView page = webView(activity.getWindow().getDecorView());
                // String.valueOf turns a null last URL, before any page loads, into "null", which
                // never contains the registration path.
                return page != null && String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("/pages/registration");
            }
        });
        final WebView page = webView(activity.getWindow().getDecorView());
        final String answer = post(shadowOf(page).getLastLoadedUrl(),
                "username=" + userName + "&password=" + password + "&email=" + userName + "%40example.com");
        final Matcher command = LOGIN_COMMAND.matcher(answer);
        // The whole answer body becomes the failure message when it holds no login command.
        assertTrue(answer, command.find());
        // The command is unescaped from the HTML and handed to the web view client as a navigation
        // would be; its return value is not checked.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, command.group(1).replace("&amp;", "&"));
        idle();
    }

    private static String post(String url, String form) throws Exception {
        // The connection bypasses any configured proxy; getInputStream throws for an error status,
        // which fails the test.
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            final byte[] buffer = new byte[4096];
            // read returns -1 only at the end of the stream and may fill less than the buffer, so
            // only the bytes read are written.
            for (int read = in.read(buffer); read >= 0; read = in.read(buffer)) {
                body.write(buffer, 0, read);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Searches depth first, children from last to first, so among several shown web views the one
     * added last, drawn on top, wins.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                final WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void waitShown(final Activity activity, final int... ids) throws Exception {
        // ids must hold at least one id; the first one's resource name labels the wait, as in
        // "login_btn shows".
        run.waitUntil(activity.getResources().getResourceEntryName(ids[0]) + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(activity, ids) != null;
            }
        });
    }

    private void waitText(final Activity activity, final int id, final String text) throws Exception {
        run.waitUntil(text + " shows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comparison is exact, and text() gives null while the view is not shown, so
                // the wait also covers the view appearing.
                return text.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        final View view = shown(activity, id);
        // The id must belong to a TextView or a subclass such as EditText, else the cast fails.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        final EditText field = (EditText) shown(activity, id);
        // A missing field fails with its resource name rather than a NullPointerException.
        assertNotNull(activity.getResources().getResourceEntryName(id) + " is not shown", field);
        field.setText(text);
    }

    /** Taps the first of the views that the user sees. */
    private static void tap(Activity activity, int... ids) {
        final View view = shown(activity, ids);
        assertNotNull(activity.getResources().getResourceEntryName(ids[0]) + " is not shown", view);
        // performClick returns false when no click listener is set, so an id on a view that does
        // nothing fails here.
        assertTrue(view.performClick());
        idle();
    }

    /** Taps the text the user sees on top: in the dialog shown, else on the screen. */
    private static void tapText(Activity activity, String text) {
        View view = null;
        // The dialog root is searched before the screen, so a label both in a dialog and behind it
        // is taken from the dialog.
        for (View root : roots(activity)) {
            view = withText(root, text);
            if (view != null) {
                break;
            }
        }
        assertNotNull("\"" + text + "\" is not shown: " + LobbyRun.visibleTexts(activity), view);
        // The label itself is often not clickable; the loop climbs to the first clickable ancestor
        // holding it and fails once the parent is not a View.
        while (!view.isClickable()) {
            assertTrue("\"" + text + "\" is on no button", view.getParent() instanceof View);
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        idle();
    }

    private static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        // Only an exact match of the whole text counts; the first match in child order wins, and
        // hidden subtrees are never entered.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view of the first id found, on top: the dialog shown first, then the screen's last. */
    private static View shown(Activity activity, int... ids) {
        // Ids take precedence over roots: the first id is looked for in the dialog and then on the
        // screen before the next id is tried, so tap(header_login_btn, header_login_textview)
        // clicks the button whenever it shows.
        for (int id : ids) {
            for (View root : roots(activity)) {
                final View view = lastShown(root, id);
                if (view != null) {
                    return view;
                }
            }
        }
        return null;
    }

    private static View[] roots(Activity activity) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final View screen = activity.getWindow().getDecorView();
        // A dialog counts only when it is the latest one, showing and owned by this activity;
        // otherwise only the screen is searched.
        return dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity
                ? new View[]{dialog.getWindow().getDecorView(), screen} : new View[]{screen};
    }

    /**
     * Children are searched last to first and before the view itself, so the topmost, deepest
     * shown view with the id wins over an earlier sibling or an ancestor sharing it.
     */
    private static View lastShown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                final View found = lastShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return view.getId() == id ? view : null;
    }

    private static void idle() {
        // Runs the work queued on the main looper, so clicks and typed text take effect before the
        // next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

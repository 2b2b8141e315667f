/*
 * Copies the backend's files to a temporary directory, edits its urls.json to offer version 99.0
 * with an APK to download, and points the "backend.files" system property at that copy for the
 * whole class. The test opens UpdateActivity, records each text the Update button takes, clicks
 * it, and polls until an ACTION_VIEW intent is started. It then checks that the recorded
 * percentages never fall and end at 100. It also checks the intent's MIME type, its read grant and
 * its content URI, that the backend logged the APK request, and that the saved file matches the
 * served bytes.
 */
package com.bralevo.unified.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.bralevo.unified.R;
import com.bralevo.unified.screens.TestLobbyApplication;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.update.UpdateActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import backend.BackendStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An optional update, from the launcher: the stand-in's URL list names a later version and its
 * APK; "Update" downloads it from the stand-in and hands it to the installer through the app's
 * file provider.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLobbyApplication.class, qualifiers = "w360dp-h640dp", shadows = LobbyRun.DeviceGeocoder.class)
public class UpdateInstallTest {

    /**
     * One name links the update URL's path, the file under cdn/apps and the saved copy's name in
     * the content URI, so changing it here keeps all three consistent.
     */
    private static final String APK = "lobby-99.0.apk";
    private static File files;

    @Rule
    public final LobbyRun run = new LobbyRun();

    /** The stand-in's files, with version 99.0 and its APK in the URL list. */
    @BeforeClass
    public static void standInWithUpdate() throws IOException {
        // A fresh temporary directory each run leaves the shipped files untouched, and Files.copy
        // meets no existing targets there.
        files = Files.createTempDirectory("backend-update").toFile();
        final Path source = new File(BackendStandIn.FILES_DIR).toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk lists a directory before its entries, so each directory is created before
            // its files are copied; the source root relativizes to an empty path and resolves to
            // files itself.
            for (Path path : (Iterable<Path>) paths::iterator) {
                final Path copy = files.toPath().resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy);
                }
            }
        }
        final File urls = new File(files, "urls.json");
        // The whole file is read as UTF-8; getAsJsonObject throws if its top level is not an
        // object.
        final JsonObject table = JsonParser.parseString(new String(Files.readAllBytes(urls.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // addProperty replaces any existing "version" and "update" members.
        table.addProperty("version", "99.0");
        table.addProperty("update", "http://127.0.0.1:" + BackendStandIn.HTTP_PORT + "/apps/" + APK);
        Files.write(urls.toPath(), table.toString().getBytes(StandardCharsets.UTF_8));
        final File apk = new File(files, "cdn/apps/" + APK);
        // The copied tree may have no cdn/apps directory, and Files.write would fail without it.
        apk.getParentFile().mkdirs();
        // an APK's size, so that it comes in parts
        Files.write(apk.toPath(), Arrays.copyOf("PK the lobby, version 99.0".getBytes(StandardCharsets.UTF_8), 256 * 1024));
        // Set in @BeforeClass, so it is already in place when the rule runs for each test.
        System.setProperty("backend.files", files.getPath());
    }

    @AfterClass
    public static void shippedFiles() {
        // Later test classes in the same JVM then see the shipped files again.
        System.clearProperty("backend.files");
    }

    @Test
    public void updateDownloadsTheApkAndHandsItToTheInstaller() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        final Activity update = run.open(UpdateActivity.class);
        assertTrue(update.findViewById(R.id.later_button).isShown());
        // the percentages the button shows while the APK downloads
        final List<Integer> percents = new ArrayList<>();
        final TextView button = update.findViewById(R.id.update_button);
        // Added after the button has its first label, so only the texts set during the download
        // are recorded; each one must parse as a number once "%" is removed, for example "45%"
        // gives 45.
        button.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                percents.add(Integer.valueOf(text.toString().replace("%", "")));
            }
        });
        // performClick returns true only when a click listener is attached.
        assertTrue(button.performClick());
        // Runs the main looper's queued work so the click's download starts.
        shadowOf(Looper.getMainLooper()).idle();

        final Application application = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous Callable hand the intent back, since it can only
        // capture final locals.
        final Intent[] install = new Intent[1];
        run.waitUntil("the APK goes to the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes one started intent off the queue; any that are not ACTION_VIEW
                // are dropped, and a match stays in install[0] for later polls.
                final Intent next = shadowOf(application).getNextStartedActivity();
                if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                    install[0] = next;
                }
                return install[0] != null;
            }
        });
        // they rise to 100 (the last ones posted to the screen before the installer was started)
        shadowOf(Looper.getMainLooper()).idle();
        // The sorted copy equals the list only if it never falls: [10, 55, 100] passes, while [10,
        // 5, 100] fails; size > 1 needs at least two updates.
        final List<Integer> rising = new ArrayList<>(percents);
        Collections.sort(rising);
        assertTrue("the button showed " + percents, percents.equals(rising) && percents.get(0) >= 0
                && percents.get(percents.size() - 1) == 100 && percents.size() > 1);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        final Uri apk = install[0].getData();
        // The installer can read the content URI only with this flag set.
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(run.backend.requests().contains("GET /apps/" + APK));
        // the provider's name for the copy of the APK the stand-in served
        assertEquals("content://com.bralevo.unified/files/" + APK, apk.toString());
        assertArrayEquals(Files.readAllBytes(new File(files, "cdn/apps/" + APK).toPath()),
                Files.readAllBytes(new File(application.getFilesDir(), APK).toPath()));
    }
}

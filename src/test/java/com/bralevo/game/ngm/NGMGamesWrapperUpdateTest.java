/*
 * Writes an installed module description with two version-1 packages into the game's directory and
 * puts the game in CheckingUpdate. A new description is then placed in the temporary directory,
 * and the wrapper is asked for the state that follows. When a package's version rose, the game
 * waits for the update and the update map lists only that package. When no installed package rose,
 * the game becomes installed, the new description replaces the old one, and the temporary
 * directory is gone. Platform and download state are reset before each test.
 */
package com.bralevo.game.ngm;

import android.app.Application;
import android.content.Context;

import com.bralevo.game.GameWrapper;
import com.bralevo.game.download.GameDownloadInfoProvider;
import com.bralevo.game.download.GameState;
import com.bralevo.gameplatform.Fakes;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.unified.commons.model.GameInfo;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Update of an installed NGM game: after the new module description is downloaded, only packages
 * of a newer version are fetched; when none is newer the update completes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NGMGamesWrapperUpdateTest {

    /**
     * Two packages at version 1, the second tied to "en", the language the fake lobby reports.
     */
    private static final String INSTALLED_MODEL =
            "{\"packages\":[{\"name\":\"slot.zip\",\"version\":1},{\"name\":\"slot_en.zip\",\"version\":1,\"language\":\"en\"}]}";
    private static final List<String> INSTALLED_PACKAGES = Arrays.asList("slot.zip", "slot_en.zip");

    private final GameWrapper wrapper = new NGMGamesWrapper();
    private GameInfo game;
    private File moduleDir;

    @Before
    public void setUp() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Fakes.initPlatform(context);
        Fakes.LOBBY.reset();
        // Answers the lobby values used here; any other lobby method returns its type's default
        // from the fake.
        Fakes.LOBBY.answer("getAssetsServerUrl", "assets").answer("getLanguage", "en").answer("getDefaultLanguage", "en");
        GameDownloadInfoProvider.get().init(context);
        // Clears download state left by an earlier test in the same run.
        GameDownloadInfoProvider.get().reset();

        game = new Gson().fromJson("{\"id\":\"slot\",\"engineType\":2}", GameInfo.class);
        moduleDir = NCGamePlatform.get().getGameDestinationDirectory("slot");
        write(new File(moduleDir, "assets.json"), INSTALLED_MODEL);
        // The game enters CheckingUpdate before the downloaded description is handled.
        wrapper.createDownloadInfo(game).setState(GameState.CheckingUpdate);
    }

    @Test
    public void newerPackageInTheNewModelIsTheOnlyUpdateFile() throws IOException {
        // Only slot.zip moves to version 2; the language package stays at version 1.
        write(new File(moduleDir, NCGamePlatform.TEMP_DIR + "/assets.json"),
                "{\"packages\":[{\"name\":\"slot.zip\",\"version\":2},{\"name\":\"slot_en.zip\",\"version\":1,\"language\":\"en\"}]}");

        assertEquals(GameState.WaitingForUpdate, wrapper.onGameUpdateDownloaded(game, INSTALLED_PACKAGES));

        Map<String, File> updateFiles = NCGamePlatform.get().createUpdateFilesMap("slot", INSTALLED_PACKAGES);
        assertEquals(1, updateFiles.size());
        // The key joins the answered assets URL, the game id and the package name
        // ("assets/slot/slot.zip"); the value is the local file it replaces.
        assertEquals(new File(moduleDir, "slot.zip"), updateFiles.get("assets/slot/slot.zip"));
    }

    @Test
    public void unchangedModelCompletesTheUpdateAndBecomesTheInstalledOne() throws IOException {
        // Adds slot_de.zip at version 3 for "de" while the installed packages keep version 1, and
        // the update still completes at once.
        String sameVersions = INSTALLED_MODEL.replace("]}", ",{\"name\":\"slot_de.zip\",\"version\":3,\"language\":\"de\"}]}");
        write(new File(moduleDir, NCGamePlatform.TEMP_DIR + "/assets.json"), sameVersions);

        assertEquals(GameState.Installed, wrapper.onGameUpdateDownloaded(game, INSTALLED_PACKAGES));

        // The installed description now lists the added package, so the new file took the old
        // one's place.
        assertTrue(NCGamePlatform.get().loadAssetsModel("slot").hasFile("slot_de.zip"));
        assertFalse(new File(moduleDir, NCGamePlatform.TEMP_DIR).exists());
    }

    private static void write(File file, String text) throws IOException {
        // Creates the module or temporary directory on first write.
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}

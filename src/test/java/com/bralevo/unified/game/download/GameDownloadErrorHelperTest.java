/*
 * OnlyWifiException is built by reflection around a GameInfo and passed with code 102 to
 * createDialogFragment. The test then reads the fragment's argument Bundle to check that the
 * positive button is download-anyway and that the extras carry that same game.
 */
package com.bralevo.unified.game.download;

import android.app.Application;
import android.os.Bundle;

import com.bralevo.game.GameLayer;
import com.bralevo.unified.commons.model.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The Wi-Fi only alert offers the download anyway: the main screen downloads the game in the
 * extras when its download-anyway button is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDownloadErrorHelperTest {

    @Test
    public void wifiOnlyAlertCarriesTheGameForTheDownloadAnywayButton() throws Exception {
        GameInfo game = new GameInfo();
        Constructor<GameLayer.OnlyWifiException> constructor =
                GameLayer.OnlyWifiException.class.getDeclaredConstructor(GameInfo.class);
        // setAccessible lets the test call the declared constructor even if it is not public.
        constructor.setAccessible(true);

        Bundle args = GameDownloadErrorHelper.createDialogFragment(102, constructor.newInstance(game)).getArguments();

        assertEquals(GameDownloadErrorHelper.BUTTON_ID_DOWNLOAD_ANYWAY, args.getInt("positive_button_id"));
        // assertSame requires the very GameInfo instance passed in, not an equal copy.
        assertSame(game, args.getBundle("extras").getParcelable(GameDownloadErrorHelper.EXTRA_GAME_INFO));
    }
}

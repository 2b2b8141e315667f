package com.bralevo.unified.screens;

import android.content.ComponentName;
import android.content.Intent;

import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.unified.LobbyApplication;
import com.facebook.soloader.SoLoader;
import com.squareup.picasso.Picasso;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lobby application for Robolectric, which starts it once per test in one class loader:
 * Fresco's native library loader has no library folder there, so it is put in test mode; the
 * Picasso instance the previous test set is dropped so the application can set its own; and the
 * download service the application binds to answers with its binder.
 */
public class TestLobbyApplication extends LobbyApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Intent downloadIntent = new Intent(this, DownloadService.class);
        DownloadService downloadService = Robolectric.buildService(DownloadService.class, downloadIntent).get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, DownloadService.class),
                downloadService.onBind(downloadIntent));
        super.onCreate();
    }
}

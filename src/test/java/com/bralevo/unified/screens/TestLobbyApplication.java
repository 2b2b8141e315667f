package com.bralevo.unified.screens;

import android.content.ComponentName;
import android.content.Intent;

import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.unified.LobbyApplication;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The lobby application for Robolectric, where the download service the application binds to is created and
 * answers with its binder (LobbyApplication itself copes with the missing native library folder
 * and with a Picasso instance set by an earlier test).
 */
public class TestLobbyApplication extends LobbyApplication {

    @Override
    public void onCreate() {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        DownloadService downloadService = Robolectric.buildService(DownloadService.class, downloadIntent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, DownloadService.class),
                downloadService.onBind(downloadIntent));
        super.onCreate();
    }
}

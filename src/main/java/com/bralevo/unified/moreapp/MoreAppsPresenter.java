/*
 * Drives the more-apps screen. While resumed, it subscribes to the middle layer's app list and
 * hands each emission to the view, and on pause it unsubscribes. A row tap becomes one of four
 * actions: open the app, install it, open the store, or download it. Progress taps pause or resume
 * the shared download manager's job for that row.
 */
package com.bralevo.unified.moreapp;

import android.content.Context;
import android.util.Log;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.utils.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MoreAppsPresenter extends HeaderPresenter<MoreAppsContract.View, MoreAppsContract.Navigator>
        implements MoreAppsContract.Presenter {

    /**
     * Set on every onResume and released in onPause, so onPause needs onResume to have run first.
     */
    private Subscription moreAppsSubscription;
    private MiddleLayer middleLayer;

    public MoreAppsPresenter(MoreAppsContract.View view, MoreAppsContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator);
        this.middleLayer = middleLayer;
    }

    @Override
    public void onResume() {
        super.onResume();
        moreAppsSubscription = middleLayer.getMoreApps().getMoreApps(view.getContext()).subscribe(new Action1<List<AppInfo>>() {
            @Override
            public void call(List<AppInfo> appInfos) {
                view.showApps(appInfos);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged, so the view keeps whatever list it last showed.
                Log.e("MoreAppsPresenter", "moreapps", throwable);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unsubscribes only if the subscription is still active.
        if (!moreAppsSubscription.isUnsubscribed()) {
            moreAppsSubscription.unsubscribe();
        }
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void onItemClick(AppInfo appModel, DownloadItem downloadItem) {
        // Also called by a row when its download reaches Downloaded, so a finished download starts
        // the install at once. Checks run in order: an installed app opens by application id; a
        // finished download is copied to internal storage and installed from its first file; a
        // store link opens the store; anything else starts the download.
        if (appModel.isInstalled()) {
            navigator.openExternalApp(appModel.getApplicationId());
        } else if (downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
            AndroidUtils.installApplication(copyFileToInternalMemory(downloadItem.getFiles().get(0), view.getContext()), view.getContext());
        } else if (AndroidUtils.isGooglePlayLink(appModel.getGooglePlayLink())) {
            AndroidUtils.openInGooglePlay(view.getContext(), appModel.getGooglePlayLink());
        } else {
            DownloadManager.get().download(downloadItem);
        }
    }

    @Override
    public void onProgressClick(DownloadItem downloadItem) {
        // Toggles the job: a Paused item resumes, and any other state, including Downloading, is
        // paused.
        if (downloadItem.getState().equals(DownloadItem.State.Paused)) {
            DownloadManager.get().download(downloadItem);
        } else {
            DownloadManager.get().pauseDownload(downloadItem);
        }
    }

    /**
     * Copies the file into the app's files directory under the same name and returns that
     * destination; e.g. .../MoreApps/game.apk becomes <filesDir>/game.apk. Any existing file of
     * that name is deleted first. Copy errors are only printed, and the destination File is still
     * returned.
     */
    private File copyFileToInternalMemory(File fileSrc, Context mContext) {
        mContext.deleteFile(fileSrc.getName());

        try {
            InputStream is = new FileInputStream(fileSrc);
            OutputStream os = mContext.openFileOutput(fileSrc.getName(), Context.MODE_WORLD_READABLE);
            byte[] buff = new byte[1024];
            int len = 0;

            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((len = is.read(buff)) > 0) {
                os.write(buff, 0, len);
            }
            os.flush();
            is.close();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        File fileDest = new File(mContext.getFilesDir(), fileSrc.getName());
        // Readable by everyone, writable only by the owner.
        fileDest.setReadable(true, false);
        fileDest.setWritable(true, true);
        return fileDest;
    }
}

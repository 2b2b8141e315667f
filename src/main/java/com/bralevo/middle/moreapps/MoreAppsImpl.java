/*
 * Loads app lists from the repository's more-apps config and marks each app installed or not via
 * the PackageManager. It also downloads app files through the shared DownloadManager. downloadApp
 * records the app against its DownloadItem, and the listener registered in the constructor drops
 * that record when the item reaches Downloaded or fails. A finished app is emitted at once while
 * resumed; otherwise it is queued until the next onResume.
 */
package com.bralevo.middle.moreapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.bralevo.middle.data.Repository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.model.AppInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class MoreAppsImpl implements MoreApps {

    private static final String DOWNLOADED_APPS_DIRECTORY = "downloaded_apps";

    private final Repository repository;

    private final PublishSubject<AppInfo> downloadedAppsPublishSubject = PublishSubject.create();
    /**
     * Keyed by DownloadItem, so matching the item the listener passes back depends on
     * DownloadItem's equals and hashCode.
     */
    private final Map<DownloadItem, AppInfo> currentDownloads = new HashMap<>();

    private final Queue<AppInfo> delayedInstallations = new LinkedList<>();

    /**
     * Starts false, so downloads finishing before the first onResume are queued.
     */
    private boolean isResumed = false;

    public MoreAppsImpl(Repository repository) {
        this.repository = repository;
        // Registered on the shared manager, so every download's state change reaches this
        // instance; stateChanged filters by currentDownloads.
        DownloadManager.get().addListener(downloadServiceListener);
    }

    @Override
    public Single<List<AppInfo>> getMoreApps(final Context context) {
        // Single.just takes a ready value, so the config is read when this method is called, not
        // on subscription. Only the installed check runs on the io scheduler, and the result is
        // delivered on the main thread.
        return Single.just(repository.getMoreAppsConfig().getAppsInfo())
                .map(new Func1<List<AppInfo>, List<AppInfo>>() {
                    @Override
                    public List<AppInfo> call(List<AppInfo> appsInfo) {
                        checkInstalledState(context, appsInfo);
                        return appsInfo;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<List<AppInfo>> getMainScreenMoreApps(final Context context) {
        return Single.just(repository.getMoreAppsConfig().getMainScreenAppsInfo())
            .map(new Func1<List<AppInfo>, List<AppInfo>>() {
                @Override
                public List<AppInfo> call(List<AppInfo> appsInfo) {
                    // Filters before the installed check, so entries lacking an id or link are
                    // neither checked nor returned; of three apps where one has no link, two come
                    // back.
                    Iterator<AppInfo> iterator = appsInfo.iterator();
                    while (iterator.hasNext()) {
                        AppInfo appInfo = iterator.next();
                        if (TextUtils.isEmpty(appInfo.getApplicationId()) || TextUtils.isEmpty(appInfo.getGooglePlayLink())) {
                            iterator.remove(); //In such cases we don't know if app is installed and where to download from.
                        }
                    }
                    checkInstalledState(context, appsInfo);
                    return appsInfo;
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public DownloadItem downloadItemForApp(Context context, AppInfo appInfo) {
        // The hashCode of the link followed by its last path segment. A link ending in /app.apk
        // with hashCode 12345 gives "12345app.apk", so one link always maps to one file name.
        String fileName = appInfo.getGooglePlayLink().hashCode() + Uri.parse(appInfo.getGooglePlayLink()).getLastPathSegment();
        // Files go into a "downloaded_apps" folder in the app's external files directory, which
        // mkdirs creates with any missing parents.
        File directory = new File(context.getExternalFilesDir(null), DOWNLOADED_APPS_DIRECTORY);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File targetFile = new File(directory, fileName);
        return DownloadItemProvider.get().forSimpleUrl(appInfo.getGooglePlayLink(), targetFile);
    }

    @Override
    public void downloadApp(AppInfo app, DownloadItem downloadItem) {
        // Recorded before the download starts, so an immediate state change is already matched in
        // stateChanged.
        currentDownloads.put(downloadItem, app);
        DownloadManager.get().download(downloadItem);
    }

    @Override
    public Observable<AppInfo> downloadedAppsObservable() {
        return downloadedAppsPublishSubject;
    }

    @Override
    public void onResume() {
        isResumed = true;
        runDelayedInstallations();
    }

    private void runDelayedInstallations() {
        while (!delayedInstallations.isEmpty()) {
            // The queue is first-in first-out, so queued apps are emitted in the order their
            // downloads finished.
            downloadedAppsPublishSubject.onNext(delayedInstallations.poll());
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
    }

    private void checkInstalledState(Context context, List<AppInfo> appsInfo) {
        for (AppInfo appInfo : appsInfo) {
            appInfo.setInstalled(isAppInstalled(context, appInfo.getApplicationId()));
        }
    }

    /**
     * Installed means the package has a launch intent that at least one activity resolves with
     * MATCH_DEFAULT_ONLY. A package with no launcher activity counts as not installed.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return activities.size() > 0;
        }
        return false;
    }

    private final DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onProgress(DownloadItem downloadItem, long downloadedSize, long totalSize) {
            //stub
        }

        @Override
        public void stateChanged(DownloadItem downloadItem) {
            // Skips downloads not started through downloadApp.
            if (currentDownloads.containsKey(downloadItem)) {
                if (downloadItem.getState() == DownloadItem.State.Downloaded) {
                    AppInfo app = currentDownloads.remove(downloadItem);
                    if (isResumed) {
                        downloadedAppsPublishSubject.onNext(app);
                    } else {
                        delayedInstallations.offer(app);
                    }
                }
            }
        }

        @Override
        public void onFailed(DownloadItem downloadItem, Exception ex) {
            // Drops the entry without emitting, so subscribers never hear of failed downloads.
            currentDownloads.remove(downloadItem);
        }
    };
}

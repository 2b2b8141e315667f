/*
 * Declares the more-apps feature: loading app lists as Single results, preparing and starting an
 * app download, reporting finished downloads through an Observable, and onResume and onPause calls
 * marking when they may be emitted.
 */
package com.bralevo.middle.moreapps;

import android.content.Context;

import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.model.AppInfo;

import java.util.List;

import rx.Observable;
import rx.Single;

public interface MoreApps {

    Single<List<AppInfo>> getMoreApps(Context context);

    Single<List<AppInfo>> getMainScreenMoreApps(Context context);

    DownloadItem downloadItemForApp(Context context, AppInfo app);

    void downloadApp(AppInfo app, DownloadItem downloadItem);

    Observable<AppInfo> downloadedAppsObservable();

    void onResume();

    void onPause();
}

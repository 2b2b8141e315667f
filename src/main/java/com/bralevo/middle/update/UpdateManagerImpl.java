/*
 * Checks whether the installed app and the game engine resources are current, and runs an app
 * update either by opening a Play Store link or by downloading an APK and starting the package
 * installer. checkUpdates first compares the stored build number and the stored per-engine
 * resource versions, then asks an UpdateDelegate whether a newer app exists, turning a pending
 * update into a Force or Optional exception. For a direct download, update() keeps the download
 * item and a BehaviorSubject as shared state and registers a download listener that feeds progress
 * and end events into the subject. handleUpdateDownloaded and onFailed clear that state, so a
 * later update() call starts a new check.
 */
package com.bralevo.middle.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.bralevo.game.GameLayer;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.R;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.lobby.model.AboutInfo;
import com.bralevo.middle.model.config.GameVersionsConfig;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.update.cache.ImagesCacheManager;
import com.bralevo.unified.utils.Logger;
import com.bralevo.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class UpdateManagerImpl implements UpdateManager {
    /**
     * Appended to each engine type to form the settings key for that engine's last seen resource
     * version; engine type 2 gives the key "2_gameEngineResourcesVersion".
     */
    private static final String GAME_ENGINE_RESOURCES_VERSION = "_gameEngineResourcesVersion";
    private static final String CURRENT_APP_BUILD_NUMBER = "currentBuildNumber";
    /**
     * Together with the package name and the file name, this forms a relative path that is
     * resolved under getFilesDir(), not under external storage.
     */
    private static final String DESTINATION_PATH_PREFIX = "Android/data/";
    private static final String DESTINATION_PATH_SUFFIX = "/files/";
    /**
     * A delegate URL starting with either prefix opens the store instead of being downloaded.
     */
    private static final String PLAY_STORE_URL_PREFIX_HTTP = "http://play.google.com/";
    private static final String PLAY_STORE_URL_PREFIX_HTTPS = "https://play.google.com/";

    private final Context context;
    private final MiddleLayer middleLayer;
    private final ImagesCacheManager imagesCacheManager;

    /**
     * Created lazily by getDelegate and never replaced afterwards.
     */
    private UpdateDelegate mUpdateDelegate;

    /**
     * Set by apkDownloadUpdateObservable and reset to null by clearDownload; listener callbacks
     * for any other item id are ignored.
     */
    @Nullable
    private DownloadItem currentDownload;
    /**
     * Non-null while an APK update is in progress; update() and isUpdateActive test it, and as a
     * BehaviorSubject it replays the latest event to late subscribers.
     */
    private BehaviorSubject<UpdateEvent> updateSubject;
    /**
     * Saved when the download starts so the end event can report which kind of update finished.
     */
    private int currentUpdateType;

    public UpdateManagerImpl(@NonNull Context context, @NonNull MiddleLayer middleLayer, @NonNull Lobby lobby) {
        this.context = context;
        this.middleLayer = middleLayer;
        imagesCacheManager = new ImagesCacheManager(middleLayer.getSettings(), middleLayer.getUrls(), lobby);
    }

    @Override
    public Completable checkUpdates() {
        // The game and build check runs first; the app version check starts only if that step
        // completes without error.
        return checkGamesVersions().andThen(checkVersion());
    }

    @Override
    public Completable checkAppVersion() {
        return checkVersion();
    }

    private Completable checkVersion() {
        // Play builds use the delegate's own check, so onErrorResumeNext does not filter their
        // errors.
        boolean isGooglePlayBuild = context.getResources().getBoolean(R.bool.is_google_play_build);
        return isGooglePlayBuild ? getDelegate().checkGooglePlayVersion() :
                getDelegate().isLatestVersion()
                        .flatMap(new Func1<Boolean, Single<?>>() {
                            @Override
                            public Single<?> call(Boolean isCurrentLatest) {
                                // Single.just(null) lets the check complete; otherwise the chain
                                // fails with an exception that carries the update type.
                                return isCurrentLatest ? Single.just(null) : updateException();
                            }
                        })
                        .toCompletable()
                        .onErrorResumeNext(onErrorResumeNext);
    }

    private Completable checkGamesVersions() {
        // checkGamesWereUpdated runs on every successful result, whether the build number changed
        // or not.
        return checkAppWasUpdated().doOnSuccess(new Action1<Boolean>() {
            @Override
            public void call(Boolean updated) {
                checkGamesWereUpdated();
            }
        }).toCompletable();
    }

    @Override
    public Observable<UpdateEvent> update() {
        // While a download is running, a second caller joins the same subject instead of starting
        // another download.
        return updateSubject != null ?
                wrappedUpdateSubject() :
                getDelegate().isLatestVersion()
                        .flatMap(new Func1<Boolean, Single<Integer>>() {
                            @Override
                            public Single<Integer> call(Boolean isLatestVersion) {
                                // Being on the latest version is reported as an error, so update()
                                // never completes silently without an update.
                                return isLatestVersion ?
                                        Single.<Integer>error(new NoUpdateAvailableException()) :
                                        getDelegate().updateType();
                            }
                        })
                        .flatMapObservable(new Func1<Integer, Observable<UpdateEvent>>() {
                            @Override
                            public Observable<UpdateEvent> call(Integer updateType) {
                                return createUpdateObservable(updateType);
                            }
                        });
    }

    @Override
    public Completable checkImagesCache() {
        return imagesCacheManager.clearCacheIfNeeded();
    }

    @Override
    public boolean isUpdateActive() {
        return updateSubject != null;
    }

    private Single<Void> updateException() {
        return getDelegate().updateType()
                .flatMap(new Func1<Integer, Single<Void>>() {
                    @Override
                    public Single<Void> call(Integer updateType) {
                        // Only UPDATE_TYPE_FORCE gives the force exception; any other type value
                        // is treated as optional.
                        Exception error = updateType == UPDATE_TYPE_FORCE ?
                                new ForceUpdateAvailableException() : new OptionalUpdateAvailableException();
                        return Single.error(error);
                    }
                });
    }

    private final Func1<Throwable, Completable> onErrorResumeNext = new Func1<Throwable, Completable>() {
        @Override
        public Completable call(Throwable throwable) {
            // Only GetUrlsException with IMS_LIST_IS_EMPTY or NO_CONNECTION becomes a normal
            // completion, so the check passes when no URL list or network is available; every
            // other error is passed on.
            if (throwable instanceof GetUrls.GetUrlsException) {
                switch (((GetUrls.GetUrlsException) throwable).getError()) {
                    case IMS_LIST_IS_EMPTY:
                    case NO_CONNECTION:
                        break;
                    default:
                        return Completable.error(throwable);
                }
            } else {
                return Completable.error(throwable);
            }
            return Completable.complete();
        }
    };

    private Observable<UpdateEvent> createUpdateObservable(final int updateType) {
        return getDelegate().getUpdateUrl(updateType).toObservable().switchMap(new Func1<String, Observable<UpdateEvent>>() {
            @Override
            public Observable<UpdateEvent> call(String url) {
                return url.startsWith(PLAY_STORE_URL_PREFIX_HTTP) || url.startsWith(PLAY_STORE_URL_PREFIX_HTTPS) ?
                        playStoreUpdateObservable(url) :
                        apkDownloadUpdateObservable(updateType, url);
            }
        });
    }

    private Observable<UpdateEvent> playStoreUpdateObservable(@NonNull final String url) {
        // fromCallable defers opening the store until subscription and then emits one empty event;
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
        return Observable.fromCallable(new Callable<UpdateEvent>() {
            @Override
            public UpdateEvent call() throws Exception {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return UpdateEvent.emptyEvent();
            }
        });
    }

    private Observable<UpdateEvent> apkDownloadUpdateObservable(int updateType, @NonNull String url) {
        // The URL's last path segment names the file, e.g. ".../app-release.apk" gives
        // getFilesDir()/Android/data/<package>/files/app-release.apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        String path = DESTINATION_PATH_PREFIX + context.getPackageName() + DESTINATION_PATH_SUFFIX + fileName;
        File destination = new File(context.getFilesDir(), path);
        this.currentUpdateType = updateType;
        currentDownload = DownloadItemProvider.get().forSimpleUrl(url, destination);
        // Nothing is downloaded yet: the download starts in wrappedUpdateSubject's doOnSubscribe
        // when the caller subscribes.
        DownloadManager.get().addListener(downloadServiceListener);
        updateSubject = BehaviorSubject.create();
        return wrappedUpdateSubject();
    }

    @NonNull
    private Observable<UpdateEvent> wrappedUpdateSubject() {
        // Runs on each subscription: an already downloaded item is installed at once, an idle,
        // paused, failed or canceled one is (re)started, and a running one is left alone because
        // its events arrive through the listener. distinct() drops any event equal to one already
        // emitted, such as a repeated progress percentage.
        return updateSubject.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (currentDownload != null) {
                    switch (currentDownload.getState()) {
                        case Downloaded:
                            handleUpdateDownloaded(currentDownload);
                            break;
                        case Canceled:
                        case Failed:
                        case Non:
                        case Paused:
                            DownloadManager.get().download(currentDownload);
                            break;
                        case Downloading:
                            break;
                    }
                }
            }
        }).distinct();
    }

    private final DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void onProgress(DownloadItem item, long downloaded, long total) {
            if (currentDownload != null && currentDownload.getId().equals(item.getId())) {
                // Percent of bytes received, rounded; 512 of 2048 bytes gives 25.
                int progress = (int) Math.round(downloaded / (double)total * 100);
                notifyNext(UpdateEvent.downloadProgressEvent(progress));
            }
        }

        @Override
        public void stateChanged(DownloadItem item) {
            if (currentDownload != null && currentDownload.getId().equals(item.getId())) {
                switch (item.getState()) {
                    case Downloaded:
                        // The end event goes out before installation. The subject is held in a
                        // local variable because handleUpdateDownloaded clears updateSubject
                        // through finishDownload, and onCompleted must still reach it. With no
                        // observers, installation waits until the next subscriber's doOnSubscribe
                        // sees the Downloaded state.
                        if (item.getDownloadedFilesCount() > 0) {
                            notifyNext(UpdateEvent.downloadEndEvent(currentUpdateType));
                            BehaviorSubject<UpdateEvent> subject = updateSubject;
                            if (subject.hasObservers()) {
                                handleUpdateDownloaded(item);
                            }
                            subject.onCompleted();
                        } else {
                            // A download that reports success but has no files is surfaced as an
                            // IOException.
                            notifyError(new IOException());
                        }
                        break;
                    case Downloading:
                        updateSubject.onNext(UpdateEvent.downloadBeginEvent());
                        break;
                    case Canceled:
                    case Failed:
                    case Non:
                    case Paused:
                        break;
                }
            }
        }

        @Override
        public void onFailed(DownloadItem item, Exception error) {
            if (currentDownload != null && currentDownload.getId().equals(item.getId())) {
                // The error is emitted first, then the state is cleared so the next update()
                // starts a new check.
                notifyError(error);
                finishDownload();
            }
        }
    };

    private void handleUpdateDownloaded(DownloadItem downloadItem) {
        // Only the first downloaded file is installed; the download state is cleared even when
        // there is none.
        if (downloadItem.getDownloadedFilesCount() > 0) {
            installApk(copyFileToInternalMemory(downloadItem.getFiles().get(0)));
        }
        finishDownload();
    }

    private void installApk(@NonNull File apkFile) {
        // From Android N, file URIs passed to other apps are rejected, so a FileProvider content
        // URI with a read grant is used; the authority given is the package name itself.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            Uri contentUri = FileProvider.getUriForFile(context,context.getPackageName(), apkFile);
            context.grantUriPermission(context.getPackageName(),contentUri,Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } else {
            // Older versions receive a plain file URI, which relies on the world-readable copy
            // made by copyFileToInternalMemory.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            try {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("FAILED TO COPY APK FILE AS WORLD READABLE");
            }
        }
    }

    private File copyFileToInternalMemory(@NonNull File srcFile) {
        // Removes any earlier copy with the same name from the app's files directory before
        // writing.
        context.deleteFile(srcFile.getName());
        try {
            InputStream is = new FileInputStream(srcFile);
            OutputStream os = context.openFileOutput(srcFile.getName(), Context.MODE_WORLD_READABLE);
            byte[] buff = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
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
        // Points at the same place openFileOutput wrote to and is returned even if the copy
        // failed; it is made readable by everyone and writable only by the owner.
        File result = new File(context.getFilesDir(), srcFile.getName());
        result.setReadable(true, false);
        result.setWritable(true, true);
        return result;
    }

    private void clearDownload() {
        // Needs currentDownload to be non-null; removes the provider's item for this id, and
        // nulling both fields makes isUpdateActive false.
        DownloadItemProvider.get().cleanUp(currentDownload.getId());
        DownloadManager.get().removeListener(downloadServiceListener);
        currentDownload = null;
        updateSubject = null;
    }

    private void finishDownload() {
        DownloadManager.get().removeListener(downloadServiceListener);
        clearDownload();
    }

    /**
     * Each notify helper does nothing after clearDownload, so callbacks that arrive late are
     * dropped.
     */
    private void notifyNext(@NonNull UpdateEvent event) {
        if (updateSubject != null) {
            updateSubject.onNext(event);
        }
    }

    private void notifyCompleted() {
        if (updateSubject != null) {
            updateSubject.onCompleted();
        }
    }

    private void notifyError(@Nullable Throwable e) {
        if (updateSubject != null) {
            updateSubject.onError(e);
        }
    }

    @Override
    public Single<Boolean> checkAppWasUpdated() {
        // The current build number is stored on every call, so only the first call after a build
        // change returns true.
        return middleLayer.getSettings().getAboutInfo().map(new Func1<AboutInfo, Boolean>() {
            @Override
            public Boolean call(AboutInfo aboutInfo) {
                int prevBuildNumber = middleLayer.getSettings().getCustomInt(CURRENT_APP_BUILD_NUMBER);
                int buildNumber = aboutInfo.getBuildNumber();
                middleLayer.getSettings().setCustomInt(CURRENT_APP_BUILD_NUMBER, buildNumber);
                return prevBuildNumber != buildNumber;
            }
        });
    }

    private void checkGamesWereUpdated() {
        Settings settings = middleLayer.getSettings();
        Repository repository = middleLayer.getRepository();
        GameLayer gameLayer = middleLayer.getGameLayer();
        // Each engine's new version is stored; games are updated when a previously stored version
        // differs, ignoring case, or, for engine type 2 only, when no translation exists for the
        // current language. That translation check blocks the calling thread, and an engine with
        // no stored version is not updated for the version reason alone.
        for (GameVersionsConfig.GameEngineVersion ver : repository.getGameVersionsConfig().gameEngineVersions) {
            String customVar = ver.engineType + GAME_ENGINE_RESOURCES_VERSION;
            String prev = settings.getCustomString(customVar);
            settings.setCustomValue(customVar, ver.version);
            if ((prev != null && !prev.equalsIgnoreCase(ver.version)) ||
                    (ver.engineType == 2 && !gameLayer.hasTranslation(Utils.getLanguage(context, repository)).toBlocking().value())) {
                gameLayer.updateGames(ver.engineType);
            }
        }
    }

    /**
     * The feature config is read only on first use, so a later config change does not switch the
     * delegate.
     */
    private UpdateDelegate getDelegate(){
        if(mUpdateDelegate==null){
            if(middleLayer.getRepository().getFeatureConfig().isExternalConfigEnabled()){
                mUpdateDelegate = new ExternalJsonUpdateDelegate(middleLayer,context);
            } else {
                mUpdateDelegate = new UrlTemplatesUpdateDelegate(middleLayer,context);
            }
        }
        return mUpdateDelegate;
    }
}

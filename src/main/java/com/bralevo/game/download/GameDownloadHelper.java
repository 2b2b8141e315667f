/*
 * Coordinates game downloads, installs and deletes on top of a DownloadManager, and reports state,
 * progress, errors and finished games through Rx subjects. Every change to the active and queued
 * deques is posted to one HandlerThread, so both deques are only read and changed on that thread.
 * The listener registered in the constructor maps DownloadItem callbacks to GameState values
 * stored through GameDownloadInfo. When a download finishes or fails, that listener frees its
 * active slot and starts the next queued game. A finished download of a zip-supporting game is
 * installed through GamePackageManager.installPackages, and a failed install sets the state back
 * to Non and deletes the game.
 */
package com.bralevo.game.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameLayer.ProgressEvent;
import com.bralevo.game.GameLayer.StateChangedEvent;
import com.bralevo.game.GameWrapper;
import com.bralevo.game.GameWrapperFactory;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.dynamicload.AssetsModel;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.unified.commons.AndroidUtils;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class GameDownloadHelper implements GameUpdateHelper.Delegate {

    /**
     * Cap on the size of activeDownloadDeque: startDownload pauses one active game when the cap is
     * reached, and queueDownload queues the game instead.
     */
    private static final int MAX_GAME_DOWNLOAD_PARALLEL_COUNT = 5;

    private final GamesRepository gamesRepository;

    /**
     * Unlike the other subjects this one is created here; only onProgress feeds it and
     * getGameDownloadProgressObservable reads it per game.
     */
    private final PublishSubject<GameLayer.ProgressEvent> gamesProgressSubject = PublishSubject.create();
    private final PublishSubject<GameLayer.StateChangedEvent> gamesStateSubject;
    private final PublishSubject<Throwable> gamesErrorSubject;
    private final PublishSubject<LobbyGameInfo> gameDownloadedSubject;
    private final GamePackageManager gamePackageManager;

    private final DownloadManager downloadManager;
    /**
     * Each callback maps the item back to a game id and does nothing when there is no
     * GameDownloadInfo for that id, except onFailed, which still frees the deque slot and reports
     * the error.
     */
    private final DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        private final GameDownloadInfoProvider downloadInfoProvider = GameDownloadInfoProvider.get();

        @Override
        public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
            String gameId = DownloadItemProvider.gameIdForDownloadItem(item);
            GameDownloadInfo downloadInfo = downloadInfoProvider.getGameDownloadInfo(gameId);
            if (downloadInfo != null) {
                GameInfo game = gamesRepository.getGame(gameId);

                if (game != null) {
                    ProgressEvent event;
                    // While the game is in CheckingUpdate the event carries 0 downloaded bytes
                    // against the real total, so listeners see no progress during the check.
                    if (downloadInfo.getState() == GameState.CheckingUpdate) {
                        event = new ProgressEvent(gameId, 0, totalSize);
                    } else {
                        event = new ProgressEvent(gameId, downloadedSize, totalSize);
                    }

                    gamesProgressSubject.onNext(event);
                    // The event's percentage is persisted, so getProgress returns the last
                    // reported value.
                    downloadInfo.setProgress(event.percentageProgress);
                }
            }
        }

        @Override
        public void stateChanged(DownloadItem item) {
            String gameId = DownloadItemProvider.gameIdForDownloadItem(item);
            GameDownloadInfo downloadInfo = downloadInfoProvider.getGameDownloadInfo(gameId);
            if (downloadInfo != null) {
                GameState gameState = downloadInfo.getState();
                DownloadItem.State downloadState = item.getState();

                // A Failed item counts as Downloaded when no required file failed; otherwise its
                // partial files are cleaned up before the failure is reported.
                if (downloadState == DownloadItem.State.Failed) {
                    if (isAllRequiredFilesDownloaded(item)) {
                        downloadState = DownloadItem.State.Downloaded;
                    } else {
                        downloadManager.cleanUp(item);
                    }
                }

                if (downloadState == DownloadItem.State.Failed) {
                    onFailed(item, item.getException());
                } else {
                    // Only Downloaded and Failed change the deques in updateDownloadDeques; for a
                    // non-update state this mapped value is also what gets stored unless it is
                    // replaced just below.
                    GameState newState = GameState.mapFromDownloadState(gameState, downloadState);
                    updateDownloadDeques(newState, gameId);

                    // For update states, as judged by GameState.isUpdate, neither the stored state
                    // nor a state event is changed here.
                    boolean isUpdate = GameState.isUpdate(gameState);

                    if (downloadState == DownloadItem.State.Downloaded) {
                        // Provider bookkeeping for the item is dropped once it is downloaded; an
                        // update download is neither installed nor announced here.
                        cleanUpDownloadInfo(item.getId());
                        if (!isUpdate) {
                            // A zip-supporting game moves to Installing and finishes
                            // asynchronously in installModule; any other game is Installed at once
                            // and announced on gameDownloadedSubject.
                            if (downloadInfo.zipSupport()) {
                                newState = GameState.Installing;
                                installModule(downloadInfo, item);
                            } else {
                                newState = GameState.Installed;
                                gameDownloadedSubject.onNext(gamesRepository.getLobbyGame(gameId));
                            }
                        }
                    }

                    if (!isUpdate) {
                        downloadInfo.setState(newState);
                        gamesStateSubject.onNext(StateChangedEvent.EVENT);
                    }
                }
            }

        }

        @Override
        public void onFailed(DownloadItem item, Exception exception) {
            String gameId = DownloadItemProvider.gameIdForDownloadItem(item);
            GameDownloadInfo downloadInfo = downloadInfoProvider.getGameDownloadInfo(gameId);

            // Runs even without download info, so the slot is freed and the next queued game can
            // start.
            updateDownloadDeques(GameState.Failed, gameId);

            if (downloadInfo != null && !GameState.isUpdate(downloadInfo.getState())) {
                // A failed first download is stored as Non, not Failed.
                downloadInfo.setState(GameState.Non);
                gamesStateSubject.onNext(StateChangedEvent.EVENT);
            }
            gamesErrorSubject.onNext(exception); //Send exception after state update
        }
    };

    private final WorkerThread workerThread;

    /**
     * Ids waiting for a free slot; only the worker thread touches this deque.
     */
    private final Deque<String> queuedDownloadDeque;
    /**
     * Ids currently downloading: startDownload adds at the front, queueDownload at the back, and a
     * full deque is relieved from the back.
     */
    private final Deque<String> activeDownloadDeque;

    public GameDownloadHelper(GamesRepository gamesRepository,
                              DownloadManager downloadManager,
                              GamePackageManager gamePackageManager,
                              PublishSubject<GameLayer.StateChangedEvent> stateSubject,
                              PublishSubject<Throwable> errorSubject,
                              PublishSubject<LobbyGameInfo> gameDownloadedSubject) {
        this.gamesRepository = gamesRepository;
        this.gamesStateSubject = stateSubject;
        this.gamesErrorSubject = errorSubject;
        this.downloadManager = downloadManager;
        this.gamePackageManager = gamePackageManager;
        this.gameDownloadedSubject = gameDownloadedSubject;
        this.workerThread = new WorkerThread();
        this.queuedDownloadDeque = new LinkedList<>();
        // The capacity argument only sizes the backing array, because ArrayDeque still grows; the
        // cap comes from the size checks.
        this.activeDownloadDeque = new ArrayDeque<>(MAX_GAME_DOWNLOAD_PARALLEL_COUNT);

        // Registers the listener so every DownloadManager callback reaches this helper.
        downloadManager.addListener(downloadServiceListener);
    }

    /**
     * For games whose engine type is 2, the item passes when it is already Downloaded or when none
     * of its failed files is named in the game's AssetsModel. For example, failed files a.png and
     * b.ogg with only a.png in the model give false. A missing assets model gives false. For any
     * other engine, or a game the repository doesn't know, only the Downloaded state passes.
     */
    private boolean isAllRequiredFilesDownloaded(DownloadItem item) {
        String gameId = DownloadItemProvider.gameIdForDownloadItem(item);

        DownloadItem.State state = item.getState();
        GameInfo game = gamesRepository.getGame(gameId);

        if (game != null && game.getEngineType() == 2) {
            // if state is already Downloaded, then it's ok, return true
            if (state != DownloadItem.State.Downloaded) {
                // else check all failed files, and if at least one of them is required (is in AssetModel files), return false
                List<File> failedFiles = item.getFailedFiles();
                AssetsModel assetsModel;

                try {
                    assetsModel = NCGamePlatform.get().loadAssetsModel(gameId);
                } catch (FileNotFoundException exc) {
                    // without the assets model the required files can't be checked
                    return false;
                }

                // Matching is by file name only, not by path.
                for (File failedFile : failedFiles) {
                    if (assetsModel.hasFile(failedFile.getName())) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }

        } else {
            // Outside engine type 2, no failed file is tolerated.
            return state == DownloadItem.State.Downloaded;
        }
    }

    /**
     * Each game's download info is rebuilt through its wrapper and passed to resetState, which
     * also walks its dependencies.
     */
    public void onStart() {
        for (GameInfo game : gamesRepository.getGames()) {
            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(game);

            GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(game);
            resetState(downloadInfo);
        }
    }

    /**
     * Starts a game at once, ahead of queued ones, and ignores a game that is already active. If
     * five games are active, the game at the back of the active deque is paused and put at the
     * front of the queue. That pause is posted too, so it runs after this runnable, and the deque
     * briefly holds six ids.
     */
    public void startDownload(final GameInfo game) {
        this.postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                if (!activeDownloadDeque.contains(game.getId())) {
                    if (activeDownloadDeque.size() == MAX_GAME_DOWNLOAD_PARALLEL_COUNT) {
                        pauseDownload(gamesRepository.getGame(activeDownloadDeque.peekLast()), true);
                    }
                    // Removing the id from the queue keeps a game out of both deques at once.
                    queuedDownloadDeque.remove(game.getId());
                    activeDownloadDeque.offerFirst(game.getId());
                    for (DownloadItem item : createDownloadItems(game)) {
                        downloadManager.download(item);
                    }
                }
            }
        });
    }

    /**
     * Starts the game now if fewer than five are active, else appends it to the queue; a game that
     * is already active or queued is left alone.
     */
    public void queueDownload(final GameInfo game) {
        this.postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                String gameId = game.getId();

                if (!activeDownloadDeque.contains(gameId)) {
                    if (!queuedDownloadDeque.contains(gameId)) {
                        if (activeDownloadDeque.size() < MAX_GAME_DOWNLOAD_PARALLEL_COUNT) {
                            activeDownloadDeque.offerLast(gameId);
                            for (DownloadItem item : createDownloadItems(game)) {
                                downloadManager.download(item);
                            }
                        } else {
                            queuedDownloadDeque.offerLast(gameId);
                        }
                    }
                }
            }
        });
    }

    /**
     * With shouldBeAddedToQueue the game goes to the front of the queue and no queued game is
     * started, which is how startDownload frees a slot. Otherwise the freed slot goes to the next
     * queued game.
     */
    public void pauseDownload(final GameInfo game, final boolean shouldBeAddedToQueue) {
        this.postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                activeDownloadDeque.remove(game.getId());
                if (shouldBeAddedToQueue) {
                    queuedDownloadDeque.offerFirst(game.getId());
                }
                for (DownloadItem item : createDownloadItems(game)) {
                    downloadManager.pauseDownload(item);
                }

                if (!shouldBeAddedToQueue) {
                    startQueuedDownload();
                }
            }
        });
    }

    /**
     * The stored state is cleared to Non on the caller's thread; the worker later removes the game
     * from both deques, and only a game that was active passes its slot to the queue.
     */
    public void cancelDownload(final GameInfo game) {
        GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(game);
        GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(game);
        downloadInfo.setState(GameState.Non);

        this.postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                queuedDownloadDeque.remove(game.getId());
                boolean wasActive = activeDownloadDeque.remove(game.getId());

                for (DownloadItem item : createDownloadItems(game)) {
                    downloadManager.cancelDownload(item);
                }

                if (wasActive) {
                    startQueuedDownload();
                }
            }
        });
    }

    /**
     * Marks the game Deleting, removes its directory on the io scheduler, then runs the package
     * manager's uninstall. Both the success and the error path end in cleanUpAfterDeleting, which
     * sets the game back to Non.
     */
    public void deleteGame(final GameInfo game) {
        GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(game);
        final File gameDir = gameWrapper.getDownloadedGameDirectory(game);

        final GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(game);
        downloadInfo.setState(GameState.Deleting);

        gamesStateSubject.onNext(StateChangedEvent.EVENT);

        removeDirectoryCompletable(gameDir)
                .andThen(gamePackageManager.onGameUninstalled(game.getId()))
                .subscribe(new Action0() {
                    @Override
                    public void call() { // success
                        cleanUpAfterDeleting(game, downloadInfo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) { // error
                        cleanUpAfterDeleting(game, downloadInfo);
                    }
                });
    }

    /**
     * The three Delegate methods send update work through the same queue, start and install paths
     * as first downloads.
     */
    @Override
    public void queueGameUpdate(final GameInfo game) {
        queueDownload(game);
    }

    @Override
    public void downloadGameUpdate(@NonNull final GameInfo game) {
        startDownload(game);
    }

    @Override
    public void installGameUpdate(@NonNull GameDownloadInfo downloadInfo,
                                  @NonNull DownloadItem forItem) {
        installModule(downloadInfo, forItem);
    }

    public Observable<ProgressEvent> getGameDownloadProgressObservable(final GameInfo game) {
        // Filtered to this game, then throttled to at most one event per 16 ms, about one per
        // frame at 60 fps, and delivered on the main thread.
        return gamesProgressSubject.subscribeOn(Schedulers.computation())
                .filter(gameProgressEventFilter(game))
                .throttleFirst(16, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the stored total when it is positive. Otherwise it adds up the size of every
     * download file on the io scheduler, stores the sum and delivers it on the main thread. A
     * stored 0 counts as unknown, so a game with no files is summed again on every call.
     */
    public Single<Long> getGameSize(final GameInfo game) {
        final GameDownloadInfo downloadInfo = GameWrapperFactory.getGameWrapper(game).createDownloadInfo(game);
        long totalSize = downloadInfo.getTotalSize();

        Single result;
        if (totalSize > 0) {
            result = Single.just(totalSize);
        } else {
            result = Single.defer(new Callable<Single<Long>>() {
                @Override
                public Single<Long> call() throws Exception {
                    long totalSize = 0;
                    Iterator<Map.Entry<String, File>> it = downloadInfo.getDownloadFiles().entrySet().iterator();
                    DownloadItem.DownloadFile file;
                    while (it.hasNext()) {
                        Map.Entry<String, File> next = it.next();

                        file = new DownloadItem.DownloadFile(next.getKey(), next.getValue());
                        totalSize += file.getSize();
                    }

                    downloadInfo.setTotalSize(totalSize);
                    return Single.just(totalSize);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        return result;
    }

    /**
     * Items are rebuilt from the provider on every call rather than kept here.
     */
    private List<DownloadItem> createDownloadItems(GameInfo game) {
        GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(game);
        return DownloadItemProvider.get().forGame(game, gameWrapper);
    }

    /**
     * Resets the stored state of a game and its dependencies. Paused downloads are restored in
     * paused mode, interrupted updates go back to checking for an update, and other unfinished
     * states are cleared.
     */
    private void resetState(GameDownloadInfo downloadInfo) {
        GameState downloadState = downloadInfo.getState();
        switch (downloadState) {
            case WaitingForUpdate:
            case Updating:
            case InstallingUpdate:
                downloadInfo.setState(GameState.CheckingUpdate);
                break;
            case CheckingUpdate:
            case Installed:
                break;
            // A Paused game keeps its state, and its item is passed to the manager's
            // pauseDownload.
            case Paused:
                DownloadItem downloadItem = DownloadItemProvider.get()
                        .downloadItemFromGameDownloadInfo(downloadInfo);
                downloadManager.pauseDownload(downloadItem);
                break;
            // Any other state, such as Installing or Deleting left from a previous run, becomes
            // Non.
            default:
                downloadInfo.setState(GameState.Non);
                break;
        }

        // Dependencies are reset the same way, depth first.
        for (GameDownloadInfo gameDownloadInfo : downloadInfo.getDependencies()) {
            resetState(gameDownloadInfo);
        }
    }

    /**
     * Clears provider data, stores Non and publishes a state event; used for both outcomes of
     * deleteGame.
     */
    private void cleanUpAfterDeleting(GameInfo game,
                                      GameDownloadInfo downloadInfo) {
        DownloadItemProvider.get().cleanUp(game);
        downloadInfo.setState(GameState.Non);
        gamesStateSubject.onNext(StateChangedEvent.EVENT);
    }

    private void cleanUpDownloadInfo(String downloadId) {
        DownloadItemProvider.get().cleanUp(downloadId);
    }

    /**
     * Peeks at the back of the queue rather than polling it, because startDownload removes the id
     * from the queue itself. Posted from the worker, this runs after the runnable that called it.
     */
    private void startQueuedDownload() {
        this.postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                GameInfo downloadToStart = gamesRepository.getGame(queuedDownloadDeque.peekLast());
                if (downloadToStart != null) {
                    startDownload(downloadToStart);
                }
            }
        });
    }

    /**
     * Only Downloaded and Failed free an active slot; any other state leaves the deques alone. The
     * change is posted so the deques stay on the worker thread.
     */
    private void updateDownloadDeques(GameState newState, final String gameId) {
        switch (newState) {
            case Downloaded:
            case Failed:
                postToWorkerThread(new Runnable() {
                    @Override
                    public void run() {
                        activeDownloadDeque.remove(gameId);
                        startQueuedDownload();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Installs the item's files for its game. On success the game is stored as Installed and
     * announced; on failure it is stored as Non, the error is published and, for a game the
     * repository knows, its files are removed through deleteGame.
     */
    private void installModule(final GameDownloadInfo downloadInfo,
                               DownloadItem item) {
        List<File> files = item.getFiles();

        final String gameId = DownloadItemProvider.gameIdForDownloadItem(item);

        gamePackageManager.installPackages(gameId, files)
                .subscribe(new Action0() {
                    @Override
                    public void call() { //success
                        downloadInfo.setState(GameState.Installed);

                        gamesStateSubject.onNext(StateChangedEvent.EVENT);
                        gameDownloadedSubject.onNext(gamesRepository.getLobbyGame(gameId));
                    }
                }, new Action1<Throwable>() { //failure
                    @Override
                    public void call(Throwable throwable) {
                        downloadInfo.setState(GameState.Non);

                        gamesStateSubject.onNext(StateChangedEvent.EVENT);
                        gamesErrorSubject.onNext(throwable);

                        GameInfo game = gamesRepository.getGame(gameId);
                        if (game != null) {
                            deleteGame(game);
                        }
                    }
                });
    }

    /**
     * AndroidUtils.removeDirectory runs on the io scheduler only once the Completable is
     * subscribed.
     */
    private Completable removeDirectoryCompletable(final File file) {
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                AndroidUtils.removeDirectory(file);
            }
        }).subscribeOn(Schedulers.io());
    }

    private Func1<ProgressEvent, Boolean> gameProgressEventFilter(final GameInfo game) {
        return new Func1<ProgressEvent, Boolean>() {
            @Override
            public Boolean call(ProgressEvent event) {
                // Ids are compared without regard to case.
                return event.gameId.equalsIgnoreCase(game.getId());
            }
        };
    }

    /**
     * Starts the worker on first use. prepare has to follow start, because HandlerThread.getLooper
     * returns null for a thread that hasn't started and waits for the looper of a started one. The
     * lock stops two callers from starting the thread twice.
     */
    private void postToWorkerThread(Runnable action) {
        synchronized (this.workerThread) {
            if (!this.workerThread.isAlive()) {
                this.workerThread.start();
                this.workerThread.prepare();
            }

            this.workerThread.post(action);
        }
    }

    /**
     * A HandlerThread whose Handler is created by prepare; post refuses work until then.
     */
    private static class WorkerThread extends HandlerThread {

        private Handler handler;

        WorkerThread() {
            super("GameDownloadHelper.WorkerThread");
        }

        void prepare() {
            handler = new Handler(getLooper());
        }

        void post(Runnable action) {
            if (handler == null) {
                throw new IllegalStateException("WorkerThread is not prepared");
            }
            handler.post(action);
        }

    }

}

/*
 * Runs game updates through a queue of game ids kept on one HandlerThread, moving each game's
 * download state through the update states and handing queuing, downloading and installing to a
 * Delegate. updateGames and startUpdateGames mark games CheckingUpdate, order them by recently
 * played, append them to the queue and have the delegate queue them. A download service listener
 * follows each update. A finished download that the wrapper answers with WaitingForUpdate goes to
 * the pending list, and a failed check goes to the failed list. processUpdateQueue then starts or
 * drops games only from the queue head. The queue and both lists are touched only inside runnables
 * posted to the worker thread.
 */
package com.bralevo.game.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameWrapper;
import com.bralevo.game.GameWrapperFactory;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadItemProvider;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.downloadmanager.DownloadService;
import com.bralevo.middle.recentlyplayed.RecentlyPlayed;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.schedulers.Schedulers;
import rx.subjects.Subject;

/**
 * Helps to perform game updating:
 * <ul>
 * <li> by providing automatic behavior with own update queue, executed on a dedicated background thread;
 * <li> by adjusting corresponding game download state to an update flow;
 * <li> by delegating impactful update operations to {@link Delegate}.
 * </ul>
 * Use the following methods to control updating:
 * <ul>
 * <li> {@link #startUpdateGames()} - to start automatic updating;
 * <li> {@link #updateGame(GameInfo)} - to manually place a game to the update queue;
 * <li> {@link #updateGames(int)} - to manually update all game of specific type;
 * </ul>
 */
public final class GameUpdateHelper {

    /**
     * Receives the update operations this helper decides on. Calls can come from the caller's
     * thread, the worker thread or an io scheduler thread, depending on the path.
     */
    public interface Delegate {
        /**
         * Called from startUpdateGames for each newly queued game. It is also called from
         * startGameUpdate once the game's obsolete files have been uninstalled.
         */
        void queueGameUpdate(GameInfo game);
        /**
         * Called only from updateGame, and only for a game that was not already in the queue,
         * right after it is appended and marked CheckingUpdate.
         */
        void downloadGameUpdate(@NonNull GameInfo game);
        /**
         * Called when a downloaded update resolves to Installed and the download info supports
         * zips; the game's state then becomes InstallingUpdate.
         */
        void installGameUpdate(@NonNull GameDownloadInfo downloadInfo, @NonNull DownloadItem item);
    }

    private final @NonNull Context context;
    private final @NonNull Repository repository;
    private final @NonNull GamesRepository gamesRepository;
    private final @NonNull GamePackageManager gamePackageManager;
    private final @NonNull RecentlyPlayed recentlyPlayed;
    private final @NonNull Delegate delegate;
    /**
     * Receives GameLayer.StateChangedEvent.EVENT after a state change made by updateGames or the
     * download listener, so observers re-read game states. The event carries no game id.
     */
    private final @NonNull Subject<GameLayer.StateChangedEvent, GameLayer.StateChangedEvent> gamesStateSubject;
    private final @NonNull GameDownloadInfoProvider downloadInfoProvider;
    private final @NonNull WorkerThread workerThread;
    /**
     * Game ids in update order. Only the head can be started or dropped by processUpdateQueue. A
     * game further back waits even if its download is done.
     */
    private final @NonNull LinkedList<String> updateQueueList;
    /**
     * Ids whose downloaded update came back as WaitingForUpdate. They are waiting to reach the
     * queue head so their update can start.
     */
    private final @NonNull List<String> pendingList;
    /**
     * Ids whose download failed while in CheckingUpdate. They are removed from the queue once they
     * reach its head.
     */
    private final @NonNull List<String> failedList;

    public GameUpdateHelper(@NonNull Context context,
                            @NonNull Repository repository,
                            @NonNull GamesRepository gamesRepository,
                            @NonNull DownloadManager downloadManager,
                            @NonNull GamePackageManager gamePackageManager,
                            @NonNull RecentlyPlayed recentlyPlayed,
                            @NonNull Subject<GameLayer.StateChangedEvent, GameLayer.StateChangedEvent> gamesStateSubject,
                            @NonNull Delegate delegate) {
        this.context = context;
        this.repository = repository;
        this.gamesRepository = gamesRepository;
        this.gamePackageManager = gamePackageManager;
        this.recentlyPlayed = recentlyPlayed;
        this.gamesStateSubject = gamesStateSubject;
        this.delegate = delegate;

        downloadInfoProvider = GameDownloadInfoProvider.get();
        workerThread = new WorkerThread();
        updateQueueList = new LinkedList<>();
        pendingList = new LinkedList<>();
        failedList = new LinkedList<>();

        // The listener field is already set at this point, because field initializers run before
        // the constructor body. The DownloadManager is not kept, so the registration is the only
        // link to it.
        downloadManager.addListener(downloadServiceListener);
    }

    /**
     * Clears the update queue and the pending and failed lists.
     */
    public void onStart() {
        // Posting orders the clearing after any work already queued on the worker thread. Game
        // states held in the download infos are not reset here.
        postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                updateQueueList.clear();
                pendingList.clear();
                failedList.clear();
            }
        });
    }

    /**
     * Checks every installed game of engine type 2 for a translation file on specific language.
     * @param language two-char ISO 639-1 language code
     * @return true if all checked games have translation file for specified language, false otherwise
     */
    public Single<Boolean> hasTranslation(final String language) {
        // Runs on the subscriber's thread up to the flatMap. The per-game package checks are then
        // subscribed on the io scheduler by checkGameListForTranslation.
        return Observable.from(gamesRepository.getGames())
                .filter(new Func1<GameInfo, Boolean>() {
                    @Override
                    public Boolean call(GameInfo gameInfo) {
                        // Only engine type 2 games whose download info reports Installed are
                        // checked. If no game matches, the list is empty and the result is true.
                        return gameInfo.getEngineType() == 2
                                && GameWrapperFactory.getGameWrapper(gameInfo).createDownloadInfo(gameInfo).getState() == GameState.Installed;

                    }
                }).toList()
                .flatMap(new Func1<List<GameInfo>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(List<GameInfo> gameInfoList) {
                        return checkGameListForTranslation(gameInfoList, language);
                    }
                })
                .toSingle();
    }

    /**
     * Changes state of updatable games of the engine to CheckingUpdate, then invokes {@link #startUpdateGames()}.
     * @param engine Game engine type
     */
    public void updateGames(int engine) {
        // Runs on the caller's thread, not the worker thread. Games in states other than the five
        // listed below, for example not yet downloaded, keep their state and are not queued.
        for(GameInfo gameInfo : gamesRepository.getGames()) {
            if (gameInfo.getEngineType() == engine) {
                GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
                GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(gameInfo);
                GameState state = downloadInfo.getState();
                switch (state) {
                    case Installed:
                    case CheckingUpdate:
                    case WaitingForUpdate:
                    case Updating:
                    case InstallingUpdate:
                        downloadInfo.setState(GameState.CheckingUpdate);
                        // One event is emitted per game whose state was set, so updating n
                        // matching games emits n events.
                        gamesStateSubject.onNext(GameLayer.StateChangedEvent.EVENT);
                        break;
                }
            }
        }
        // Called even if no game changed. In that case getUpdatingGames may still find games left
        // in CheckingUpdate earlier.
        startUpdateGames();
    }

    /**
     * Places a game to the update queue. A game which is already queued,
     * but not at the head of the queue, is moved to the end of the queue.
     */
    public void updateGame(final GameInfo game) {
        postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                String gameId = game.getId();
                if (updateQueueList.contains(gameId)) {
                    // contains succeeded, so the queue is not empty and peek returns the head. The
                    // head is never moved, because its update may already be running.
                    if (!updateQueueList.peek().equals(gameId)) {
                        updateQueueList.remove(gameId);
                        updateQueueList.offer(gameId);
                        // Moving a game may leave a pending or failed game at the head, so the
                        // head is re-evaluated here.
                        processUpdateQueue();
                    }
                } else {
                    // Mark game as updating state,
                    // to process it with UI immediately
                    GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(game);
                    GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(game);
                    // No state event is emitted here. Observers see the new state on their next
                    // read or the next emitted event.
                    downloadInfo.setState(GameState.CheckingUpdate);

                    // Only correlate files here, delegate downloads the update
                    gameWrapper.prepareForDownloading(game,
                            gamePackageManager.getInstalledPackageList(gameId));

                    // Appended last, so the game waits behind every game already queued before its
                    // update can be started by processUpdateQueue.
                    updateQueueList.offerLast(gameId);
                    delegate.downloadGameUpdate(game);
                }
            }
        });
    }

    /**
     * Queues all games, which state is CheckingUpdate,
     * Games are placed in the queue according to recentlyPlayed.
     * Each game is queued with {@link Delegate#queueGameUpdate(GameInfo)}
     * which propagates download request of a game update to a client.
     */
    public void startUpdateGames() {
        // The CheckingUpdate scan and sort run on the io scheduler. The queue itself is changed
        // only in the runnable posted to the worker thread, which keeps it off the io thread.
        getUpdatingGames()
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(final List<String> updatingGameList) {
                        if (!updatingGameList.isEmpty()) {
                            postToWorkerThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (String gameId : updatingGameList) {
                                        // A game already queued keeps its place and is not queued
                                        // again with the delegate. Ids are therefore unique in the
                                        // queue for this path.
                                        if (updateQueueList.contains(gameId)) {
                                            continue;
                                        }
                                        updateQueueList.add(gameId);

                                        // The game is looked up again by id, so the delegate
                                        // receives the repository's current GameInfo for it.
                                        GameInfo gameInfo = gamesRepository.getGame(gameId);
                                        delegate.queueGameUpdate(gameInfo);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    // Collects all updating games to a list ordered
    // according to recentlyPlayed.
    private Single<List<String>> getUpdatingGames() {
        // The recently played list only supplies the order. Games not in it are still collected,
        // and they are sorted after all recently played ones.
        return recentlyPlayed.getAllRecentlyPlayed().toObservable()
                .flatMapIterable(new Func1<List<LobbyGameInfo>, Iterable<? extends GameInfo>>() {
                    @Override
                    public Iterable<? extends GameInfo> call(List<LobbyGameInfo> recentlyPlayedList) {
                        return recentlyPlayedList;
                    }
                })
                .map(new Func1<GameInfo, String>() {
                    @Override
                    public String call(GameInfo gameInfo) {
                        return gameInfo.getId();
                    }
                })
                .toList()
                .toSingle()
                .map(new Func1<List<String>, List<String>>() {
                    @Override
                    public List<String> call(final List<String> recentlyPlayedIdList) {
                        List<String> updatingGameList = new ArrayList<>();
                        for (GameInfo gameInfo : gamesRepository.getGames()) {
                            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
                            GameDownloadInfo downloadInfo = gameWrapper.createDownloadInfo(gameInfo);
                            String gameId = gameInfo.getId();
                            // Only CheckingUpdate games are collected, which is the state
                            // updateGames and the failure handler set. Each one is prepared for
                            // download as it is found.
                            if (downloadInfo.getState() == GameState.CheckingUpdate) {
                                updatingGameList.add(gameId);

                                // Only correlate files here, the update is queued later
                                List<String> installedPackageList = gamePackageManager.getInstalledPackageList(gameId);
                                gameWrapper.prepareForDownloading(gameInfo, installedPackageList);
                            }
                        }

                        if (!updatingGameList.isEmpty()) {
                            // Example: recently played ids [b, a] and updating ids [a, c, b] give
                            // indices a=1, c=MAX_VALUE and b=0, so the sorted list is [b, a, c].
                            Collections.sort(updatingGameList, new Comparator<String>() {
                                @Override
                                public int compare(String gameId1, String gameId2) {
                                    int index1 = recentlyPlayedIdList.indexOf(gameId1);
                                    int index2 = recentlyPlayedIdList.indexOf(gameId2);
                                    // An unknown id is mapped to MAX_VALUE so it sorts last.
                                    // Indices are never negative here, so the subtraction below
                                    // cannot overflow. Collections.sort is stable, so unknown ids
                                    // keep their repository order among themselves.
                                    if (index1 == -1) index1 = Integer.MAX_VALUE;
                                    if (index2 == -1) index2 = Integer.MAX_VALUE;

                                    return index1 - index2;
                                }
                            });
                        }

                        return updatingGameList;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Invoked by {@link #downloadServiceListener}
     * when "downloaded" state was signaled for an updating game.
     * @return new state of a game after processing the downloaded update
     */
    private @NonNull GameState onGameUpdateDownloaded(final @NonNull String gameId,
                                                      @NonNull GameDownloadInfo downloadInfo,
                                                      @NonNull DownloadItem item) {
        // The value returned here becomes the game's state, because the listener passes it to
        // setState right after this call.
        GameState gameState;
        final GameInfo gameInfo = gamesRepository.getGame(gameId);
        if (gameInfo == null) {
            // Signal Downloaded state
            gameState = GameState.Downloaded;
        } else {
            GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
            // The wrapper decides from the installed packages whether the update is complete
            // (Installed) or still needs work (WaitingForUpdate). Any other result is returned
            // unchanged.
            gameState = gameWrapper.onGameUpdateDownloaded(gameInfo, gamePackageManager.getInstalledPackageList(gameId));
            switch (gameState) {
                case Installed:
                    if (downloadInfo.zipSupport()) {
                        delegate.installGameUpdate(downloadInfo, item);
                        // When zips are supported, the game is not removed from the queue here; it
                        // stays under the delegate's install step.
                        gameState = GameState.InstallingUpdate;
                    } else if (downloadInfo.getState() == GameState.CheckingUpdate) {
                        // Nothing new: the game leaves the queue, which goes on to the next one
                        postToWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                // The game reached Installed straight from CheckingUpdate without
                                // zip support, so nothing is left to start. Removing it may
                                // uncover a ready game at the head.
                                updateQueueList.remove(gameId);
                                processUpdateQueue();
                            }
                        });
                    }
                    break;
                case WaitingForUpdate:
                    // Force reschedule, the state set first: the worker thread picks the update's files by it
                    downloadInfo.setState(gameState);
                    postToWorkerThread(new Runnable() {
                        @Override
                        public void run() {
                            // The game stays in the queue; it is started only when
                            // processUpdateQueue finds it at the head.
                            pendingList.add(gameId);
                            processUpdateQueue();
                        }
                    });
                    break;
            }
        }

        return gameState;
    }

    /**
     * Invoked from {@link #processUpdateQueue()} on the worker thread.
     *
     * @param gameInfo a game to be updated
     */
    private void startGameUpdate(final GameInfo gameInfo) {
        GameWrapper gameWrapper = GameWrapperFactory.getGameWrapper(gameInfo);
        String gameId = gameInfo.getId();

        // Correlate files to download with installed packages
        List<String> installedPackageList = gamePackageManager.getInstalledPackageList(gameId);
        // Recomputes which files are needed against the packages installed now, which may differ
        // from when the game was first queued.
        gameWrapper.prepareForDownloading(gameInfo, installedPackageList);

        // Then delete old update files..
        removeUpdatingFiles(GameDownloadInfoProvider.get().getGameDownloadInfo(gameId))
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        // .. and start, once old files deleted
                        delegate.queueGameUpdate(gameInfo);
                    }
                });
    }

    private Completable removeUpdatingFiles(final GameDownloadInfo gameDownloadInfo) {
        final String gameId = gameDownloadInfo.getId();
        // Pairs the game's installed package names with the file names this update will download.
        // The names of the files, not their paths, are compared.
        return Single.zip(gamePackageManager.getInstalledPackages(gameId),
                Observable.from(gameDownloadInfo.getDownloadFiles().values()).map(new Func1<File, String>() {
                    @Override
                    public String call(File file) {
                        return file.getName();
                    }
                }).toList().toSingle(),
                new Func2<List<String>, List<String>, List<String>>() {
                    @Override
                    public List<String> call(List<String> installedList, List<String> updatingList) {
                        return getObsoleteFileList(installedList, updatingList);
                    }
                })
                .flatMapObservable(new Func1<List<String>, Observable<String>>() {
                    @Override
                    public Observable<String> call(List<String> packageList) {
                        return Observable.from(packageList);
                    }
                })
                .flatMap(new Func1<String, Observable<File>>() {
                    @Override
                    public Observable<File> call(String pckg) {
                        // Each obsolete package is uninstalled in parallel through flatMap. The
                        // returned Files are discarded by toCompletable, which only signals
                        // completion or error.
                        return gamePackageManager.uninstallPackage(gameId, pckg).toObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .toCompletable();
    }

    /**
     * <p>Returns a list of package names which have to be removed in order to
     * update a game properly:</p>
     * <li> every installed file which is also in the updating list;
     * <li> every installed language specific file (named "..._lang.ext") whose language
     *      is neither the current nor the default language.
     */
    private List<String> getObsoleteFileList(@NonNull List<String> installedList,
                                             @NonNull List<String> updatingList) {
        List<String> installedUpdatingList = new ArrayList<>();
        String obsoleteName;
        for (String fileName : updatingList) {
            obsoleteName = fileName;
            // Example: installed [base.zip, gfx_de.zip] and updating [base.zip] give [base.zip]
            // from this loop, because a file being downloaded again replaces the installed copy.
            if (installedList.contains(obsoleteName)) {
                installedUpdatingList.add(obsoleteName);
            }
        }

        // Detect language specific files
        String language = Utils.getLanguage(context, repository);
        String defaultLanguage = repository.getRegulationConfig().getDefaultLanguage();
        // Locale.getISOLanguages returns the two-letter ISO 639 codes, so only a two-letter suffix
        // can match. For example, "fra" is never treated as a language.
        List<String> languageList = Arrays.asList(Locale.getISOLanguages());
        int langIndexStart, langIndexEnd;
        for (String fileName : installedList) {
            langIndexStart = fileName.lastIndexOf('_');
            langIndexEnd = fileName.lastIndexOf('.');
            // Both separators must exist and the last '.' must come after the last '_'.
            // "sounds_fr.zip" yields "fr", while "a.b_c" is skipped. "x_.zip" yields an empty
            // string, which matches no code.
            if (langIndexStart != -1 && langIndexEnd != -1
                    && (langIndexEnd - langIndexStart) > 0) {
                String lang = fileName.substring(langIndexStart + 1, langIndexEnd);
                // Continuing the example with language en and default en, gfx_de.zip is also
                // listed, because "de" is a known code that is neither of them. A file in both
                // loops' results appears twice.
                if (languageList.contains(lang)
                        && !lang.equals(language)
                        && !lang.equals(defaultLanguage)) {
                    installedUpdatingList.add(fileName);
                }
            }
        }

        return installedUpdatingList;
    }

    private Observable<Boolean> checkGameListForTranslation(@NonNull List<GameInfo> gameInfoList,
                                                            @NonNull String language) {
        if (gameInfoList.isEmpty()) {
            return Observable.just(true);
        }

        // Example: language "de" gives the suffix "_de.zip", so a game passes if any installed
        // package name ends with it.
        final String languageEnding = "_" + language + ".zip";

        List<Observable<Boolean>> gameObservableList = new LinkedList<>();
        for (GameInfo gameInfo : gameInfoList) {
            gameObservableList.add(checkGameForTranslation(gameInfo, languageEnding).toObservable());
        }
        // Waits for every game's check and combines the results. Each Single emits exactly one
        // Boolean, so the zip emits once.
        return Observable.zip(gameObservableList, new FuncN<Boolean>() {
            @Override
            public Boolean call(Object... argsList) {
                boolean allContainTranslation = true;
                for (Object arg : argsList) {
                    if (arg instanceof Boolean) {
                        // The flag takes each Boolean in turn and the loop stops at the first
                        // false. [true, false, true] gives false, and all true gives true.
                        // Arguments that are not Booleans are skipped.
                        allContainTranslation = (Boolean) arg;
                        if (!allContainTranslation) {
                            break;
                        }
                    }
                }
                return allContainTranslation;
            }
        }).subscribeOn(Schedulers.io());
    }

    private Single<Boolean> checkGameForTranslation(@NonNull GameInfo gameInfo,
                                                    @NonNull final String languageEnding) {
        // Reads the package list that is installed now. The first match ends the scan, and a game
        // with no packages gives false.
        return gamePackageManager.getInstalledPackages(gameInfo.getId())
                .map(new Func1<List<String>, Boolean>() {
                    @Override
                    public Boolean call(List<String> packageList) {
                        for (String gamePackage : packageList) {
                            if (gamePackage.endsWith(languageEnding)) {
                                return true;
                            }
                        }
                        return false;
                    }
                });
    }

    // --------------------------------------------------------------------- //
    // Update queue processing
    // --------------------------------------------------------------------- //

    private void processUpdateQueue() {
        postToWorkerThread(new Runnable() {
            @Override
            public void run() {
                boolean isNextGameReadyForUpdate = true;
                // Repeats so several ready games at the head are handled in one pass. For queue
                // [A, B], with A failed and B pending, A is dropped and then B is started.
                while (isNextGameReadyForUpdate) {
                    // On an empty queue peek returns null. Neither list contains null, so the loop
                    // ends.
                    String nextGameId = updateQueueList.peek();
                    if (pendingList.contains(nextGameId)) {
                        pendingList.remove(nextGameId);

                        // Remove the game from the queue head before starting its update
                        updateQueueList.remove();
                        startGameUpdate(gamesRepository.getGame(nextGameId));
                    } else if (failedList.contains(nextGameId)) {
                        // Force drop
                        failedList.remove(nextGameId);
                        updateQueueList.remove();
                    } else {
                        // The head is still downloading or checking, so every game behind it
                        // waits, even if it is already pending or failed.
                        isNextGameReadyForUpdate = false;
                    }
                }
            }
        });
    }

    /**
     * Observes downloading state flow of updating games.
     */
    private final DownloadService.DownloadServiceListener downloadServiceListener = new DownloadService.DownloadServiceListener() {
        @Override
        public void stateChanged(DownloadItem item) {
            // Events for items whose game has no download info, or whose state is not an update
            // state, are ignored. Ordinary game downloads pass through untouched.
            String gameId = DownloadItemProvider.gameIdForDownloadItem(item);
            GameDownloadInfo downloadInfo = downloadInfoProvider.getGameDownloadInfo(gameId);
            if (downloadInfo != null && GameState.isUpdate(downloadInfo.getState())) {
                DownloadItem.State downloadItemState = item.getState();
                // The download item's state is translated against the game's current update state.
                // Only Downloaded is overridden by the update-specific handling below.
                GameState gameState = GameState.mapFromDownloadState(downloadInfo.getState(), downloadItemState);
                if (downloadItemState == DownloadItem.State.Downloaded) {
                    gameState = onGameUpdateDownloaded(gameId, downloadInfo, item);
                }
                // This runs after onGameUpdateDownloaded has posted any queue work. The state set
                // here does not wait for that work to run on the worker thread.
                downloadInfo.setState(gameState);
                gamesStateSubject.onNext(GameLayer.StateChangedEvent.EVENT);
            }
        }

        @Override
        public void onProgress(DownloadItem item, long downloadedSize, long totalSize) {
            // Progress is not relevant for the update flow
        }

        @Override
        public void onFailed(DownloadItem item, Exception exception) {
            // Process failure to reset state on the game
            final String gameId = DownloadItemProvider.gameIdForDownloadItem(item);
            GameDownloadInfo downloadInfo = downloadInfoProvider.getGameDownloadInfo(gameId);
            if (downloadInfo != null) {
                GameState gameState = downloadInfo.getState();
                if (GameState.isUpdate(gameState)) {
                    // A failed check is dropped from the queue once it reaches the head, through
                    // the failed list.
                    if (gameState == GameState.CheckingUpdate) {
                        // Force drop
                        postToWorkerThread(new Runnable() {
                            @Override
                            public void run() {
                                failedList.add(gameId);
                                processUpdateQueue();
                            }
                        });
                    } else {
                        // A failure in a later update state returns the game to CheckingUpdate and
                        // emits an event. The queue and lists are left unchanged.
                        downloadInfo.setState(GameState.CheckingUpdate);
                        gamesStateSubject.onNext(GameLayer.StateChangedEvent.EVENT);
                    }
                }
            }
        }
    };

    // --------------------------------------------------------------------- //
    // Worker thread handling
    // --------------------------------------------------------------------- //

    private static class WorkerThread extends HandlerThread {

        /**
         * Stays null until prepare runs after start. Before that, post refuses work instead of
         * losing it.
         */
        private Handler handler;

        WorkerThread() {
            super("GameUpdateHelper.WorkerThread");
        }

        void prepare() {
            // HandlerThread.getLooper blocks until the started thread has created its Looper, so
            // the handler is bound to this thread's message queue.
            handler = new Handler(getLooper());
        }

        void post(Runnable runnable) {
            if (handler == null) {
                throw new IllegalStateException("WorkerThread is not prepared");
            }
            // Runnables run one at a time in posting order on this thread, which is what keeps the
            // queue and lists consistent without locks of their own.
            handler.post(runnable);
        }
    }

    private void postToWorkerThread(Runnable runnable) {
        // Locking on the thread object makes start and prepare happen once, even when the first
        // posts come from several threads at the same time. Later posts only enqueue.
        synchronized (workerThread) {
            if (!workerThread.isAlive()) {
                workerThread.start();
                workerThread.prepare();
            }
            workerThread.post(runnable);
        }
    }
}

/*
 * Tracks the game being played and offers neighbouring games to switch to: previousList holds
 * games switched away from, nearest first, and nextList holds candidates. Starting a game looks it
 * up by id and rebuilds the lists asynchronously from recently played games that are installed and
 * support quick switch. Switching to the head of either list moves the current game onto the other
 * list without a rebuild, while switching anywhere else restarts. getPrevious and getNext answer
 * at once from a non-empty list and otherwise wait on listsInitializationSubject, which fires on
 * the main thread when a rebuild finishes.
 */
package com.bralevo.game;

import android.support.annotation.NonNull;

import com.bralevo.game.download.GameState;
import com.bralevo.middle.data.games.GamesRepository;
import com.bralevo.middle.recentlyplayed.RecentlyPlayed;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class GameSwitcherImpl implements GameSwitcher {

    private final GamesRepository gamesRepository;
    private final GameLayer gameLayer;
    private final RecentlyPlayed recentlyPlayed;
    private final List<LobbyGameInfo> previousList;
    private final List<LobbyGameInfo> nextList;
    /**
     * Created with no initial value, so new subscribers get the latest finished rebuild replayed,
     * or wait for the first one.
     */
    private final BehaviorSubject<Void> listsInitializationSubject;
    private LobbyGameInfo currentGameInfo;
    private Subscription listsInitializationSubscription;
    /**
     * False while a rebuild is pending; set to true on the main thread just before the subject
     * emits.
     */
    private boolean listsInitialized;

    public GameSwitcherImpl(@NonNull GamesRepository gamesRepository,
                            @NonNull GameLayer gameLayer,
                            @NonNull RecentlyPlayed recentlyPlayed) {
        this.gamesRepository = gamesRepository;
        this.gameLayer = gameLayer;
        this.recentlyPlayed = recentlyPlayed;
        this.previousList = new LinkedList<>();
        this.nextList = new LinkedList<>();
        this.listsInitializationSubject = BehaviorSubject.create();
        currentGameInfo = null;
    }

    @Override
    public Single<LobbyGameInfo> getPrevious() {
        if (currentGameInfo == null) {
            return Single.just(null);
        }
        if (!previousList.isEmpty()) {
            return Single.just(previousList.get(0));
        }
        // Unlike getNext this does not check listsInitialized, so a replayed emission from an
        // earlier rebuild answers right away; rebuilds never add to previousList, so the result is
        // null unless a switch has filled it first.
        return listsInitializationSubject.map(new Func1<Void, LobbyGameInfo>() {
            @Override
            public LobbyGameInfo call(Void aVoid) {
                return previousList.isEmpty() ? null : previousList.get(0);
            }
        }).first().toSingle();
    }

    @Override
    public Single<LobbyGameInfo> getNext() {
        if (currentGameInfo == null) {
            return Single.just(null);
        }
        if (!nextList.isEmpty()) {
            return Single.just(nextList.get(0));
        }
        // The filter drops a replayed emission while a rebuild is still pending, so the answer
        // comes from the list built for the current game.
        return listsInitializationSubject.filter(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                return listsInitialized;
            }
        }).map(new Func1<Void, LobbyGameInfo>() {
            @Override
            public LobbyGameInfo call(Void aVoid) {
                return nextList.isEmpty() ? null : nextList.get(0);
            }
        }).first().toSingle();
    }

    @Override
    public void onGameStart(@NonNull GameInfo gameInfo) {
        // If the lookup returns null there is no current game, and initializeLists then only
        // clears the lists.
        currentGameInfo = gamesRepository.getLobbyGame(gameInfo.getId());
        initializeLists();
    }

    @Override
    public void onGameSwitch(@NonNull GameInfo gameInfo) {
        // Example: previous [A], current B, next [C, D]; switching to C gives previous [B, A],
        // current C, next [D], and switching back to B reverses it.
        if (!previousList.isEmpty() && previousList.get(0).getId().equals(gameInfo.getId())) {
            nextList.add(0, currentGameInfo);
            currentGameInfo = previousList.remove(0);
        } else if (!nextList.isEmpty() && nextList.get(0).getId().equals(gameInfo.getId())) {
            previousList.add(0, currentGameInfo);
            currentGameInfo = nextList.remove(0);
        } else {
            // A game at neither head triggers a full restart, discarding both lists.
            onGameStart(gameInfo);
        }
    }

    private void initializeLists() {
        previousList.clear();
        nextList.clear();
        listsInitialized = false;
        // Cancels an earlier rebuild so its result cannot be appended to the freshly cleared
        // lists.
        if (listsInitializationSubscription != null && !listsInitializationSubscription.isUnsubscribed()) {
            listsInitializationSubscription.unsubscribe();
        }
        if (currentGameInfo != null) {
            // The installed-games query runs on the io scheduler and is paired with the full
            // recently played list.
            listsInitializationSubscription = Single.zip(Single.fromCallable(new Callable<List<LobbyGameInfo>>() {
                @Override
                public List<LobbyGameInfo> call() throws Exception {
                    return gamesRepository.getLobbyGames(new GamesRepository.Filter() {
                        @Override
                        public boolean call(LobbyGameInfo gameInfo) {
                            return gameLayer.getGameState(gameInfo) == GameState.Installed;
                        }
                    });
                }
            }), recentlyPlayed.getAllRecentlyPlayed(), new Func2<List<LobbyGameInfo>, List<LobbyGameInfo>, List<LobbyGameInfo>>() {
                @Override
                public List<LobbyGameInfo> call(List<LobbyGameInfo> downloaded, List<LobbyGameInfo> recentlyPlayed) {
                    // Prunes the recently played list in place, keeping its order and dropping the
                    // current game (compared with equals), games that are not installed and games
                    // without quick-switch support.
                    for (Iterator<LobbyGameInfo> iterator = recentlyPlayed.iterator(); iterator.hasNext(); ) {
                        LobbyGameInfo gameInfo = iterator.next();
                        boolean isCurrent = gameInfo.equals(currentGameInfo);
                        boolean isDownloaded = downloaded.contains(gameInfo);
                        boolean quickSwitchSupported = gameLayer.isQuickSwitchSupported(gameInfo);
                        if (!isCurrent && isDownloaded && quickSwitchSupported) {
                            continue;
                        }
                        iterator.remove();
                    }
                    return recentlyPlayed;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<LobbyGameInfo>>() {
                @Override
                public void call(List<LobbyGameInfo> lobbyGameInfos) {
                    // Runs on the main thread; the flag is set before onNext so that getNext's
                    // filter lets this emission through.
                    nextList.addAll(lobbyGameInfos);
                    listsInitialized = true;
                    listsInitializationSubject.onNext(null);
                }
            });
        }

    }
}

/*
 * Backs the game management screen. On resume it loads the downloaded games, the game limit and
 * the Wi-Fi setting into the view, and it forwards changes to those settings to GameManagement.
 * Removal of the confirmed games runs as one RxJava chain: games that are still installing are
 * awaited through the game-state stream, then all the chosen games are removed on the io scheduler
 * and the result is delivered on the main thread. The chain is cached in removeObservable, so
 * onPause can drop the subscription and onResume can reattach without restarting the work;
 * onSuccessRemove clears both fields and reloads the screen.
 */
package com.bralevo.unified.gamemanagement;

import com.bralevo.game.GameLayer;
import com.bralevo.game.GameManagement;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.model.LobbyGameInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GameManagementPresenter extends BasePresenterWithGameItem<GameManagementContract.View, GameManagementContract.Navigator> implements GameManagementContract.Presenter {

    private final GameLayer gameLayer;
    private final GameManagement gameManagement;
    /**
     * Non-null while a removal is running or while its result has not yet been delivered.
     */
    private Observable<Void> removeObservable;
    private Subscription subscription;

    public GameManagementPresenter(GameManagementContract.View view, GameManagementContract.Navigator navigator, MiddleLayer middleLayer) {
        super(view, navigator, middleLayer, "Game Management");
        gameLayer = middleLayer.getGameLayer();
        gameManagement = middleLayer.getGameManagement();
    }

    @Override
    public void onResume() {
        super.onResume();

        List<LobbyGameInfo> games = gameManagement.getDownloadedGames();
        // The limit and Wi-Fi controls are set only when there are games to show.
        if (games.isEmpty()) {
            view.showNoGames();
        } else {
            view.showGames(gameManagement.getDownloadedGames());
            view.setLimit(gameManagement.getMinLimit(), gameManagement.getMaxLimit(), gameManagement.getGameLimit());
            view.setWifiOnly(gameManagement.onWifiOnly());
        }

        // Reattaches to the cached removal after a pause; if the removal already finished, cache
        // replays its result at once and onSuccessRemove runs.
        if (removeObservable != null) {
            view.showProgress();
            subscription = removeObservable.subscribe(onSuccessRemove);
        }
    }

    @Override
    public void cancelDownload(LobbyGameInfo game) {
        super.cancelDownload(game);
        // Reloads the screen so the list reflects the cancelled download.
        onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the subscription is dropped; removeObservable stays set so the next onResume can
        // pick it up.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void deleteGamesClicked(List<LobbyGameInfo> games) {
        view.showApproveDialog(games);
    }

    @Override
    public void approveRemoveGamesClicked(List<LobbyGameInfo> games) {
        List<LobbyGameInfo> gamesToRemoveInstantly = new ArrayList<>();
        List<LobbyGameInfo> gamesToWaitInstalling = new ArrayList<>();
        for (LobbyGameInfo gameInfo : games) {
            GameState gameState = gameLayer.getGameState(gameInfo);
            // Games in Installing or InstallingUpdate must finish before they are removed; all
            // other games go at once.
            if (gameState == GameState.Installing || gameState == GameState.InstallingUpdate) {
                gamesToWaitInstalling.add(gameInfo);
            } else {
                gamesToRemoveInstantly.add(gameInfo);
            }
        }

        view.showProgress();
        removeObservable = removeGames(gamesToRemoveInstantly, gamesToWaitInstalling);
        subscription = removeObservable.subscribe(onSuccessRemove);
    }

    @Override
    public void onGameLimitChanged(int gameLimit) {
        gameManagement.setGameLimit(gameLimit);
    }

    @Override
    public void onWifiOnlyChanged(boolean onlyOnWiFi) {
        gameManagement.setWifiOnly(onlyOnWiFi);
    }

    private Action1<Void> onSuccessRemove = new Action1<Void>() {
        @Override
        public void call(Void aVoid) {
            // Clearing both fields keeps the next onResume from subscribing again.
            removeObservable = null;
            subscription = null;
            view.hideProgress();
            onResume();
        }
    };

    private Observable<Void> removeGames(final List<LobbyGameInfo> gamesToRemoveInstantly, final List<LobbyGameInfo> gamesToWaitInstalling) {
        Observable<Void> observable;
        if (gamesToWaitInstalling.isEmpty()) {
            observable = simpleRemoveGames(gamesToRemoveInstantly);
        } else {
            // Waits until every installing game has left the installing states, then appends those
            // games to the instant list and removes them all together.
            observable = waitObservable(gamesToWaitInstalling).flatMap(new Func1<List<LobbyGameInfo>, Observable<Void>>() {
                @Override
                public Observable<Void> call(List<LobbyGameInfo> gamesInstalledList) {
                    gamesToRemoveInstantly.addAll(gamesInstalledList);
                    return simpleRemoveGames(gamesToRemoveInstantly);
                }
            });
        }
        // cache makes the removal run once no matter how often onResume subscribes; the removal
        // runs on io and onSuccessRemove on the main thread.
        return observable.cache().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Void> simpleRemoveGames(final List<LobbyGameInfo> games) {
        // defer moves the removal to subscription time, so it runs on the io scheduler rather than
        // when the chain is built.
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                for (LobbyGameInfo game : games) {
                    gameLayer.removeGame(game);
                }
                return Observable.just(null);
            }
        });
    }

    private Observable<List<LobbyGameInfo>> waitObservable(final List<LobbyGameInfo> games) {
        // Copy of the full list, which is emitted at the end because checkGamesState empties the
        // passed list.
        final List<LobbyGameInfo> original = new ArrayList<>(games);
        return Observable.create(new Observable.OnSubscribe<List<LobbyGameInfo>>() {
            @Override
            public void call(final Subscriber<? super List<LobbyGameInfo>> subscriber) {
                final Subscription subscription = gameLayer.getGameStateObservable().subscribe(new Action1<GameLayer.StateChangedEvent>() {
                    @Override
                    public void call(GameLayer.StateChangedEvent stateChangedEvent) {
                        checkGamesState(subscriber);
                    }
                });
                // When the subscriber unsubscribes, the game-state subscription is dropped as
                // well.
                subscriber.add(new MainThreadSubscription() {
                    @Override
                    protected void onUnsubscribe() {
                        subscription.unsubscribe();
                    }
                });
                // Checks once at start, so games that have already finished installing complete
                // without waiting for a state event.
                checkGamesState(subscriber);
            }

            private void checkGamesState(Subscriber<? super List<LobbyGameInfo>> subscriber) {
                List<LobbyGameInfo> toRemove = new ArrayList<>();
                for (LobbyGameInfo gameInfo : games) {
                    GameState gameState = gameLayer.getGameState(gameInfo);
                    if (gameState != GameState.Installing && gameState != GameState.InstallingUpdate) {
                        toRemove.add(gameInfo);
                    }
                }
                // Shrinks the caller's list. For example, while waiting on A and B, an event after
                // A installs leaves [B]; a later event after B installs leaves [], which emits [A,
                // B] and completes.
                games.removeAll(toRemove);
                if (games.isEmpty() && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(original);
                    subscriber.onCompleted();
                }
            }
        });
    }
}

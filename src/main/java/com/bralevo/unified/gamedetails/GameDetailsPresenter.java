/*
 * Drives a game details screen: while resumed, it pushes the game's size, slot jackpot, line count
 * and bet range into the view, and keeps the download and install controls in step with the game's
 * state and the user's login. onResume opens two fresh groups of subscriptions plus a
 * content-filter subscription, and onPause tears them all down. User-state and game-state events
 * go through checkVisualState, which maps the state to a view mode. Game-state events go through
 * update, which also opens or closes a separate download-progress stream. A non-null tour sends
 * both play buttons to tour navigation.
 */
package com.bralevo.unified.gamedetails;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.common.BasePresenterWithGameItem;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.utils.Utils;
import com.bralevo.utils.RxUtils;

import java.text.DecimalFormat;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GameDetailsPresenter extends BasePresenterWithGameItem<GameDetailsContract.View, GameDetailsContract.Navigator>
        implements GameDetailsContract.Presenter {
    /**
     * Formats amounts converted from cents, with at least one integer digit and exactly two
     * decimals: 5 cents becomes 0.05 and 1250 becomes 12.50.
     */
    private static final DecimalFormat BET_PER_LINE_FORMATTER = new DecimalFormat("#0.00");

    private final LobbyGameInfo gameInfo;
    private final GameTourModel gameTour;
    private final Repository repository;
    private final GameLayer gameLayer;
    private final UserService userService;
    /**
     * Holds the size and slot-info streams. It is recreated in onResume because an RxJava
     * CompositeSubscription that has been unsubscribed immediately unsubscribes anything added to
     * it later.
     */
    private CompositeSubscription detailsSubscriptions;
    /**
     * Holds the user-state and game-state listeners, with the same per-resume lifetime as
     * detailsSubscriptions.
     */
    private CompositeSubscription stateSubscriptions;
    /**
     * Kept outside the composites so it can be opened and closed on each game-state change without
     * touching the other streams. It stays null until the first Downloading, Paused or Updating
     * state.
     */
    private Subscription gameProgressSubscription;
    private Subscription gameInfoSubscription;
    /**
     * Shared error handler for the jackpot, lines and bet streams, so a failed lookup leaves that
     * field as it was.
     */
    private final Action1<Throwable> ignoreErrorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
        }
    };

    public GameDetailsPresenter(GameDetailsContract.View view,
                                GameDetailsContract.Navigator navigator,
                                MiddleLayer middleLayer,
                                LobbyGameInfo gameInfo,
                                GameTourModel gameTour) {
        super(view, navigator, middleLayer, "Game Info");
        this.gameInfo = gameInfo;
        this.gameTour = gameTour;
        this.repository = middleLayer.getRepository();
        this.gameLayer = middleLayer.getGameLayer();
        this.userService = middleLayer.getUserService();
    }

    @Override
    public void onResume() {
        detailsSubscriptions = new CompositeSubscription();

        // The size row appears only for a positive size. Zero or a negative value hides it, and an
        // error is only printed, leaving the row as it was.
        detailsSubscriptions.add(gameLayer.getGameSize(gameInfo).subscribe(new Action1<Long>() {
            @Override
            public void call(Long size) {
                if (size > 0) {
                    view.showGameSize(Utils.formatFileSize(size));
                } else {
                    view.hideGameSize();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));

        // Jackpot, lines and bets apply only to slot games, so other games never open these
        // streams.
        if (Utils.isSlotGame(gameInfo)) {
            subscribeToSlotInfo();
        }

        stateSubscriptions = new CompositeSubscription();
        // Each user-state emission redraws the controls, because the installed view differs by
        // login. For slots it also adds another bet subscription to detailsSubscriptions.
        Subscription userStateSubscription = userService.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                checkVisualState(userState.isLoggedIn, gameLayer.getGameState(gameInfo));
                if (Utils.isSlotGame(gameInfo)) {
                    subscribeToBetsPerLine();
                }
            }
        });
        stateSubscriptions.add(userStateSubscription);

        // The event's contents are never read. Every game-state event triggers a full refresh of
        // this game's state through update.
        Subscription gameStateSubscription = gameLayer.getGameStateObservable()
                .subscribe(new Action1<GameLayer.StateChangedEvent>() {
                    @Override
                    public void call(GameLayer.StateChangedEvent event) {

                            update();

                    }
                });
        stateSubscriptions.add(gameStateSubscription);

        // Draws the current state at once, without waiting for the first event.
        update();

        // Close the screen when the content filter rejects this game
        gameInfoSubscription = middleLayer.getContentFilter().filterItem(gameInfo)
                .subscribe(new Action1<LobbyGameInfo>() {
                    // An accepted game needs no action; only the error path reacts.
                    @Override
                    public void call(LobbyGameInfo gameInfo) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        view.removeTransitionName();
                        navigator.closeCurrentScreen();
                    }
                });
    }

    @Override
    public void onPause() {
        // Assumes onResume ran first, since both composites are null until then.
        detailsSubscriptions.unsubscribe();
        stateSubscriptions.unsubscribe();
        // The progress stream is not in either composite, so it has to be closed on its own.
        unsubsribeFromGameProgress();
        RxUtils.safeUnsubscribe(gameInfoSubscription);
    }

    @Override
    public void headerClicked() {
        view.scrollContentUp();
    }

    @Override
    public void onProgressClicked() {
        // Only Downloading pauses, and only Paused or Failed restart the download. A tap in any
        // other state does nothing.
        switch (middleLayer.getGameLayer().getGameState(gameInfo)) {
            case Downloading:
                pauseDownload(gameInfo);
                break;
            case Paused:
            case Failed:
                downloadGame(gameInfo);
                break;
        }
    }

    @Override
    public void onPlayForFunClicked(LobbyGameInfo gameInfo, IGameItemView view) {
        // With a tour attached, play-for-fun opens the tour instead of using the base behaviour.
        if (gameTour != null) {
            navigator.startGameTour(gameTour);
        } else {
            super.onPlayForFunClicked(gameInfo, view);
        }
    }

    @Override
    public void onPlayForRealClicked(LobbyGameInfo gameInfo, IGameItemView view) {
        // With a tour attached, the game is launched with the tour passed along, together with the
        // view's activity options and the analytics parameters.
        if (gameTour != null) {
            navigator.runGame(gameInfo, createGameActivityOptions(view), analyticsParams, gameTour);
        } else {
            super.onPlayForRealClicked(gameInfo, view);
        }
    }

    /**
     * Reads the current user and game state synchronously rather than from event payloads. It then
     * redraws the controls and opens or closes the progress stream to match.
     */
    private void update() {
        UserState userState = userService.getUserState();

        GameState gameState = gameLayer.getGameState(gameInfo);
        checkVisualState(userState.isLoggedIn, gameState);
        checkGameProgressSubscription(gameState);
    }

    /**
     * Finds the smallest and largest bet in cents and shows them in the user's currency. For
     * example, bets {10, 50, 200} give the currency followed by 0.10-2.00. An empty array leaves
     * min and max at their sentinels, so nothing is shown.
     */
    private void showBetPerLine(@NonNull long[] bets) {
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;

        for (long bet: bets) {
            if (bet < min) min = bet;
            if (bet > max) max = bet;
        }

        if (min < Long.MAX_VALUE && max > Long.MIN_VALUE) {
            String betPerLine = Utils.getUserCurrency(repository) + BET_PER_LINE_FORMATTER.format((double) min / 100);
            // When every bet is equal, only one amount is shown. Otherwise a hyphen joins the
            // bounds, and only the lower bound carries the currency.
            if (min != max) {
                betPerLine += "-" + BET_PER_LINE_FORMATTER.format((double) max / 100);
            }
            view.showGameBetPerLine(betPerLine);
        }
    }

    /**
     * Maps each download or install state to one view mode. Progress is read from the game layer
     * at draw time. Installed-like states split on login, and the logged-out view is told whether
     * demo play is supported. Any unlisted state falls back to the idle view.
     */
    private void checkVisualState(boolean isUserLoggedIn, GameState state) {
        switch (state) {
            case Updating:
            case Downloading:
                int downloadingProgress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);
                view.showProgress(downloadingProgress);
                break;
            case Paused:
                int pausedProgress = middleLayer.getGameLayer().getGameDownloadingProgress(gameInfo);
                view.switchToPausedView(pausedProgress);
                break;
            case Failed:
                // A failure shows the error and then resets the controls to idle.
                view.showDownloadingError();
                view.switchToIdleView();
                break;
            case Deleting:
                view.switchToDeletingView();
                break;
            case InstallingUpdate:
            case Installing:
            case Downloaded:
                view.switchToInstallingView();
                break;
            case WaitingForUpdate:
            case CheckingUpdate:
            case Installed:
                if (isUserLoggedIn) {
                    view.switchToInstalledLoggedInView();
                } else {
                    view.switchToInstalledLoggedOutView(gameLayer.isDemoModeSupported(gameInfo));
                }
                break;
            default:
                view.switchToIdleView();
        }
    }


    /**
     * All three slot streams go into detailsSubscriptions, so they end on pause.
     */
    private void subscribeToSlotInfo() {
        detailsSubscriptions.add(gameLayer.getSimpleGameJackpotObservable(gameInfo).subscribe(new Action1<String>() {
                    @Override
                    public void call(String jackpot) {
                        view.showGameJackpot(jackpot);
                    }
                }, ignoreErrorAction)
        );
        detailsSubscriptions.add(gameLayer.getGameLines(gameInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer lines) {
                // A null or zero line count leaves the lines field unset.
                if (lines != null && lines != 0)
                    view.showGameLines(String.valueOf(lines));
            }
        }, ignoreErrorAction));

        subscribeToBetsPerLine();

    }

    private void subscribeToBetsPerLine() {
        // The feature flag, read each time this runs, chooses between a preformatted bet string
        // from the game layer and raw cent values formatted here by showBetPerLine.
        detailsSubscriptions.add(repository.getFeatureConfig().isConfigGameDetailsEnabled() ?
                getFormattedGameBetsGamePerLineFromConfig() : getGameBetsPerLine());
    }

    @NonNull
    private Subscription getFormattedGameBetsGamePerLineFromConfig() {
        return gameLayer.getFormattedBetsPerLine(gameInfo)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String formattedBetsPerLine) {
                        // A null or empty string is ignored, leaving any earlier value on screen.
                        if (!TextUtils.isEmpty(formattedBetsPerLine)) {
                            view.showGameBetPerLine(formattedBetsPerLine);
                        }
                    }
                }, ignoreErrorAction);
    }

    @NonNull
    private Subscription getGameBetsPerLine() {
        return gameLayer.getGameBetsPerLine(gameInfo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<long[]>() {
                    @Override
                    public void call(long[] bets) {
                        showBetPerLine(bets);
                    }
                }, ignoreErrorAction
        );
    }

    private void checkGameProgressSubscription(@NonNull GameState gameState) {
        switch (gameState) {
            // Updating keeps the progress stream open, as checkVisualState draws it like
            // Downloading.
            case Downloading:
            case Paused:
            case Updating:
                subscribeToGameProgress();
                break;
            default:
                // Every other state closes the stream, so progress is listened to only while a
                // download is active, paused or updating.
                unsubsribeFromGameProgress();
        }
    }

    private void subscribeToGameProgress() {
        // Guards against stacking a second progress stream, since update() runs on every
        // game-state event while Downloading, Paused or Updating.
        if (gameProgressSubscription == null || gameProgressSubscription.isUnsubscribed()) {
            // Progress events move the bar between state events. An error is printed and ends the
            // stream, which the next qualifying update reopens.
            gameProgressSubscription = middleLayer.getGameLayer().getGameDownloadProgressObservable(gameInfo).subscribe(new Action1<GameLayer.ProgressEvent>() {
                @Override
                public void call(GameLayer.ProgressEvent progress) {
                    view.showProgress(progress.percentageProgress);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void unsubsribeFromGameProgress() {
        // Does nothing when no stream was opened or it has already ended, so it can run on every
        // non-downloading state.
        if (gameProgressSubscription != null && !gameProgressSubscription.isUnsubscribed()) {
            gameProgressSubscription.unsubscribe();
        }
    }

}

/*
 * Drives a game web page: it fetches the game url from the model, hands it to the view, and reacts
 * to page events, link clicks and commands sent from the page. Three flags share state between the
 * lifecycle methods and the Rx callbacks. isLoadingUrl blocks a second request while one is
 * pending, and hasResponse stops reloading once a url was delivered. isViewResumed decides whether
 * an error is shown now or left for a retry on the next resume. Command handlers stay registered
 * from onStart to onStop, and onPause cancels a pending request.
 */
package com.bralevo.unified.html.multiple.game;

import android.content.Context;

import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;

import rx.Subscription;
import rx.functions.Action1;

public class HtmlGamePresenter implements HtmlGameContract.Presenter,
        HtcmdCommandHandler {

    private final HtmlGameContract.Model model;
    private final HtmlGameContract.View view;
    private final GameContract.Navigator navigator;
    private Subscription getGameUrlSubscription;
    private boolean isLoadingUrl;
    private boolean isViewResumed;
    private boolean hasResponse;

    public HtmlGamePresenter(HtmlGameContract.Model model,
                             HtmlGameContract.View view,
                             GameContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onStart() {
        // Each name registered here also needs a case in onCommand, the single handler for all of
        // them.
        model.registerHtcmdCommandHandler("goToHomePage", this);
        model.registerHtcmdCommandHandler("goToCashier", this);
        model.registerHtcmdCommandHandler("playForReal", this);
        model.registerHtcmdCommandHandler("logout", this);
        model.registerHtcmdCommandHandler("withdrawal", this);
        model.registerHtcmdCommandHandler("transaction", this);
        model.registerHtcmdCommandHandler("goToExternalPage", this);
    }

    @Override
    public void onResume() {
        // Set before loadGame so that an error delivered synchronously during that call is shown
        // rather than deferred.
        isViewResumed = true;
        loadGame();
    }

    @Override
    public void onPause() {
        isViewResumed = false;
        // Cancelling the request on pause clears isLoadingUrl here, because neither callback runs
        // after unsubscribe.
        if (getGameUrlSubscription != null && !getGameUrlSubscription.isUnsubscribed()) {
            getGameUrlSubscription.unsubscribe();
            isLoadingUrl = false;
        }
    }

    @Override
    public void onStop() {
        model.unregisterHtcmdCommandHandler(this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void saveWindowSessionId(Context context, String gameId, String windowSessionId) {
        GamePreferences.getInstance(context).saveWindowSessionId(gameId, windowSessionId);
    }

    @Override
    public void removeWindowSessionId(Context context, String gameId) {
        GamePreferences.getInstance(context).removeWindowSessionId(gameId);
    }

    @Override
    public void onBackButtonClicked() {
        view.showCloseGameDialog();
    }

    @Override
    public void onPageTimeout() {
        onWebViewError();
    }

    @Override
    public void onPageStarted(String url) {
        view.showGameSplashScreen();
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning true stops the web view from following a link to another game. The navigator
        // opens that game if it is installed, otherwise its info page.
        boolean override = false;
        String gameName = model.getGameIdFromUrl(url);
        if (gameName != null) {
            if (model.isGameInstalled(gameName)) {
                navigator.goToGame(gameName);
            } else {
                navigator.openGameInfo(gameName);
            }
            override = true;
        }
        return override;
    }

    @Override
    public void onPageFinished(String url) {
        view.hideGameSplashScreen();
        // The recorded url becomes the reference page that getGameIdFromUrl matches later clicks
        // against.
        model.setCurrentUrl(url);
    }

    @Override
    public void onWebViewError() {
        if (isViewResumed) {
            view.showBlankPage();
            view.showError();
        } else {
            // Clearing hasResponse while paused makes the next onResume fetch a fresh url: an
            // error during pause, then onResume, then loadGame requests again.
            hasResponse = false;
        }
    }

    @Override
    public void onLoggedIn() {
        model.setRealMode(true);
        // Clearing the current url and hasResponse makes loadGame request a url again, now with
        // real mode set.
        model.setCurrentUrl(null);
        hasResponse = false;
        loadGame();
    }

    @Override
    public void onCommand(Htcmd command) {
        switch (command.getAction()) {
            case "goToHomePage":
                view.showCloseGameDialog();
                break;
            case "goToCashier":
                view.openCashier();
                break;
            case "playForReal":
                view.showLogin();
                break;
            case "logout":
                view.logout();
                view.goToLobby();
                break;
            case "withdrawal":
                view.openWithdrawal();
                break;
            case "transaction":
                view.openTransactions();
                break;
            case "goToExternalPage":
                view.openExternalPage(command.getData(), model.getGameId());
                break;
            default:
                break;
        }
    }

    private void loadGame() {
        // Allows at most one request at a time, and none once a url has been delivered.
        if (!hasResponse && !isLoadingUrl) {
            // The flag is raised before subscribing because, offline, the model's error Single
            // calls onError inside subscribe, and onError clears the flag. Raising it afterwards
            // would leave it set with no request running.
            isLoadingUrl = true;
            view.showGameSplashScreen();

            getGameUrlSubscription = model.getGameUrl().subscribe(
                    onSuccess,
                    onError
            );
        }
    }

    private final Action1<String> onSuccess = new Action1<String>() {
        @Override
        public void call(String url) {
            isLoadingUrl = false;
            hasResponse = true;
            view.loadGame(url);
        }
    };

    private final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            isLoadingUrl = false;

            // Errors are only handled while no game url has been received yet
            if (!hasResponse) {
                if (throwable instanceof HtmlGameContract.NoInternetException) {
                    if (isViewResumed) {
                        view.showNoInternetError();
                    } else {
                        // view is not active, so remember that there is no response and load again when resumed
                        hasResponse = false;
                    }
                } else {
                    // Other failures go through the web view error path, which shows an error only
                    // while the view is resumed.
                    onWebViewError();
                }
            }
        }
    };
}

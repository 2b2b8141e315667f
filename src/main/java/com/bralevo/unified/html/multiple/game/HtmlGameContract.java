package com.bralevo.unified.html.multiple.game;

import android.content.Context;
import android.support.annotation.Nullable;

import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;

import rx.Single;

/**
 * Model-View-Presenter contract for an HTML game shown in a WebView, extending the shared game
 * contract.
 */
public interface HtmlGameContract extends GameContract {

    interface Model {
        /**
         * Returns current game id
         *
         * @return game id
         */
        String getGameId();

        /**
         * Sets url which is currently showing in webview
         *
         * @param currentUrl webview current url
         */
        void setCurrentUrl(String currentUrl);

        /**
         * Sets game real or free mode
         *
         * @param realMode true if game is real mode
         */
        void setRealMode(boolean realMode);

        /**
         * Checks if url is url to game.
         *
         * @param url to check
         * @return urlType id or null if url is not to game
         */
        @Nullable
        String getGameIdFromUrl(String url);

        /**
         * Checks is game installed in lobby
         *
         * @param gameId - game to check
         * @return true if installed
         */
        boolean isGameInstalled(String gameId);

        /**
         * Registers new handler for htcmd command from WebView
         *
         * @param command     command to be handled
         * @param commandFunc handler
         */
        void registerHtcmdCommandHandler(String command, HtcmdCommandHandler commandFunc);

        /**
         * Returns game url created using current game id
         *
         * @return Single which emits game url if model created successfully or emits error if errors occur during url creation or game is not installed
         */
        Single<String> getGameUrl();


        /**
         * Removes a handler previously passed to registerHtcmdCommandHandler.
         */
        void unregisterHtcmdCommandHandler(HtcmdCommandHandler handler);
    }


    /**
     * Beyond showing the game, the view owns navigation to lobby pages and the dialogs the
     * presenter asks for.
     */
    interface View extends GameContract.View {
        /**
         * Shows game splash screen
         */
        void showGameSplashScreen();

        /**
         * Hides game splash screen
         */
        void hideGameSplashScreen();

        /**
         * Loads game url into webview
         *
         * @param gameUrl to load
         */
        void loadGame(String gameUrl);


        /**
         * Shows no internet error alert dialog
         */
        void showNoInternetError();

        /**
         * Shows game load error dialog
         */
        void showError();

        /**
         * Navigates to lobby
         */
        void goToLobby();

        /**
         * Navigates to Cashier page
         */
        void openCashier();

        /**
         * Opens withdrawal page
         */
        void openWithdrawal();

        /**
         * Shows login screen
         */
        void showLogin();

        /**
         * Loads blank page to web view.
         * This method should be called if some js error occurs or web view load error.
         */
        void showBlankPage();


        /**
         * Opens the transactions page.
         */
        void openTransactions();

        /**
         * Opens the given data either as a URL or as a page id, depending on its form; gameId is
         * forwarded with the request.
         */
        void openExternalPage(String data, String gameId);

        /**
         * Shows a yes/no dialog asking whether to leave the game.
         */
        void showCloseGameDialog();

        /**
         * Logs the user out of the lobby.
         */
        void logout();
    }

    /**
     * The view forwards its lifecycle and WebView events here; calls are expected in lifecycle
     * order.
     */
    interface Presenter {
        /**
         * Needs to be called when game view started
         */
        void onStart();

        /**
         * Needs to be called when game fragment starts interaction with user
         */
        void onResume();

        /**
         * Needs to be called when fragment stops interacting with user
         */
        void onPause();

        /**
         * Needs to be called when game view stopped
         */
        void onStop();

        /**
         * Needs to be called when game fragment destroyed
         */
        void onDestroy();

        /**
         * Needs to be called when back button clicked.
         */
        void onBackButtonClicked();

        /**
         * Needs to be called when web view started to load new url.
         *
         * @param url new url to load
         */
        void onPageStarted(String url);

        /**
         * Needs to be called when web view ended to load new url
         *
         * @param url url that was loaded
         */
        void onPageFinished(String url);

        /**
         * Needs to be called when web view load new url timed out
         */
        void onPageTimeout();

        /**
         * Needs to be called when error page was loaded into web view
         */
        void onWebViewError();

        /**
         * Needs to be called every time when url loading started into web view
         *
         * @param url to load
         * @return true if url loading can be overridden
         */
        boolean shouldOverrideUrlLoading(String url);

        /**
         * Needs to be called when user successfully logged in into lobby
         */

        void onLoggedIn();

        /**
         * Stores the window session id reported by the game page for the given game.
         */
        void saveWindowSessionId(Context context, String gameId, String windowSessionId);

        /**
         * Forgets the stored window session id for the given game, used when the user confirms
         * leaving.
         */
        void removeWindowSessionId(Context context, String gameId);
    }

    /**
     * Extends Throwable rather than Exception, so a catch of Exception will not catch it.
     */
    class NoInternetException extends Throwable {
    }
}

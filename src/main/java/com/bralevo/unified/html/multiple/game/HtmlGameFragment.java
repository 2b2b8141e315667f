/*
 * Runs one HTML game in a WebView and serves as the View for HtmlGamePresenter; the host activity
 * must be both a GameWrapper and a GameContract.Navigator, since it is cast to each. onCreate
 * reads the arguments set by newInstance and builds the web client, WebView, model and presenter.
 * The listener then routes WebView events to the presenter, which calls back into the View methods
 * here. onViewCreated only attaches the WebView that already exists, and lifecycle calls are
 * forwarded to the presenter. onResize switches between full-screen and reduced multi-game display
 * through page scripts and container scaling, and page scripts report window session ids through a
 * JavaScript bridge.
 */
package com.bralevo.unified.html.multiple.game;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bralevo.unified.commons.GamesLobbyInterface;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameContract;
import com.bralevo.unified.commons.game.GameWrapper;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;
import com.bralevo.unified.html.R;

import rx.Subscription;
import rx.functions.Action1;

public class HtmlGameFragment extends Fragment implements HtmlGameContract.View {

    private static final String TAG = HtmlGameFragment.class.getSimpleName();

    /**
     * Argument keys, written by newInstance and read back in onCreate.
     */
    private static final String GAME_ID = "GAME_ID";
    private static final String ENGINE_TYPE = "ENGINE_TYPE";
    private static final String REAL_MODE = "REAL_MODE";
    private static final String ID = "ID";
    /**
     * Fires a custom window event for the page's own handlers; the try/catch keeps a script error
     * from reaching the WebView.
     */
    private static final String ENABLE_SOUND_JS = "try {window.dispatchEvent(new Event('nativeSoundOn'));} catch (err) {}";
    private static final String DISABLE_SOUND_JS = "try {window.dispatchEvent(new Event('nativeSoundOff'));} catch (err) {}";
    /**
     * Restores the page's menu buttons by clearing their inline display. The statements run in
     * order inside one try, so a missing element stops the ones after it.
     */
    private static final String SHOW_MENU_BUTTONS_JS =
            "try {" +
                    "document.getElementById('quickMenuButton').style.display = '';" +
                    "document.getElementById('mainMenuButton').style.display = '';" +
                    "document.getElementsByClassName('btnQuickMenuContainer')[0].style.display = '';" +
                    "} catch (err) {}";
    private static final String HIDE_MENU_BUTTONS_JS =
            "try {" +
                    "document.getElementById('quickMenuButton').style.display = 'none';" +
                    "document.getElementById('mainMenuButton').style.display = 'none';" +
                    "document.getElementsByClassName('btnQuickMenuContainer')[0].style.display = 'none';" +
                    "} catch (err) {}";
    /**
     * Name under which the page sees the session bridge, so it calls
     * window.androidJsInterface.updateWindowID(id).
     */
    private static final String SESSION_ID_INTERFACE = "androidJsInterface";

    private WebView webView;

    private UnifiedWebViewClient unifiedWebViewClient;
    private GamesLobbyInterface lobby;

    private HtmlGameContract.Presenter presenter;
    private IGameLoadingScreenView loadingScreenView;
    private ViewGroup webViewContainer;
    private Subscription userStateSubscription;
    private String gameId;
    private int id;
    private boolean isRealMode;
    /**
     * False while the multi-game overlay from onResize is on screen; isMultiGameSwitchingEnabled
     * reports it.
     */
    private boolean isMultipleGamesSwitchingEnabled = true;


    /**
     * Each callback checks the presenter for null because onDestroy clears it. With no presenter,
     * shouldOverrideUrlLoading returns false, so the WebView loads the URL itself.
     */
    private UnifiedWebViewClient.StateChangedListener webViewStateChangedListener = new UnifiedWebViewClient.StateChangedListener() {
        @Override
        public void onPageTimeout() {
            if (presenter != null) {
                presenter.onPageTimeout();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return (presenter != null && presenter.shouldOverrideUrlLoading(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            if (presenter != null) {
                presenter.onPageStarted(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (presenter != null) {
                presenter.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (presenter != null) {
                presenter.onWebViewError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments holds these keys only when the fragment was built through newInstance.
        gameId = getArguments().getString(GAME_ID);
        int engineType = getArguments().getInt(ENGINE_TYPE);
        isRealMode = getArguments().getBoolean(REAL_MODE);
        id = getArguments().getInt(ID);

        lobby = gameWrapper().getLobby();

        unifiedWebViewClient = new UnifiedWebViewClient(
                lobby.getGameHtcmdUrlAdapter(engineType),
                lobby.isJsInterfaceEnabled(),
                true);

        if (lobby.isHtmlGamePageTimeoutDisabled()) {
            unifiedWebViewClient.disableTimeout();
        }
        unifiedWebViewClient.setWebViewStateListener(webViewStateChangedListener);
        // The WebView is built here, before any view exists, because onViewCreated only adds it to
        // the container.
        webView = new WebView(getActivity());
        initWebView(webView, unifiedWebViewClient);
        final HtmlGameContract.Model model = new HtmlGameModel(getActivity(), unifiedWebViewClient, lobby, gameId, engineType, isRealMode);
        // The listener was registered earlier but does nothing until this assignment, thanks to
        // its null checks.
        presenter = new HtmlGamePresenter(model, this, (GameContract.Navigator) getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_html_game, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The loading screen starts visible and indeterminate; the presenter later hides it
        // through hideGameSplashScreen.
        loadingScreenView = createLoadingScreenView((ViewGroup) view.findViewById(R.id.loading_screen_container));
        loadingScreenView.setIndeterminate(true);
        loadingScreenView.show();

        webViewContainer = (ViewGroup) view.findViewById(R.id.web_view_container);
        webViewContainer.addView(webView);
        // A pivot at the top-left corner makes the 2x scale in resizeWebView grow the half-size
        // container down and right to fill the screen.
        webViewContainer.setPivotX(0);
        webViewContainer.setPivotY(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
        // Only a real-money game reacts: any emission with a logged-out user closes this game
        // instance. Free mode ignores user state. The subscription lasts only from onStart to
        // onStop.
        userStateSubscription = lobby.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                if (isRealMode && !userState.isLoggedIn) {
                    gameWrapper().finishGame(id);
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadingScreenView.onConfigurationChangedPublic(newConfig);
        // Keeps the current scale mode after rotation; the scaled branch recomputes the half-size
        // dimensions from the new display metrics.
        resizeWebView(isWebViewScaled());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed after the client and WebView are running, and onPause pauses it
        // before they stop.
        unifiedWebViewClient.onResume();
        webView.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
        unifiedWebViewClient.onPause();
        webView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        userStateSubscription.unsubscribe();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its container before destroy is called on it.
        if (webViewContainer != null) {
            webViewContainer.removeView(webView);
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // Clearing the presenter turns later WebView listener callbacks into no-ops.
        presenter = null;
    }

    @Override
    public void onFinishing() {
    }

    @Override
    public void showGameSplashScreen() {
        loadingScreenView.setProgressVisibility(true);
        loadingScreenView.show();
    }

    @Override
    public void hideGameSplashScreen() {
        loadingScreenView.hide();
    }

    @Override
    public void loadGame(String gameUrl) {
        // Clearing the client's history means onBackPressed can't step back to pages from before
        // this game URL.
        unifiedWebViewClient.clearBackStack();
        webView.loadUrl(gameUrl);
    }

    @Override
    public void showNoInternetError() {
        // The HTML game error request id marks error dialogs; onAlertButtonClicked closes the game
        // for any button of that dialog.
        lobby.getCommonDialogs().builder().message(I18N.get("LOBBY_NO_INTERNET_MESSAGE"))
                .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
                .show(getActivity());
    }

    @Override
    public void showError() {
        lobby.getCommonDialogs().builder().message(I18N.get("LOBBY_HTML_GAME_ERROR_MESSAGE"))
                .requestId(AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR)
                .show(getActivity());
    }

    @Override
    public void onAlertCheckBoxStateChanged(int requestId, boolean isChecked) {
    }

    @Override
    public void onAlertUrlClicked(int requestId, String urlData) {
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonId, @Nullable Bundle extras) {
        // Error dialogs close the game on any button. The close dialog acts only on the positive
        // button, and it drops this game's saved window session id before finishing.
        switch (requestId) {
            // error dialogs
            case AlertDialogConstants.ALERT_ID_HTML_GAME_ERROR:
                gameWrapper().finishGame(this.id);
                break;
            // exit confirmation dialog
            case AlertDialogConstants.ALERT_ID_CLOSE_GAME:
                if (buttonId == AlertDialogConstants.BUTTON_POSITIVE_ID) {
                    presenter.removeWindowSessionId(getActivity(), gameId);
                    gameWrapper().finishGame(this.id);
                }
                break;
        }
    }

    @Override
    public void goToLobby() {
        gameWrapper().finishGame(this.id);
    }

    @Override
    public void openCashier() {
        lobby.openDepositPage(getActivity(), true);
    }

    @Override
    public void openWithdrawal() {
        lobby.openImsPage(getActivity(), I18N.get("LOBBY_MENU_WITHDRAW"), UrlType.WITHDRAW.id());
    }

    @Override
    public void showLogin() {

        gameWrapper().showLogin();

    }

    @Override
    public void showBlankPage() {
        // The black background covers what is visible while about:blank replaces the failed page.
        webView.setBackgroundColor(Color.BLACK);
        webView.loadUrl("about:blank");
    }

    @Override
    public void openTransactions() {
        lobby.openImsPage(getActivity(), "", UrlType.TRANSACTIONS.id());
    }

    @Override
    public void openExternalPage(String data, String gameId) {
        // A well-formed URL opens as an external page tagged with the game code; anything else is
        // passed to openImsPage as the page type id.
        if (URLUtil.isValidUrl(data)) {
            Bundle bundle = new Bundle();
            bundle.putString("game_code", gameId);
            lobby.openUrl(getActivity(), "", data, bundle);
        } else {
            lobby.openImsPage(getActivity(), "", data);
        }
    }

    @Override
    public void showCloseGameDialog() {
        lobby.getCommonDialogs().builder()
                .message(I18N.get("LOBBY_GAME_GAME_EXIT_CONFIRMINATION_MESSAGE"))
                .requestId(AlertDialogConstants.ALERT_ID_CLOSE_GAME)
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .show(getActivity());
    }

    @Override
    public void onLoggedIn() {
        presenter.onLoggedIn();
    }

    @Override
    public void onGameAdvisorResult(int resultCode, Intent data, boolean isOpenActiveUrl) {
        // not supported for html games
    }

    @Override
    public void onInGameLobbyResult(int resultCode, Intent data) {
        // not supported for html games
    }

    @Override
    public void setQuickSwitchEnabled(boolean isEnabled) {
        // not supported for html games
    }

    @Override
    public boolean isSupportBothScreenOrientations() {
        return true;
    }

    @Override
    public boolean isMultiGameSwitchingEnabled() {
        return isMultipleGamesSwitchingEnabled;
    }

    /**
     * id is the instance number handed to GameWrapper.finishGame, while gameId is the game code
     * used by the model and preferences.
     */
    public static HtmlGameFragment newInstance(int id, @NonNull String gameId, int engineType, boolean realMode) {
        HtmlGameFragment fragment = new HtmlGameFragment();
        Bundle args = new Bundle();
        args.putInt(ID, id);
        args.putString(GAME_ID, gameId);
        args.putInt(ENGINE_TYPE, engineType);
        args.putBoolean(REAL_MODE, realMode);
        fragment.setArguments(args);
        return fragment;
    }

    private GameWrapper gameWrapper() {
        return ((GameWrapper) getActivity());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(WebView webView, WebViewClient webViewClient) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        // Registers the bridge before any page loads, so the game page can report its window
        // session id.
        webView.addJavascriptInterface(new HtmlGameWindowSessionIdInterface(), SESSION_ID_INTERFACE);
        // On Lollipop and later, the WebView is set to compatibility mixed-content mode; older
        // versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * LS must be both a View, so it can be added to the container, and a loading screen; the cast
     * of the lobby's result is unchecked.
     */
    private <LS extends View & IGameLoadingScreenView>
    LS createLoadingScreenView(ViewGroup loadingScreenContainer) {
        LS gameLoadingScreen = (LS) lobby.createGameLoadingScreen(getActivity(), loadingScreenContainer);
        loadingScreenContainer.addView(gameLoadingScreen);
        return gameLoadingScreen;
    }

    /**
     * Full screen shows the menu buttons, plays sound only if the lobby has sound enabled, and
     * draws the loading screen at scale 1. Otherwise the menus are hidden, sound is off and the
     * scale is 0.25. The resize runs only when the loading screen is hidden. In that case the
     * WebView is hidden behind the overlay and switching is blocked for 1500 ms while the
     * container is resized.
     */
    @Override
    public void onResize(boolean isFullScreen) {
        Log.d(TAG, "onResize, isFullScreen - " + isFullScreen);

        executeJs(isFullScreen ? SHOW_MENU_BUTTONS_JS : HIDE_MENU_BUTTONS_JS);

        executeJs(isFullScreen && lobby.isSoundEnabled() ? ENABLE_SOUND_JS : DISABLE_SOUND_JS);

        loadingScreenView.setScaleFactor(isFullScreen ? 1 : 0.25f);

        if (!loadingScreenView.isVisible()) {
            webView.setVisibility(View.INVISIBLE);
            loadingScreenView.setProgressVisibility(false);
            showMultiGameLoadingScreen();
            webViewContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideMultiGameLoadingScreen();
                    webView.setVisibility(View.VISIBLE);
                }
            }, 1500);
            resizeWebView(isFullScreen);
        }

    }

    private void showMultiGameLoadingScreen() {
        loadingScreenView.show();
        isMultipleGamesSwitchingEnabled = false;
    }


    private void hideMultiGameLoadingScreen() {
        loadingScreenView.hide(true);
        isMultipleGamesSwitchingEnabled = true;
    }

    /**
     * Scaled mode sets the container to half the display size and doubles its scale, so a
     * 1080x1920 display gets a 540x960 layout drawn over the full screen. Unscaled mode uses
     * MATCH_PARENT at scale 1. onResize passes true for full screen.
     */
    private void resizeWebView(boolean scaled) {
        if (scaled) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm =
                    (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);
            webViewContainer.getLayoutParams().width = outMetrics.widthPixels / 2;
            webViewContainer.getLayoutParams().height = outMetrics.heightPixels / 2;
            webViewContainer.setScaleX(2);
            webViewContainer.setScaleY(2);
        } else {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webViewContainer.setLayoutParams(layoutParams);
            webViewContainer.setScaleX(1);
            webViewContainer.setScaleY(1);
        }
    }

    /**
     * Any scale other than 1 counts as scaled; onConfigurationChanged uses this to reapply the
     * same mode.
     */
    private boolean isWebViewScaled() {
        return webViewContainer.getScaleX() != 1 || webViewContainer.getScaleY() != 1;
    }

    /**
     * On KitKat and later, evaluateJavascript runs the script in the current page. Older versions
     * load it as a javascript: URL wrapped in an anonymous function.
     */
    private void executeJs(final String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl("javascript:(function(){" + js + "})()");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web client's own history; only when that is empty does the
        // presenter decide, for example by showing the close dialog.
        if (unifiedWebViewClient.canGoBack()) {
            unifiedWebViewClient.goBack(webView);
        } else {
            presenter.onBackButtonClicked();
        }
    }


    @Override
    public void logout() {
        lobby.logout();
    }

    /**
     * Page script calls this bridge method through the WebView. It stores the reported id under
     * this fragment's game id by way of the presenter.
     */
    private class HtmlGameWindowSessionIdInterface {
        @JavascriptInterface
        public void updateWindowID(final String windowSessionId) {
            presenter.saveWindowSessionId(getActivity(), gameId, windowSessionId);
            Log.d(TAG, "WindowSessionId updated");
        }
    }
}

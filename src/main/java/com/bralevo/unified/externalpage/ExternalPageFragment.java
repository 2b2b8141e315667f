/*
 * Shows a web page inside a fragment using one WebView that is built in createPresenter and kept
 * with the retained fragment instance across view recreation. The static factories and the Builder
 * write url, urlId, title and display flags into the argument bundle. createPresenter reads those
 * arguments, configures the WebView and a UnifiedWebViewClient, and subscribes to the client's
 * message stream for deposit analytics and the Facebook login check. onViewCreated attaches that
 * same WebView to the new layout and styles the controls, and onDestroyView detaches it again.
 * Page events pass through the state listener to the presenter, which drives the page back through
 * the View methods such as loadUrl, showProgressView and showRetryDialog.
 */
package com.bralevo.unified.externalpage;

import android.annotation.SuppressLint;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.settings.Settings;
import com.bralevo.nativeclient.view.ClockWidget;
import com.bralevo.unified.BackButtonSupportFragment;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.UserInfo;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;
import com.bralevo.utils.FeatureHelper;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the view in the ExternalPageContract pair with a presenter. It also handles retry-dialog
 * buttons, clicks on the back and forward navigation buttons, and the system back button.
 */
public class ExternalPageFragment extends HeaderFragment<ExternalPageContract.Presenter, ExternalPageContract.Navigator> implements ExternalPageContract.View
        , AlertButtonListener, View.OnClickListener, BackButtonSupportFragment {
    /**
     * Lets the header scroll away with the content, come back on any upward scroll and snap into
     * place. hideProgressView applies these flags, and showProgressView clears them to 0 so the
     * header stays pinned while a page loads.
     */
    public static final int HEADER_LAYOUT_SCROLL_FLAGS = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP;
    /**
     * Request id of the retry dialog, and the only request id that onAlertButtonClicked handles.
     * The three button ids below map to the presenter's close, retry and ok callbacks.
     */
    public static final int ALERT_ID_RETRY = 1000;
    public static final int ALERT_BUTTON_ID_CLOSE = 1;
    public static final int ALERT_BUTTON_ID_RETRY = 2;
    public static final int ALERT_BUTTON_ID_OK = 3;
    private static final String TAG = "ExternalPageFragment";
    /**
     * Keys of the content styles that onViewCreated looks up inside the "external_page" config
     * style.
     */
    public static final String LOADING = "loading";
    public static final String PROGRESS = "progress";
    public static final String NAVIGATION_PANEL = "navigation_panel";
    public static final String BACK_NAVIGATION_BUTTON = "back_navigation_button";
    public static final String FORWARD_NAVIGATION_BUTTON = "forward_navigation_button";
    /**
     * Argument keys that Builder.setupArgs writes and createPresenter reads back.
     */
    public static final String URL_ID = "urlId";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String WITH_NAVIGATION = "with_navigation";
    public static final String HIDE_SEARCH = "hide_search";
    public static final String CURRENT_GAME = "currentGame";
    public static final String QUERY = "query";
    /**
     * Saved-state keys. onSaveInstanceState writes them, and onViewCreated and createPresenter
     * read them.
     */
    public static final String NAV_BAR_VISIBLE = "NavBarVisible";
    public static final String LOADING_VIEW_VISIBLE = "LoadingViewVisible";
    public static final String IS_SUBSCRIBED_TO_LOGIN_EVENTS = "isSubscribedToLoginEvents";
    public static final String STAY_ON_PAGE_AFTER_LOGIN = "stayOnPageAfterLogin";
    public static final String ZOOM_SUPPORTED = "zoomSupported";
    public static final String ACTION = "action";
    public static final String HIDDEN_TIME_STATUS_BAR = "hidden_time_status_bar";
    public static final String RETRY_DIALOG = "retryDialog";
    private static final String CLOCK_FORMAT = "HH:mm";
    /**
     * Action names that can start an "action:amount:currency" message parsed by onDeposit. They
     * are compared case-insensitively.
     */
    public static final String ACTION_DEPOSIT = "madeDeposit";
    public static final String ACTION_FIRST_DEPOSIT = "madeFirstDeposit";

    /**
     * Message text that onFacebookRegistration matches exactly, with case sensitivity.
     */
    public static final String ACTION_FB_LOGIN_STATUS = "checkFbLoginStatus";

    /**
     * Created once in createPresenter and kept while the fragment instance is retained, so history
     * and page state survive view recreation.
     */
    private WebView webView;
    /**
     * Stays null until a page opens a window through DialogSupportChromeClient.onCreateWindow.
     */
    private WebView popupWebView;
    /**
     * Base context of the main WebView. It points at the activity while the view is attached and
     * at the application context after onDestroyView, so the retained WebView does not keep an
     * activity whose view has gone.
     */
    private MutableContextWrapper webViewContext;
    private ViewGroup webViewContainer;
    private ViewGroup popupWebViewContainer;
    private LoadingView loadingView;
    private View backNavigationButton;
    private View forwardNavigationButton;

    private String urlId;
    private String url;
    private String title;
    private Bundle query;
    private boolean withNavigation;
    private boolean hideSearch;
    private View navPanel;
    /**
     * Set by stopLoading and cleared by onPageStarted. While it is set, the onPageFinished that
     * follows a stopped load is not passed on to the presenter.
     */
    private boolean stopped;
    private ExternalPageModel model;
    private MiddleLayer middleLayer;
    private UnifiedWebViewClient webViewClient;
    private AppBarLayout appBarLayout;
    private View headerLayout;
    private Action action;
    private ClockWidget topClockWidget;
    /**
     * Comes from the feature config. The clock is shown only when hiddenTimeStatusBar is also
     * true.
     */
    private boolean shouldShowClock;
    private boolean hiddenTimeStatusBar;
    /**
     * Both subscriptions listen to the same web view client message stream and are ended in
     * onDestroy.
     */
    private Subscription depositSubscription;
    private Subscription facebookSubscription;

    /**
     * withMenu comes from the base builder, so its result is cast back to this Builder.
     */
    public static ExternalPageFragment.Builder builderWithMenu() {
        return (ExternalPageFragment.Builder) new Builder().withNavigation().withMenu();
    }

    public static ExternalPageFragment.Builder builderWithBack() {
        return (ExternalPageFragment.Builder) new Builder().withNavigation().withBack();
    }

    public static ExternalPageFragment forUrl(String url) {
        return !URLUtil.isValidUrl(url) ? forUrlId(url) : new ExternalPageFragment.Builder().withUrl(url).withNavigation().withBack().build();
    }

    public static ExternalPageFragment.Builder builder() {
        return (ExternalPageFragment.Builder) new ExternalPageFragment.Builder().withNavigation().withBack();
    }

    /**
     * withUrl applies the same fallback, so an invalid url here ends up as the urlId.
     */
    public static ExternalPageFragment forUrl(final String title, final String url) {
        return new ExternalPageFragment.Builder().withTitle(title).withNavigation().withUrl(url).withBack().build();
    }

    public static ExternalPageFragment forUrlId(final String urlId) {
        return new ExternalPageFragment.Builder().withUrlId(urlId).withNavigation().withBack().build();
    }

    public static ExternalPageFragment forUrl(final String title, final String url, boolean noDeposit) {
        return forUrl(title, url, noDeposit, false);
    }

    /**
     * noDeposit goes to the base builder as given, but the search flag is changed only when
     * noSearch is true.
     */
    public static ExternalPageFragment forUrl(final String title, final String url, boolean noDeposit, boolean noSearch) {
        HeaderFragment.Builder<ExternalPageFragment> builder = new ExternalPageFragment.Builder().withTitle(title).withNavigation().withUrl(url).withBack().noDepositButton(noDeposit);
        if (noSearch) {
            builder.noSearch();
        }
        return builder.build();
    }

    public static ExternalPageFragment forUrlId(final String title, final String urlId, boolean noDeposit) {
        return forUrlId(title, urlId, noDeposit, false);
    }

    public static ExternalPageFragment forUrlId(final String title, final String urlId, boolean noDeposit, boolean noSearch) {
        HeaderFragment.Builder<ExternalPageFragment> builder = new ExternalPageFragment.Builder().withTitle(title).withUrlId(urlId).withNavigation().withBack().noDepositButton(noDeposit);
        if (noSearch) {
            builder.noSearch();
        }
        return builder.build();
    }

    /**
     * Unlike the other factories, this one never calls withNavigation, so the navigation panel
     * stays hidden. It also hides search and the sub header.
     */
    public static ExternalPageFragment forSampleUrl(final String title, final String url, boolean hiddenTimeStatusBar) {
        return new ExternalPageFragment.Builder().withTitle(title).withUrl(url).hideSearch().hiddenTimeStatusBar(hiddenTimeStatusBar).withBack().noSubHeader().build();
    }

    /**
     * Holds the options until setupArgs writes them into the argument bundle. Options that were
     * never set are written as null or false.
     */
    public static class Builder extends HeaderFragment.Builder<ExternalPageFragment> {
        private String url;
        private String urlId;
        private String title;
        private boolean withNavigation;
        private boolean hideSearch;
        private Bundle query;
        private Action action;
        private GameInfo gameInfo;
        private boolean zoomSupported;
        private boolean hiddenTimeStatusBar;

        /**
         * When the value is not a valid URL it is stored as urlId instead, and the url field keeps
         * its earlier value.
         */
        public Builder withUrl(final String url) {
            if (!URLUtil.isValidUrl(url)) {
                return withUrlId(url);
            } else {
                this.url = url;
            }
            return this;
        }

        public Builder withUrlId(final String urlId) {
            this.urlId = urlId;
            return this;
        }

        public Builder withTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder withGameInfo(final GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder withNavigation() {
            this.withNavigation = true;
            return this;
        }

        public Builder hideSearch() {
            this.hideSearch = true;
            return this;
        }

        public Builder withAction(final Action action) {
            this.action = action;
            return this;
        }

        public Builder withQuery(final Bundle query) {
            this.query = query;
            return this;
        }

        public Builder withZoom() {
            this.zoomSupported = true;
            return this;
        }

        /**
         * onViewCreated combines this flag with the clock feature flag to decide whether to show
         * the top clock.
         */
        public Builder hiddenTimeStatusBar(boolean hiddenTimeStatusBar) {
            this.hiddenTimeStatusBar = hiddenTimeStatusBar;
            return this;
        }

        @Override
        protected void setupArgs(final Bundle args) {
            super.setupArgs(args);
            args.putString(URL, url);
            args.putString(URL_ID, urlId);
            args.putString(TITLE, title);
            args.putBoolean(WITH_NAVIGATION, withNavigation);
            args.putBoolean(HIDE_SEARCH, hideSearch);
            args.putParcelable(CURRENT_GAME, gameInfo);
            args.putBundle(QUERY, query);
            args.putBoolean(ZOOM_SUPPORTED, zoomSupported);
            args.putBoolean(HIDDEN_TIME_STATUS_BAR, hiddenTimeStatusBar);
            if (action != null) {
                args.putInt(ACTION, action.ordinal());
            }
        }

        @Override
        protected ExternalPageFragment createFragment() {
            return new ExternalPageFragment();
        }

        @Override
        public ExternalPageFragment build() {
            if (urlId != null && urlId.equalsIgnoreCase(UrlType.DEPOSIT.id())) {
                noDepositButton();
            }
            return super.build();
        }
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    protected Action getAction() {
        return action;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected ExternalPageContract.Presenter createPresenter(final Bundle savedInstanceState) {
        setRetainInstance(true);
        urlId = getArguments().getString(URL_ID);
        url = getArguments().getString(URL);
        title = getArguments().getString(TITLE);
        query = getArguments().getBundle(QUERY);
        withNavigation = getArguments().getBoolean(WITH_NAVIGATION);
        hideSearch = getArguments().getBoolean(HIDE_SEARCH);
        hiddenTimeStatusBar = getArguments().getBoolean(HIDDEN_TIME_STATUS_BAR, false);
        boolean isZoomSupported = getArguments().getBoolean(ZOOM_SUPPORTED);
        // The stored ordinal is turned back into an Action by its position in Action.values().
        action = Action.values()[getArguments().getInt(ACTION, Action.None.ordinal())];
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        shouldShowClock = middleLayer.getRepository().getFeatureConfig().shouldShowClockOnExternalPageFromGame();
        // The wrapper lets onViewCreated and onDestroyView swap the WebView's base context later
        // without creating a new WebView.
        webViewContext = new MutableContextWrapper(getContext());
        webView = new NestedWebView(webViewContext);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setDomStorageEnabled(true);
        // The zoom argument turns on pinch zoom only, because on-screen zoom controls are always
        // turned off on the next lines.
        webSettings.setBuiltInZoomControls(isZoomSupported);
        webSettings.setSupportZoom(isZoomSupported);
        webSettings.setDisplayZoomControls(false);
        // Pages may open windows only when Facebook login is enabled. DialogSupportChromeClient is
        // installed further down under the same condition to handle those windows.
        if (middleLayer.getRepository().getFeatureConfig().isLoginViaFbEnabled()) {
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportMultipleWindows(true);
        }
        // setAcceptThirdPartyCookies and setMixedContentMode exist only from Lollipop on, so older
        // devices keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The client carries the JavaScript interface flag from the feature config. It reports
        // page events through webViewStateChangedListener and applies the config's SSL-error
        // setting.
        this.webViewClient = new UnifiedWebViewClient(null, middleLayer.getRepository().getFeatureConfig().isJsInterfaceEnabled());
        this.webViewClient.injectJavaScriptInterface(webView);
        this.webViewClient.setWebViewStateListener(webViewStateChangedListener);
        this.webViewClient.setIgnoreSslErrors(middleLayer.getRepository().getFeatureConfig().isIgnoreSslErrors());
        webView.setWebViewClient(this.webViewClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (middleLayer.getRepository().getFeatureConfig().isLoginViaFbEnabled()) {
            webView.setWebChromeClient(new DialogSupportChromeClient());
        }

        // Device print, onDeposit and onFacebookRegistration all receive the same message stream,
        // so every message reaches both handlers.
        middleLayer.getDevicePrint().inject(webView, this.webViewClient.getMessagesObservable());
        depositSubscription = this.webViewClient.getMessagesObservable().subscribe(onDeposit);
        facebookSubscription = this.webViewClient.getMessagesObservable().subscribe(onFacebookRegistration);
        GameInfo currentGame = getArguments().getParcelable(CURRENT_GAME);

        // Restored only from saved state, so a fresh start always begins with false.
        boolean isSubscribedToLoginEvents = savedInstanceState != null && savedInstanceState.getBoolean(IS_SUBSCRIBED_TO_LOGIN_EVENTS);

        model = new ExternalPageModel(getContext(), this.webViewClient, middleLayer,
                urlId, url, currentGame, query,  isSubscribedToLoginEvents);
        // Like the login subscription flag, this is false unless saved state says otherwise.
        model.stayOnPageAfterLogin(savedInstanceState != null && savedInstanceState.getBoolean(STAY_ON_PAGE_AFTER_LOGIN, false));

        return new ExternalPagePresenter(this, navigator, model, middleLayer);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "external_page";
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_external_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The config style is used without a null check. Button styles are applied directly, while
        // the loading, progress and panel styles are applied only when present.
        Style s = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("external_page");
        Style backNavigationStyle = s.getContentStyle(BACK_NAVIGATION_BUTTON);
        Style forwardNavigationStyle = s.getContentStyle(FORWARD_NAVIGATION_BUTTON);
        Style loadingStyle = s.getContentStyle(LOADING);
        Style progressStyle = s.getContentStyle(PROGRESS);
        Style navigationPanelStyle = s.getContentStyle(NAVIGATION_PANEL);

        appBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        headerLayout = findViewById(R.id.header_layout);
        headerView.addMode(HeaderView.TITLE_FLAG);
        if (hideSearch) {
            headerView.removeMode(HeaderView.SEARCH_FLAG);
            subHeaderView.hideSearchButton();
        }

        webViewContainer = (ViewGroup) findViewById(R.id.externalPageWebViewContainer);
        popupWebViewContainer = (ViewGroup) findViewById(R.id.externalPagePopupWebViewContainer);
        // The wrapper is pointed back at the activity before the WebView is shown again, reversing
        // the switch to the application context made in onDestroyView.
        webViewContext.setBaseContext(getActivity());
        // onDestroyView removed the WebView from the old container. Without that, adding it here
        // would fail, because a view can have only one parent.
        webViewContainer.addView(webView);
        webView.setDownloadListener(downloadListener);
        // A popup that was open before the view was recreated is put back into the new popup
        // container.
        if (popupWebView != null) {
            popupWebViewContainer.addView(popupWebView);
        }
        loadingView = (LoadingView) findViewById(R.id.externalPageLoadingView);
        loadingView.getProgressView().setIndeterminate(true);
        navPanel = findViewById(R.id.external_page_nav_panel);
        backNavigationButton = findViewById(R.id.external_navigation_back);
        forwardNavigationButton = findViewById(R.id.external_navigation_forward);
        topClockWidget = (ClockWidget) findViewById(R.id.clock_widget);
        backNavigationButton.setOnClickListener(this);
        forwardNavigationButton.setOnClickListener(this);

        StyleHelper.applyButtonStyle(backNavigationButton, backNavigationStyle);
        StyleHelper.applyButtonStyle(forwardNavigationButton, forwardNavigationStyle);
        if (loadingStyle != null) {
            // The default background is cleared first so that only the styled background shows.
            loadingView.setBackground(null);//reset default background
            StyleHelper.applyBackground(loadingView, loadingStyle);
        }
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }
        if (title != null) {
            headerView.setTitle(title);
        }
        // Back and forward history lives in the retained WebView, so the button states reflect the
        // pages already visited.
        checkNavigationButtonsState();

        // After recreation, both visibilities come from saved state, and the panel still needs
        // withNavigation. On a fresh start the panel is visible only when there is history to move
        // through.
        if (savedInstanceState != null) {
            navPanel.setVisibility(withNavigation && savedInstanceState.getBoolean(NAV_BAR_VISIBLE, false) ? View.VISIBLE : View.GONE);
            loadingView.setVisibility(savedInstanceState.getBoolean(LOADING_VIEW_VISIBLE, false) ? View.VISIBLE : View.GONE);
        } else {
            navPanel.setVisibility(withNavigation && (webView.canGoBack() || webView.canGoForward()) ? View.VISIBLE : View.GONE);
        }

        if (navigationPanelStyle != null) {
            StyleHelper.applyBackground(navPanel, navigationPanelStyle);
        }

        if (shouldShowClock && hiddenTimeStatusBar) {
            showClock();
        }
    }

    @Override
    protected String getScreenName() {
        return "web_page";
    }

    /**
     * Formats the clock as HH:mm. When the regulation config asks for local time it adds the
     * local-time prefix; otherwise it takes the server-time path.
     */
    private void showClock() {
        Repository repository = middleLayer.getRepository();
        topClockWidget.setDateFormat(CLOCK_FORMAT);

        if (repository.getRegulationConfig().showLocalTime()) {
            topClockWidget.setPrefix(I18N.get("GAMEUI_TOP_BAR_LOCAL_TIME_PREFIX"));
        } else {
            showServerTimeIfNeed();
        }

        topClockWidget.show();
        topClockWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the presenter for server time only when the system-time feature is on, the user is
     * logged in and the setting is enabled. In every other case the offset is 0, so the clock
     * shows device time.
     */
    private void showServerTimeIfNeed() {
        Settings settings = middleLayer.getSettings();
        UserInfo userInfo = middleLayer.getRepository().getUserInfo();
        boolean hasServeTimeSettings = FeatureHelper.isSystemTimeEnabled(middleLayer.getRepository());

        if (hasServeTimeSettings && userInfo.isLoggedIn() && settings.isServerTimeEnabled()) {
            presenter.requestServerTime();
        } else {
            topClockWidget.setTimeOffset(0L);
        }
    }

    @Override
    public void showServerTime(long serverTimeOffset) {
        topClockWidget.setTimeOffset(serverTimeOffset);
    }

    /**
     * The web view client and the WebView are resumed together with the fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        webViewClient.onResume();
        webView.onResume();
    }

    /**
     * The web view client and the WebView are paused together with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        webViewClient.onPause();
        webView.onPause();
    }

    /**
     * onViewCreated reads back the two visibilities, and createPresenter reads back the two model
     * flags.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(NAV_BAR_VISIBLE, navPanel.getVisibility() == View.VISIBLE);
        outState.putBoolean(LOADING_VIEW_VISIBLE, loadingView.getVisibility() == View.VISIBLE);
        outState.putBoolean(IS_SUBSCRIBED_TO_LOGIN_EVENTS, model.isSubscribedToLoginEvents());
        outState.putBoolean(STAY_ON_PAGE_AFTER_LOGIN, model.stayOnPageAfterLogin());
    }

    /**
     * The WebView is detached so the next view can add it again. Rebasing the wrapper on the
     * application context drops the WebView's hold on the activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webViewContainer.removeView(webView);
        webViewContext.setBaseContext(getActivity().getApplicationContext());
        if (popupWebView != null) {
            popupWebViewContainer.removeView(popupWebView);
        }
    }

    /**
     * Unsubscribes both message handlers before destroying the WebView, which can no longer be
     * used after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (! depositSubscription.isUnsubscribed()) {
            depositSubscription.unsubscribe();
        }

        if (! facebookSubscription.isUnsubscribed()) {
            facebookSubscription.unsubscribe();
        }
        webView.destroy();
    }

    @Override
    public boolean onSystemBackButtonPressed() {
        return presenter.onSystemBackButtonPressed();
    }

    @Override
    public void onClick(final View view) {
        if (view == backNavigationButton) {
            presenter.onBackNavigation();
        } else if (view == forwardNavigationButton) {
            presenter.onForwardNavigation();
        }
    }

    @Override
    protected void onBackButtonClicked() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            AndroidUtils.hideKeyboard(activity.getCurrentFocus());
        }
        super.onBackButtonClicked();
    }

    @Override
    public boolean loadUrl(final String url) {
        Log.d(TAG, "loadUrl: " + url);
        boolean urlIsNew = url != null && !url.equalsIgnoreCase(webView.getUrl());
        if (urlIsNew) {
            webView.loadUrl(url);
        }
        return urlIsNew;
    }

    /**
     * Loads the url from the arguments, which may differ from the page currently shown.
     */
    @Override
    public void reload() {
        webView.loadUrl(url);
    }

    /**
     * Expands the app bar without animation and restores the scroll flags, then asks for a layout
     * so the flags take effect. This method can show the navigation panel but never hides it.
     */
    @Override
    public void hideProgressView() {
        appBarLayout.setExpanded(true, false);
        ((AppBarLayout.LayoutParams) headerLayout.getLayoutParams()).setScrollFlags(HEADER_LAYOUT_SCROLL_FLAGS);
        headerLayout.requestLayout();
        loadingView.setVisibility(View.GONE);
        if (withNavigation && (webView.canGoBack() || webView.canGoForward())) {
            navPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scroll flags of 0 keep the header fixed while loading, and the navigation panel is hidden
     * until hideProgressView.
     */
    @Override
    public void showProgressView() {
        ((AppBarLayout.LayoutParams) headerLayout.getLayoutParams()).setScrollFlags(0);
        headerLayout.requestLayout();
        navPanel.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    /**
     * Type 1 gives Close and Retry, type 2 gives Close and OK, and type 4 gives one OK button.
     * That OK button carries the close id, so it calls onCloseClicked. This code adds no buttons
     * for any other type.
     */
    @Override
    public void showRetryDialog(final String errorMessage, final int type) {
        Alert.Builder dialogBuilder = Alert.builder().requestId(ALERT_ID_RETRY).message(errorMessage);
        switch (type) {
            case 1:
                dialogBuilder.negativeButtonId(ALERT_BUTTON_ID_CLOSE).negativeButton(I18N.get("LOBBY_POPUP_CLOSE"))
                        .positiveButtonId(ALERT_BUTTON_ID_RETRY).positiveButton(I18N.get("LOBBY_POPUP_RETRY"));
                break;
            case 2:
                dialogBuilder.negativeButtonId(ALERT_BUTTON_ID_CLOSE).negativeButton(I18N.get("LOBBY_POPUP_CLOSE"))
                        .positiveButtonId(ALERT_BUTTON_ID_OK).positiveButton(I18N.get("LOBBY_BUTTON_OK"));
                break;
            case 4:
                dialogBuilder.positiveButtonId(ALERT_BUTTON_ID_CLOSE).positiveButton(I18N.get("LOBBY_BUTTON_OK"));
                break;
        }
        dialogBuilder.show(getChildFragmentManager(), RETRY_DIALOG);
    }

    /**
     * The stopped flag stays set until the next onPageStarted, so the finish callback that follows
     * this stop does not reach the presenter.
     */
    @Override
    public void stopLoading() {
        if (webView != null) {
            stopped = true;
            webView.stopLoading();
        }
    }

    @Override
    public String getShownUrl() {
        return webView.getUrl();
    }

    /**
     * Any other request id or button id is ignored.
     */
    @Override
    public void onAlertButtonClicked(final int requestId, final int buttonId, final Bundle extras) {
        switch (requestId) {
            case ALERT_ID_RETRY:
                switch (buttonId) {
                    case ALERT_BUTTON_ID_CLOSE:
                        presenter.onCloseClicked();
                        break;
                    case ALERT_BUTTON_ID_RETRY:
                        presenter.onRetryClicked();
                        break;
                    case ALERT_BUTTON_ID_OK:
                        presenter.onOkClicked();
                        break;
                }
                break;
        }
    }

    /**
     * Called from onViewCreated and after every finished page, so the buttons follow the WebView
     * history.
     */
    private void checkNavigationButtonsState() {
        backNavigationButton.setEnabled(webView.canGoBack());
        forwardNavigationButton.setEnabled(webView.canGoForward());
    }

    /**
     * The script runs later on the WebView's message queue. From KitKat on, evaluateJavascript
     * runs it and the result is discarded. Older versions pass the string to loadUrl, which runs
     * it only when it is a javascript: URL.
     */
    @Override
    public void evaluateJavascript(final String script) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(final String value) {
                            //no-op
                        }
                    });
                } else {
                    webView.loadUrl(script);
                }
            }
        });
    }

    /**
     * Read from a boolean resource, so the value can differ by resource qualifier.
     */
    @Override
    public boolean shouldLogoutAfterLostConnection() {
        return getResources().getBoolean(R.bool.logoutAfterLostConnection);
    }

    /**
     * Once a title is stored, onPageFinished no longer replaces it with page titles.
     */
    @Override
    public void setTitle(String title) {
        this.title = title;
        headerView.setTitle(title);
    }

    @Override
    protected boolean fragmentCanSuspendDialog() {
        return true;
    }

    /**
     * The client is attached inside createPresenter before the presenter is returned, so each
     * callback checks for a null presenter.
     */
    private UnifiedWebViewClient.StateChangedListener webViewStateChangedListener = new UnifiedWebViewClient.StateChangedListener() {
        @Override
        public void onPageTimeout() {
            if (presenter != null) {
                presenter.onPageTimeout();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            return presenter != null && presenter.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onPageStarted(final WebView webView, final String url, final Bitmap icon) {
            stopped = false;
            if (presenter != null) {
                presenter.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(final WebView webView, final String url) {
            if (TextUtils.isEmpty(title)) {
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    boolean titleIsUrl = url.replace("http://", "").replace("https://", "").equalsIgnoreCase(webView.getTitle());
                    if (!titleIsUrl) {
                        setTitle(webView.getTitle());
                    }
                }
            }
            checkNavigationButtonsState();
            // A load that stopLoading cut short updates the buttons but is not reported to the
            // presenter as finished.
            if (presenter != null && !stopped) {
                presenter.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
            if (presenter != null) {
                presenter.onWebViewError();
            }
        }

        @Override
        public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
            if (presenter != null) {
                presenter.onWebViewError();
            }
        }

    };

    /**
     * Expects exactly three colon-separated parts, for example "madeDeposit:50:EUR", which sends
     * deposit_successful with the amount 50, the currency EUR and the login name. A first deposit
     * sends first_deposit_successful without a username. Messages with any other part count, such
     * as a bare "checkFbLoginStatus", are ignored.
     */
    private final Action1<String> onDeposit = new Action1<String>() {
        @Override
        public void call(final String rawParam) {
            if (rawParam != null) {
                final String[] parts = rawParam.split(":");
                if (parts != null && parts.length == 3) {
                    final String action = parts[0];
                    final String amount = parts[1];
                    final String currency = parts[2];
                    if (ACTION_FIRST_DEPOSIT.equalsIgnoreCase(action)) {
                        middleLayer.getAnalytics().sendEvent(Events.just("first_deposit_successful")
                                .withPlaceholder("{amount}", amount)
                                .withPlaceholder("{currency}", currency));
                    } else if (ACTION_DEPOSIT.equalsIgnoreCase(action)) {
                        middleLayer.getAnalytics().sendEvent(Events.just("deposit_successful")
                                .withPlaceholder("{username}", middleLayer.getRepository().getUserInfo().getLoginCredentials().getLoginName())
                                .withPlaceholder("{amount}", amount)
                                .withPlaceholder("{currency}", currency));
                    }
                }
            }
        }
    };

    /**
     * Only an exact "checkFbLoginStatus" message starts the Facebook registration, and it passes
     * along the current activity.
     */
    private final Action1<String> onFacebookRegistration = new Action1<String>() {
        @Override
        public void call(final String actionType) {
            if (actionType != null && ACTION_FB_LOGIN_STATUS.equals(actionType)) {
                presenter.facebookRegistration(getActivity());
            }
        }
    };

    /**
     * Handles windows that page scripts open. It is installed only when Facebook login is enabled,
     * together with the multiple-window settings.
     */
    private class DialogSupportChromeClient extends WebChromeClient {

        @Override
        @SuppressLint("SetJavaScriptEnabled")
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            popupWebView = new WebView(getActivity().getApplicationContext());
            popupWebView.setVerticalScrollBarEnabled(false);
            popupWebView.setHorizontalScrollBarEnabled(false);
            popupWebView.setWebViewClient(new UnifiedWebViewClient(null, middleLayer.getRepository().getFeatureConfig().isJsInterfaceEnabled()));
            popupWebView.setWebChromeClient(new DialogSupportChromeClient());
            popupWebView.getSettings().setJavaScriptEnabled(true);
            popupWebView.getSettings().setSavePassword(false);
            popupWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWebViewContainer.addView(popupWebView);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(popupWebView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (window == popupWebView) {
                popupWebView.setVisibility(View.GONE);
                popupWebViewContainer.removeView(popupWebView);
            }
        }
    }

    /**
     * onViewCreated sets this on the main WebView. It forwards every download detail unchanged to
     * the presenter.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            presenter.onDownloadStarted(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    };
}

/*
 * Shows the login web page in a WebView that is built in createPresenter and kept alive by the
 * retained fragment instance. The WebView is attached to each new layout in onViewCreated and
 * detached again in onDestroyView. Web client callbacks reach the presenter only between onStart
 * and onStop, and they also refresh the back and forward buttons. A string resource decides
 * whether retry is shown as a full-screen panel or as a popup, and alert clicks are routed back by
 * request id. Retry visibility and the stay-on-page flag are saved in the instance state and read
 * back on recreation.
 */
package com.bralevo.unified.login.weblogin;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.webkit.UnifiedWebViewClient;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginFragment;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;

import java.util.Map;

public class WebLoginFragment extends BaseLoginFragment<WebLoginContract.Presenter, BaseLoginContract.Navigator> implements WebLoginContract.View,
        AlertButtonListener {
    /**
     * Bundle key that createPresenter reads and onSaveInstanceState writes, so the model's flag
     * carries over to a recreated fragment.
     */
    public static final String STAY_ON_PAGE_AFTER_LOGIN = "stayOnPageAfterLogin";
    /**
     * Fragment tags for the two dialogs; hideRetryView looks up the retry popup by RETRY_DIALOG.
     */
    public static final String RETRY_DIALOG = "retryDialog";
    public static final String ERROR_DIALOG = "errorDialog";
    public static final String RETRY_VISIBLE = "retryVisible";

    /**
     * onAlertButtonClicked uses these request ids to tell the retry popup from the error alert;
     * any other id is passed to the base class.
     */
    public static final int ALERT_ID_RETRY = 1001;
    public static final int ALERT_ID_ERROR = 2000;

    private ViewGroup container;
    private WebView webView;
    private LoadingView loadingView;
    /**
     * Comes from the web_login_retry_style string, which must match a RetryStyle constant name
     * exactly, or valueOf throws.
     */
    private RetryStyle retryStyle;
    private View retryView;

    private View navPanel;

    private View backNavigationButton;
    private View forwardNavigationButton;

    /**
     * The same client is handed to the model, so htcmd handlers registered through the model land
     * on the client of this WebView.
     */
    private UnifiedWebViewClient webViewClient;
    private WebLoginContract.Model model;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder extends BaseLoginFragment.Builder<WebLoginFragment> {

        @Override
        protected WebLoginFragment createFragment() {
            return new WebLoginFragment();
        }
    }

    @Override
    protected WebLoginContract.Presenter createPresenter(Bundle savedInstanceState,
                                                         GameInfo gameInfo,
                                                         @Nullable MenuItemStyle menuItemStyle,
                                                         Map<String, String> analyticsParams,
                                                         GameTourModel gameTour) {
        // The WebView is created here rather than in onCreateView. Together with the retained
        // instance, this keeps one WebView and its page across view recreation, and each new
        // layout reattaches it.
        setRetainInstance(true);

        retryStyle = RetryStyle.valueOf(getString(R.string.web_login_retry_style));

        webView = new WebView(getContext());
        webViewClient = new UnifiedWebViewClient(null, getMiddle().getRepository().getFeatureConfig().isJsInterfaceEnabled());
        webViewClient.disableTimeout();
        WebSettings s = webView.getSettings();
        // JavaScript and DOM storage are switched on for the login page; wide viewport is off
        // while overview mode is on.
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(false);
        s.setDomStorageEnabled(true);
        // allow passive mixed content (images, media), but not scripts
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());

        // only clear cookies on fresh start
        if (savedInstanceState == null) {
            clearCookies();
        }

        // This is false on a fresh start. On recreation it takes the value that
        // onSaveInstanceState read from the model.
        boolean staysOnPageAfterLogin = savedInstanceState != null && savedInstanceState.getBoolean(STAY_ON_PAGE_AFTER_LOGIN);
        final MiddleLayer middle = getMiddle();
        // The model receives the shared webViewClient along with the URL source, the game info and
        // the action from the base class.
        model = new WebLoginModel(getContext(), middle, webViewClient, middle.getUrls(), gameInfo, getAction(), menuItemStyle, staysOnPageAfterLogin, analyticsParams, gameTour);

        FingerprintLogin fingerprintLogin = new FingerprintLogin(getActivity(), middle, savedInstanceState, analyticsParams);

        // The fragment itself is passed as the presenter's view, together with the fingerprint
        // login helper and the model built above.
        return new WebLoginPresenter(middle, fingerprintLogin, this, navigator, model);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return "login";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WebView is not part of this layout; onViewCreated adds it to loginWebViewContainer.
        return inflater.inflate(R.layout.fragment_web_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header shows a title and drops its user-state part.
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.removeMode(HeaderView.USER_STATE_FLAG);

        headerView.setTitle(I18N.get("LOBBY_LOGIN_SCREEN_TITLE"));

        // The navigation button and panel styles come from the lobby "external_page" style. The
        // two button styles go to StyleHelper as they are, while the panel style is applied only
        // when present.
        Style externalPageStyle = getMiddle().getLobbyRepository().getCommonStyles().getConfigStyle("external_page");
        Style backNavigationStyle = externalPageStyle.getContentStyle("back_navigation_button");
        Style forwardNavigationStyle = externalPageStyle.getContentStyle("forward_navigation_button");
        Style navigationPanelStyle = externalPageStyle.getContentStyle("navigation_panel");


        container = (ViewGroup) findViewById(R.id.loginWebViewContainer);
        navPanel = findViewById(R.id.nav_panel);
        loadingView = (LoadingView) findViewById(R.id.webLoginLoadingView);
        // Page loads report no measurable progress, so the spinner runs indeterminate.
        loadingView.getProgressView().setIndeterminate(true);
        backNavigationButton = findViewById(R.id.external_navigation_back);
        forwardNavigationButton = findViewById(R.id.external_navigation_forward);

        // Back and forward clicks go to the presenter instead of calling the WebView directly.
        backNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackNavigation();
            }
        });

        forwardNavigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onForwardNavigation();
            }
        });

        StyleHelper.applyButtonStyle(backNavigationButton, backNavigationStyle);
        StyleHelper.applyButtonStyle(forwardNavigationButton, forwardNavigationStyle);

        retryView = findViewById(R.id.retryContainer);

        // The retained WebView is added to this fresh layout's container each time the view is
        // created.
        container.addView(webView);

        // The "login" style supplies the progress, retry background, retry label and retry button
        // styles.
        final Style loginStyle = getMiddle().getRepository().getCommonStyles().getConfigStyle("login");

        final Style progressStyle = loginStyle.getContentStyle("progress");
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }
        if (navigationPanelStyle != null) {
            StyleHelper.applyBackground(navPanel, navigationPanelStyle);
        }

        // style the retry view even if it is not shown
        StyleHelper.applyBackground(retryView, loginStyle);

        TextView textView = (TextView) findViewById(R.id.retryText);
        StyleHelper.applyLabelStyle(textView, loginStyle.getContentStyle("retry_label"));
        textView.setText(I18N.get("LOBBY_ERROR_PERFORMING_LOGIN"));

        Button button = (Button) findViewById(R.id.retry);
        StyleHelper.applyButtonStyle(button, loginStyle.getContentStyle("retry"));
        button.setText(I18N.get("LOBBY_POPUP_RETRY"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onRetryClicked();
            }
        });

        // Only the full-screen panel's visibility is kept in the bundle. With the popup style the
        // panel stays GONE, so the saved flag is false.
        boolean retryVisible = savedInstanceState != null && savedInstanceState.getBoolean(RETRY_VISIBLE, false);
        retryView.setVisibility(retryVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the retained WebView be added to the next layout's container, because a
        // view that still has a parent cannot be added to another one.
        container.removeView(webView);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // save state to restore on recreation
        outState.putBoolean(RETRY_VISIBLE, retryView.getVisibility() == View.VISIBLE);
        // Read from the model so that createPresenter can pass it back into a new model on
        // recreation.
        outState.putBoolean(STAY_ON_PAGE_AFTER_LOGIN, model.stayOnPageAfterLogin());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is attached only while the fragment is started, so page events that arrive
        // while it is stopped reach neither the presenter nor the navigation buttons.
        webViewClient.setWebViewStateListener(webViewClientListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        webViewClient.setWebViewStateListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The client and the WebView are resumed and paused in step with the fragment.
        webViewClient.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewClient.onPause();
        webView.onPause();
    }

    /**
     * Counts page loads in flight so that onFinishLoadingPage fires only when the count drops to
     * zero. Example: loading A starts (0→1); a redirect to B calls shouldOverrideUrlLoading (1→2);
     * A finishes (2→1) and nothing is reported; B finishes (1→0) and the end is reported. The
     * counter lives in this field-held object, so it persists while the listener is detached and
     * reattached.
     */
    private UnifiedWebViewClient.StateChangedListener webViewClientListener = new UnifiedWebViewClient.StateChangedListener() {
        private int loadingUrlsCount = 0;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadingUrlsCount++;
            // Returning false lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageTimeout() {
            // A timeout is reported to the presenter as a page-loading error.
            presenter.onPageLoadingError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            presenter.onStartLoadingPage();

            // Lifts the count to at least 1, so a count that reached zero or went below it
            // restarts cleanly when a new page starts.
            loadingUrlsCount = Math.max(loadingUrlsCount, 1);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (presenter != null) {
                // The count is decremented on every finish, and only reaching exactly zero reports
                // the end of loading.
                if (--loadingUrlsCount == 0) {
                    presenter.onFinishLoadingPage();
                }

                // The buttons are refreshed from the WebView history after every finish, even
                // while other loads are still counted.
                backNavigationButton.setEnabled(webView.canGoBack());
                forwardNavigationButton.setEnabled(webView.canGoForward());

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (presenter != null) {
                presenter.onPageLoadingError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // An SSL error is reported to the presenter as a page-loading error, like any other
            // load failure.
            if (presenter != null) {
                    presenter.onPageLoadingError();
            }
        }

    };



    @Override
    public void setTitle(String title) {
        headerView.setTitle(title);
    }

    @Override
    public void setProgressIndicator(boolean active) {
        // The loading overlay is fully removed from the layout (GONE) when inactive.
        loadingView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetryView() {
        // Any style other than FullScreen, Popup included, shows the popup.
        switch (retryStyle) {
            case FullScreen:
                showRetryFullScreen();
                break;
            case Popup:
            default:
                showRetryPopup();
                break;
        }
    }

    private void showRetryFullScreen() {
        retryView.setVisibility(View.VISIBLE);
    }

    private void showRetryPopup() {
        final Alert.Builder dialogBuilder = Alert.builder()
                        .requestId(ALERT_ID_RETRY)
                        .message(I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"))
                        .negativeButton(I18N.get("LOBBY_POPUP_CLOSE"))
                        .positiveButton(I18N.get("LOBBY_POPUP_RETRY"));
        // The popup is shown under RETRY_DIALOG so that hideRetryView can find it by tag.
        dialogBuilder.show(getChildFragmentManager(), RETRY_DIALOG);

    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, Bundle extras) {
        // The negative button closes and the positive one retries on the retry popup; other types
        // are ignored. The error alert has a single OK button.
        if (requestId == ALERT_ID_RETRY) {
            switch (buttonType) {
                case Alert.BUTTON_TYPE_NEGATIVE:
                    presenter.onCloseClicked();
                    break;
                case Alert.BUTTON_TYPE_POSITIVE:
                    presenter.onRetryClicked();
                    break;
            }
        } else if (requestId == ALERT_ID_ERROR) {
            presenter.onErrorButtonOkClicked();
        } else {
            // Alerts with any other request id are left to the base fragment.
            super.onAlertButtonClicked(requestId, buttonType, extras);
        }
    }

    @Override
    public void hideRetryView() {
        // For Popup, the dialog found under RETRY_DIALOG is dismissed while allowing state loss,
        // so the call does not fail after the state has been saved. Any other style hides the
        // full-screen panel, which mirrors the cases in showRetryView.
        switch (retryStyle) {
            case Popup:
                final AlertDialogFragmentSupport dialog = (AlertDialogFragmentSupport) getChildFragmentManager().findFragmentByTag(RETRY_DIALOG);
                dialog.dismissAllowingStateLoss();
                break;
            default:
                retryView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showError(String error) {
        final Alert.Builder dialogBuilder = Alert.builder()
                .requestId(ALERT_ID_ERROR)
                .message(error)
                .positiveButton(I18N.get("LOBBY_BUTTON_OK"));
        // Errors use ALERT_ID_ERROR, so their OK button maps to onErrorButtonOkClicked.
        dialogBuilder.show(getChildFragmentManager(), ERROR_DIALOG);
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void goForward() {
        webView.goForward();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @SuppressWarnings("deprecation")
    private void clearCookies() {
        // On API 22 and above, all cookies are removed without a completion callback and then
        // flushed to storage. Older versions remove all cookies and session cookies between
        // startSync and sync of a CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getActivity());
            cookieSyncMngr.startSync();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();

            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();
        }
    }
}

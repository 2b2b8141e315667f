/*
 * Drives a screen that shows a web page in an embedded view. On resume it asks the model for a
 * URL, then either loads it or hands it to the external browser, and shows retry dialogs when that
 * fails. Pages talk back through named Htcmd commands, registered with the model in onStart, which
 * route to login, registration, deposit-tracking, title and navigation handlers. Login either
 * opens the auto-login screen or, when the page asks to stay, logs in directly and follows the
 * user service's login events. hasResponse and isViewResumed are shared by lifecycle and async
 * callbacks, so an error arriving while paused leads to a fresh request on the next resume instead
 * of a dialog.
 */
package com.bralevo.unified.externalpage;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.TrackerData;
import com.bralevo.middle.geturls.GetUrls;
import com.bralevo.middle.model.config.UrlsConfig;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.analytics.AnalyticsEvent;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.HtcmdMessage;
import com.bralevo.unified.externalpage.facebook.FacebookWrapper;
import com.bralevo.unified.externalpage.facebook.JSFacebookWrapper;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class ExternalPagePresenter extends HeaderPresenter<ExternalPageContract.View, ExternalPageContract.Navigator> implements ExternalPageContract.Presenter, HtcmdCommandHandler {
    private static final String HANDLED_SCHEMES = "(tel:|sms:|smsto:|mms:|mmsto:|mailto:).*";
    /**
     * Same whole-string rule; URLs with this scheme are swallowed and never loaded.
     */
    private static final String IGNORE_SCHEMES = "(wvjbscheme:).*";
    /**
     * Key looked up in the URLs config; its value is a substring that marks a session-drop
     * redirect URL.
     */
    private static final CharSequence SESSION_DROP_DOWN_REDIRECT = "session_drop_down_redirect";

    private final ExternalPageContract.Model model;
    /**
     * Set once the URL request has produced a result or an error; while it is false, onResume
     * starts a new request. It is cleared by onRetryClicked and by doIfViewResumedOrReset when a
     * dialog can't be shown.
     */
    private boolean hasResponse;
    /**
     * True between onResume and onPause; it decides whether retry dialogs are shown now or the
     * request is redone on the next resume.
     */
    private boolean isViewResumed;
    private MiddleLayer middleLayer;
    private Subscription requestUrlSubscription;
    private Subscription requestServerTimeSubscription;
    private Subscription loginEventSubscription;

    /**
     * Receives the result of model.getUrl(): it either closes this screen and opens the URL in the
     * browser, or loads it in the view and hides the spinner if the view reports that it could not
     * load.
     */
    private final Action1<String> onSuccess = new Action1<String>() {
        @Override
        public void call(String url) {
            hasResponse = true;
            if (model.openInExternalBrowser()) {
                navigator.closeCurrentScreen();
                navigator.openUrlInBrowser(url);
            } else if (!view.loadUrl(url)) {
                view.hideProgressView();
            }
        }
    };

    /**
     * Maps URL request failures to dialogs: no connection and URL-not-available get their own
     * message and dialog id (2 and 4). Other GetUrls errors and any other throwable fall through
     * to onWebViewError's generic dialog (id 1).
     */
    private final Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            hasResponse = true;
            if (throwable instanceof GetUrls.GetUrlsException) {
                GetUrls.GetUrlsException exception = (GetUrls.GetUrlsException) throwable;
                if (exception.getError() == GetUrls.Error.NO_CONNECTION) {
                    doIfViewResumedOrReset(new Action0() {
                        @Override
                        public void call() {
                            view.showRetryDialog(I18N.get("LOBBY_NO_INTERNET_MESSAGE"), 2);
                        }
                    });
                } else if (exception.getError() == GetUrls.Error.URL_NOT_AVAILABLE) {
                    doIfViewResumedOrReset(new Action0() {
                        @Override
                        public void call() {
                            view.showRetryDialog(I18N.get("LOBBY_URL_NOT_AVAILABLE_MESSAGE"), 4);
                        }
                    });
                } else {
                    onWebViewError();
                }
            } else {
                onWebViewError();
            }
        }
    };

    /**
     * "login" command: the decoded backUrl is stored so the back button can return to it. With no
     * backUrl the login happens now; otherwise the command is kept and replayed later by
     * backButtonClicked or goToHomePageHandler.
     */
    private final HtcmdCommandHandler registrationHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            String backUrl = decodeUrl(command.get("backUrl"));
            model.setBackUrl(backUrl);
            if (TextUtils.isEmpty(backUrl)) {
                doLogin(command);
            } else {
                model.storeLastLoginCommand(command);
            }
        }
    };

    /**
     * "registersuccess" logs in at once and ignores any backUrl.
     */
    private final HtcmdCommandHandler registrationSuccessHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
           doLogin(command);
        }
    };

    /**
     * Replays a login held back by registrationHandler if there is one; otherwise goes to the main
     * screen.
     */
    private final HtcmdCommandHandler goToHomePageHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            if (model.lastLoginCommand() != null) {
                doLogin(model.lastLoginCommand());
            } else {
                navigator.goToMainScreen();
            }
        }
    };

    /**
     * Registered under both "madeDeposit" and "madeFirstDeposit". The action, compared
     * case-insensitively, selects the analytics event, and an action matching neither sends
     * nothing.
     */
    private final HtcmdCommandHandler depositHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            AnalyticsEvent event = null;
            if ("madeFirstDeposit".equalsIgnoreCase(command.getAction())) {
                event = Events.just("first_deposit_successful");
            } else if ("madeDeposit".equalsIgnoreCase(command.getAction())) {
                event = Events.just("deposit_successful");
            }
            if (event != null) {
                String amount = null;
                String currency = null;
                middleLayer.getAnalytics().sendEvent(event.withPlaceholder("{amount}", amount).withPlaceholder("{currency}", currency));
            }
        }
    };

    /**
     * Returns to the main screen before showing the success message there.
     */
    private final HtcmdCommandHandler registrationCompletedHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            navigator.goToMainScreen();
            navigator.showSuccessfulRegistrationMessage();
        }
    };

    private final HtcmdCommandHandler launchAppHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            navigator.launchApp(false);
        }
    };

    /**
     * The page sets the header title through the "title" parameter.
     */
    private final HtcmdCommandHandler changeTitleHtcmdCommandHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            view.setTitle(command.get("title"));
        }
    };

    private final Action1<String> onJSFacebookSuccess = new Action1<String>() {
        @Override
        public void call(String script) {
            view.evaluateJavascript(script);
        }
    };

    /**
     * Server time callbacks; a failure reports 0 to the view.
     */
    private final Action1<Long> OnServerTimeSuccess = new Action1<Long>() {
        @Override
        public void call(Long dateInMillis) {
            view.showServerTime(dateInMillis);
        }
    };

    private final Action1<Throwable> OnServerTimeError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            view.showServerTime(0L);
        }
    };

    private FacebookWrapper facebookWrapper;

    public ExternalPagePresenter(ExternalPageContract.View view,
                                 ExternalPageContract.Navigator navigator,
                                 ExternalPageContract.Model model,
                                 MiddleLayer middleLayer) {
        super(view, navigator);

        this.model = model;
        this.middleLayer = middleLayer;
        // The Facebook wrapper is built here from the same middle layer that the rest of the
        // presenter uses.
        this.facebookWrapper = new JSFacebookWrapper(middleLayer);
    }

    @Override
    public void onStart() {
        // Handlers are keyed by command name; the same depositHandler instance is registered under
        // two names.
        model.registerHtcmdCommandHandler("command", this);
        model.registerHtcmdCommandHandler("login", registrationHandler);
        model.registerHtcmdCommandHandler("registersuccess", registrationSuccessHandler);
        model.registerHtcmdCommandHandler("goToHomePage", goToHomePageHandler);
        model.registerHtcmdCommandHandler("madeDeposit", depositHandler);
        model.registerHtcmdCommandHandler("madeFirstDeposit", depositHandler);
        model.registerHtcmdCommandHandler("registrationCompleted", registrationCompletedHandler);
        model.registerHtcmdCommandHandler("launchApp", launchAppHandler);
        model.registerHtcmdCommandHandler("changeTitle", changeTitleHtcmdCommandHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        isViewResumed = true;

        // Requests the URL only when no result has arrived yet, so coming back to the screen after
        // a successful load does not reload it.
        if (!hasResponse) {
            view.showProgressView();
            requestUrlSubscription = model.getUrl().subscribe(onSuccess, onError);
        }
        // The login-event subscription is dropped in onPause; the model flag lets it be renewed
        // here while a login started before the pause is still pending.
        if (model.isSubscribedToLoginEvents()) {
            subscribeToLoginEvents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isViewResumed = false;

        // Cancelling a pending URL request leaves hasResponse false, so the request is made again
        // on the next onResume.
        if (requestUrlSubscription != null) {
            requestUrlSubscription.unsubscribe();
        }
        if (requestServerTimeSubscription != null && !requestServerTimeSubscription.isUnsubscribed()) {
            requestServerTimeSubscription.unsubscribe();
        }
        unsubscribeFromLoginEvents();
    }

    @Override
    public void onStop() {
        model.unregisterHtcmdCommandHandler(this);
        model.unregisterHtcmdCommandHandler(registrationHandler);
        model.unregisterHtcmdCommandHandler(depositHandler);
        model.unregisterHtcmdCommandHandler(registrationCompletedHandler);
        model.unregisterHtcmdCommandHandler(registrationSuccessHandler);
        model.unregisterHtcmdCommandHandler(launchAppHandler);
        model.unregisterHtcmdCommandHandler(changeTitleHtcmdCommandHandler);
    }

    /**
     * Returns true when the URL is consumed here and must not load in the web view. First, dialer,
     * SMS and mail schemes go to the navigator. Next, if the config holds a session-drop marker
     * that the URL contains and the view agrees, cookies are cleared, the user is logged out and
     * the main screen is shown. Last, the ignored scheme is dropped. A missing config or key
     * leaves the marker empty, which skips the session check.
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        UrlsConfig urlsConfig = middleLayer.getRepository().getUrlsConfig();
        String sessionDropRedirect = "";
        if (urlsConfig != null && urlsConfig.containsKey(SESSION_DROP_DOWN_REDIRECT)) {
            sessionDropRedirect = urlsConfig.get(SESSION_DROP_DOWN_REDIRECT);
        }
        if (url.matches(HANDLED_SCHEMES)) {
            navigator.handleWebViewScheme(url);
            return true;
        } else if (!TextUtils.isEmpty(sessionDropRedirect) && url.contains(sessionDropRedirect)
                && view.shouldLogoutAfterLostConnection()) {
            // session dropped: clear cookies, log out and return to the main screen
            middleLayer.getCookies().clear();
            middleLayer.getUserService().logout();
            navigator.goToMainScreen();
            return true;
        } else if (url.matches(IGNORE_SCHEMES)) {
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted() {
        view.showProgressView();
    }

    @Override
    public void onPageFinished() {
        view.hideProgressView();
    }

    @Override
    public void onBackNavigation() {
        view.goBack();
    }

    @Override
    public void onForwardNavigation() {
        view.goForward();
    }

    @Override
    public void onCloseClicked() {
        navigator.closeCurrentScreen();
    }

    @Override
    public void backButtonClicked() {
        // Back press order: a stored backUrl is loaded and cleared first. If there is none, a held
        // login command is replayed; otherwise the header presenter's default back handling runs.
        final String savedBackUrl = model.getBackUrl();
        if (TextUtils.isEmpty(savedBackUrl)) {
            if(model.lastLoginCommand() != null){
                doLogin(model.lastLoginCommand());
            } else {
                super.backButtonClicked();
            }

        } else {
            // Cleared before loading so that a second back press does not return to the same URL.
            model.setBackUrl(null);
            view.loadUrl(savedBackUrl);
        }
    }

    @Override
    public boolean onSystemBackButtonPressed() {
        // Consumes the system back press only when a backUrl is stored; returning false leaves the
        // press to the system.
        final String savedBackUrl = model.getBackUrl();
        if (TextUtils.isEmpty(savedBackUrl)) {
            return false;
        } else {
            backButtonClicked();
            return true;
        }
    }

    @Override
    public void onRetryClicked() {
        // Makes the same request as onResume, forced by clearing hasResponse.
        view.showProgressView();
        hasResponse = false;
        requestUrlSubscription = model.getUrl().subscribe(onSuccess, onError);
    }

    @Override
    public void onOkClicked() {
        view.hideProgressView();
    }

    @Override
    public void onDownloadStarted(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Downloads are not handled in the web view; the URL is handed to the browser.
        navigator.openUrlInBrowser(url);
    }

    @Override
    public void onWebViewError() {
        doIfViewResumedOrReset(new Action0() {
            @Override
            public void call() {
                view.showRetryDialog(I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"), 1);
            }
        });
    }

    @Override
    public void onPageTimeout() {
        // Stops the stalled load and keeps the spinner showing behind the retry dialog.
        doIfViewResumedOrReset(new Action0() {
            @Override
            public void call() {
                view.stopLoading();
                view.showProgressView();
                view.showRetryDialog(I18N.get("LOBBY_EXTERNAL_PAGE_CANT_OPEN_PAGE"), 1);
            }
        });
    }

    @Override
    public void facebookRegistration(Activity activity) {
        // A cancelled or failed Facebook login leaves the loaded page as it is; onError is for the
        // page URL request only.
        facebookWrapper.checkRegistrationStatus(activity).subscribe(onJSFacebookSuccess, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void requestServerTime() {
        // Kept so that onPause can cancel it.
        requestServerTimeSubscription = middleLayer.getUmsService().getServerTimeOffset().subscribe(OnServerTimeSuccess, OnServerTimeError);
    }

    /**
     * Runs a UI action only while the view is resumed. Otherwise it clears hasResponse, so the
     * next onResume requests the URL again instead of showing a dialog to a hidden view.
     */
    private void doIfViewResumedOrReset(@NonNull final Action0 action) {
        if (isViewResumed) {
            action.call();
        } else {
            hasResponse = false;
        }
    }

    @Override
    public void onCommand(Htcmd command) {
        // Handles the "command" command: its "message" parameter is JSON parsed into an
        // HtcmdMessage, and only the login class id is acted on.
        String messageJson = command.get("message");
        HtcmdMessage message = new Gson().fromJson(messageJson, HtcmdMessage.class);

        switch (message.getClassId()) {
            case HtcmdMessage.LOGIN_COMMAND:
                // The customer id goes to the tracker only when present.
                if (!TextUtils.isEmpty(message.getCustomerID())) {
                    middleLayer.getAnalytics().getTracker().updateWithTrackerData(new TrackerData.Builder().setCustomerId(message.getCustomerID()).build());
                }
                // With auto-login off the screen just closes. With stayOnPage the login runs here
                // and login events drive the view; otherwise the credentials go to the auto-login
                // screen along with the current game.
                if (!middleLayer.getRepository().getFeatureConfig().isAutoLoginEnabled()) {
                    navigator.closeCurrentScreen();
                } else if (message.isStayOnPage()) {
                    model.stayOnPageAfterLogin(true);
                    subscribeToLoginEvents();
                    middleLayer.getUserService().login(message.getUsername(), message.getPassword());
                } else {
                    Bundle extras = new Bundle();
                    extras.putParcelable("EXTRA_GAME_INFO", model.getCurrentGame());
                    navigator.showAutoLogin(message.getUsername(), message.getPassword(), null, null, extras);
                }
                break;
        }
    }

    /**
     * Shared login path for registration commands; with auto-login off it only closes the screen.
     * Otherwise the model records the registration for the user name. The credentials, temp token
     * and external token from the command then go to the auto-login screen, with cashier, game,
     * redirect and tracking extras.
     */
    private void doLogin(Htcmd command) {
        if (!middleLayer.getRepository().getFeatureConfig().isAutoLoginEnabled()) {
            navigator.closeCurrentScreen();
        } else {
            String userName = command.get("username");
            String password = command.get("password");
            String temptoken = command.get("temptoken");
            String externalToken = command.get("token");
            model.registrationComplete(userName);

            String redirectUrl = decodeUrl(command.get("redirect_url"));
            if (!TextUtils.isEmpty(redirectUrl)) {
                String decodedRedirectUrl;
                try {
                    decodedRedirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    decodedRedirectUrl = redirectUrl;
                }
                // The redirect is resolved against the URL the view shows now, so a relative path
                // from the page becomes absolute.
                redirectUrl = Utils.handleRelativeUrl(decodedRedirectUrl, view.getShownUrl());
            }

            Bundle extras = new Bundle();
            extras.putBoolean("EXTRA_OPEN_CASHIER", model.isOpenCashierAfterSignUp());
            extras.putParcelable("EXTRA_GAME_INFO", model.getCurrentGame());
            extras.putString("REDIRECT_URL", redirectUrl);
            extras.putBoolean("TRACK_REGISTRATION", true);
            navigator.showAutoLogin(userName, password, temptoken, externalToken, extras);
        }
    }

    /**
     * Percent-decodes the input as UTF-8 and resolves a relative URL against the page now shown.
     * Empty or null input is returned unchanged; if decoding throws, the raw string is still
     * resolved.
     */
    private String decodeUrl(String redirectUrl){
        if (!TextUtils.isEmpty(redirectUrl)) {
            try {
                redirectUrl = URLDecoder.decode(redirectUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the url as it is
            }
            redirectUrl = Utils.handleRelativeUrl(redirectUrl, view.getShownUrl());
        }
        return redirectUrl;
    }

    private void subscribeToLoginEvents() {
        // The model flag is set first so that onResume can resubscribe after a pause; each event
        // goes to setLoginState.
        model.subscribeToLoginEvents(true);
        
        loginEventSubscription = middleLayer.getUserService().getLoginEventObservable().subscribe(new Action1<UserService.LoginEvent>() {
            @Override
            public void call(UserService.LoginEvent loginEvent) {
                setLoginState(loginEvent);
            }
        });
    }

    private void unsubscribeFromLoginEvents() {
        if (loginEventSubscription != null && !loginEventSubscription.isUnsubscribed()) {
            loginEventSubscription.unsubscribe();
        }
    }

    /**
     * Error and LoggedOut both return to the main screen and open login; Loading only shows the
     * spinner.
     */
    private void setLoginState(UserService.LoginEvent loginEvent) {
        switch (loginEvent.loginState) {
            case Loading:
                view.showProgressView();
                break;
            case LoggedIn:
                // Clearing the flag and the subscription stops later events and stops onResume
                // from resubscribing.
                model.subscribeToLoginEvents(false);
                unsubscribeFromLoginEvents();
                // Stays on the page, hiding the spinner, only when the stay-on-page login path set
                // this flag; otherwise it returns to the main screen.
                if (model.stayOnPageAfterLogin()) {
                    view.hideProgressView();
                } else {
                    navigator.goToMainScreen();
                }
                final String userName = middleLayer.getRepository().getUserInfo().getLoginCredentials().getUserName();
                middleLayer.getAnalytics().sendEvent(Events.just("autologin").withPlaceholder("{username}", userName));

                // "autologin" is sent at once. "on_sign_up" is sent after the player info refresh,
                // on both its success and its error path, so the event is still sent when the
                // refresh fails.
                final AnalyticsEvent event = Events.just("on_sign_up").withPlaceholder("{username}", userName);
                middleLayer.getUmsService().updatePlayerInfo().subscribe(new Action1<GetPlayerInfoData>() {
                    @Override
                    public void call(GetPlayerInfoData getPlayerInfoData) {
                        event.withPlaceholder("{promoCode}", getPlayerInfoData.advertiser);
                        middleLayer.getAnalytics().sendEvent(event);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        middleLayer.getAnalytics().sendEvent(event);
                    }
                });
                break;
            case Error:
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case LoggedOut:
                navigator.goToMainScreen();
                navigator.showLogin();
                break;
            case ForceUpdate:
                navigator.navigateToForceUpdateScreen();
                break;
        }
    }
}

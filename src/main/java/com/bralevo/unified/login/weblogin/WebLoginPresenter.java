/*
 * Runs a login screen that shows a web page and reacts to commands the page sends back. onStart
 * registers named command handlers on the model and, while fetchUrlOnResume is set, asks the model
 * for the login URL. A successful fetch loads that URL into the view and, if the model enables it,
 * starts a 30-second timer that shows the retry view unless the page cancels it with a
 * finish-loading or "pageloaded" command. Page commands can start a password or token login
 * through the base class, change the title or close the screen. onStop cancels the pending URL
 * request and unregisters handlers.
 */
package com.bralevo.unified.login.weblogin;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.analytics.TrackerData;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.commons.webkit.HtcmdMessage;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginPresenter;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.utils.Logger;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class WebLoginPresenter extends BaseLoginPresenter<WebLoginContract.View, BaseLoginContract.Navigator, WebLoginContract.Model>
        implements WebLoginContract.Presenter {
    private static final String TAG = "WebLoginPresenter";

    private final MiddleLayer middleLayer;
    private final WebLoginContract.Model model;

    /**
     * Pending model.getUrl() request; it is replaced each time a fetch starts and is released and
     * nulled in onStop.
     */
    private Subscription subscription;

    /**
     * Stays true until a URL has loaded, so onStart only fetches while no page is showing;
     * onRetryClicked sets it back to true.
     */
    private boolean fetchUrlOnResume = true;
    /**
     * Timer started in onSuccess only when the model enables it; the FINISH_LOADING and
     * "pageloaded" commands cancel it before it fires.
     */
    private Subscription htcmdTimeoutSubscription;

    /**
     * Handles "command" messages: the "message" parameter is JSON parsed into HtcmdMessage, and
     * the switch acts on its class id; ids matching no case are ignored.
     */
    private HtcmdCommandHandler jsonCommandHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            String messageJson = command.get("message");
            HtcmdMessage message = new Gson().fromJson(messageJson, HtcmdMessage.class);
            switch (message.getClassId()) {
                case HtcmdMessage.FINISH_LOADING_COMMAND:
                    // The page reported it finished loading, so the timeout must not later replace
                    // it with the retry view.
                    if (htcmdTimeoutSubscription != null) {
                        htcmdTimeoutSubscription.unsubscribe();
                    }
                    onFinishLoadingPage();
                    break;
                case HtcmdMessage.LOGIN_COMMAND:
                    // The stay-on-page choice is stored on the model before the login starts, and
                    // a non-empty customer ID is sent to the analytics tracker first.
                    model.setStayOnPageAfterLogin(message.isStayOnPage());
                    if (!TextUtils.isEmpty(message.getCustomerID())) {
                        middleLayer.getAnalytics().getTracker().updateWithTrackerData(new TrackerData.Builder()
                                .setCustomerId(message.getCustomerID()).build());
                    }
                    login(message.getUsername(), message.getPassword());
                    break;
                case HtcmdMessage.CLOSE_PAGE_COMMAND:
                    onCloseClicked();
                    break;
            }
        }
    };

    /**
     * Handles "login": page-supplied username and password go straight to the password login path.
     */
    private HtcmdCommandHandler loginCommandHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            login(command.get("username"), command.get("password"));
        }
    };

    /**
     * Handles "loginsuccess": stay-on-page is true only when "close" is exactly "0"; a missing
     * "close" or any other value, such as "1", gives false.
     */
    private HtcmdCommandHandler loginByTokenHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            String close = command.get("close");
            model.setStayOnPageAfterLogin(close != null && close.equals("0"));

            loginByToken(command.get("username"), command.get("token"));
        }
    };

    /**
     * Unlike FINISH_LOADING_COMMAND, this only cancels the timeout and leaves the progress
     * indicator as it is.
     */
    private HtcmdCommandHandler pageLoadedHtcmdCommandHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            if (htcmdTimeoutSubscription != null) {
                htcmdTimeoutSubscription.unsubscribe();
            }
        }
    };

    private HtcmdCommandHandler changeTitleHtcmdCommandHandler = new HtcmdCommandHandler() {
        @Override
        public void onCommand(Htcmd command) {
            String title = command.get("title");
            view.setTitle(title);
        }
    };

    /**
     * With the timeout enabled, the progress indicator stays on until the page reports finishing
     * or the 30 seconds pass; without it, the indicator is hidden at once. The timer result is
     * moved to the main thread because it touches the view.
     */
    private Action1<String> onSuccess = new Action1<String>() {
        @Override
        public void call(String url) {
            Logger.d(TAG, "get login url: " + url);
            fetchUrlOnResume = false;
            view.loadUrl(url);

            if (model.htcmdTimeoutEnabled()) {
                htcmdTimeoutSubscription = Completable.complete().delay(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action0() {
                    @Override
                    public void call() {
                        view.setProgressIndicator(false);
                        view.showRetryView();
                    }
                });
            } else {
                view.setProgressIndicator(false);
            }
        }
    };

    /**
     * fetchUrlOnResume is left unchanged here, so while no URL has loaded, the next onStart
     * fetches again.
     */
    private Action1<Throwable> onError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Logger.d(TAG, "get login url error: " + throwable.toString());
            view.setProgressIndicator(false);
            view.showRetryView();
        }
    };

    public WebLoginPresenter(MiddleLayer middleLayer, FingerprintLogin fingerprintLogin, WebLoginContract.View view, BaseLoginContract.Navigator navigator, WebLoginContract.Model model) {
        super(middleLayer, fingerprintLogin, view, navigator, model);
        this.middleLayer = middleLayer;
        this.model = model;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Handlers are registered on every start and unregistered in onStop, so page commands
        // reach the presenter only between the two.
        model.registerHtcmdCommandHandler("command", jsonCommandHandler);
        model.registerHtcmdCommandHandler("changeTitle", changeTitleHtcmdCommandHandler);
        model.registerHtcmdCommandHandler("pageloaded", pageLoadedHtcmdCommandHandler);
        model.registerHtcmdCommandHandler("login", loginCommandHandler);
        model.registerHtcmdCommandHandler("loginsuccess", loginByTokenHandler);

        if (fetchUrlOnResume) {
            view.setProgressIndicator(true);
            subscription = model.getUrl().subscribe(onSuccess, onError);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }

        model.unregisterHtcmdCommandHandler(jsonCommandHandler);
        model.unregisterHtcmdCommandHandler(changeTitleHtcmdCommandHandler);
        model.unregisterHtcmdCommandHandler(loginCommandHandler);
        model.unregisterHtcmdCommandHandler(loginByTokenHandler);
    }

    @Override
    public void onStartLoadingPage() {
        view.setProgressIndicator(true);
    }

    @Override
    public void onFinishLoadingPage() {
        view.setProgressIndicator(false);
    }

    @Override
    public void onPageLoadingError() {
        view.showRetryView();
    }

    @Override
    public void onBackNavigation() {
        view.goBack();
    }

    @Override
    public void onForwardNavigation() {
        view.goForward();
    }

    /**
     * Sets fetchUrlOnResume to true before fetching, so a failed retry is fetched again on the
     * next onStart.
     */
    @Override
    public void onRetryClicked() {
        view.hideRetryView();
        view.setProgressIndicator(true);
        fetchUrlOnResume = true;
        subscription = model.getUrl().subscribe(onSuccess, onError);
    }

    /**
     * Also reached from the page's CLOSE_PAGE_COMMAND.
     */
    @Override
    public void onCloseClicked() {
        view.hideRetryView();
        navigator.closeCurrentScreen();
    }

    @Override
    public void onErrorButtonOkClicked() {
        navigator.closeCurrentScreen();
    }

    /**
     * Shows progress before handing the credentials to the base class login.
     */
    private void login(String username, String password) {
        view.setProgressIndicator(true);
        doLogin(username, password);
    }

    /**
     * Same as login, but goes through the base class external-token login.
     */
    private void loginByToken(String username, String token) {
        view.setProgressIndicator(true);
        doLoginByExternalToken(username, token);
    }
}

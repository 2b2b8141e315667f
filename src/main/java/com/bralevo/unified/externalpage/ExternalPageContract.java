/*
 * Declares the four roles of the in-lobby web page screen. The model resolves the page url and
 * keeps per-page login state, a back url and registered page-command handlers. The view loads,
 * navigates and reloads the web content and shows progress, titles and retry dialogs. The
 * presenter receives the web view's page lifecycle, error and download callbacks along with the
 * player's clicks, and the navigator leaves the page for the browser, the app launch, a custom url
 * scheme or auto login.
 */
package com.bralevo.unified.externalpage;

import android.app.Activity;
import android.os.Bundle;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.webkit.Htcmd;
import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import rx.Single;

/**
 * A web page inside the lobby (account, cashier, registration, help...) with its page commands.
 */
public interface ExternalPageContract {

    interface Model {

        /**
         * Emits the url to show, or an error when it cannot be resolved.
         */
        Single<String> getUrl();

        boolean openInExternalBrowser();

        String getBackUrl();

        void setBackUrl(String backUrl);

        /**
         * Paired with storeLastLoginCommand: the model only holds the last command stored, and
         * gives null until one is stored.
         */
        Htcmd lastLoginCommand();

        void storeLastLoginCommand(Htcmd command);

        /**
         * Handlers are registered under a command name but unregistered by handler alone.
         */
        void registerHtcmdCommandHandler(String command, HtcmdCommandHandler commandHandler);

        void unregisterHtcmdCommandHandler(HtcmdCommandHandler commandHandler);

        boolean isSubscribedToLoginEvents();

        void subscribeToLoginEvents(boolean subscribed);

        /**
         * A getter and setter share this name and differ only by parameter.
         */
        boolean stayOnPageAfterLogin();

        void stayOnPageAfterLogin(boolean stayOnPage);

        GameInfo getCurrentGame();

        boolean isOpenCashierAfterSignUp();

        void registrationComplete(String userName);
    }

    interface View extends IView {

        /**
         * Returns false when the page cannot be loaded.
         */
        boolean loadUrl(String url);

        String getShownUrl();

        void evaluateJavascript(String script);

        void goBack();

        void goForward();

        void stopLoading();

        void reload();

        void showProgressView();

        void hideProgressView();

        void setTitle(String title);

        void showRetryDialog(String errorMessage, int type);

        void showServerTime(long serverTimeOffset);

        boolean shouldLogoutAfterLostConnection();
    }

    interface Presenter extends HeaderContract.Presenter {

        boolean shouldOverrideUrlLoading(String url);

        boolean onSystemBackButtonPressed();

        void onPageStarted();

        void onPageFinished();

        void onPageTimeout();

        void onWebViewError();

        void onRetryClicked();

        void onCloseClicked();

        void onOkClicked();

        void onBackNavigation();

        void onForwardNavigation();

        /**
         * Takes the same parameter list as Android's web view download listener callback.
         */
        void onDownloadStarted(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

        void facebookRegistration(Activity activity);

        void requestServerTime();
    }

    interface Navigator extends HeaderContract.Navigator {

        void openUrlInBrowser(String url);

        void handleWebViewScheme(String url);

        void launchApp(boolean checkMaintenancePage);

        /**
         * Hands over credentials and tokens for a login done outside this page; extras carry any
         * further data.
         */
        void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras);
    }
}

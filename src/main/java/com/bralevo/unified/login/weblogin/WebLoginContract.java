/*
 * Declares the roles of the web login screen. The model supplies the login URL and registers htcmd
 * handlers. The view drives the web page, the retry UI and the title. The presenter receives
 * page-load, navigation and button events.
 */
package com.bralevo.unified.login.weblogin;

import com.bralevo.unified.commons.webkit.HtcmdCommandHandler;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.login.BaseLoginContract;

import rx.Single;

public final class WebLoginContract {

    public interface Model extends BaseLoginContract.Model{
        Single<String> getUrl();

        boolean htcmdTimeoutEnabled();

        /**
         * Handlers are registered under a command string, but they are unregistered by handler
         * instance alone.
         */
        void registerHtcmdCommandHandler(String command, HtcmdCommandHandler commandHandler);

        void unregisterHtcmdCommandHandler(HtcmdCommandHandler commandHandler);
    }

    public interface View extends BaseLoginContract.View {

        void loadUrl(String url);

        void showRetryView();

        void hideRetryView();

        void goBack();

        void goForward();

        void setTitle(String title);
    }


    public interface Presenter extends HeaderContract.Presenter, BaseLoginContract.Presenter {

        void onCloseClicked();

        void onRetryClicked();

        void onPageLoadingError();

        void onBackNavigation();

        void onForwardNavigation();

        void onErrorButtonOkClicked();

        void onStartLoadingPage();

        void onFinishLoadingPage();
    }
}

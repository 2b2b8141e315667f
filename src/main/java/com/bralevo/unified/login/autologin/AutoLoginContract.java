/*
 * Declares the pieces of the auto-login screen and how they talk to each other. The view model
 * holds the last login state so a recreated screen can tell whether a login is already under way.
 * The presenter takes the credentials and the options that apply after login, the view shows
 * progress and terms and conditions, and the navigator adds redirect, screen removal and game
 * launch to the header navigator.
 */
package com.bralevo.unified.login.autologin;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IPresenter;
import com.bralevo.unified.ui.IView;

import java.util.Map;

public interface AutoLoginContract {

    /**
     * Holds only the last UserService.LoginState; the presenter reads it to decide whether to
     * start a new login.
     */
    interface ViewModel {
        UserService.LoginState getLoginState();

        void setLoginState(UserService.LoginState loginState);
    }

    interface Navigator extends HeaderContract.Navigator {
        void navigateToRedirectUrl(@NonNull String url);
        void removeAutoLoginScreen();
        void runGame(GameInfo gameInfo, Bundle args, Map<String, String> externalParams);
    }

    interface Presenter extends IPresenter {
        /**
         * Any of password, temptoken or externalToken may be null; the presenter uses the first
         * non-empty one in that order.
         */
        void setLoginData(String username, String password, String temptoken, String externalToken);
        /**
         * true means the user accepted; false leads to logout and closing the screen.
         */
        void acceptTermsAndConditions(boolean accept);
        void setOpenCashier(boolean openCashier);
        void setRedirectUrl(String url);
        void setTrackRegistration(boolean register);
    }

    interface View extends IView {
        void setProgressIndicator(boolean show);
        void showTermsAndConditions(String url);
    }

}

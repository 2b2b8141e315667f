package com.bralevo.unified.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

import java.util.Map;

/**
 * What every login screen shares: what to do after login, the view's error and progress states,
 * and the screens a login can lead to.
 */
public interface BaseLoginContract {

    /**
     * What the user asked for before login (a game, a menu item, an action) and whether the login
     * screen stays open afterwards.
     */
    interface Model {

        @Nullable
        GameInfo getGameInfo();

        @Nullable
        Action getAction();

        @Nullable
        MenuItemStyle getMenuItemStyle();

        @Nullable
        Map<String, String> getAnalyticsParams();

        @Nullable
        GameTourModel getGameTour();

        boolean stayOnPageAfterLogin();

        void setStayOnPageAfterLogin(boolean stayOnPageAfterLogin);

        boolean isPasswordValid(String password);
    }

    interface View extends IView {

        void setProgressIndicator(boolean active);

        void showError(String error);

        void showNameVerificationFailDialog();

        void showTermsAndConditions(String url);
    }

    interface Presenter extends HeaderContract.Presenter {

        void forgotPasswordButtonClicked(String userName);

        void registrationButtonClicked();

        void acceptTermsAndConditions(boolean accept);
    }

    interface Navigator extends HeaderContract.Navigator {

        void closeLoginScreen();

        void startMainScreen();

        void fireMenuAction(@NonNull MenuItemStyle menuItemStyle);

        void showMyAccount();

        void showForgotPasswordScreen(GameInfo gameInfo, String userName);

        void closeForgotPasswordScreen();

        void showChangePasswordScreen(GameInfo gameInfo);

        void closeChangePasswordScreen();

        void runGame(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams);
    }
}

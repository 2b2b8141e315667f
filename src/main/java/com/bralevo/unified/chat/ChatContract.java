/*
 * Ties together the chat screen's view, presenter and navigator. The presenter switches the view
 * between progress, the chat widget and the error, and leaves the screen through the navigator.
 */
package com.bralevo.unified.chat;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.bralevo.unified.ui.INavigator;
import com.bralevo.unified.ui.IPresenter;
import com.bralevo.unified.ui.IView;

/**
 * Chat screen: shows the chat web widget once it is ready, or an error.
 */
public interface ChatContract {

    interface View extends IView {

        void showProgress();

        void hideProgress();

        void showChat(@NonNull android.view.View chatWidget);

        void showError();
    }

    interface Presenter extends IPresenter {

        /**
         * Called when the user dismisses the error alert; ChatPresenter then clears its error flag
         * and closes the screen.
         */
        void onErrorClosed();
    }

    interface Navigator extends INavigator {

        void navigateToMainScreen();

        void closeCurrentScreen();

        void launchApp(boolean checkMaintenancePage);

        void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras);
    }
}

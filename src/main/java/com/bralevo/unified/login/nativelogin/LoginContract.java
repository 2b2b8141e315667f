/*
 * Pairs a passive view with a presenter for the native login form. The view only shows state: the
 * pre-filled user name, the remember-me check, one error per field, whether the Facebook button is
 * visible, and the account check screen. The presenter receives each user action, including both
 * answers on the account check screen.
 */
package com.bralevo.unified.login.nativelogin;

import android.app.Activity;

import com.bralevo.unified.login.BaseLoginContract;

/**
 * The native login form: user name and password fields, remember me and Facebook login.
 */
public interface LoginContract {

    interface View extends BaseLoginContract.View {

        void setUserName(String userName);

        void setRememberMeOption(boolean enabled);

        void showUserNameError(String error);

        void showPasswordError(String error);

        void setLoginViaFbVisibility(boolean visible);

        void showAccountCheckScreen();
    }

    interface Presenter extends BaseLoginContract.Presenter {

        void login(String userName, String password);

        void rememberMeOptionChanged(boolean checked);

        void loginViaFbClicked(Activity activity);

        /**
         * Only the Yes answer and the Facebook login get an Activity; the No answer is handled
         * without one.
         */
        void accountCheckYesClicked(Activity activity);

        void accountCheckNoClicked();
    }
}

/*
 * Declares the contract for two forms on one screen. Restoring a password takes a user name, date
 * of birth and email; restoring a user name takes a date of birth and email. Each form has its own
 * field errors, and the presenter gets the entered values as strings.
 */
package com.bralevo.unified.login.forgotpassword;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * Forgot password form (user name, date of birth, email) and restore user name form.
 */
public interface ForgotPasswordContract {

    interface View extends IView {

        void setProgressIndicator(boolean isVisible);

        void showError(String message);

        void showUserNameError(String message);

        void showDateOfBirthError(String message);

        void showEmailError(String message);

        void showRestoreUsernameError(String message);

        void showRestoreUsernameDateOfBirthError(String message);

        void showRestoreUsernameEmailError(String message);

        void showRestoreUsernameSuccess(String message);
    }

    interface Presenter extends HeaderContract.Presenter {

        /**
         * The date of birth arrives as text; parsing it and checking it is up to the presenter.
         */
        void submitUserDetails(String userName, String dateOfBirth, String email);

        /**
         * Reported through the showRestoreUsername view methods, separate from the password form's
         * errors.
         */
        void sendRestoreUsernameDetails(String dateOfBirth, String email);

        void successMessageOkClick();
    }
}

/*
 * Declares the change password screen contract. The view shows progress, a general error, one
 * error per field, a success message and terms and conditions. The presenter takes the three
 * entered passwords, the tap on the success message and the terms answer.
 */
package com.bralevo.unified.login.changepassword;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.ui.IView;

/**
 * Change password form: old password, new password and its repetition.
 */
public interface ChangePasswordContract {

    interface View extends IView {

        void setProgressIndicator(boolean isLoading);

        void showError(String message);

        void showOldPasswordError(String message);

        void showNewPasswordError(String message);

        void showReEnterNewPasswordError(String message);

        void showSuccessMessage(String message);

        void showTermsAndConditions(String data);
    }

    interface Presenter extends HeaderContract.Presenter {

        /**
         * The repetition is passed as entered; comparing it with newPassword is left to the
         * presenter.
         */
        void submitNewPassword(String oldPassword, String newPassword, String rePassword);

        void successMessageOkClick();

        void acceptTermsAndConditions(boolean isAccepted);
    }
}

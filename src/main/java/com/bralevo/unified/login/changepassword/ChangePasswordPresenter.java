/*
 * Validates the three password inputs, asks the user service to change the password and turns the
 * service's login events into view updates. The login-event subscription exists only between
 * onResume and onPause, so events arrive only while the screen is resumed. A LoggedIn event counts
 * as a successful change: it sets isPasswordChanged, which blocks back navigation from then on.
 * After the success alert, the presenter starts the pending game, if any, and closes the
 * change-password and login screens.
 */
package com.bralevo.unified.login.changepassword;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.login.BaseLoginContract;

import rx.Subscription;
import rx.functions.Action1;

public class ChangePasswordPresenter extends HeaderPresenter<ChangePasswordContract.View, BaseLoginContract.Navigator>
        implements ChangePasswordContract.Presenter {

    private MiddleLayer middleLayer;
    private Subscription loginEventSubscription;
    private GameInfo gameInfo;
    /**
     * Set once the change has succeeded and never cleared, so back stays blocked for the rest of
     * this presenter's life.
     */
    private boolean isPasswordChanged;

    public ChangePasswordPresenter(ChangePasswordContract.View view,
                                   BaseLoginContract.Navigator navigator,
                                   MiddleLayer middleLayer,
                                   GameInfo gameInfo) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onResume() {
        loginEventSubscription = middleLayer.getUserService().getLoginEventObservable().subscribe(new Action1<UserService.LoginEvent>() {
            @Override
            public void call(UserService.LoginEvent loginEvent) {
                setState(loginEvent);
            }
        });
    }

    @Override
    public void onPause() {
        // This assumes onResume ran first and set the subscription.
        loginEventSubscription.unsubscribe();
    }

    @Override
    public void backButtonClicked() {
        // After a successful change, back is ignored, so leaving goes through the success alert's
        // OK button.
        if (!isPasswordChanged) {
            super.backButtonClicked();
        }
    }

    @Override
    public void submitNewPassword(final String oldPassword,
                                  final String newPassword,
                                  final String rePassword) {
        // The checks run in order and only the first failure is reported. For example, with the
        // old password filled and the new one empty, only the new-password error shows. Equality
        // is tested only when all three are filled: "abc" against "abd" gives the general error.
        if (oldPassword.isEmpty()) {
            view.showOldPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_ALL_FIELDS_EMPTY"));
        } else if (newPassword.isEmpty()) {
            view.showNewPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_NEW_PASSWORD_EMPTY"));
        } else if (rePassword.isEmpty()) {
            view.showReEnterNewPasswordError(I18N.get("LOBBY_CHANGE_PASSWORD_RE_PASSWORD_EMPTY"));
        } else if (!newPassword.equals(rePassword)) {
            view.showError(I18N.get("LOBBY_CHANGE_PASSWORD_PASSWORDS_NOT_EQUAL"));
        } else {
            view.setProgressIndicator(true);
            middleLayer.getUserService().changePassword(oldPassword, newPassword);
        }
    }

    @Override
    public void acceptTermsAndConditions(final boolean isAccepted) {
        // Accepting calls the service and shows progress while the next login event is awaited.
        // Declining only turns progress off, which also clears any shown error.
        if (isAccepted) {
            middleLayer.getUserService().acceptTermsAndConditions();
            view.setProgressIndicator(true);
        } else {
            view.setProgressIndicator(false);
        }
    }

    @Override
    public void successMessageOkClick() {
        // The game starts before the screens close, and only when game info was passed in.
        if (gameInfo != null) {
            navigator.runGame(gameInfo, null, null);
        }
        navigator.closeChangePasswordScreen();
        navigator.closeLoginScreen();
    }

    private void setState(UserService.LoginEvent loginEvent) {
        // States not listed here leave the view unchanged.
        switch (loginEvent.loginState) {
            case Loading:
                view.setProgressIndicator(true);
                break;
            case LoggedIn:
                isPasswordChanged = true;
                view.showSuccessMessage(I18N.get("LOBBY_CHANGE_PASSWORD_SUCCESS"));
                break;
            case Error:
                view.showError(I18N.get("LOBBY_FORGOT_PASSWORD_SERVER_ERROR"));
                break;
            case ShowTermsAndConditions:
                view.showTermsAndConditions(loginEvent.data);
                break;
        }
    }
}

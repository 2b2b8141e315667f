/*
 * Validates the two forgot-password forms and starts their requests. A password reset is sent
 * without a direct result: submitUserDetails calls forgotPassword, and the outcome comes back on
 * the login-event stream subscribed in onResume, which setState turns into a loader, an error or
 * navigation to the change-password screen. A username restore subscribes to the returned
 * observable and reports success or failure straight to the view. onPause drops both
 * subscriptions, so results that arrive while the screen is paused are not shown.
 */
package com.bralevo.unified.login.forgotpassword;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.login.BaseLoginContract;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class ForgotPasswordPresenter
        extends HeaderPresenter<ForgotPasswordContract.View, BaseLoginContract.Navigator>
        implements ForgotPasswordContract.Presenter {
    /**
     * The email must match as a whole. Its last dot-separated label must be two or more letters,
     * so a domain ending in a one-letter or numeric label is rejected.
     */
    private static final String REGEX_VALID_EMAIL = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private MiddleLayer middleLayer;

    /**
     * Created in onResume and ended in onPause, so onPause relies on onResume having run first.
     */
    private Subscription loginEventSubscription;
    private Subscription restoreUsernameSubscription;

    private GameInfo gameInfo;

    public ForgotPasswordPresenter(final ForgotPasswordContract.View view, final BaseLoginContract.Navigator navigator, final MiddleLayer middleLayer, GameInfo gameInfo) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.gameInfo = gameInfo;
    }

    @Override
    public void onResume() {
        // Login events from the user service drive the reset flow's loading, error and navigation
        // through setState.
        loginEventSubscription = middleLayer.getUserService().getLoginEventObservable()
                .subscribe(new Action1<UserService.LoginEvent>() {
                    @Override
                    public void call(final UserService.LoginEvent loginEvent) {
                        setState(loginEvent);
                    }
                });
    }

    @Override
    public void onPause() {
        loginEventSubscription.unsubscribe();
        // The restore subscription exists only after a request has been sent, hence the null
        // check.
        if (restoreUsernameSubscription != null && !restoreUsernameSubscription.isUnsubscribed()) {
            restoreUsernameSubscription.unsubscribe();
        }
    }

    @Override
    public void submitUserDetails(final String userName, final String dateOfBirth, final String email) {
        // The checks run in order and stop at the first failure, so only one field is marked at a
        // time.
        if (userName.isEmpty()) {
            view.showUserNameError(I18N.get("LOBBY_ERROR_LOGIN_USER_NAME_EMPTY"));
            return;
        } else if (dateOfBirth.isEmpty()) {
            view.showDateOfBirthError(I18N.get("LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH_EMPTY"));
            return;
        } else if (email.isEmpty()) {
            view.showEmailError(I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL_EMPTY"));
            return;
        } else if (!email.matches(REGEX_VALID_EMAIL)) {
            view.showEmailError(I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL_NOT_VALID"));
            return;
        }

        view.setProgressIndicator(true);

        // There is no callback here; the result comes back as a login event and is handled in
        // setState.
        middleLayer.getUserService().forgotPassword(userName, dateOfBirth, email);
    }

    @Override
    public void sendRestoreUsernameDetails(final String dateOfBirth, final String email) {

        // The restore form checks the email before the date and does not check the email's format.
        if (email.isEmpty()) {
            view.showRestoreUsernameEmailError(I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL_EMPTY"));
            return;
        } else if (dateOfBirth.isEmpty()) {
            view.showRestoreUsernameDateOfBirthError(I18N.get("LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH_EMPTY"));
            return;
        }

        view.setProgressIndicator(true);

        restoreUsernameSubscription = middleLayer.getUserService().restoreUsername(dateOfBirth, email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        //on success
                        new Action0() {
                            @Override
                            public void call() {
                                view.showRestoreUsernameSuccess(I18N.get("LOBBY_RESTORE_USERNAME_SUCCESS_MESSAGE"));
                            }
                        },
                        //on error
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                view.showRestoreUsernameError(I18N.get("LOBBY_RESTORE_USERNAME_ERROR_MESSAGE"));
                            }
                        }
                );
    }

    @Override
    public void successMessageOkClick() {
        // Called when OK is pressed on the restore-username success alert.
        navigator.closeCurrentScreen();
    }


    private void setState(final UserService.LoginEvent loginEvent) {
        // Only these three states are handled; any other login state is ignored.
        switch (loginEvent.loginState) {
            case Loading:
                view.setProgressIndicator(true);
                break;
            case Error:
                view.showError(I18N.get("LOBBY_FORGOT_PASSWORD_SERVER_ERROR"));
                break;
            case ForgotPasswordSuccessResponse: {
                // The forgot-password screen is closed first, then the change-password screen is
                // opened with the same game info.
                navigator.closeForgotPasswordScreen();
                navigator.showChangePasswordScreen(gameInfo);
                break;
            }
            default:
                break;
        }
    }


}

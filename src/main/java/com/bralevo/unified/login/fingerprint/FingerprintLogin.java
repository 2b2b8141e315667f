/*
 * Runs login by fingerprint and the prompt that offers to turn it on. shouldLoginWithFingerprint
 * shows a login dialog and starts sensor authentication. On success it decrypts the stored
 * password and passes it, with the stored login, to a BaseLoginPresenter, then listens to the user
 * service's login events to close the dialog or show an error. shouldSetupFingerprint shows a
 * setup dialog. Clicks from every dialog come back through onAlertButtonClicked, which updates
 * settings and calls the LoginCallback, so setLoginCallback must be called before setup or error
 * buttons are handled. The Builder writes the argument Bundle keys that the constructor reads to
 * choose the action after login.
 */
package com.bralevo.unified.login.fingerprint;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.fingerprint.FingerprintCallback;
import com.bralevo.middle.fingerprint.FingerprintManager;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.fingerprint.FingerprintDialogs;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginModel;
import com.bralevo.unified.login.BaseLoginPresenter;

import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class FingerprintLogin implements Authorization, AlertButtonListener {
    private MiddleLayer middleLayer;
    private FingerprintManager fingerprintManager;
    private FragmentManager fragmentManager;
    /**
     * Set by any click on the setup dialog, so shouldSetupFingerprint returns false for the rest
     * of this instance's life even while settings still ask for the dialog.
     */
    private boolean skipFingerprintSetup;
    /**
     * Counts sensor errors across every authenticate call made by this instance; it is only ever
     * incremented.
     */
    private int failsCounter;
    private LoginCallback loginCallback;
    /**
     * Holds the login event subscription started after a successful scan; it is unsubscribed when
     * the state is LoggedIn or Error, and before each new authentication.
     */
    private Subscription subscription;
    private static final int MAX_FINGERPRINT_AUTH_FAILS = 3;
    private BaseLoginPresenter presenter;

    private FingerprintLoginView view;

    /**
     * The activity must also implement BaseLoginContract.Navigator, otherwise the cast below
     * throws ClassCastException.
     */
    public FingerprintLogin(FragmentActivity activity, MiddleLayer middleLayer, Bundle arguments, Map<String, String> analyticsParams) {

        fragmentManager = activity.getSupportFragmentManager();
        this.middleLayer = middleLayer;
        this.fingerprintManager = middleLayer.getFingerprintManager();
        this.view = new FingerprintLoginView();

        BaseLoginModel model = createLoginModel(activity, arguments, analyticsParams);
        BaseLoginContract.Navigator navigator = (BaseLoginContract.Navigator) activity;
        // The presenter gets this object as its Authorization and the inner view, so its error
        // reports reach the fingerprint error dialog.
        this.presenter = new BaseLoginPresenter(middleLayer, this, view, navigator, model);
    }

    /**
     * Chooses the action after login by priority: the action of a root menu item, else account,
     * else cashier, else None, with startMainScreen overriding to Home. Example: showMyAccount and
     * showCashier both true and no menu item gives OpenAccount; adding startMainScreen true gives
     * Home. With null arguments every value, the action included, stays null.
     */
    private BaseLoginModel createLoginModel(Context context, Bundle arguments, Map<String, String> analyticsParams) {

        MenuItemStyle menuItemStyle = null;
        Action action = null;
        GameInfo gameInfo = null;
        GameTourModel gameTour = null;

        if (arguments != null) {
            String menuItemId = arguments.getString(Builder.FIRE_MENU_ACTION);
            if (!TextUtils.isEmpty(menuItemId)) {
                menuItemStyle = middleLayer.getRepository().getMenuConfig().getMenuItemStyleById(menuItemId);
                // A non-root menu item keeps its style in the model but gives no action, so
                // control falls through to the flag checks.
                if (menuItemStyle != null && menuItemStyle.isRoot()) {
                    action = menuItemStyle.getAction();
                }
            }

            if (action == null) {
                boolean showMyAccount = arguments.getBoolean(Builder.SHOW_MY_ACCOUNT);
                boolean showCashier = arguments.getBoolean(Builder.SHOW_CASHIER);

                if (showMyAccount) {
                    action = Action.OpenAccount;
                } else if (showCashier) {
                    action = Action.OpenCashier;
                } else {
                    action = Action.None;
                }

                boolean startMainScreen = arguments.getBoolean(Builder.START_MAIN_SCREEN, false);
                if (startMainScreen) {
                    action = Action.Home;
                }
            }

            gameInfo = arguments.getParcelable(Builder.GAME_KEY);
            gameTour = arguments.getParcelable(Builder.GAME_TOUR);
        }
        return new BaseLoginModel(context, gameInfo, action, menuItemStyle, analyticsParams, gameTour);
    }
    /**
     * Check if need to try to login with the fingerprint. If password was encrypted -
     * will try to decrypt it.
     */
    @Override
    public boolean shouldLoginWithFingerprint() {
        boolean enableFingerprint = middleLayer.getSettings().isFingerprintEnabled();
        // The device must support and allow fingerprint use, and the user must have turned it on
        // in settings; otherwise false lets the caller use another login path.
        if (enableFingerprint() && enableFingerprint) {
            showFingerprintLoginDialog();
            // Stops a listener left from an earlier attempt so that old login events don't dismiss
            // dialogs or call presenter.onPause for this attempt.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            fingerprintManager.authenticate(new FingerprintCallback() {
                @Override
                public void onSuccess() {
                    // The listener is attached before doLogin so that it is already in place when
                    // this login's events are emitted.
                    presenter.onStart();
                    subscribeLoginEvent();
                    String login = middleLayer.getSettings().getLogin();
                    String encPassword = middleLayer.getSettings().getEncryptedPassword();
                    presenter.doLogin(login, fingerprintManager.decrypt(encPassword));
                }

                @Override
                public void onError(String message) {
                    failsCounter++;
                    // Equality means the error dialog and cancel happen once, on the third error;
                    // a fourth or later error increments past 3 and triggers nothing.
                    if (failsCounter == MAX_FINGERPRINT_AUTH_FAILS) {
                        showErrorDialog();
                        cancelFingerprint();
                    }
                }
            });
            // True means the fingerprint flow has taken over; the outcome of authentication
            // arrives later through the callback.
            return true;
        }
        return false;
    }

    private void subscribeLoginEvent() {
        subscription = middleLayer.getUserService().getLoginEventObservable()
                .subscribe(new Action1<UserService.LoginEvent>() {
                    @Override
                    public void call(UserService.LoginEvent loginEvent) {
                        // Other login states leave the dialog open and keep the subscription, but
                        // presenter.onPause still runs for every event.
                        switch (loginEvent.loginState) {
                            case LoggedIn:
                                FingerprintDialogs.dismissDialog(fragmentManager);
                                if (subscription != null) {
                                    subscription.unsubscribe();
                                }
                                break;
                            case Error:
                                showErrorDialog();
                                if (subscription != null) {
                                    subscription.unsubscribe();
                                }
                                break;
                        }
                        // Pairs with presenter.onStart in onSuccess.
                        presenter.onPause();
                    }
                });
    }

    /**
     * Check if fingerprint sensor is available and is enabled on the current device
     *
     * @return true if can be used
     */
    @Override
    public boolean enableFingerprint() {
        return fingerprintManager.fingerprintSupported() && fingerprintManager.fingerprintAuthEnabled();
    }

    /**
     * Stop fingerprint api.
     */
    @Override
    public void cancelFingerprint() {
        fingerprintManager.cancel();
    }

    /**
     * Disable SHOW FINGERPRINT SETUP dialog.
     */
    private void disableSetupFingerprintDialog() {
        middleLayer.getSettings().setShowFingerprintDialog(false);
    }

    @Override
    public FingerprintManager getFingerprintManager() {
        return fingerprintManager;
    }

    /**
     * Check if fingerprint should be setup and approved. Will show a setup dialog if so.
     */
    @Override
    public boolean shouldSetupFingerprint() {
        // Example: the setup dialog is requested, fingerprint login is off and nothing has been
        // skipped, so the dialog is shown and true returned; once fingerprint login is on or any
        // setup button was clicked, false is returned.
        boolean needToShowFingerprintDialog = middleLayer.getSettings().showFingerprintDialog();
        boolean isFingerprintEnabled = middleLayer.getSettings().isFingerprintEnabled();

        boolean result = needToShowFingerprintDialog && !isFingerprintEnabled && !skipFingerprintSetup;
        if (result) {
            showFingerprintSetupDialog();
        }
        return result;
    }

    @Override
    public void onAlertButtonClicked(int requestId, int buttonType, @Nullable Bundle data) {
        // Clicks from the confirmation dialog are ignored.
        if (requestId == AlertDialogConstants.ALERT_ID_SETUP_FINGERPRINT) {
            processFingerprintDialogClick(buttonType);
        } else if (requestId == AlertDialogConstants.ALERT_ID_LOGIN_FINGERPRINT){
            cancelFingerprint();
        } else if (requestId == AlertDialogConstants.ALERT_ID_CONFIRMATION_FINGERPRINT){

        } else if (requestId == AlertDialogConstants.ALERT_ID_ERROR_FINGERPRINT){
            processFingerprintError(buttonType);
        }

    }

    /**
     * The sensor is stopped whatever the button; loginCallback must already be set for the
     * positive case.
     */
    private void processFingerprintError(int buttonType) {
        cancelFingerprint();
        switch (buttonType) {
            // The positive button on the error dialog falls back to the password login screen; any
            // other button only stops the sensor.
            case Alert.BUTTON_TYPE_POSITIVE:
                loginCallback.showLoginFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Each button marks setup as skipped and lets login go on before the choice is handled, so the
     * caller's proceedLogin runs even when fingerprint login is turned on here.
     */
    private void processFingerprintDialogClick(int buttonType) {
        skipFingerprintSetup();
        loginCallback.proceedLogin();
        switch (buttonType) {
            // The positive button accepts setup and turns fingerprint login on; the neutral button
            // declines for good; other buttons just skip this time.
            case Alert.BUTTON_TYPE_POSITIVE:
                disableSetupFingerprintDialog();
                // After this, shouldLoginWithFingerprint can take over the next login, provided
                // the device allows it.
                setEnableFingerprint();
                break;
            case Alert.BUTTON_TYPE_NEUTRAL:
                disableSetupFingerprintDialog();
                break;
            default:
                break;
        }
    }

    private void skipFingerprintSetup() {
        skipFingerprintSetup = true;
    }

    private void setEnableFingerprint() {
        middleLayer.getSettings().setFingerprintEnabled(true);
    }

    @Override
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    private void showFingerprintSetupDialog() {
        FingerprintDialogs.showSetupDialog(fragmentManager, this);
    }

    private void showFingerprintLoginDialog() {
        FingerprintDialogs.showLoginDialog(fragmentManager, this);
    }

    private void showErrorDialog() {
        FingerprintDialogs.showErrorDialog(fragmentManager, this);
    }


    public interface LoginCallback {
        void proceedLogin();

        void showLoginFragment();
    }

    /**
     * Presenter-facing view that shows only errors and terms; the message passed to showError is
     * dropped in favour of the generic fingerprint error dialog, whose clicks go to
     * processFingerprintError.
     */
    private class FingerprintLoginView implements BaseLoginContract.View {

        @Override
        public void setProgressIndicator(boolean visible) {

        }

        @Override
        public void showError(String errorMessage) {
            FingerprintDialogs.showErrorDialog(fragmentManager, FingerprintLogin.this);
        }

        @Override
        public void showNameVerificationFailDialog() {

        }

        @Override
        public void showTermsAndConditions(String url) {
            // This request id is not handled in onAlertButtonClicked.
            Alert.builder()
                    .requestId(AlertDialogConstants.ALERT_ID_TERMS_AND_CONDITIONS)
                    .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                    .contentUrl(url)
                    .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                    .negativeButton(I18N.get("LOBBY_POPUP_DECLINE")).show(fragmentManager, null);
        }
    }

    /**
     * Puts the arguments into one Bundle whose keys match those read by createLoginModel; the flag
     * methods can only set true, and each absent flag reads as false.
     */
    public static class Builder {
        private static final String GAME_KEY = "GAME";
        private static final String FIRE_MENU_ACTION = "fireMenuAction";
        private static final String SHOW_MY_ACCOUNT = "showMyAccount";
        private static final String SHOW_CASHIER = "openCashier";
        private static final String START_MAIN_SCREEN = "startMainScreen";
        private static final String GAME_TOUR = "gameTour";

        /**
         * build returns this same Bundle, not a copy, so builder calls made after build still
         * change it.
         */
        Bundle bundle = new Bundle();

        public Builder withGameInfo(GameInfo gameInfo) {
            bundle.putParcelable(GAME_KEY, gameInfo);
            return this;
        }

        public Builder withMenuItem(@NonNull String menuItemId) {
            bundle.putString(FIRE_MENU_ACTION, menuItemId);
            return this;
        }

        public Builder showMyAccount() {
            bundle.putBoolean(SHOW_MY_ACCOUNT, true);
            return this;
        }

        public Builder showCashier() {
            bundle.putBoolean(SHOW_CASHIER, true);
            return this;
        }
        public Builder withGameTour(GameTourModel gameTourModel){
            bundle.putParcelable(GAME_TOUR, gameTourModel);
            return this;
        }

        public Bundle build() {
            return bundle;
        }

    }
}

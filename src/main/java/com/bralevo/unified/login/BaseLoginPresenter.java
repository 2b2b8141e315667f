/*
 * Starts logins on the user service and turns its login event stream into view states and
 * navigation. The stream is subscribed while the screen is started or resumed and dropped on
 * pause. doLogin keeps the name and password until a LoggedIn event arrives; saveLogin then stores
 * them and clears them. After that, onLoggedIn runs either at once or, when fingerprint setup is
 * due, from the authorization callback. onLoggedIn reads the model to choose what to open next.
 */
package com.bralevo.unified.login;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.settings.Settings;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderPresenter;
import com.bralevo.unified.login.fingerprint.Authorization;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Logs in and turns the login events into view states and, once logged in, into what the model
 * says the login was for: a game, a menu item, the account, the cashier or the main screen.
 */
public class BaseLoginPresenter<V extends BaseLoginContract.View, N extends BaseLoginContract.Navigator, M extends BaseLoginContract.Model>
        extends HeaderPresenter<V, N> implements BaseLoginContract.Presenter {

    private final MiddleLayer middleLayer;
    /**
     * May be null; every use is guarded, and with null no fingerprint setup or fingerprint
     * credentials are involved.
     */
    private final Authorization authorization;
    private final M model;
    /**
     * Non-null only while subscribed; the null check keeps a second subscription from being made.
     */
    private Subscription loginEventSubscription;
    /** The name and password of the login running, kept until it succeeds. */
    private String loginUserName;
    /**
     * Null after an external token login or once saveLogin has run.
     */
    private String loginPassword;

    public BaseLoginPresenter(MiddleLayer middleLayer, Authorization authorization, V view, N navigator, M model) {
        super(view, navigator);
        this.middleLayer = middleLayer;
        this.authorization = authorization;
        this.model = model;
        if (authorization != null) {
            // After the fingerprint setup dialog is answered, the login goes on as it would have.
            authorization.setLoginCallback(new FingerprintLogin.LoginCallback() {
                @Override
                public void proceedLogin() {
                    onLoggedIn();
                }

                @Override
                public void showLoginFragment() {
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called from both onStart and onResume; the null guard makes the second call do nothing
        // until onPause has dropped the subscription.
        subscribeToLoginEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        subscribeToLoginEvents();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loginEventSubscription != null) {
            loginEventSubscription.unsubscribe();
            // Reset so that the next onResume subscribes again.
            loginEventSubscription = null;
        }
    }

    private void subscribeToLoginEvents() {
        if (loginEventSubscription == null) {
            loginEventSubscription = middleLayer.getUserService().getLoginEventObservable()
                    .subscribe(new Action1<UserService.LoginEvent>() {
                        @Override
                        public void call(UserService.LoginEvent loginEvent) {
                            onLoginEvent(loginEvent);
                        }
                    });
        }
    }

    public void doLogin(String userName, String password) {
        // Kept before the call so that the LoggedIn event, which arrives on the stream, can save
        // them.
        loginUserName = userName;
        loginPassword = password;
        middleLayer.getUserService().login(userName, password);
    }

    /**
     * No name or password is kept, so saveLogin returns early and nothing is stored for this kind
     * of login.
     */
    public void doLoginByExternalToken(String userName, String externalToken) {
        middleLayer.getUserService().loginByExternalToken(userName, externalToken);
    }

    @Override
    public void forgotPasswordButtonClicked(String userName) {
        navigator.showForgotPasswordScreen(model.getGameInfo(), userName);
    }

    @Override
    public void registrationButtonClicked() {
        // The login screen closes before registration opens, so registration does not stack on top
        // of it.
        navigator.closeCurrentScreen();
        navigator.showRegistration(model.getGameInfo());
    }

    @Override
    public void acceptTermsAndConditions(boolean accept) {
        if (accept) {
            // The progress stays up until the next login event from the user service hides it.
            view.setProgressIndicator(true);
            middleLayer.getUserService().acceptTermsAndConditions();
        } else {
            // Declining logs out; the resulting LoggedOut event only hides the progress.
            middleLayer.getUserService().logout();
        }
    }

    private void onLoginEvent(UserService.LoginEvent loginEvent) {
        switch (loginEvent.loginState) {
            case Loading:
                view.setProgressIndicator(true);
                break;
            case LoggedIn:
                view.setProgressIndicator(false);
                // Credentials are saved before navigation, so they are stored even when onLoggedIn
                // waits for the fingerprint dialog.
                saveLogin();
                // With the fingerprint setup dialog up, the login goes on from proceedLogin.
                if (authorization == null || !authorization.shouldSetupFingerprint()) {
                    onLoggedIn();
                }
                break;
            case Error:
                view.setProgressIndicator(false);
                view.showError(loginEvent.data);
                break;
            case ShowTermsAndConditions:
                view.setProgressIndicator(false);
                view.showTermsAndConditions(loginEvent.data);
                break;
            case NameVerificationFail:
                view.setProgressIndicator(false);
                view.showNameVerificationFailDialog();
                break;
            case NeedToResetPassword:
                view.setProgressIndicator(false);
                navigator.showChangePasswordScreen(model.getGameInfo());
                break;
            case Cancel:
            // Both states only stop the progress indicator.
            case LoggedOut:
                view.setProgressIndicator(false);
                break;
            case ForceUpdate:
                view.setProgressIndicator(false);
                navigator.navigateToForceUpdateScreen();
                break;
            default:
                break;
        }
    }

    /**
     * After a password login: the name for remember me (saved only while it is on) and, where the
     * device reads fingerprints, the name and the password encrypted for fingerprint login.
     */
    private void saveLogin() {
        // Only a login started by doLogin has a name to save.
        if (loginUserName == null) {
            return;
        }
        Settings settings = middleLayer.getSettings();
        // The name is saved on every password login, and the settings decide whether it is kept
        // for remember me.
        settings.saveUsername(loginUserName);
        if (authorization != null && authorization.enableFingerprint()) {
            settings.saveLogin(loginUserName);
            // Only the encrypted form of the password reaches the settings.
            settings.saveEncryptedPassword(authorization.getFingerprintManager().encrypt(loginPassword));
        }
        // Cleared so that a later LoggedIn event without a new doLogin saves nothing.
        loginUserName = null;
        loginPassword = null;
    }

    /**
     * Leaves the login screen, unless asked to stay, then opens what the login was for: the game
     * first, else the menu item, else the model's action.
     */
    private void onLoggedIn() {
        // The login screen is left before the target opens.
        if (!model.stayOnPageAfterLogin()) {
            navigator.closeLoginScreen();
        }
        GameInfo gameInfo = model.getGameInfo();
        MenuItemStyle menuItemStyle = model.getMenuItemStyle();
        Action action = model.getAction();
        // Only the first non-null target is used. Example: with both a game and OpenCashier set,
        // only the game runs. With none set, or an action other than the three below, the screen
        // only closes.
        if (gameInfo != null) {
            navigator.runGame(gameInfo, null, model.getAnalyticsParams());
        } else if (menuItemStyle != null) {
            navigator.fireMenuAction(menuItemStyle);
        } else if (action != null) {
            switch (action) {
                case OpenAccount:
                    navigator.showMyAccount();
                    break;
                case OpenCashier:
                    navigator.showCashier();
                    break;
                case Home:
                    navigator.startMainScreen();
                    break;
                default:
                    break;
            }
        }
    }
}

/*
 * Validates the typed credentials before starting a login, fills the view from saved settings on
 * every resume, and runs the Facebook and account-check flows. login checks its inputs in a fixed
 * order and reports only the first problem; progress starts only when all checks pass. Both
 * Facebook paths show progress and hand the activity to the user service.
 */
package com.bralevo.unified.login.nativelogin;

import android.app.Activity;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginModel;
import com.bralevo.unified.login.BaseLoginPresenter;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;

public class LoginPresenter extends BaseLoginPresenter<LoginContract.View, BaseLoginContract.Navigator, BaseLoginModel> implements LoginContract.Presenter {
    private MiddleLayer middleLayer;
    private final BaseLoginModel model;

    public LoginPresenter(LoginContract.View view, FingerprintLogin fingerprintLogin, BaseLoginContract.Navigator navigator, MiddleLayer middleLayer, BaseLoginModel model) {
        super(middleLayer, fingerprintLogin, view, navigator, model);
        this.middleLayer = middleLayer;
        this.model = model;
    }

    @Override
    public void login(String userName, String password) {
        // Both-empty is checked first so it gets its own message. With an empty name and password
        // "x", the second branch shows only the username error.
        if (userName.isEmpty() && password.isEmpty()) {
            view.showError(I18N.get("LOBBY_ERROR_LOGIN_USER_NAME_AND_PASSWORD_EMPTY"));
        } else if (userName.isEmpty()) {
            view.showUserNameError(I18N.get("LOBBY_ERROR_LOGIN_USER_NAME_EMPTY"));
        } else if (password.isEmpty()) {
            view.showPasswordError(I18N.get("LOBBY_ERROR_LOGIN_PASSWORD_EMPTY"));
        } else if (!model.isPasswordValid(password)) {
            // A password that fails the model's check is reported as a wrong username or password
            // and marks the password field.
            view.showPasswordError(I18N.get("LOBBY_LOGIN_INCORRECT_USERNAME_OR_PASSWORD"));
        } else {
            // Progress is shown before doLogin, whose handling lives in the base presenter.
            view.setProgressIndicator(true);
            doLogin(userName, password);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushed on every resume; the view ignores the saved name when the field already has text.
        view.setUserName(middleLayer.getSettings().getSavedUserName());
        view.setRememberMeOption(middleLayer.getSettings().isRememberMeEnabled());
        view.setLoginViaFbVisibility(middleLayer.getRepository().getFeatureConfig().isLoginViaFbEnabled());
    }

    @Override
    public void rememberMeOptionChanged(final boolean checked) {
        middleLayer.getSettings().setIsRememberMeEnabled(checked);
    }

    @Override
    public void loginViaFbClicked(Activity activity) {
        // Shows progress and starts the Facebook login through the user service, the same as a
        // "yes" on the account check below.
        view.setProgressIndicator(true);
        doFacebookLogin(activity);
    }

    @Override
    public void accountCheckYesClicked(Activity activity) {
        view.setProgressIndicator(true);
        doFacebookLogin(activity);
    }

    @Override
    public void accountCheckNoClicked() {
        // Closes this screen, then opens registration with a null argument.
        navigator.closeCurrentScreen();
        navigator.showRegistration(null);
    }

    private void doFacebookLogin(Activity activity) {
        middleLayer.getUserService().loginViaFacebook(activity);
    }
}

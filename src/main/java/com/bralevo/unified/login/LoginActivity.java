/*
 * Hosts the login fragment chosen by LoginFragmentFactory in one container and acts as navigator
 * for it and for the external page and auto login screens. Forgot password, change password,
 * registration, account, deposit and cashier screens are added over it with addFragment.
 * closeCurrentScreen pops those first and finishes the activity only when none is left. The two
 * intent extras set by startLogin decide whether the main screen starts after a successful login
 * or when the user leaves without one.
 */
package com.bralevo.unified.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.MainActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.externalpage.ExternalPageContract;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.login.changepassword.ChangePasswordFragment;
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment;

import java.util.Map;

/**
 * Login outside the main screen, e.g. from a game or at start-up. A successful login returns
 * RESULT_OK; with startMainScreenAfterLogin the main screen opens afterwards, and with
 * startMainScreenOnCancel leaving without login opens it too.
 */
public class LoginActivity extends BaseActivity implements BaseLoginContract.Navigator,
        ExternalPageContract.Navigator, AutoLoginContract.Navigator {

    /**
     * Read in closeLoginScreen; defaults to false when absent.
     */
    private static final String EXTRA_START_MAIN_AFTER_LOGIN = "startMainScreenAfterLogin";
    /**
     * Read in closeCurrentScreen when the back stack is empty; defaults to false.
     */
    private static final String EXTRA_START_MAIN_ON_CANCEL = "startMainScreenOnCancel";

    public static void startLogin(Activity activity, boolean startMainScreenAfterLogin, boolean startMainScreenOnCancel) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(EXTRA_START_MAIN_AFTER_LOGIN, startMainScreenAfterLogin);
        intent.putExtra(EXTRA_START_MAIN_ON_CANCEL, startMainScreenOnCancel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have finished the activity, and in that case no layout or
        // fragment is set up.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_container);
        // On recreation the fragment manager restores the existing login fragment, so a new one is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            replaceFragment(LoginFragmentFactory.get(middleLayer.getRepository()).newInstance());
        }
    }

    @IdRes
    @Override
    public int getFragmentContainerId() {
        return R.id.content_layout;
    }

    @IdRes
    @Override
    protected int getPopupFragmentContainerId() {
        return R.id.popup_content_layout;
    }

    @Override
    public void closeLoginScreen() {
        // The result is set before finish, so the caller sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        if (getIntent().getBooleanExtra(EXTRA_START_MAIN_AFTER_LOGIN, false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void closeCurrentScreen() {
        // Example: with the forgot password screen open, one call pops it back to login, and a
        // second call finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (getIntent().getBooleanExtra(EXTRA_START_MAIN_ON_CANCEL, false)) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        closeCurrentScreen();
    }

    @Override
    public void goToMainScreen() {
        navigateToMainScreen();
    }

    @Override
    public void startMainScreen() {
        // Unlike navigateToMainScreen, this leaves the activity running; closeLoginScreen still
        // finishes it when the login is done.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void navigateToMainScreen() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here removes the login screen from the task behind the main screen.
        finish();
    }

    @Override
    public void fireMenuAction(@NonNull MenuItemStyle menuItemStyle) {
    }

    @Override
    public void showMyAccount() {
        addFragment(ExternalPageFragment.forUrlId(I18N.get("LOBBY_MY_ACCOUNT_SCREEN_TITLE"), UrlType.MY_ACCOUNT.id(), false), true);
    }

    @Override
    public void showForgotPasswordScreen(GameInfo gameInfo, String userName) {
        addFragment(ForgotPasswordFragment.newInstance(gameInfo, userName), true);
    }

    @Override
    public void closeForgotPasswordScreen() {
        // Pops at once, not on a later pass of the fragment manager.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showChangePasswordScreen(GameInfo gameInfo) {
        addFragment(ChangePasswordFragment.newInstance(gameInfo), true);
    }

    @Override
    public void closeChangePasswordScreen() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * The game that asked for the login runs once this screen returns.
     */
    @Override
    public void runGame(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams) {
    }

    @Override
    public void showRegistration(GameInfo gameInfo) {
        addFragment(ExternalPageFragment.builderWithBack()
                .withTitle(I18N.get("LOBBY_REGISTRATION_SCREEN_TITLE"))
                .withUrlId(UrlType.REGISTRATION.id())
                .withGameInfo(gameInfo)
                .build(), true);
    }

    @Override
    public void showMenu() {
    }

    @Override
    public void showSearch() {
    }

    @Override
    public void showSearch(String searchText) {
    }

    @Override
    public void showDeposit() {
        addFragment(ExternalPageFragment.forUrlId(I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"), UrlType.DEPOSIT.id(), true), true);
    }

    @Override
    public void showCashier() {
        addFragment(ExternalPageFragment.forUrlId(I18N.get("LOBBY_CASHIER_SCREEN_TITLE"), UrlType.CASHIER.id(), true), true);
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showStandardLogin() {
    }

    @Override
    public void showSuccessfulRegistrationMessage() {
    }

    @Override
    public void navigateToForceUpdateScreen() {
        startForceUpdateScreen();
    }

    @Override
    public void openUrlInBrowser(String url) {
        try {
            // Any failure, for example no app able to open the URL, is only printed, and the
            // screen stays as it is.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleWebViewScheme(String url) {
        // Every scheme goes to the browser, whatever its type.
        openUrlInBrowser(url);
    }

    @Override
    public void launchApp(boolean checkMaintenancePage) {
        startSplashScreen(checkMaintenancePage);
    }

    @Override
    public void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras) {
        // Replaces the login fragment rather than adding over it, so back does not return to it.
        replaceFragment(AutoLoginFragment.newInstance(userName, password, tempToken, externalToken, extras), false, true);
    }

    @Override
    public void navigateToRedirectUrl(@NonNull String url) {
        replaceFragment(ExternalPageFragment.builderWithBack().withUrl(url).build(), false, true);
    }

    /**
     * The login this screen was opened for is done.
     */
    @Override
    public void removeAutoLoginScreen() {
        closeLoginScreen();
    }
}

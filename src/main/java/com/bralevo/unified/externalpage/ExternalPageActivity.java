/*
 * Hosts one ExternalPageFragment built from the launching intent and acts as navigator for it and
 * for auto login, swapping or stacking fragments in its container. The intent's extras map one to
 * one onto builder options. Its action decides whether EXTRA_TEXT is read as a url id or a raw
 * url. Navigation back to the main screen finishes this activity with RESULT_OK. Deposit, cashier
 * and registration pages are added on top of the current page inside this activity.
 */
package com.bralevo.unified.externalpage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.login.LoginActivity;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.view.TimeStatusBarView;

import java.util.Map;

/**
 * A web page opened from outside the main screen (games, notifications). The intent action says
 * what EXTRA_TEXT holds: with ACTION_IMS it is an IMS url id, otherwise a full url.
 */
public class ExternalPageActivity extends BaseActivity implements ExternalPageContract.Navigator, AutoLoginContract.Navigator {

    public static final String ACTION_IMS = "com.bralevo.unified.externalpage.ims";
    public static final String EXTRA_QUERY = "com.bralevo.unified.query.params";
    public static final String EXTRA_ZOOM_SUPPORTED = "com.bralevo.unified.zoomSupported";
    public static final String EXTRA_HIDE_SUBHEADER = "com.bralevo.unified.hideSubheader";
    public static final String EXTRA_NO_DEPOSIT = "com.bralevo.unified.noDeposit";
    public static final String EXTRA_HIDE_TIME_STATUS_BAR = "com.bralevo.unified.view.TimeStatusBarView";
    private static final int ALERT_ID_SUCCESSFUL_REGISTRATION = 104;
    private static final String FM_SUCCESSFUL_REGISTRATION_DIALOG = "SuccessfulRegistrationDialog";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity; stopping here avoids building
        // a layout for it.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_container);
        timeStatusBarView = (TimeStatusBarView) findViewById(R.id.time_view);
        // Only on a fresh start: after recreation the fragment manager restores the page itself,
        // and replacing it again would discard the restored one.
        if (savedInstanceState == null) {
            replaceFragment(createPageFragment(getIntent()));
        }
    }

    private ExternalPageFragment createPageFragment(Intent intent) {
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        ExternalPageFragment.Builder builder = ExternalPageFragment.builderWithBack()
                .withTitle(intent.getStringExtra(Intent.EXTRA_TITLE))
                .withQuery(intent.getBundleExtra(EXTRA_QUERY))
                .hiddenTimeStatusBar(intent.getBooleanExtra(EXTRA_HIDE_TIME_STATUS_BAR, false));
        // With ACTION_IMS the text is handed over as a url id for the fragment to resolve; with
        // any other action, including none, it is taken as a complete url.
        if (ACTION_IMS.equals(intent.getAction())) {
            builder.withUrlId(text);
        } else {
            builder.withUrl(text);
        }
        if (intent.getBooleanExtra(EXTRA_ZOOM_SUPPORTED, false)) {
            builder.withZoom();
        }
        if (intent.getBooleanExtra(EXTRA_HIDE_SUBHEADER, false)) {
            builder.noSubHeader();
        }
        // Unlike zoom and subheader, this flag is passed through whether true or false.
        builder.noDepositButton(intent.getBooleanExtra(EXTRA_NO_DEPOSIT, false));
        return builder.build();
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
    public void closeCurrentScreen() {
        // Back stack entries mean a page was added on top, so only that page is removed; with none
        // left the activity itself closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            supportFinishAfterTransition();
        }
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        // Finishes at once even if pages are stacked in the back stack.
        supportFinishAfterTransition();
    }

    @Override
    public void goToMainScreen() {
        navigateToMainScreen();
    }

    @Override
    public void navigateToMainScreen() {
        // RESULT_OK is set before finishing so the activity that started this one for a result can
        // tell a main screen request from a plain close.
        setResult(RESULT_OK);
        supportFinishAfterTransition();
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
    public void showDeposit() {
        addFragment(ExternalPageFragment.forUrlId(I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"), UrlType.DEPOSIT.id(), true), true);
    }

    @Override
    public void showCashier() {
        addFragment(ExternalPageFragment.forUrlId(I18N.get("LOBBY_CASHIER_SCREEN_TITLE"), UrlType.CASHIER.id(), true), true);
    }

    @Override
    public void openUrlInBrowser(String url) {
        try {
            // Any failure, such as no app that handles the url, is printed and ignored so the page
            // stays open.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleWebViewScheme(String url) {
        openUrlInBrowser(url);
    }

    @Override
    public void launchApp(boolean checkMaintenancePage) {
        startSplashScreen(checkMaintenancePage);
    }

    @Override
    public void navigateToForceUpdateScreen() {
        startForceUpdateScreen();
    }

    @Override
    public void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras) {
        replaceFragment(AutoLoginFragment.newInstance(userName, password, tempToken, externalToken, extras), false, true);
    }

    @Override
    public void navigateToRedirectUrl(@NonNull String url) {
        // The redirect target replaces the current fragment as a plain url page, not as an IMS id.
        replaceFragment(ExternalPageFragment.builderWithBack().withUrl(url).build(), false, true);
    }

    @Override
    public void removeAutoLoginScreen() {
        removeLastTargetFragment(AutoLoginFragment.class);
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle args, Map<String, String> analyticsParams) {
        // The game launch is handed to the middle layer with this activity as context.
        middleLayer.runGame(this, args, gameInfo, true, analyticsParams);
    }

    /**
     * These navigator actions do nothing on this screen.
     */
    @Override
    public void showMenu() {
    }

    /**
     * Search is not offered here, and both overloads ignore their input.
     */
    @Override
    public void showSearch() {
    }

    @Override
    public void showSearch(String searchText) {
    }

    @Override
    public void showLogin() {
        // Login opens as a separate activity on top, and this page stays in the task.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showStandardLogin() {
    }

    @Override
    public void showSuccessfulRegistrationMessage() {
        // Only a Yes button with no id set here, shown under its own tag in the support manager.
        Alert.builder().requestId(ALERT_ID_SUCCESSFUL_REGISTRATION)
                .message(I18N.get("LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .show(getSupportFragmentManager(), FM_SUCCESSFUL_REGISTRATION_DIALOG);
    }
}

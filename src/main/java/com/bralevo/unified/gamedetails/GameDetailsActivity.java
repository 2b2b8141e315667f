/*
 * Hosts GameDetailsFragment for the one LobbyGameInfo passed in the starting intent. It also
 * implements the navigators for game details, external pages and auto-login. Navigator calls that
 * start a game or a game tour finish this activity first and then hand off to the middle layer.
 * Page requests add or replace fragments in the containers given by getFragmentContainerId and
 * getPopupFragmentContainerId.
 */
package com.bralevo.unified.gamedetails;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.externalpage.ExternalPageContract;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.login.LoginActivity;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;

import java.util.Map;

/**
 * Game details opened from outside the main screen, e.g. from a game's menu. Starting a game from
 * here closes the screen first.
 */
public class GameDetailsActivity extends BaseActivity implements GameDetailsContract.Navigator,
        ExternalPageContract.Navigator, AutoLoginContract.Navigator {

    /**
     * Key under which createStartingIntent stores the parcelable game info that onCreate reads.
     */
    private static final String EXTRA_GAME_INFO = "gameInfo";
    private static final int ALERT_ID_SUCCESSFUL_REGISTRATION = 104;
    private static final String FM_SUCCESSFUL_REGISTRATION_DIALOG = "SuccessfulRegistrationDialog";

    public static Intent createStartingIntent(Context context, LobbyGameInfo gameInfo) {
        Intent intent = new Intent(context, GameDetailsActivity.class);
        intent.putExtra(EXTRA_GAME_INFO, gameInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base setup has already finished this activity, nothing more is built.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_container);
        LobbyGameInfo gameInfo = getIntent().getParcelableExtra(EXTRA_GAME_INFO);
        // Without game info there is nothing to show, so the screen closes.
        if (gameInfo == null) {
            finish();
            return;
        }
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it here would rebuild it from scratch.
        if (savedInstanceState == null) {
            replaceFragment(GameDetailsFragment.newInstance(gameInfo));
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
    public void runGame(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams) {
        // The screen finishes before the game is launched. The boolean passed to runGame is true
        // here and false in the demo variant below.
        finish();
        middleLayer.runGame(this, gameActivityOptions, gameInfo, true, analyticsParams);
    }

    @Override
    public void runGameForDemo(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams) {
        finish();
        middleLayer.runGame(this, gameActivityOptions, gameInfo, false, analyticsParams);
    }

    @Override
    public void runGame(LobbyGameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams, GameTourModel gameTour) {
        finish();
        // This variant also passes the game tour to the middle layer.
        middleLayer.runGame(this, gameActivityOptions, gameInfo, true, analyticsParams, gameTour);
    }

    @Override
    public void startGameTour(GameTourModel gameTour) {
        finish();
        middleLayer.getGameTour().startGameTour(this, gameTour);
    }

    @Override
    public void showGameDetails(LobbyGameInfo gameInfo, @Nullable IGameItemView view) {
        replaceFragment(GameDetailsFragment.newInstance(gameInfo));
    }

    @Override
    public void openUrlInNativeWebView(String url) {
        addFragment(ExternalPageFragment.forUrl(url), true);
    }

    @Override
    public void openExternalApp(String marketAppId) {
        // Does nothing if no installed package has a launch intent for this id.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(marketAppId);
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    @Override
    public void openUrlInBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePromotionClick(PromotionInfo info) {
    }

    @Override
    public void goToMainScreen() {
        // Shares navigateToMainScreen's behaviour.
        navigateToMainScreen();
    }

    @Override
    public void navigateToMainScreen() {
        // Leaving for the main screen just finishes this screen, after reversing any activity
        // transition.
        supportFinishAfterTransition();
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        supportFinishAfterTransition();
    }

    @Override
    public void closeCurrentScreen() {
        // Uses the activity's back handling rather than finishing directly.
        onBackPressed();
    }

    @Override
    public void showRegistration(GameInfo gameInfo) {
        // Opens registration as an external page with a back button. The page is titled, chosen by
        // URL id and carries the game info.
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
    public void navigateToForceUpdateScreen() {
        startForceUpdateScreen();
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
    public void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras) {
        // Auto-login and redirect pages replace the current fragment instead of being added over
        // it.
        replaceFragment(AutoLoginFragment.newInstance(userName, password, tempToken, externalToken, extras), false, true);
    }

    @Override
    public void navigateToRedirectUrl(@NonNull String url) {
        replaceFragment(ExternalPageFragment.builderWithBack().withUrl(url).build(), false, true);
    }

    @Override
    public void removeAutoLoginScreen() {
        removeLastTargetFragment(AutoLoginFragment.class);
    }

    @Override
    public void showLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showSuccessfulRegistrationMessage() {
        // The request id and fragment tag identify this one-button alert.
        Alert.builder().requestId(ALERT_ID_SUCCESSFUL_REGISTRATION)
                .message(I18N.get("LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .show(getSupportFragmentManager(), FM_SUCCESSFUL_REGISTRATION_DIALOG);
    }

    /**
     * These navigator actions do nothing on this screen.
     */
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
    public void showStandardLogin() {
    }
}

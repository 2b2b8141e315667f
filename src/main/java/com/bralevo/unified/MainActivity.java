/*
 * Hosts the lobby's one screen container and acts as the navigator for every screen contract it
 * implements, turning their requests into fragment transactions, alert dialogs, activity launches
 * or middle-layer calls. onCreate builds the drawer menu and the main screen. Menu clicks,
 * promotion clicks, push intents and deep links all lead into the same show and open methods.
 * Between onResume and onPause a CompositeSubscription holds listeners for app events, game
 * download errors, finished game downloads and downloaded apps, and a pending deep link is handled
 * on resume. Named back stack entries let login, game details, chat, submenu and external page
 * screens be popped or replaced as a group.
 */
package com.bralevo.unified;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bralevo.game.GameLayer;
import com.bralevo.game.download.GameState;
import com.bralevo.middle.IMiddleLayer;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.downloadmanager.DownloadItem;
import com.bralevo.middle.downloadmanager.DownloadManager;
import com.bralevo.middle.model.AppInfo;
import com.bralevo.middle.model.Category;
import com.bralevo.middle.model.LobbyActionData;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.model.menu.MenuStyle;
import com.bralevo.middle.model.promotions.PromotionInfo;
import com.bralevo.unified.about.AboutContract;
import com.bralevo.unified.about.AboutFragment;
import com.bralevo.unified.category.CategoryContract;
import com.bralevo.unified.category.CategoryFragment;
import com.bralevo.unified.chat.ChatContract;
import com.bralevo.unified.chat.ChatFragment;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.game.GameResultCodes;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.commons.model.LobbyGameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.dialogs.alert.AlertDialogFragmentSupport;
import com.bralevo.unified.dialogs.virtualcard.VirtualCard;
import com.bralevo.unified.dialogs.virtualcard.VirtualCardData;
import com.bralevo.unified.dialogs.virtualcard.VirtualCardDialog;
import com.bralevo.unified.externalpage.ExternalPageContract;
import com.bralevo.unified.externalpage.ExternalPageFragment;
import com.bralevo.unified.favorites.FavoritesContract;
import com.bralevo.unified.favorites.FavoritesFragment;
import com.bralevo.unified.game.download.GameDownloadErrorHelper;
import com.bralevo.unified.gamedetails.GameDetailsContract;
import com.bralevo.unified.gamedetails.GameDetailsFragment;
import com.bralevo.unified.gamemanagement.GameManagementContract;
import com.bralevo.unified.gamemanagement.GameManagementFragment;
import com.bralevo.unified.gametour.GameTourContract;
import com.bralevo.unified.gametour.GameTourFragment;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.ice2017.configure.AppConfigureContract;
import com.bralevo.unified.ice2017.configure.AppConfigureFragment;
import com.bralevo.unified.inappsearch.SearchContract;
import com.bralevo.unified.inappsearch.SearchFragment;
import com.bralevo.unified.login.AfterLoginAction;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.LoginFragmentFactory;
import com.bralevo.unified.login.autologin.AutoLoginContract;
import com.bralevo.unified.login.autologin.AutoLoginFragment;
import com.bralevo.unified.login.changepassword.ChangePasswordFragment;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.login.forgotpassword.ForgotPasswordFragment;
import com.bralevo.unified.main.MainScreenContract;
import com.bralevo.unified.main.MainScreenFragment;
import com.bralevo.unified.main.openedcategory.gametile.IGameItemView;
import com.bralevo.unified.main.withtabs.MainScreenWithTabsContract;
import com.bralevo.unified.main.withtabs.MainScreenWithTabsFragment;
import com.bralevo.unified.menu.LobbyMenu;
import com.bralevo.unified.menu.MenuItemListener;
import com.bralevo.unified.menu.defaultmenu.DefaultItemBuilder;
import com.bralevo.unified.moreapp.MoreAppsContract;
import com.bralevo.unified.moreapp.MoreAppsFragment;
import com.bralevo.unified.promotions.PromotionsContract;
import com.bralevo.unified.promotions.PromotionsFragment;
import com.bralevo.unified.promotions.details.MoreInfoContract;
import com.bralevo.unified.promotions.details.MoreInfoFragment;
import com.bralevo.unified.recentlydownloaded.RecentlyDownloadedToast;
import com.bralevo.unified.settings.SettingsContract;
import com.bralevo.unified.settings.SettingsFragment;
import com.bralevo.unified.splashscreen.SplashScreenActivity;
import com.bralevo.unified.submenu.SubmenuContract;
import com.bralevo.unified.submenu.SubmenuFragment;
import com.bralevo.unified.update.UpdateActivity;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.Utils;
import com.bralevo.unified.view.TimeStatusBarView;
import com.bralevo.utils.FeatureHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements each screen's Navigator so its fragments can ask this activity to navigate.
 * middleLayer and the addFragment, replaceFragment and addPopupFragment helpers are inherited from
 * BaseActivity.
 */
public class MainActivity extends BaseActivity implements
        MainScreenContract.Navigator,
        GameDetailsContract.Navigator,
        CategoryContract.Navigator,
        MainScreenWithTabsContract.Navigator,
        BaseLoginContract.Navigator,
        FavoritesContract.Navigator,
        SettingsContract.Navigator,
        AboutContract.Navigator,
        PromotionsContract.Navigator,
        MoreInfoContract.Navigator,
        MoreAppsContract.Navigator,
        ExternalPageContract.Navigator,
        GameManagementContract.Navigator,
        SearchContract.Navigator,
        AutoLoginContract.Navigator,
        AppConfigureContract.Navigator,
        SubmenuContract.Navigator,
        HeaderFragment.Callback,
        RecentlyDownloadedToast.Navigator,
        ChatContract.Navigator,
        GameTourContract.Navigator {
    /**
     * Intent extra read by processIntent, from the launching intent or from onNewIntent; a
     * non-null value opens that game's details, or the not-found dialog when the lobby has no such
     * game.
     */
    public static final String EXTRA_KEY_GAME_ID = "game_id";
    /**
     * Alert request ids are matched in onAlertButtonClicked. Each dialog is shown under its own
     * fragment tag (the FM_ constants), so the fragment manager can find it by that tag.
     */
    private static final int ALERT_ID_GAME_NOT_FOUND = 101;
    private static final int ALERT_ID_LOGOUT_CONFIRMATION = 103;
    private static final int ALERT_ID_CLOSE = 100;
    private static final String FM_CLOSE_DIALOG = "CloseDialog";
    private static final String FM_LOGOUT_CONFIRMATION_DIALOG = "LogoutConfirmationDialog";
    private static final String FM_GAME_NOT_FOUND_DIALOG = "GameNotFound";
    private static final String FM_VIRTUAL_CARD_DIALOG = "VirtualCardDialog";
    /**
     * Request code passed with the UpdateActivity intent in navigateToUpdateScreen.
     */
    private static final int UPDATE_REQUEST_CODE = 1;
    private static final int ALERT_ID_SUCCESSFUL_REGISTRATION = 104;
    private static final String FM_SUCCESSFUL_REGISTRATION_DIALOG = "SuccessfulRegistrationDialog";
    /**
     * Back stack entry names. The login and game details entries are popped inclusively by name.
     * The prefixes are joined with a menu item id, so each submenu or external page opened from
     * the menu gets its own entry.
     */
    private static final String LOGIN_FRAGMENT_STACK_NAME = "loginFragment";
    private static final String GAME_DETAILS_FRAGMENT_STACK_NAME = "gameDetailsFragment";
    private static final String SUBMENU_FRAGMENT_STACK_NAME_PREFIX = "submenuFragment_";
    private static final String CHAT_FRAGMENT_STACK_NAME = "chatFragment";
    private static final String EXTERNAL_PAGE_STACK_NAME_PREFIX = "externalPageFragment_";
    /**
     * Created in onResume, then unsubscribed and set to null in onPause, so it exists only while
     * the activity is resumed.
     */
    private CompositeSubscription compositeSubscription;
    /**
     * Drawer menu built in onCreate. It also keeps the selected screen action that other methods
     * read and set.
     */
    private LobbyMenu menu;
    private static final int ALERT_ID_ERROR = 105;
    private static final String FM_ERROR = "DialogError";
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Items that require login while the user is logged out open the login screen with an
     * after-login action carrying the item id, so the item's action can run once login succeeds.
     * Every other click goes straight to handleMenuAction.
     */
    private MenuItemListener menuListener = new MenuItemListener() {
        @Override
        public void onClick(@NonNull MenuItemStyle menuItemStyle) {
            if (menuItemStyle.isRequireLogin() && !middleLayer.getUserService().getUserState().isLoggedIn) {
                showLogin(AfterLoginAction.menuItemAction(menuItemStyle.getId()));
            } else {
                handleMenuAction(menuItemStyle);
            }
        }

        @Override
        public void onSwitch(@NonNull MenuItemStyle menuItemStyle, boolean isSwitchOn) {
        }
    };
    private static final int ALERT_ID_GAME_DOWNLOAD_ERROR = 102;
    private static final String FM_GAME_DOWNLOAD_ERROR_DIALOG = "GameDownloadError";
    /**
     * Shows the download error dialog only when none is already attached under its tag, so several
     * errors arriving together produce one dialog.
     */
    private final Action1<Throwable> gameDownloadErrorHandler = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(FM_GAME_DOWNLOAD_ERROR_DIALOG);
            if (fragment == null) {
                showGameDownloadErrorDialog(throwable);
            }
        }
    };
    /**
     * Hands each finished game download to the toast view laid out in activity_main.
     */
    private Action1<LobbyGameInfo> gameDownloadedHandler = new Action1<LobbyGameInfo>() {
        @Override
        public void call(LobbyGameInfo gameInfo) {
            recentlyDownloadedToast.onGameDownloaded(gameInfo);
        }
    };
    private RecentlyDownloadedToast recentlyDownloadedToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup here runs only when the middle layer needs no validation. Otherwise no layout
        // is set, and menu and recentlyDownloadedToast stay null.
        if (!middleLayer.needValidation()) {
            setContentView(R.layout.activity_main);
            timeStatusBarView = (TimeStatusBarView) findViewById(R.id.time_view);
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
            recentlyDownloadedToast = (RecentlyDownloadedToast) findViewById(R.id.recentlyDownloadedToast);
            recentlyDownloadedToast.init(this, middleLayer);
            Repository repository = middleLayer.getRepository();
            // menuFilterFunction is declared near the end of the class, but field initialisers run
            // when the activity is constructed, before onCreate, so it is already set when passed
            // here.
            menu = new LobbyMenu(drawerLayout, R.id.menu_container, R.id.menuItemsContainer,
                    repository.getMenuConfig().getMenuStyle().getMenuProperties(),
                    middleLayer.getContentFilter(),
                    null, new DefaultItemBuilder(middleLayer, null),
                    FeatureHelper.isSystemTimeEnabled(repository),
                    repository.getMenuConfig().getMenuStyle().getContentList(),
                    menuFilterFunction);
            menu.setListener(menuListener);
            // On a fresh start the main screen is shown, Home is highlighted and the launching
            // intent is processed. On recreation the fragment manager restores the screens itself,
            // so only the menu state is read back from the bundle.
            if (savedInstanceState == null) {
                middleLayer.getAnalytics().sendEvent(Events.just("on_app_load"));
                showMainScreen();
                menu.setSelectedScreenAction(Action.Home);
                if (getIntent() != null) {
                    processIntent(getIntent());
                }
            } else {
                menu.restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with menu.restoreState in onCreate, so the highlighted item survives recreation.
        menu.saveState(outState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to a running instance get the same push and game-id handling as the
        // launching intent.
        processIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        menu.onResume();
        // A new composite is made on every resume because onPause unsubscribes the previous one.
        // An unsubscribed CompositeSubscription at once unsubscribes anything added to it later,
        // so it cannot be reused.
        compositeSubscription = new CompositeSubscription();
        compositeSubscription.add(middleLayer.getAppEventObservable().subscribe(new Action1<IMiddleLayer.AppEvent>() {
            @Override
            public void call(IMiddleLayer.AppEvent appEvent) {
                handleAppEvent(appEvent);
            }
        }));
        // The second Action1 takes the stream's terminal error. In RxJava 1, subscribing without
        // one would throw OnErrorNotImplementedException when the stream fails.
        compositeSubscription.add(middleLayer.getGameLayer().getGameDownloadErrorsObservable().subscribe(gameDownloadErrorHandler, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
        compositeSubscription.add(middleLayer.getGameLayer().getGameDownloadedObservable().subscribe(gameDownloadedHandler, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        }));
        // Each app the more-apps feature finishes downloading is installed from the first file of
        // its download item.
        compositeSubscription.add(middleLayer.getMoreApps().downloadedAppsObservable().subscribe(new Action1<AppInfo>() {
            @Override
            public void call(AppInfo appInfo) {
                DownloadItem downloadItem = middleLayer.getMoreApps().downloadItemForApp(MainActivity.this, appInfo);
                AndroidUtils.installApplication(downloadItem.getFiles().get(0), MainActivity.this);
            }
        }));
        // While a deep link is stored on the middle layer it is handled on resume. handleDeepLink
        // clears it at once, so one link is handled a single time.
        if (middleLayer.getDeepLink() != null) {
            handleDeepLink();
        }
        middleLayer.getMoreApps().onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hides the soft keyboard when a touch ends or moves outside the focused EditText, or when
        // nothing has focus at all.
        View v = getCurrentFocus();
        if (v != null) {
            if ((ev.getAction() == MotionEvent.ACTION_UP
                    || ev.getAction() == MotionEvent.ACTION_MOVE)
                    && v instanceof EditText) {
                int[] scrcoords = new int[2];
                v.getLocationOnScreen(scrcoords);
                // Converts the raw screen point into the EditText's parent coordinates so it can
                // be compared with getLeft/getTop. Example: the field sits at screen x 100 with
                // left 20 and the touch is at raw x 50, so x = 50 + 20 - 100 = -30. That is below
                // left 20, so the touch is outside and the keyboard is hidden.
                float x = ev.getRawX() + v.getLeft() - scrcoords[0];
                float y = ev.getRawY() + v.getTop() - scrcoords[1];
                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getWindow().getDecorView()
                                    .getApplicationWindowToken(), 0);
                }
            }
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getWindow().getDecorView()
                            .getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume. Menu and more-apps listeners stop, and all resume-scoped subscriptions
        // end until the next resume.
        menu.onPause();
        middleLayer.getMoreApps().onPause();
        compositeSubscription.unsubscribe();
        compositeSubscription = null;
    }

    @Override
    public void onBackPressed() {
        // Order matters. An open drawer closes first. With an empty back stack the user is asked
        // whether to close the app. Only otherwise does the default handler pop a fragment.
        if (menu.isShown()) {
            menu.hide();
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            showCloseDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A game started with START_GAME_REQUEST can ask to come back to the main screen through
        // its result code; other results are ignored here.
        if (requestCode == GameResultCodes.START_GAME_REQUEST && resultCode == GameResultCodes.NAVIGATE_TO_MAIN_SCREEN) {
            navigateToMainScreen();
        }
    }

    @Override
    public void onAlertButtonClicked(int viewId, int whichButton, Bundle extras) {
        // The base class handles the button first; the switch below adds the dialogs this activity
        // owns. Ids not listed, such as the not-found and error alerts, need no action.
        super.onAlertButtonClicked(viewId, whichButton, extras);
        switch (viewId) {
            case ALERT_ID_CLOSE:
                if (whichButton == Alert.BUTTON_TYPE_POSITIVE) {
                    middleLayer.getAnalytics().sendEvent(
                            Events.just("on_app_close").withPlaceholder("{source}", "Main Screen")
                    );
                    // Only the positive button closes the activity, after logging the close event
                    // with "Main Screen" as source.
                    supportFinishAfterTransition();
                }
                break;
            case ALERT_ID_LOGOUT_CONFIRMATION:
                if (whichButton == Alert.BUTTON_TYPE_POSITIVE) {
                    middleLayer.getUserService().logout();
                    // After logout the main screen is rebuilt and any open alert dialogs are
                    // removed, so no screen is left showing data for the logged-out user.
                    navigateToMainScreen();
                }
                break;
            case AlertDialogConstants.ALERT_ID_BONUS_ACCEPTABLE_MESSAGE:
                // bonus planner dialog: accept or decline
                if (whichButton == AlertDialogConstants.BUTTON_ACCEPT_ID || whichButton == AlertDialogConstants.BUTTON_DECLINE_ID) {
                    // The dialog id comes from the alert extras. When extras are missing or lack
                    // "dialogId", null is sent as the id.
                    String dialogId = null;
                    if (extras != null && extras.containsKey("dialogId")) {
                        dialogId = extras.getString("dialogId");
                    }
                    // Accept is sent as "1" and decline as "0". Any other button on this dialog
                    // sends nothing.
                    String response = whichButton == AlertDialogConstants.BUTTON_ACCEPT_ID ? "1" : "0";
                    middleLayer.getUmsService().sendBonusMessageResponse(dialogId, response);
                }
                break;
            case ALERT_ID_GAME_DOWNLOAD_ERROR:
                if (whichButton == GameDownloadErrorHelper.BUTTON_ID_MANAGE_GAMES) {
                    showGameManagementScreen();
                } else if (whichButton == GameDownloadErrorHelper.BUTTON_ID_DOWNLOAD_ANYWAY) {
                    // The extras carry the game info put there by GameDownloadErrorHelper, and the
                    // download is started again with the flag set to true for the "download
                    // anyway" choice.
                    GameInfo gameInfo = extras.getParcelable(GameDownloadErrorHelper.EXTRA_GAME_INFO);
                    middleLayer.getGameLayer().downloadGame(gameInfo, true);
                }
                break;
        }
    }

    @IdRes
    @Override
    public int getFragmentContainerId() {
        // Full screens go into this container, and showGameDetails finds the current screen here.
        return R.id.container;
    }

    @IdRes
    @Override
    protected int getPopupFragmentContainerId() {
        // Popup screens, such as login or change password in popup mode, go into this separate
        // container.
        return R.id.popup_container;
    }

    @Override
    public void showMenu() {
        menu.show();
    }

    @Override
    public void showSearch() {
        // Search is added on top of the current screen rather than replacing it, so back returns
        // to where the search started.
        addFragment(SearchFragment.newInstance());
    }

    @Override
    public void navigateToForceUpdateScreen() {
        super.startForceUpdateScreen();
    }

    @Override
    public void launchApp(boolean checkMaintenancePage) {
        super.startSplashScreen(checkMaintenancePage);
    }

    @Override
    public void showSearch(String searchText) {
        addFragment(SearchFragment.newInstance(searchText));
    }

    @Override
    public void showDeposit() {
        // With the native cashier submenu enabled, the cashier submenu style supplies the element
        // id. Otherwise a deposit web page with a back button is used, and its own deposit button
        // is hidden.
        Fragment fragment;
        Repository repository = middleLayer.getRepository();
        if (repository.getFeatureConfig().isNativeCashierSubmenuEnabled()) {
            String submenuId = repository.getMenuConfig().getCashierSubmenuStyle().getElementId();
            // Compared with showCashier, only the first boolean flag differs.
            fragment = SubmenuFragment.newInstance(submenuId, false, false, true);
        } else {
            fragment = ExternalPageFragment.builderWithBack()
                    .withTitle(I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"))
                    .withUrlId(UrlType.DEPOSIT.id())
                    .noDepositButton()
                    .build();
        }
        // Deposit is added on top, while showCashier replaces the current screen.
        addFragment(fragment, true);
    }

    @Override
    public void removeAutoLoginScreen() {
        // Removes only the most recent AutoLoginFragment.
        removeLastTargetFragment(AutoLoginFragment.class);
    }

    @Override
    public void showCashier() {
        Fragment fragment;
        Repository repository = middleLayer.getRepository();
        if (repository.getFeatureConfig().isNativeCashierSubmenuEnabled()) {
            String submenuId = repository.getMenuConfig().getCashierSubmenuStyle().getElementId();
            fragment = SubmenuFragment.newInstance(submenuId, true, false, true);
        } else {
            // The menu-style page records OpenCashier as its action, unlike the back-button
            // deposit page.
            fragment = ExternalPageFragment.builderWithMenu()
                    .withTitle(I18N.get("LOBBY_CASHIER_SCREEN_TITLE"))
                    .withUrlId(UrlType.CASHIER.id())
                    .withAction(Action.OpenCashier)
                    .noDepositButton()
                    .build();
        }
        replaceFragment(fragment, true, true);
    }

    @Override
    public void goToMainScreen() {
        showMainScreen();
    }

    @Override
    public void closeCurrentScreen() {
        // Goes through onBackPressed, so an open drawer closes, or the close-app dialog appears,
        // instead of a screen being popped.
        onBackPressed();
    }

    @Override
    public void enqueueClosingCurrentScreen() {
        // popBackStack is asynchronous: the pop runs on a later pass of the main thread, which is
        // safe to request while a fragment is still executing.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void showLogin() {
        showLogin(AfterLoginAction.nothing());
    }

    private void showLogin(AfterLoginAction loginAction) {
        Map<String, String> analyticsParams = null;
        // Only a LaunchGame action carries analytics parameters; for any other action they stay
        // null.
        if (loginAction instanceof AfterLoginAction.LaunchGame) {
            analyticsParams = ((AfterLoginAction.LaunchGame) loginAction).analyticsParams;
        }
        LoginFragmentFactory loginFragmentFactory = LoginFragmentFactory.get(middleLayer.getRepository());
        // Fingerprint login is tried first. Its callback falls back to the standard login screen
        // through LoginFingerprintCallback.
        FingerprintLogin fingerprintLogin = new FingerprintLogin(this, middleLayer, loginFragmentFactory.fingerprintFragmentBundle(loginAction), analyticsParams);
        fingerprintLogin.setLoginCallback(new LoginFingerprintCallback());
        // When fingerprint login does not apply, the factory's login fragment is shown with the
        // after-login action.
        if (!fingerprintLogin.shouldLoginWithFingerprint()) {
            // In popup mode the currently highlighted menu action is passed to the login fragment;
            // in full-screen mode it is null.
            Action lastSelectedAction = FeatureHelper.isLoginPopup(middleLayer) ? menu.getSelectedScreenAction() : null;
            Fragment fragment = LoginFragmentFactory.get(middleLayer.getRepository()).newInstance(loginAction, lastSelectedAction);
            showLogin(fragment);
        }
    }

    public void showLogin(GameInfo gameInfo, Map<String, String> analyticsParams, GameTourModel gameTour) {
        showLogin(AfterLoginAction.launchGame(gameInfo, analyticsParams, gameTour));
    }

    private void showLogin(@NonNull Fragment loginFragment) {
        // The login screen goes either into the popup container or over the main container, always
        // under LOGIN_FRAGMENT_STACK_NAME so closeLoginScreen can pop it by name.
        if (FeatureHelper.isLoginPopup(middleLayer)) {
            addPopupFragment(loginFragment, LOGIN_FRAGMENT_STACK_NAME, true, true);
        } else {
            addFragment(loginFragment, LOGIN_FRAGMENT_STACK_NAME, true, true);
        }
    }

    @Override
    public void showStandardLogin() {
        Fragment loginFragment = LoginFragmentFactory.get(middleLayer.getRepository()).newInstance();
        showLogin(loginFragment);
    }

    @Override
    public void showRegistration(GameInfo gameInfo) {
        middleLayer.getAnalytics().sendEvent(Events.just("registration_opened"));
        addFragment(ExternalPageFragment.builderWithBack()
                .withTitle(I18N.get("LOBBY_REGISTRATION_SCREEN_TITLE"))
                .withUrlId(UrlType.REGISTRATION.id())
                .withGameInfo(gameInfo)
                .noSubHeader()
                .build(), true);
    }

    @Override
    public void showAutoLogin(String userName, String password, String tempToken, String externalToken, Bundle extras) {
        replaceFragment(
                AutoLoginFragment.newInstance(userName, password, tempToken, externalToken, extras),
                false, true);
    }

    @Override
    public void closeLoginScreen() {
        // With nothing on the back stack the login was the root screen, so the main screen is
        // shown instead. Otherwise every entry down to and including the login entry is popped at
        // once.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            goToMainScreen();
        } else {
            getSupportFragmentManager().popBackStackImmediate(LOGIN_FRAGMENT_STACK_NAME,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void fireMenuAction(@NonNull MenuItemStyle menuItemStyle) {
        handleMenuAction(menuItemStyle);
    }

    @Override
    public void showMyAccount() {
        ExternalPageFragment fragment = ExternalPageFragment.builderWithMenu()
                .withTitle(I18N.get("LOBBY_MY_ACCOUNT_SCREEN_TITLE"))
                .withUrlId(UrlType.MY_ACCOUNT.id())
                .withAction(Action.OpenAccount)
                .build();
        replaceFragment(fragment, true, true);
    }

    @Override
    public void showForgotPasswordScreen(GameInfo gameInfo, String userName) {
        Fragment fragment;
        Repository repository = middleLayer.getRepository();
        if (repository.getFeatureConfig().isWebForgotPasswordEnabled()) {
            fragment = ExternalPageFragment.builder()
                    .withTitle(I18N.get("LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"))
                    .withUrlId(UrlType.FORGOT.id())
                    .noSubHeader()
                    .build();
        } else {
            fragment = ForgotPasswordFragment.newInstance(gameInfo, userName);
        }
        addFragment(fragment, true);
    }

    @Override
    public void closeForgotPasswordScreen() {
        // Pops synchronously, so the previous screen is visible when this returns.
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void showChangePasswordScreen(GameInfo gameInfo) {
        ChangePasswordFragment changePasswordFragment = ChangePasswordFragment.newInstance(gameInfo);
        // The same fragment goes into the popup or the main container depending on configuration;
        // both are on the back stack.
        if (FeatureHelper.isChangePasswordPopup(middleLayer)) {
            addPopupFragment(changePasswordFragment, true);
        } else {
            addFragment(changePasswordFragment, true);
        }
    }

    @Override
    public void closeChangePasswordScreen() {
        getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void navigateToRedirectUrl(@NonNull String redirectUrl) {
        // Replaces every screen, passing the main screen first and the external page for the
        // redirect URL second.
        replaceAllFragments(
                createMainScreenFragment(),
                ExternalPageFragment.builderWithBack()
                        .withUrl(redirectUrl).build());
    }

    @Override
    public void runGame(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams) {
        // Paid play passes true to runGame; runGameForDemo passes false.
        middleLayer.runGame(this, gameActivityOptions, gameInfo, true, analyticsParams);
    }

    @Override
    public void runGameForDemo(GameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams) {
        middleLayer.runGame(this, gameActivityOptions, gameInfo, false, analyticsParams);
    }

    @Override
    public void startMainScreen() {
    }

    @Override
    public void showGameDetails(LobbyGameInfo gameInfo, @Nullable IGameItemView iconView) {
        showGameDetails(gameInfo, iconView, null);
    }

    @Override
    public void showGameDetails(LobbyGameInfo gameInfo, IGameItemView iconView, GameTourModel gameTour) {
        // The game name fills both the {gameName} and {game_name} placeholders of the analytics
        // event.
        middleLayer.getAnalytics().sendEvent(Events.just("game_info_opened")
                .withPlaceholder("{gameCategory}", gameInfo.getGameType())
                .withPlaceholder("{gameName}", gameInfo.getName())
                .withPlaceholder("{game_name}", gameInfo.getName()));
        GameDetailsFragment gameDetailsFragment = GameDetailsFragment.newInstance(gameInfo, gameTour);
        View sharedView = iconView != null ? iconView.getTransitionView() : null;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The outgoing screen is captured before any pop, so its exit transition can be set.
        final Fragment currentFragment = fragmentManager.findFragmentById(R.id.container);
        // Removes an existing game details entry and everything above it, so only one details
        // screen is ever on the stack. Repeated taps replace rather than stack details screens.
        fragmentManager.popBackStack(GAME_DETAILS_FRAGMENT_STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction
                .replace(R.id.container, gameDetailsFragment)
                .addToBackStack(GAME_DETAILS_FRAGMENT_STACK_NAME);
        // The shared element animation runs only when a tile view was given; callers from intents,
        // deep links and promotions pass null and get a plain replace.
        if (sharedView != null) {
            transaction.addSharedElement(sharedView, "gameDetailsFragmentGameIcon");
            // From Lollipop the framework transitions animate the icon into and back out of the
            // details screen; older versions only get support-library fades on the fragments.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                gameDetailsFragment.setSharedElementEnterTransition(TransitionInflater.from(this).inflateTransition(R.transition.change_image_transition));
                gameDetailsFragment.setExitTransition(new Fade());
                if (currentFragment != null) {
                    currentFragment.setExitTransition(new Fade());
                }
                gameDetailsFragment.setSharedElementReturnTransition(TransitionInflater.from(this).inflateTransition(R.transition.change_image_transition));
            } else {
                gameDetailsFragment.setExitTransition(new android.support.transition.Fade());
                if (currentFragment != null) {
                    currentFragment.setExitTransition(new android.support.transition.Fade());
                }
            }
        }
        transaction.commit();
    }

    @Override
    public void openUrlInNativeWebView(String url) {
        addFragment(ExternalPageFragment.forUrl(url), true);
    }

    @Override
    public void openImsPage(UrlType urlType, String title) {
        Fragment fragment = ExternalPageFragment.forUrlId(title, urlType.id(), false);
        addFragment(fragment, true);
    }

    @Override
    public void openUrlInBrowser(String url) {
        try {
            // Any exception from startActivity, such as no app handling ACTION_VIEW for the URI,
            // is printed and otherwise ignored.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openExternalApp(String link) {
        // The link is treated as a package name. Nothing happens when that package has no launch
        // intent.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(link);
        if (launchIntent != null) {
            startActivity(launchIntent);
        }
    }

    @Override
    public void handlePromotionClick(PromotionInfo promotionInfo) {
        // Dispatches on the promotion's configured action. Any action not listed falls through to
        // the promotion details screen.
        switch (promotionInfo.getAction()) {
            case OpenUrlInBrowser:
                openUrlInBrowser(promotionInfo.getActionData().getUrl());
                break;
            case OpenUrl:
                openUrlInNativeWebView(promotionInfo.getActionData().getUrl());
                break;
            case OpenApp:
                // Order of checks: an installed app is launched, a finished download is copied to
                // internal memory and installed, a Google Play link opens the store, and otherwise
                // the download is started.
                DownloadItem downloadItem = AndroidUtils.getDownloadItemForPromotions(MainActivity.this, promotionInfo);
                boolean isInstalled = com.bralevo.nativeclient.utils.AndroidUtils.isInstalled(MainActivity.this, promotionInfo.getActionData().getAppPackageName());
                if (isInstalled) {
                    openExternalApp(promotionInfo.getActionData().getAppPackageName());
                } else if (downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                    File fileInInternal = AndroidUtils.copyFileToInternalMemory(downloadItem.getFiles().get(0), MainActivity.this);
                    AndroidUtils.installApplication(fileInInternal, MainActivity.this);
                } else if (AndroidUtils.isGooglePlayLink(promotionInfo.getActionData().getUrl())) {
                    AndroidUtils.openInGooglePlay(MainActivity.this, promotionInfo.getActionData().getUrl());
                } else {
                    DownloadManager.get().download(downloadItem);
                }
                break;
            case LaunchGame:
                String gameId = promotionInfo.getActionData().getGameId();
                // Runs the game directly when it is installed, otherwise shows its details. A game
                // id unknown to the lobby is ignored.
                LobbyGameInfo gameInfo = middleLayer.getLobbyRepository().getLobbyGame(gameId);
                if (gameInfo != null) {
                    if (middleLayer.getGameLayer().getGameState(gameInfo) == GameState.Installed) {
                        runGame(gameInfo, null, GameLayer.Helper.analyticsParams("Promotion image titl"));
                    } else {
                        showGameDetails(gameInfo, null);
                    }
                }
                break;
            case Login:
                // Login opens only when the user is logged out, and OpenCashier first asks for
                // login with openCashier as the after-login action.
                if (!middleLayer.getUserService().getUserState().isLoggedIn) {
                    showLogin();
                }
                break;
            case None:
                break;
            case OpenCashier:
                if (middleLayer.getUserService().getUserState().isLoggedIn) {
                    showCashier();
                } else {
                    showLogin(AfterLoginAction.openCashier());
                }
                break;
            default:
                // Highlights the promotions menu item before opening the details, so the drawer
                // matches the screen shown.
                menu.setSelectedScreenAction(Action.OpenPromotions);
                openPromotionDetails(promotionInfo);
        }
    }

    @Override
    public void openCategory(Category category) {
        // Only the category id is passed. The overload below also passes a preloaded games list.
        addFragment(CategoryFragment.newInstance(category.getId()));
    }

    @Override
    public void openCategory(Category category, ArrayList<LobbyGameInfo> games) {
        addFragment(CategoryFragment.newInstance(category.getId(), games));
    }

    @Override
    public void openAppConfigure() {
        addFragment(AppConfigureFragment.newInstance());
    }

    @Override
    public void showGameManagementScreen() {
        addFragment(GameManagementFragment.newInstance());
    }

    @Override
    public void handleWebViewScheme(String url) {
        openUrlInBrowser(url);
    }

    @Override
    public void showAboutScreen() {
        // Fixed screens reached from the menu are added on top of the current screen.
        addFragment(AboutFragment.newInstance());
    }

    @Override
    public void openPromotionDetails(PromotionInfo promotionInfo) {
        MoreInfoFragment moreInfoFragment = MoreInfoFragment.newInstance(promotionInfo.getId());
        addFragment(moreInfoFragment);
    }

    public void showExternalPage(@NonNull MenuItemStyle menuItemStyle) {
        // Nothing opens when the item has no action data or no URL.
        LobbyActionData actionData = menuItemStyle.getActionData();
        if (actionData != null) {
            String target = actionData.getUrl();
            if (target != null) {
                // Only the item with id "deposit_button" hides the page's deposit button.
                boolean noDeposit = menuItemStyle.getId().equals("deposit_button");
                String title = I18N.get(menuItemStyle.getName());
                Fragment fragment;
                // Utils.isUrlId decides whether the target is resolved as a URL id or loaded as a
                // direct URL.
                if (Utils.isUrlId(target)) {
                    fragment = ExternalPageFragment.forUrlId(title, target, noDeposit);
                } else {
                    fragment = ExternalPageFragment.forUrl(title, target, noDeposit);
                }
                // Example: an item with id "promo" gets entry "externalPageFragment_promo", so
                // each menu page has its own named entry.
                String backStackName = EXTERNAL_PAGE_STACK_NAME_PREFIX + menuItemStyle.getId();
                addFragment(fragment, backStackName, true, true);
            }
        }
    }

    @Override
    public void showMoreAppsScreen() {
        // Google Play builds show the MORE_APPS_PLAY web page with an empty title; other builds
        // use the native more-apps screen.
        boolean isGooglePlaySource = getResources().getBoolean(R.bool.is_google_play_build);
        if (isGooglePlaySource) {
            openImsPage(UrlType.MORE_APPS_PLAY, "");
        } else {
            addFragment(MoreAppsFragment.newInstance());
        }
    }

    @Override
    public void navigateToMainScreen() {
        // Dialogs are removed before the main screen replaces the current one, so none stay on top
        // after navigation.
        removeAllAlertDialogFragments();
        showMainScreen();
    }

    @Override
    public void showSuccessfulRegistrationMessage() {
        // Single-button confirmation; onAlertButtonClicked has no branch for this id, so pressing
        // it only dismisses.
        Alert.builder().requestId(ALERT_ID_SUCCESSFUL_REGISTRATION)
                .message(I18N.get("LOBBY_REGISTRATION_SUCCESSFUL_MESSAGE"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .show(getSupportFragmentManager(), FM_SUCCESSFUL_REGISTRATION_DIALOG);
    }

    @Override
    public void navigateToUpdateScreen(boolean isForceUpdate, boolean isGooglePlayUpdate) {
        // The two flags are passed as "is_force" and "is_google_play" extras for UpdateActivity to
        // read.
        Intent intent = new Intent(this, UpdateActivity.class);
        intent.putExtra("is_force", isForceUpdate);
        intent.putExtra("is_google_play", isGooglePlayUpdate);
        this.startActivityForResult(intent, UPDATE_REQUEST_CODE);
    }

    @Override
    public void openGameTour(GameTourModel gameTour) {
        addFragment(GameTourFragment.newInstance(gameTour));
    }

    @Override
    public void startGameTour(GameTourModel gameTour) {
        middleLayer.getGameTour().startGameTour(this, gameTour);
    }

    @Override
    public void runGame(LobbyGameInfo gameInfo, Bundle gameActivityOptions, Map<String, String> analyticsParams, GameTourModel gameTour) {
        // Same as paid runGame, with the game tour passed on as well.
        middleLayer.runGame(this, gameActivityOptions, gameInfo, true, analyticsParams, gameTour);
    }

    @Override
    public void applyNewLayout() {
        // The middle layer is invalidated, then the splash screen restarts the app without its
        // video and this activity finishes, so the new layout is loaded from scratch.
        middleLayer.invalidate();
        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.putExtra("playSplashVideoExtra", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void highlightMenuItem(@NonNull Action action) {
        menu.setSelectedScreenAction(action);
    }

    private void processIntent(@NonNull Intent intent) {
        // Launches flagged with the PUSH_OPEN extra are counted in analytics before the push
        // module sees the intent.
        if (intent.getExtras() != null && intent.getExtras().getBoolean("com.bralevo.unified.PUSH_OPEN", false)) {
            middleLayer.getAnalytics().sendEvent(Events.just("app_started_from_push"));
        }
        middleLayer.getPush().onNewIntent(intent, this);
        String gameId = intent.getStringExtra(EXTRA_KEY_GAME_ID);
        // Without a game id extra nothing else happens. With one, the drawer is hidden before the
        // game details screen opens.
        if (gameId != null) {
            LobbyGameInfo gameInfo = middleLayer.getLobbyRepository().getLobbyGame(gameId);
            if (gameInfo == null) {
                showGameNotFoundDialog();
            } else {
                menu.hide();
                showGameDetails(gameInfo, null);
            }
        }
    }

    private Fragment createMainScreenFragment() {
        // Content with a fixed categories bar uses the tabbed main screen; otherwise the plain
        // main screen is built.
        boolean categoriesBar = middleLayer.getLobbyRepository().getContent().fixedCategoriesBar();
        return categoriesBar
                ? MainScreenWithTabsFragment.newInstance()
                : new MainScreenFragment.Builder().build();
    }

    private void showMainScreen() {
        // Replaces the current screen with a freshly built main screen, used for the first screen
        // and for Home.
        replaceFragment(createMainScreenFragment());
    }

    private void showCloseDialog() {
        // Only the positive button closes the app; the negative button just dismisses.
        Alert.builder()
                .requestId(ALERT_ID_CLOSE)
                .message(I18N.get("LOBBY_MAIN_SCREEN_CLOSE_APP_LABEL"))
                .positiveButton(I18N.get("LOBBY_MAIN_SCREEN_CLOSE_APP_YES"))
                .negativeButton(I18N.get("LOBBY_MAIN_SCREEN_CLOSE_APP_NO"))
                .show(getSupportFragmentManager(), FM_CLOSE_DIALOG);
    }

    private void showGameNotFoundDialog() {
        Alert.builder().requestId(ALERT_ID_GAME_NOT_FOUND)
                .message(I18N.get("LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_LABEL"))
                .positiveButton(I18N.get("LOBBY_MAIN_SCREEN_GAME_NOT_FOUND_OK"))
                .show(getSupportFragmentManager(), FM_GAME_NOT_FOUND_DIALOG);
    }

    /**
     * Confirmation before logout; the actual logout runs in onAlertButtonClicked.
     */
    private void showLogoutConfirmationDialog() {
        Alert.builder()
                .requestId(ALERT_ID_LOGOUT_CONFIRMATION)
                .message(I18N.get("LOBBY_LOGOUT_MESSAGE"))
                .negativeButton(I18N.get("LOBBY_POPUP_NO"))
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .show(getSupportFragmentManager(), FM_LOGOUT_CONFIRMATION_DIALOG);
    }

    private void showVirtualCardDialog() {
        VirtualCard virtualCard = new VirtualCard();
        // The card data is fetched asynchronously. Success shows the card dialog and failure shows
        // the error alert with a localised message.
        Subscription s = virtualCard.getVirtualCardData(middleLayer).subscribe(new Action1<VirtualCardData>() {
            @Override
            public void call(VirtualCardData data) {
                VirtualCardDialog dialog = VirtualCardDialog.newInstance(data);
                dialog.show(getSupportFragmentManager(), FM_VIRTUAL_CARD_DIALOG);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showErrorDialog(I18N.get("LOBBY_VIRTUAL_CARD_ERROR"));
            }
        });
        // Adding it to the resume-scoped composite makes onPause end the fetch, so no dialog is
        // shown after the activity pauses.
        compositeSubscription.add(s);
    }

    private void showErrorDialog(String error) {
        Alert.builder().requestId(ALERT_ID_ERROR)
                .message(error)
                .positiveButton(I18N.get("LOBBY_POPUP_YES"))
                .show(getSupportFragmentManager(), FM_ERROR);
    }

    private void showGameDownloadErrorDialog(Throwable throwable) {
        // The helper builds the dialog for this throwable, including the buttons checked in
        // onAlertButtonClicked.
        AlertDialogFragmentSupport df = GameDownloadErrorHelper.createDialogFragment(
                ALERT_ID_GAME_DOWNLOAD_ERROR, throwable);
        df.show(getSupportFragmentManager(), FM_GAME_DOWNLOAD_ERROR_DIALOG);
    }

    @Override
    public void handleMenuAction(@NonNull MenuItemStyle menuItemStyle) {
        // A menu item with no action does nothing. Home, favourites, promotions and root submenus
        // replace the current screen, and most other screens are added on top.
        Action action = menuItemStyle.getAction();
        if (action != null) {
            switch (action) {
                case OpenUrl:
                    showExternalPage(menuItemStyle);
                    break;
                case OpenCashier: {
                    // Cashier and account need login. When logged out, login opens with an
                    // after-login action that reopens the requested screen.
                    if (middleLayer.getUserService().getUserState().isLoggedIn) {
                        showCashier();
                    } else {
                        showLogin(AfterLoginAction.openCashier());
                    }
                    break;
                }
                case Home:
                    replaceFragment(createMainScreenFragment());
                    break;
                case OpenFavorites:
                    replaceFragment(FavoritesFragment.newInstance());
                    break;
                case OpenSettings:
                    addFragment(SettingsFragment.newInstance());
                    break;
                case OpenPromotions:
                    openPromotion(menuItemStyle.getActionData(), menuItemStyle.getName());
                    break;
                case Logout:
                    showLogoutConfirmationDialog();
                    break;
                case VirtualCard:
                    showVirtualCardDialog();
                    break;
                case OpenAccount: {
                    if (middleLayer.getUserService().getUserState().isLoggedIn) {
                        showMyAccount();
                    } else {
                        showLogin(AfterLoginAction.openAccount());
                    }
                    break;
                }
                case OpenMenu: {
                    // Only items whose action data has a submenu style open anything.
                    MenuStyle submenuStyle = menuItemStyle.getActionData().getSubmenuStyle();
                    if (submenuStyle != null) {
                        SubmenuFragment submenuFragment = SubmenuFragment.newInstance(menuItemStyle.getId(), menuItemStyle.isRoot());
                        // A root submenu replaces the current screen. A nested one is added under
                        // a name built from its item id, so going back leaves that submenu.
                        if (menuItemStyle.isRoot()) {
                            replaceFragment(submenuFragment);
                        } else {
                            String backStackName = SUBMENU_FRAGMENT_STACK_NAME_PREFIX + menuItemStyle.getId();
                            addFragment(submenuFragment, backStackName, true, false);
                        }
                    }
                    break;
                }
                case OpenGameManagement:
                    showGameManagementScreen();
                    break;
                case OpenAbout:
                    showAboutScreen();
                    break;
                case OpenMoreApps:
                case OpenExternalAppsScreen:
                    // On Google Play builds these items open the item's own URL page; other builds
                    // open the native more-apps screen.
                    boolean isGooglePlaySource = getResources().getBoolean(R.bool.is_google_play_build);
                    if (isGooglePlaySource) {
                        showExternalPage(menuItemStyle);
                    } else {
                        showMoreAppsScreen();
                    }
                    break;
                case OpenForgotPassword:
                    showForgotPasswordScreen(null, null);
                    break;
                case OpenChat:
                    openChat();
                    break;
            }
        }
    }

    private void openPromotion(LobbyActionData promotionsActionData, String title) {
        Fragment fragment;
        // A non-empty URL opens a web page with the promotions action, using a URL id or a direct
        // URL. A null action data or empty URL uses the native promotions list. Both replace the
        // current screen.
        if (promotionsActionData != null && !TextUtils.isEmpty(promotionsActionData.getUrl())) {
            ExternalPageFragment.Builder builder = ExternalPageFragment.builderWithMenu()
                    .withTitle(I18N.get(title))
                    .withAction(Action.OpenPromotions);
            String url = promotionsActionData.getUrl();
            if (Utils.isUrlId(url)) {
                builder.withUrlId(url);
            } else {
                builder.withUrl(url);
            }
            fragment = builder.build();
        } else {
            fragment = PromotionsFragment.newInstance();
        }
        replaceFragment(fragment);
    }

    private void openChat() {
        // Chat is added under a fixed name.
        addFragment(ChatFragment.newInstance(), CHAT_FRAGMENT_STACK_NAME, true, true);
    }

    private void handleAppEvent(IMiddleLayer.AppEvent event) {
        // Only ShowLogin events are acted on; it opens login with a launch-game action built from
        // the event's game, analytics parameters and tour.
        switch (event.type) {
            case IMiddleLayer.ShowLogin:
                showLogin(event.gameInfo, event.analyticsParams, event.gameTour);
                break;
        }
    }

    public void handleDeepLink() {
        Uri uri = middleLayer.getDeepLink();
        Log.d(TAG, "handleDeepLink" + uri.toString());
        // The link is cleared before any checks, so a link that fails them is dropped rather than
        // handled on a later resume.
        middleLayer.setDeepLink(null);
        // Links are handled only when the repository has no error config, or its code is null, and
        // the device has a connection.
        if ((middleLayer.getRepository().getErrorConfig() == null || middleLayer.getRepository().getErrorConfig().getCode() == null) && AndroidUtils.hasConnection(this)) {
            String host = uri.getHost();
            // The host picks the group and the last path segment picks the screen. Example: a link
            // with host "pages" and last segment "promotions" calls openPromotion(null, null),
            // which shows the native promotions list.
            String path = uri.getLastPathSegment();
            if ("pages".equals(host)) {
                if ("promotions".equals(path)) {
                    openPromotion(null, null);
                } else if ("promotiondetail".equals(path)) {
                    String link = uri.getQueryParameter("url");
                    openUrlInBrowser(link);
                } else if ("games".equals(path)) {
                    uri.getQueryParameter("view");
                    String cat = uri.getQueryParameter("category");
                    // A category link opens only when the "category" parameter is present and the
                    // game layer knows that category.
                    if (cat != null) {
                        Category category = middleLayer.getGameLayer().getCategory(cat);
                        if (category != null) {
                            openCategory(category);
                        }
                    }
                } else if ("gameinfo".equals(path)) {
                    String gameCode = uri.getQueryParameter("gamecode");
                    LobbyGameInfo gameInfo = middleLayer.getLobbyRepository().getLobbyGame(gameCode);
                    if (gameInfo != null) {
                        showGameDetails(gameInfo, null);
                    }
                } else if ("moreapps".equals(path)) {
                    showMoreAppsScreen();
                }
            } else if ("launchgame".equals(host)) {
                // Same choice as a LaunchGame promotion: run an installed game, otherwise show its
                // details; unknown game codes are ignored.
                String gameCode = uri.getQueryParameter("gamecode");
                LobbyGameInfo gameInfo = middleLayer.getLobbyRepository().getLobbyGame(gameCode);
                if (gameInfo != null) {
                    if (middleLayer.getGameLayer().getGameState(gameInfo) == GameState.Installed) {
                        runGame(gameInfo, null, GameLayer.Helper.analyticsParams("Promotion image title"));
                    } else {
                        showGameDetails(gameInfo, null);
                    }
                }
            } else if ("launchapp".equals(host)) {
                final String appId = uri.getQueryParameter("appid");
                uri.getQueryParameter("link");
                // The more-apps list is loaded asynchronously. This subscription is not in the
                // composite, so it lives independently of onPause.
                middleLayer.getMoreApps().getMoreApps(MainActivity.this).subscribe(new Action1<List<AppInfo>>() {
                    @Override
                    public void call(List<AppInfo> appInfos) {
                        Log.d(TAG, "moreapps" + Arrays.toString(appInfos.toArray()));
                        AppInfo appModel = null;
                        for (AppInfo app : appInfos) {
                            // The app id is matched ignoring case; the first match wins, and no
                            // match leaves the screen unchanged.
                            if (app.getApplicationId().equalsIgnoreCase(appId)) {
                                appModel = app;
                                break;
                            }
                        }
                        if (appModel != null) {
                            DownloadItem downloadItem = middleLayer.getMoreApps().downloadItemForApp(MainActivity.this, appModel);
                            if (appModel.isInstalled()) {
                                openExternalApp(appModel.getApplicationId());
                            } else if (downloadItem.getState().equals(DownloadItem.State.Downloaded)) {
                                AndroidUtils.installApplication(downloadItem.getFiles().get(0), MainActivity.this);
                            } else if (AndroidUtils.isGooglePlayLink(appModel.getGooglePlayLink())) {
                                AndroidUtils.openInGooglePlay(MainActivity.this, appModel.getGooglePlayLink());
                            } else {
                                middleLayer.getMoreApps().downloadApp(appModel, downloadItem);
                            }
                            // After the launch, install, store or download step, the more-apps
                            // screen is shown as well.
                            showMoreAppsScreen();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "moreapps", throwable);
                    }
                });

            }
        }
    }

    /**
     * Callback for fingerprint login. When the fingerprint flow asks for a login fragment, the
     * standard login screen is shown.
     */
    private class LoginFingerprintCallback implements FingerprintLogin.LoginCallback {
        @Override
        public void proceedLogin() {
        }

        @Override
        public void showLoginFragment() {
            showStandardLogin();
        }
    }

    /**
     * Filter the LobbyMenu applies to menu items. It resolves the MORE_APPS_PLAY URL
     * synchronously, with any error turned into an empty string, and emits the remaining items as
     * one list.
     */
    private final Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>> menuFilterFunction = new Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>>() {
        @Override
        public Observable<List<MenuItemStyle>> call(List<MenuItemStyle> menuItemStyles) {
            // toBlocking().value() waits on the calling thread until the URL is resolved.
            String url = middleLayer.getUrls().getUrl(UrlType.MORE_APPS_PLAY).onErrorResumeNext(Single.just("")).toBlocking().value();
            return Observable.from(menuItemStyles)
                    .filter(new Func1<MenuItemStyle, Boolean>() {
                        @Override
                        public Boolean call(MenuItemStyle menuItemStyle) {
                            boolean isGooglePlaySource = getResources().getBoolean(R.bool.is_google_play_build);
                            // Only Google Play builds drop items. Example: the URL resolves to ""
                            // so OpenExternalAppsScreen and OpenMoreApps items are removed and all
                            // others kept. On other builds every item passes.
                            if (isGooglePlaySource) {
                                if (menuItemStyle.getAction() == Action.OpenExternalAppsScreen
                                        || menuItemStyle.getAction() == Action.OpenMoreApps) {
                                    return !TextUtils.isEmpty(url);
                                } else {
                                    return true;
                                }
                            } else {
                                return true;
                            }
                        }
                    }).toList();
        }
    };
}

/*
 * Implements the Lobby contract by turning middle-layer requests into this app's screens, dialogs
 * and views. Most navigation methods build an explicit Intent for a target activity, attach
 * titles, paths and flags as extras, and then either start it or start it for a result. The
 * LobbyRepository given to injectRepository supplies styles, feature flags, login state and game
 * data, so it must be injected before any method that reads it. Dialog work is delegated to helper
 * objects created with the instance. The in-game menu is built with a filter that hides more-apps
 * items in Google Play builds when no such URL can be resolved.
 */
package com.bralevo.unified;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.gameplatform.activitites.FragmentGameActivity;
import com.bralevo.middle.Lobby;
import com.bralevo.middle.lobby.LobbyRepository;
import com.bralevo.middle.model.config.GameUiConfig;
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.middle.windowsession.BonusNotification;
import com.bralevo.unified.chat.ChatActivity;
import com.bralevo.unified.commons.ReconnectionManager;
import com.bralevo.unified.commons.UrlType;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.dialogs.italy.ItalyDialogs;
import com.bralevo.unified.commons.dialogs.realitycheck.RealityCheckDialogs;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.game.multiple.MultipleGamesWheel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.GameMenuButtonsConfig;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.dialogs.BlockedGameDialog;
import com.bralevo.unified.dialogs.CommonDialogsImpl;
import com.bralevo.unified.dialogs.ReconnectionDialogs;
import com.bralevo.unified.dialogs.WindowSessionDialogs;
import com.bralevo.unified.dialogs.italy.ItalyDialogsImpl;
import com.bralevo.unified.dialogs.realitycheck.RealityCheckDialogsImpl;
import com.bralevo.unified.externalpage.ExternalPageActivity;
import com.bralevo.unified.game.gameswheel.MultipleGamesWheelView;
import com.bralevo.unified.game.loadingscreen.ngm.WhiteLabelLoadingScreenView;
import com.bralevo.unified.game.quickswitch.QuickGameSwitchView;
import com.bralevo.unified.gameadvisor.GameAdvisorActivity;
import com.bralevo.unified.gamedetails.GameDetailsActivity;
import com.bralevo.unified.gametour.GameTourFinishActivity;
import com.bralevo.unified.html.game.HtmlGameActivity;
import com.bralevo.unified.ingamelobby.InGameLobbyActivity;
import com.bralevo.unified.login.LoginActivity;
import com.bralevo.unified.menu.LobbyMenu;
import com.bralevo.unified.menu.defaultmenu.DefaultItemBuilder;
import com.bralevo.unified.submenu.SubmenuActivity;
import com.bralevo.unified.utils.FrescoWrapper;
import com.bralevo.unified.utils.PicassoUtils;

import java.util.List;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

/**
 * Represents Unified lobby controller api implementation
 */
public class UnifiedLobby implements Lobby {

    //---------------------------Dialogs---------------------------//
    private final ReconnectionDialogs reconnectionDialogs = new ReconnectionDialogs();
    /**
     * Serves both showBonusNotification overloads, so bonus dialogs for platform and support
     * fragment managers go through one helper.
     */
    private final WindowSessionDialogs windowSessionDialogs = new WindowSessionDialogs();
    private final CommonDialogsImpl commonDialogs = new CommonDialogsImpl();
    /**
     * Unlike the other dialog helpers, this one is constructed with a reference to this lobby.
     */
    private final ItalyDialogs italyDialogs = new ItalyDialogsImpl(this);
    private RealityCheckDialogs realityCheckDialogs = new RealityCheckDialogsImpl();
    /**
     * Stays null until injectRepository runs; the menu, loading screen, deposit, cashier and every
     * external-page launcher read it, the last through hideTimeStatusBarOnExternalPage.
     */
    private LobbyRepository repository;
    /**
     * Handed to every LobbyMenu built by createInGameMenu; it maps a list of item styles to an
     * Observable that emits one filtered list in the original order, because toList gathers the
     * surviving items.
     */
    private final Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>> menuFilterFunction =
            new Func1<List<MenuItemStyle>, Observable<List<MenuItemStyle>>>() {
                @Override
                public Observable<List<MenuItemStyle>> call(List<MenuItemStyle> items) {
                    // Resolve the more apps URL once per filtering; an error yields an empty URL
                    final String moreAppsUrl = application.getMiddleLayer().getUrls().getUrl(UrlType.MORE_APPS_PLAY).onErrorResumeNext(Single.just("")).toBlocking().value();
                    return Observable.from(items).filter(new Func1<MenuItemStyle, Boolean>() {
                        @Override
                        public Boolean call(MenuItemStyle menuItemStyle) {
                            // In a Google Play build, items with action="OpenExternalAppsScreen" or
                            // action="OpenMoreApps" are removed when the more apps URL is empty
                            final boolean isGooglePlayBuild = application.getResources().getBoolean(R.bool.is_google_play_build);
                            // A Google Play build with an empty URL drops an OpenMoreApps item,
                            // since all three conditions are false. Any other action, a non-Play
                            // build or a non-empty URL keeps the item.
                            return !isGooglePlayBuild ||
                                    (menuItemStyle.getAction() != Action.OpenExternalAppsScreen &&
                                            menuItemStyle.getAction() != Action.OpenMoreApps) ||
                                    !TextUtils.isEmpty(moreAppsUrl);
                        }
                    }).toList();
                }
            };

    /**
     * Source of the middle layer, the app resources, the loading screen type and the application
     * context used by the cache clearing.
     */
    private final LobbyApplication application;

    /**
     * Only the application is set here; the repository comes later through injectRepository.
     */
    public UnifiedLobby(LobbyApplication application) {
        this.application = application;
    }

    @Override
    public void injectRepository(LobbyRepository repository) {
        this.repository = repository;
    }

    @Override
    public <LS extends View & IGameLoadingScreenView> LS createGameLoadingScreen(Context context, ViewGroup root, boolean showWatermark) {
        // NGM and every other type reach the same branch, so the result is always a
        // WhiteLabelLoadingScreenView styled by the game_splash_screen config style.
        switch (application.getLoadingScreenType()) {
            case NGM:
            default:
                // The cast to LS is unchecked; whatever LS the caller names, the object returned
                // is a WhiteLabelLoadingScreenView.
                return (LS) WhiteLabelLoadingScreenView.newInstance(context, root,
                        repository.getCommonStyles().getConfigStyle("game_splash_screen"),
                        showWatermark);
        }
    }

    @Override
    public Menu createInGameMenu(@NonNull DrawerLayout root, @IdRes int menuContainerId, @IdRes int itemContainerId, @Nullable MenuItemValueProvider itemValueProvider, @Nullable GameMenuButtonsConfig menuButtonsConfig) {
        final GameUiConfig styles = repository.getGameUiConfig();
        // The hasTopSpaceView resource decides whether the menu reserves vertical pads, so the
        // layout can vary by resource qualifier.
        boolean hasVerticalPads = root.getContext().getResources().getBoolean(R.bool.hasTopSpaceView);
        // The optional button config narrows the full item list before LobbyMenu applies
        // menuFilterFunction to it.
        List<MenuItemStyle> menuItems = styles.getAllMenuItems(menuButtonsConfig);
        return new LobbyMenu(root
                , menuContainerId
                , itemContainerId
                , styles.menuStyle.getMenuProperties()
                , application.getMiddleLayer().getContentFilter()
                , styles.gameMenuFooter
                , new DefaultItemBuilder(application.getMiddleLayer(), itemValueProvider)
                , hasVerticalPads
                , menuItems
                , menuFilterFunction);
    }

    @Override
    public QuickGameSwitch createQuickGameSwitch(Context context, ViewGroup root) {
        return QuickGameSwitchView.newInstance(context, root);
    }

    @Override
    public CommonDialogs getCommonDialogs() {
        return commonDialogs;
    }

    @Override
    public ItalyDialogs getItalyDialogs() {
        return italyDialogs;
    }

    @Override
    public void openLogin(@NonNull Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The login outcome comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showBlockedGameDialog(FragmentManager fragmentManager) {
        BlockedGameDialog.showDialog(fragmentManager, application.getMiddleLayer());
    }

    @Override
    public void openGameAdvisor(@NonNull Activity activity, int requestCode, @NonNull String gameName, @Nullable Bundle advisorData) {
        Intent intent = new Intent(activity, GameAdvisorActivity.class);
        // The game name travels under the standard EXTRA_SUBJECT key and the optional advisor
        // bundle under EXTRA_TEMPLATE, so GameAdvisorActivity must read those keys.
        intent.putExtra(Intent.EXTRA_SUBJECT, gameName);
        intent.putExtra(Intent.EXTRA_TEMPLATE, advisorData);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openGameTourFinishPage(Activity activity, GameTourModel gameTour, int requestCode) {
        Intent intent = new Intent(activity, GameTourFinishActivity.class);
        // The finish page reads the model back under the key gameTour, so both sides must use the
        // same key.
        intent.putExtra("gameTour", gameTour);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openInGameLobby(Activity activity, int requestCode, String gameId) {
        // The intent comes from the activity's own factory, which keeps its extras in step with
        // what InGameLobbyActivity reads.
        Intent intent = InGameLobbyActivity.inGameLobbyIntent(activity, gameId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openGameHistory(Context context, String gameCode) {
        Intent intent = new Intent(context, ExternalPageActivity.class);
        // Unlike openImsPage, the title, history path id, query and zoom flag are gathered in one
        // Bundle and merged with putExtras. No hideSubheader or noDeposit extras are set here.
        Bundle args = new Bundle();
        args.putString(Intent.EXTRA_TITLE, I18N.get("LOBBY_GAME_HISTORY_SCREEN_TITLE"));
        args.putString(Intent.EXTRA_TEXT, UrlType.GAME_HISTORY.id());
        intent.setAction("com.bralevo.unified.externalpage.ims");
        intent.putExtra("com.bralevo.unified.view.TimeStatusBarView", hideTimeStatusBarOnExternalPage(context));
        Bundle query = new Bundle();
        // The game code reaches the page as the game_code query parameter inside the nested
        // query.params bundle.
        query.putString("game_code", gameCode);
        args.putBundle("com.bralevo.unified.query.params", query);
        args.putBoolean("com.bralevo.unified.zoomSupported", true);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    public void openGameInfo(Context context, String gameId) {
        // The context is cast to Activity to start for a result with the fixed request code 1000,
        // so any other Context throws ClassCastException.
        Intent intent = GameDetailsActivity.createStartingIntent(context, repository.getLobbyGame(gameId));
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    @Override
    public void openDeposit(@NonNull Context context) {
        // Passes submenuSupported false, so this form always opens the deposit IMS page.
        openDeposit(context, false);
    }

    @Override
    public void openDeposit(@NonNull Context context, boolean submenuSupported) {
        // Check cashier submenu for native mode
        if (submenuSupported && repository.getFeatureConfig().isNativeCashierSubmenuEnabled()) {
            // Deposit and cashier share the same cashier submenu when the native submenu is
            // enabled, and noDeposit true reaches the submenu.
            openSubmenu(context, repository.getMenuConfig().getCashierSubmenuStyle().getElementId(), true);
            return;
        }
        // Open deposit as usual
        openImsPage(context, I18N.get("LOBBY_DEPOSIT_SCREEN_TITLE"), UrlType.DEPOSIT.id(), true);
    }

    @Override
    public void openCashier(@NonNull Context context) {
        // Passes submenuSupported false, so this form always opens the cashier IMS page.
        openCashier(context, false);
    }

    @Override
    public void openCashier(@NonNull Context context, boolean submenuSupported) {
        if (submenuSupported && repository.getFeatureConfig().isNativeCashierSubmenuEnabled()) {
            openSubmenu(context, repository.getMenuConfig().getCashierSubmenuStyle().getElementId(), true);
            return;
        }
        // Open cashier as usual
        openImsPage(context, I18N.get("LOBBY_CASHIER_SCREEN_TITLE"), UrlType.CASHIER.id(), true);
    }

    @Override
    public void openImsPage(@NonNull Context context, @NonNull String title, @NonNull String imsPath) {
        // The short form passes noDeposit false.
        openImsPage(context, title, imsPath, false);
    }

    @Override
    public void openImsPage(@NonNull Context context, @NonNull String title, @NonNull String imsPath, boolean noDeposit) {
        Intent intent = new Intent(context, ExternalPageActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, imsPath);
        intent.putExtra("com.bralevo.unified.view.TimeStatusBarView", hideTimeStatusBarOnExternalPage(context));
        intent.setAction("com.bralevo.unified.externalpage.ims");
        // hideSubheader is true exactly when the user is not logged in, and it is computed once at
        // launch, not updated if the login state changes while the page is open.
        intent.putExtra("com.bralevo.unified.hideSubheader", !repository.getUserInfo().isLoggedIn());
        intent.putExtra("com.bralevo.unified.noDeposit", noDeposit);
        context.startActivity(intent);
    }

    @Override
    public void openImsPageWithCallback(@NonNull Activity activity, @Nullable String title, @NonNull String imsPath, int requestCode) {
        // Carries the same extras as openImsPage except noDeposit. The page starts for a result so
        // the activity gets requestCode back, and the title may be null.
        Intent intent = new Intent(activity, ExternalPageActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, imsPath);
        intent.putExtra("com.bralevo.unified.view.TimeStatusBarView", hideTimeStatusBarOnExternalPage(activity));
        intent.setAction("com.bralevo.unified.externalpage.ims");
        intent.putExtra("com.bralevo.unified.hideSubheader", !repository.getUserInfo().isLoggedIn());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openUrl(@NonNull Context context, @NonNull String title, @NonNull String url, @Nullable Bundle query) {
        Intent intent = new Intent(context, ExternalPageActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra("com.bralevo.unified.view.TimeStatusBarView", hideTimeStatusBarOnExternalPage(context));
        // The plain externalpage action is set instead of the ims one used for IMS paths, so the
        // text extra carries a URL.
        intent.setAction("com.bralevo.unified.externalpage");
        intent.putExtra("com.bralevo.unified.hideSubheader", !repository.getUserInfo().isLoggedIn());
        Bundle args = new Bundle();
        // The query may be null and is nested under query.params, so the page must tolerate a
        // missing bundle.
        args.putBundle("com.bralevo.unified.query.params", query);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    private boolean hideTimeStatusBarOnExternalPage(Context context) {
        // The repository flag is read before the context check, so the repository is needed even
        // for non-game contexts.
        boolean hideTimeStatusBar = repository.getFeatureConfig().shouldHideTimeStatusBarOnExternalPageFromGame();
        // Both conditions must hold: from a non-game activity the result is false whatever the
        // flag, and from a game activity it follows the flag.
        return isGameContext(context) && hideTimeStatusBar;
    }

    private boolean isGameContext(Context context) {
        // isInstance also matches subclasses of either game activity.
        return FragmentGameActivity.class.isInstance(context) ||
                HtmlGameActivity.class.isInstance(context);
    }

    @Override
    public void openSampleUrl(@NonNull Context context, @NonNull String title, @NonNull String url) {
        Intent intent = new Intent(context, ExternalPageActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra("com.bralevo.unified.view.TimeStatusBarView", hideTimeStatusBarOnExternalPage(context));
        // The sample action sets no hideSubheader or query extras, unlike openUrl.
        intent.setAction("com.bralevo.unified.externalpage.sample");
        context.startActivity(intent);
    }

    @Override
    public void openSubmenu(@NonNull Context context, @NonNull String parentId, boolean noDeposit) {
        Intent intent = new Intent(context, SubmenuActivity.class);
        // The parent id selects which submenu to show, and the noDeposit flag is forwarded under
        // its own key.
        intent.putExtra("com.bralevo.unified.submenu.PARENT_ID", parentId);
        intent.putExtra("com.bralevo.unified.submenu.NO_DEPOSIT", noDeposit);
        context.startActivity(intent);
    }

    @Override
    public void openChat(@NonNull Context context) {
        context.startActivity(new Intent(context, ChatActivity.class));
    }

    @Override
    public void showNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        // Each reconnection method forwards to reconnectionDialogs. This group takes the
        // support-library FragmentManager and the group below takes the platform one, so
        // activities of either kind share the same dialogs.
        reconnectionDialogs.showNoConnectionDialog(fragmentManager, availableActions);
    }

    @Override
    public void showCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        reconnectionDialogs.showCannotConnectDialog(fragmentManager, availableActions);
    }

    @Override
    public void hideNoConnectionDialog(android.support.v4.app.FragmentManager fragmentManager) {
        reconnectionDialogs.hideNoConnectionDialog(fragmentManager);
    }

    @Override
    public void hideCannotConnectDialog(android.support.v4.app.FragmentManager fragmentManager) {
        reconnectionDialogs.hideCannotConnectDialog(fragmentManager);
    }

    @Override
    public boolean isNoConnectionDialogVisible(android.support.v4.app.FragmentManager fragmentManager) {
        return reconnectionDialogs.isNoConnectionDialogVisible(fragmentManager);
    }

    //----------------Platform fragment manager variants---------------//
    @Override
    public void showNoConnectionDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        reconnectionDialogs.showNoConnectionDialog(fragmentManager, availableActions);
    }

    @Override
    public void showCannotConnectDialog(FragmentManager fragmentManager, ReconnectionManager.DialogAction... availableActions) {
        reconnectionDialogs.showCannotConnectDialog(fragmentManager, availableActions);
    }

    @Override
    public void hideNoConnectionDialog(FragmentManager fragmentManager) {
        reconnectionDialogs.hideNoConnectionDialog(fragmentManager);
    }

    @Override
    public void hideCannotConnectDialog(FragmentManager fragmentManager) {
        reconnectionDialogs.hideCannotConnectDialog(fragmentManager);
    }

    @Override
    public boolean isNoConnectionDialogVisible(FragmentManager fragmentManager) {
        return reconnectionDialogs.isNoConnectionDialogVisible(fragmentManager);
    }

    @Override
    public void showBonusNotification(FragmentManager fragmentManager, BonusNotification notification, String dialogFragmentTag) {
        // The tag is passed through so the caller controls how the bonus dialog fragment is
        // identified.
        windowSessionDialogs.showBonusDialog(fragmentManager, notification, dialogFragmentTag);
    }

    @Override
    public void showBonusNotification(android.support.v4.app.FragmentManager fragmentManager, BonusNotification notification, String dialogFragmentTag) {
        windowSessionDialogs.showBonusDialog(fragmentManager, notification, dialogFragmentTag);
    }

    @Override
    public String formatMoney(double value) {
        // Turns a major unit amount into minor units before formatting, e.g. 12.34 becomes 1234.
        return application.getMiddleLayer().getUserService().formatMoney(Math.round(value * 100));
    }

    @Override
    public RealityCheckDialogs getRealityCheckDialogs() {
        return realityCheckDialogs;
    }

    @Override
    public void showMainScreen(Activity from) {
        // The main screen becomes the root of a fresh task, so Back from it does not return to the
        // activity that called this.
        Intent starter = new Intent(from, MainActivity.class);
        // CLEAR_TASK is combined with NEW_TASK so the existing task is cleared before launch.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(starter);
    }

    @Override
    public void clearImagesCache() {
        // Both image loaders keep their own caches, so both must be cleared; Picasso is given the
        // application context.
        FrescoWrapper.clearCache();
        PicassoUtils.clearCache(application.getApplicationContext());
    }

    @Override
    public MultipleGamesWheel createMultipleGamesWheel(Context context, ViewGroup parent) {
        // The wheel view is created and attached by its own factory under the given parent.
        return MultipleGamesWheelView.newInstance(context, parent);
    }
}

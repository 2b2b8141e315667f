/*
 * Turns menu Actions into event objects and routes those events back to host actions. The static
 * fireEventForAction looks an Action up in a fixed table, creates a fresh instance of the mapped
 * event class and posts it through an IMenuHandlerCallback. An instance registered on a greenrobot
 * EventBus receives events in its onEvent methods and passes each one to the
 * MenuButtonsListenerCallback, to the Activity's back handling, or to abstract hooks that
 * subclasses implement. Delivery starts only after register and stops after unregister, and a null
 * callback is replaced by a do-nothing one so that handlers never need a null check.
 */
package com.bralevo.nativeclient.menu.event;

import android.app.Activity;

import com.bralevo.nativeclient.menu.IMenuHandlerCallback;
import com.bralevo.nativeclient.menu.model.Action;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.NoSubscriberEvent;

import java.util.HashMap;
import java.util.Map;

public abstract class MenuButtonsListener {

    /**
     * Table from Action to event class, read only by fireEventForAction; the double-brace block
     * fills it once during class initialization and nothing in this class changes it afterwards.
     * Each class needs an accessible no-argument constructor because fireEventForAction builds it
     * reflectively. Several actions share a class, so they cannot be told apart once posted.
     */
    private static final Map<Action, Class> eventMap = new HashMap<Action, Class>() {{
        put(Action.UPDATE_APP, DownloadAppEvent.class);
        put(Action.DOWNLOAD_APP, DownloadAppEvent.class);

        put(Action.LOGIN, OpenLoginEvent.class);
        put(Action.LOGOUT, ShowLogoutEvent.class);
        put(Action.SWITCHTOREAL, OpenLoginEvent.class);

        put(Action.LOBBY, ReturnToLobbyEvent.class);
        put(Action.CLOSE_GAME, CloseGameEvent.class);

        put(Action.BRING_MONEY, BringMoneyEvent.class);
        put(Action.PAYTABLE, OpenPaytableEvent.class);

        put(Action.LEFT_HANDED, ChangeLeftHandedEvent.class);
        put(Action.HELP, OpenHelpEvent.class);
        put(Action.SETTINGS, OpenSettingsEvent.class);
        put(Action.STATISTIC, OpenStatisticsEvent.class);
        put(Action.SWITCH_BALANCE_VISIBILITY, SwitchBalanceVisibilityEvent.class);
        put(Action.SHOW_FORGOT_PASS, ShowForgotPasswordEvent.class);
        put(Action.PANIC, SendPanicEvent.class);
        put(Action.CHECK_FOR_UPDATE, CheckForUpdateEvent.class);

        put(Action.BANNER_CLICK, MenuBannerClickEvent.class);
        put(Action.HOME_TOGGLE, MenuHomeToggleEvent.class);
        put(Action.FAVOURITES_TOGGLE, MenuFavouritesToggleEvent.class);
        put(Action.ACCOUNT_TOGGLE, MenuAccountToggleEvent.class);
        put(Action.PROMOTIONS_TOGGLE, MenuPromotionsToggleEvent.class);


        put(Action.SETTINGS_CLICK, MenuSettingsClickEvent.class);
        put(Action.HELP_CLICK, MenuHelpClickEvent.class);
        put(Action.CONTACT_US_CLICK, MenuContactUsClickEvent.class);
        put(Action.TERMS_AND_COND_CLICK, MenuTermAndCondClickEvent.class);
        put(Action.PRIVACY_POLICY_CLICK, MenuPrivacyPolicyClickEvent.class);
        put(Action.COOKIES_POLICY_CLICK, MenuCookiesPolicyClickEvent.class);


        put(Action.ABOUT_CLICK, MenuAboutClickEvent.class);
        put(Action.ABOUT_US_CLICK, MenuAboutUsClickEvent.class);
        put(Action.AFFILIATES_CLICK, MenuAffiliatesClickEvent.class);
        put(Action.SITE_MAP_CLICK, MenuSiteMapClickEvent.class);
        put(Action.RESPONSIBLE_GAMING_CLICK, MenuResponsibleGamingClickEvent.class);
        put(Action.SHOW_GAME_ADVISOR, ShowGameAdvisorEvent.class);
        put(Action.ACCOUNT_INTERNAL_CLICK, MenuAccountInternalClickEvent.class);
        put(Action.MORE_FROM_CLICK, MenuMoreFromClickEvent.class);
        put(Action.CASHIER_TOGGLE, MenuCashierToggleEvent.class);
        put(Action.GAME_HISTORY, MenuGameHistoryEvent.class);
    }};

    /**
     * Never null after construction, because the constructor swaps in stubCallback when none is
     * given.
     */
    protected final MenuButtonsListenerCallback callback;
    protected final Activity context;

    public MenuButtonsListener(Activity context, MenuButtonsListenerCallback callback) {
        // stubCallback is an instance field initializer, which Java runs before this constructor
        // body, so it is already set when it is read here.
        this.callback = callback != null ? callback : stubCallback;
        this.context = context;
    }

    /**
     * Creates and posts the event for one Action; an action with no entry in eventMap, including
     * null, does nothing. For example, Action.LOBBY maps to ReturnToLobbyEvent, so a new one is
     * posted, and if that post reaches a registered listener its onEvent calls
     * context.onBackPressed().
     */
    public static void fireEventForAction(IMenuHandlerCallback callback, Action action) {
        Class eventClass = eventMap.get(action);
        if (eventClass != null) {
            try {
                //noinspection unchecked
                callback.post(eventClass.newInstance());
            } catch (InstantiationException e) {
                // Thrown for an abstract class, an interface or a missing no-argument constructor;
                // the trace and a log line are written and the action is dropped without any
                // signal to the caller.
                e.printStackTrace();
                Logger.e("Can not instantiate event class: " + eventClass.getSimpleName());
            } catch (IllegalAccessException e) {
                // Thrown when the no-argument constructor cannot be accessed from here, for
                // example when it is private.
                e.printStackTrace();
                Logger.e("Can not access constructor for class: " + eventClass.getSimpleName());
            }
        }
    }

    /**
     * Subscribes this object's onEvent and onEventMainThread methods. greenrobot EventBus throws
     * if the same object is registered twice, so pair each call with unregister.
     */
    public void register(EventBus eventBus) {
        eventBus.register(this);
    }

    public void unregister(EventBus eventBus) {
        eventBus.unregister(this);
    }

    /**
     * UPDATE_APP and DOWNLOAD_APP both map to DownloadAppEvent, so both open the same update
     * dialog.
     */
    public void onEvent(DownloadAppEvent event) {
        showUpdateDialog();
    }

    public void onEvent(CheckForUpdateEvent event) {
        callback.checkForUpdate();
    }

    public void onEvent(OpenLoginEvent event) {
        login();
    }

    /**
     * Returning to the lobby and closing the game are handled the same way, by the Activity's back
     * navigation.
     */
    public void onEvent(ReturnToLobbyEvent event) {
        context.onBackPressed();
    }

    public void onEvent(CloseGameEvent event) {
        context.onBackPressed();
    }

    public void onEvent(BringMoneyEvent event) {
        callback.showBringMoneyDialog();
    }

    /**
     * OpenCashierEvent, OpenImsPageWithCallback, OpenExternalPageEvent, OpenChatEvent and
     * OpenUrlEvent have no entry in eventMap. They arrive only when other code posts them with
     * their own data, such as a title and a URL.
     */
    public void onEvent(OpenCashierEvent event) {
        callback.showCashier();
    }

    public void onEvent(OpenImsPageWithCallback event) {
        callback.showImsUrlPage(event.title, event.urlId);
    }

    public void onEvent(OpenExternalPageEvent event) {
        callback.showExternalUrlPage(event.title, event.url);
    }

    public void onEvent(ShowForgotPasswordEvent event) {
        callback.showForgotPassword();
    }

    public void onEvent(ShowLogoutEvent event) {
        logout();
    }

    public void onEvent(SwitchBalanceVisibilityEvent event) {
        callback.switchBalanceVisibility();
    }

    public void onEvent(OpenChatEvent event) {
        callback.openChat();
    }

    /**
     * Each handler from here through MenuResponsibleGamingClickEvent turns its event back into the
     * Action that eventMap maps to that class. For example, Action.HOME_TOGGLE becomes
     * MenuHomeToggleEvent and then sendMenuItemCallbackToActivity(Action.HOME_TOGGLE). Adding such
     * a pair therefore needs both a map entry and a handler here.
     */
    public void onEvent(MenuBannerClickEvent event) {
        sendMenuItemCallbackToActivity(Action.BANNER_CLICK);
    }

    public void onEvent(MenuHomeToggleEvent event) {
        sendMenuItemCallbackToActivity(Action.HOME_TOGGLE);
    }

    public void onEvent(MenuCashierToggleEvent event) {
        sendMenuItemCallbackToActivity(Action.CASHIER_TOGGLE);
    }

    public void onEvent(MenuFavouritesToggleEvent event) {
        sendMenuItemCallbackToActivity(Action.FAVOURITES_TOGGLE);
    }

    public void onEvent(MenuAccountToggleEvent event) {
        sendMenuItemCallbackToActivity(Action.ACCOUNT_TOGGLE);
    }

    public void onEvent(MenuPromotionsToggleEvent event) {
        sendMenuItemCallbackToActivity(Action.PROMOTIONS_TOGGLE);
    }


    public void onEvent(MenuSettingsClickEvent event) {
        sendMenuItemCallbackToActivity(Action.SETTINGS_CLICK);
    }

    public void onEvent(MenuHelpClickEvent event) {
        sendMenuItemCallbackToActivity(Action.HELP_CLICK);
    }

    public void onEvent(MenuContactUsClickEvent event) {
        sendMenuItemCallbackToActivity(Action.CONTACT_US_CLICK);
    }

    public void onEvent(MenuTermAndCondClickEvent event) {
        sendMenuItemCallbackToActivity(Action.TERMS_AND_COND_CLICK);
    }

    public void onEvent(MenuPrivacyPolicyClickEvent event) {
        sendMenuItemCallbackToActivity(Action.PRIVACY_POLICY_CLICK);
    }


    public void onEvent(MenuMoreFromClickEvent event) {
        sendMenuItemCallbackToActivity(Action.MORE_FROM_CLICK);
    }

    public void onEvent(MenuAccountInternalClickEvent event) {
        sendMenuItemCallbackToActivity(Action.ACCOUNT_INTERNAL_CLICK);
    }


    public void onEvent(MenuCookiesPolicyClickEvent event) {
        sendMenuItemCallbackToActivity(Action.COOKIES_POLICY_CLICK);
    }

    public void onEvent(MenuAboutClickEvent event) {
        sendMenuItemCallbackToActivity(Action.ABOUT_CLICK);
    }

    public void onEvent(MenuAboutUsClickEvent event) {
        sendMenuItemCallbackToActivity(Action.ABOUT_US_CLICK);
    }

    public void onEvent(MenuAffiliatesClickEvent event) {
        sendMenuItemCallbackToActivity(Action.AFFILIATES_CLICK);
    }

    public void onEvent(MenuSiteMapClickEvent event) {
        sendMenuItemCallbackToActivity(Action.SITE_MAP_CLICK);
    }

    public void onEvent(MenuResponsibleGamingClickEvent event) {
        sendMenuItemCallbackToActivity(Action.RESPONSIBLE_GAMING_CLICK);
    }

    /**
     * The URL and the handler string go to the subclass unchanged; openExternal decides what the
     * handler value means.
     */
    public void onEvent(OpenUrlEvent event) {
        openExternal(event.getUrl(), event.getHandler());
    }

    /**
     * greenrobot EventBus posts a NoSubscriberEvent wrapping the original event when a posted
     * event finds no subscriber, and the MainThread suffix makes this run on the UI thread. This
     * is a fallback: a LogOutEvent that nobody handles still runs its close runnable, while other
     * unhandled events, and a LogOutEvent without a runnable, are ignored.
     */
    public void onEventMainThread(NoSubscriberEvent event) {
        if (event.originalEvent instanceof LogOutEvent) {
            LogOutEvent original = (LogOutEvent) event.originalEvent;
            Runnable runnable = original.getCloseRunnable();
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    protected abstract BoxWidgetManager getBoxWidgetManager();

    private void showUpdateDialog() {
        callback.showAppUpdateDialog();
    }

    /**
     * Protected, so subclasses can replace the plain callback.logout() that ShowLogoutEvent
     * reaches.
     */
    protected void logout() {
        callback.logout();
    }

    /**
     * Reached from OpenLoginEvent, which both LOGIN and SWITCHTOREAL produce through eventMap.
     */
    protected abstract void login();

    protected abstract void openExternal(String url, String handler);

    protected abstract EventBus getEventBus();

    /**
     * Receives the same Action that produced the Menu* event, which completes the round trip begun
     * by fireEventForAction.
     */
    protected abstract void sendMenuItemCallbackToActivity(Action actionName);

    /**
     * Do-nothing callback used when the constructor receives null. Every method is empty except
     * sendGameLogoutMessage, which returns false.
     */
    private MenuButtonsListenerCallback stubCallback = new MenuButtonsListenerCallback() {
        @Override
        public void showAppUpdateDialog() {

        }

        @Override
        public boolean sendGameLogoutMessage() {
            return false;
        }

        @Override
        public void logout() {

        }

        @Override
        public void showInGameLobby() {

        }

        @Override
        public void login() {

        }

        @Override
        public void checkForUpdate() {

        }

        @Override
        public void setSoundEnabled(boolean soundEnabled) {

        }

        @Override
        public void setLeftHanded(boolean isLeftHanded) {

        }

        @Override
        public void setServerTimeEnabled(boolean isServerTimeEnabled) {

        }

        @Override
        public void showBringMoneyDialog() {

        }

        @Override
        public void showCashier() {

        }

        @Override
        public void showImsUrlPage(String title, String urlId) {

        }

        @Override
        public void showExternalUrlPage(String title, String url) {

        }

        @Override
        public void showForgotPassword() {

        }

        @Override
        public void switchBalanceVisibility() {

        }

        @Override
        public void showGameAdvisor() {

        }

        @Override
        public void openChat() {

        }

        @Override
        public void openGameHistory() {

        }

        @Override
        public void openSubmenu(String parentId) {

        }
    };

    /**
     * Host operations that the handlers above delegate to. Every onEvent method here uses
     * greenrobot's posting-thread delivery, so implementations run on whichever thread posted the
     * event.
     */
    public interface MenuButtonsListenerCallback {
        void showAppUpdateDialog();

        boolean sendGameLogoutMessage();

        void showInGameLobby();

        void login();

        void checkForUpdate();

        void setSoundEnabled(boolean soundEnabled);

        void setLeftHanded(boolean isLeftHanded);

        void setServerTimeEnabled(boolean isServerTimeEnabled);

        void showBringMoneyDialog();

        void showCashier();

        void showImsUrlPage(String title, String urlId);

        void showExternalUrlPage(String title, String url);

        void showForgotPassword();

        void switchBalanceVisibility();

        void showGameAdvisor();

        void openChat();

        void openGameHistory();

        void openSubmenu(String parentId);

        void logout();
    }
}

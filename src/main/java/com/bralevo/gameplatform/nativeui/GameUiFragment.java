/*
 * Hosts the in-game UI layer around a running game: the drawer with the side menu, the right menu,
 * the game menu bar, the loading screen, an activity indicator and an optional quick game switch.
 * Core services come from the host's Callback through componentProvider, except the right menu,
 * which this fragment owns. The views are built in onCreateView, and the menu, its controllers and
 * the listeners are built in onViewCreated. Event bus registration follows the current game's bus:
 * onGameFragmentChanged moves it and onStop drops it. The host drives loading, menu state and game
 * switching through the public setters and the QuickGameSwitch hooks.
 */
package com.bralevo.gameplatform.nativeui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.CoreManager;
import com.bralevo.gameplatform.GameConfig;
import com.bralevo.gameplatform.GameStateController;
import com.bralevo.gameplatform.Lobby;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.context.GameUiState;
import com.bralevo.gameplatform.event.CloseGameEvent;
import com.bralevo.gameplatform.event.CloseGamePageEvent;
import com.bralevo.gameplatform.event.ClosingGameEvent;
import com.bralevo.gameplatform.event.SwitchMainHandAvailableEvent;
import com.bralevo.gameplatform.menu.GameMenuButtonListener;
import com.bralevo.gameplatform.menu.GameMenuController;
import com.bralevo.gameplatform.overlay.RightMenuController;
import com.bralevo.gameplatform.overlay.RightMenuInterface;
import com.bralevo.gameplatform.overlay.view.ActivityIndicatorView;
import com.bralevo.gameplatform.overlay.view.game.GameMenuView;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.gameplatform.regulations.AbstractRegulation;
import com.bralevo.gameplatform.regulations.RegulationAction;
import com.bralevo.gameplatform.regulations.RegulationCallback;
import com.bralevo.gameplatform.regulations.italian.ItalianRegulation;
import com.bralevo.nativeclient.event.NCEventBus;
import com.bralevo.nativeclient.menu.controller.MenuController;
import com.bralevo.nativeclient.menu.event.MenuButtonsListener;
import com.bralevo.nativeclient.widget.BoxWidgetManager;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.commons.game.IGameLoadingScreenView;
import com.bralevo.unified.commons.game.QuickGameSwitch;
import com.bralevo.unified.commons.menu.Action;
import com.bralevo.unified.commons.menu.Menu;
import com.bralevo.unified.commons.menu.MenuItemValueProvider;
import com.bralevo.unified.network.NCNetworkManager;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * The fields filled in onCreateView and onViewCreated are null before the view exists, so the
 * public setters that touch them should only be called while the view is alive.
 */
public class GameUiFragment extends Fragment implements GameMenuView.GameMenuListener, QuickGameSwitch.Dispatcher, QuickGameSwitch.Callback {
    public static final String FM_TAG = "GameUiFragment";
    private DrawerLayout drawerLayout;
    private GameMenuView gameMenu;
    private RightMenuController rightMenu;
    private View closeGamePageButton;
    private ViewGroup loadingScreenContainer;
    private ViewGroup quickGameSwitchContainer;
    private IGameLoadingScreenView loadingScreenView;
    private QuickGameSwitch quickGameSwitch;
    private ActivityIndicatorView activityIndicatorView;
    private MenuController menuController;
    private Subscription subscription;
    private Menu menu;
    /**
     * Starts false, so the left/right hand menu item stays hidden until a
     * SwitchMainHandAvailableEvent arrives; after that every visibility refresh shows it.
     */
    private boolean leftRightHandSupported;
    /**
     * Stored as the inverse of the enable flag, so its default of false means the quick switch is
     * allowed until setQuickSwitchEnabled(false) is called.
     */
    private boolean isQuickSwitchDisabled;
    private Callback callback;
    private MenuButtonsListener menuButtonsListener;

    /**
     * Passes every lookup through to the host's primary provider on each call, so a change of
     * provider on the host side is seen at once. The right menu is the one exception: it returns
     * this fragment's own controller, which stays null until onViewCreated.
     */
    private final ComponentProvider componentProvider = new ComponentProvider() {
        @Override
        @NonNull
        public CoreManager getCoreManager() {
            return callback.getPrimaryComponentProvider().getCoreManager();
        }

        @Override
        @NonNull
        public GameContext getGameContext() {
            return callback.getPrimaryComponentProvider().getGameContext();
        }

        @NonNull
        @Override
        public GameConfig getGameConfig() {
            return callback.getPrimaryComponentProvider().getGameConfig();
        }

        @NonNull
        @Override
        public AbstractRegulation getRegulation() {
            return callback.getPrimaryComponentProvider().getRegulation();
        }

        @NonNull
        @Override
        public IMessenger<String> getMessenger() {
            return callback.getPrimaryComponentProvider().getMessenger();
        }

        @NonNull
        @Override
        public NCEventBus getNCEventBus() {
            return callback.getPrimaryComponentProvider().getNCEventBus();
        }

        @NonNull
        @Override
        public EventBus getEventBus() {
            return callback.getPrimaryComponentProvider().getEventBus();
        }

        @NonNull
        @Override
        public NCNetworkManager getNetworkManager() {
            return callback.getPrimaryComponentProvider().getNetworkManager();
        }

        @NonNull
        @Override
        public BoxWidgetManager getBoxWidgetManager() {
            return callback.getPrimaryComponentProvider().getBoxWidgetManager();
        }

        @NonNull
        @Override
        public RightMenuInterface getRightMenuController() {
            return rightMenu;
        }

        @NonNull
        @Override
        public GameStateController getGameStateController() {
            return callback.getPrimaryComponentProvider().getGameStateController();
        }
    };

    /**
     * Supplies the current on/off state of the toggle items when the menu is drawn; any action
     * other than the three toggles reports false.
     */
    private final MenuItemValueProvider menuItemValueProvider = new MenuItemValueProvider() {
        @Override
        public boolean getBooleanValueByAction(@NonNull Action action) {
            boolean result;
            switch (action) {
                case Sounds:
                    // lobby is declared below these anonymous classes, but they only read it when
                    // called, and by then field initialisation has finished.
                    result = lobby.isSoundEnabled();
                    break;
                case ServerTime:
                    result = lobby.isServerTimeEnabled();
                    break;
                case LeftRightHand:
                    result = lobby.isLeftHanded();
                    break;
                default:
                    result = false;
                    break;
            }
            return result;
        }
    };

    /**
     * Turns menu button presses into host callbacks or lobby calls. Several hooks are left empty
     * and sendGameLogoutMessage reports false.
     */
    private final MenuButtonsListener.MenuButtonsListenerCallback menuCallback =
            new MenuButtonsListener.MenuButtonsListenerCallback() {
        @Override
        public void login() {
            callback.showLogin();
        }

        @Override
        public void logout() {
            callback.logout();
        }

        @Override
        public boolean sendGameLogoutMessage() {
            return false;
        }

        // Nothing happens for any other regulation type.
        @Override
        public void showBringMoneyDialog() {
            // Only Italian supports this right now
            AbstractRegulation regulation = callback.getPrimaryComponentProvider().getRegulation();
            if (regulation instanceof ItalianRegulation) {
                ((ItalianRegulation)regulation).showBringDialog();
            }
        }

        @Override
        public void showForgotPassword() {
        }

        @Override
        public void showCashier() {
            callback.openCashier(true);
        }

        @Override
        public void showImsUrlPage(String title, String urlId) {
            callback.openImsUrl(title, urlId);
        }

        @Override
        public void showExternalUrlPage(String title, String url) {
            callback.openExternalUrl(title, url);
        }

        @Override
        public void showGameAdvisor() {
            callback.openGameAdvisor();
        }

        @Override
        public void showInGameLobby() {
            callback.showInGameLobby();
        }

        @Override
        public void openGameHistory() {
            lobby.openGameHistory(getActivity(), callback.getPrimaryComponentProvider().getGameContext().getCurrentGameCode());
        }

        @Override
        public void openSubmenu(String submenuId) {
            lobby.openSubmenu(getActivity(), submenuId);
        }

        @Override
        public void openChat() {
            lobby.openChat(getActivity());
        }

        @Override
        public void setLeftHanded(boolean pLeftHanded) {}

        @Override
        public void showAppUpdateDialog() {}

        @Override
        public void setSoundEnabled(boolean enable) {
            lobby.setSoundEnabled(enable);
        }

        @Override
        public void checkForUpdate() {}

        @Override
        public void switchBalanceVisibility() {}

        // Both the stored lobby setting and the visible game menu are updated, so the menu bar
        // reflects the toggle without waiting for another refresh.
        @Override
        public void setServerTimeEnabled(boolean enable) {
            lobby.setServerTimeEnabled(enable);
            gameMenu.setServerTimeEnabled(enable);
        }
    };
    /**
     * Read once when the fragment object is created and shared by all the anonymous helpers above.
     */
    private final Lobby lobby = NCGamePlatform.get().getLobby();
    private EventBus currentEventBus = null;

    /**
     * Callback lookup prefers a parent fragment that implements Callback and otherwise casts the
     * activity, which throws ClassCastException if it does not implement it. This must run before
     * any componentProvider call, since those calls go through callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() instanceof Callback) {
            callback = (Callback) getParentFragment();
        } else {
            callback = (Callback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Safe here because onAttach has already set callback, which componentProvider depends on.
        menuButtonsListener = new GameMenuButtonListener(getActivity(), menuCallback, componentProvider);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.game, container, false);

        drawerLayout = (DrawerLayout) view.findViewById(R.id.naw_drawer_lobby);
        drawerLayout.setScrimColor(getResources().getColor(R.color.game_drawer_scrim_color));
        closeGamePageButton = view.findViewById(R.id.closeGamePageButton);
        loadingScreenContainer = (ViewGroup) view.findViewById(R.id.loadingScreenContainer);
        quickGameSwitchContainer = (ViewGroup) view.findViewById(R.id.quick_game_switch_container);

        activityIndicatorView = (ActivityIndicatorView) view.findViewById(R.id.activityIndicatorContainer);

        gameMenu = new GameMenuView(view.findViewById(R.id.gameMenu), getActivity(), componentProvider);
        loadingScreenView = createLoadingScreenView();

        // The lobby may return null when no quick switch is offered, and every later use of
        // quickGameSwitch checks for that.
        quickGameSwitch = lobby.createQuickGameSwitch(getActivity(), quickGameSwitchContainer);
        if (quickGameSwitch != null) {
            quickGameSwitchContainer.addView(quickGameSwitch.getView());
        }

        return view;
    }

    /**
     * Order matters here: the menu needs drawerLayout from onCreateView, and both controllers need
     * the menu or the drawer. initListeners runs after menuController exists because the drawer
     * touch listener calls into it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The button set is taken from the game settings for the lobby's current language.
        menu = lobby.createInGameMenu(drawerLayout,
                R.id.menu_container,
                R.id.menu_buttons_container,
                menuItemValueProvider,
                componentProvider.getGameConfig().getSettings().getMenuButtonsConfig(lobby.getLanguage()));

        menuController = new GameMenuController(drawerLayout, menu, componentProvider, true);

        rightMenu = new RightMenuController(getActivity(), componentProvider, drawerLayout);

        initListeners();
        updateMenuButtonsVisibility(menu);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        loadingScreenView.onConfigurationChangedPublic(newConfig);
        gameMenu.onActivityConfigurationChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameMenu.onActivityStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        menuController.onResume();

        // Download state changes only trigger a refresh of the menu items. The explicit call after
        // subscribing covers changes made while paused.
        subscription = lobby.getGamesDownloadStateObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                updateMenuButtonsVisibility(menu);
            }
        });
        updateMenuButtonsVisibility(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        menuController.onPause();
        // Unsubscribing and clearing the field in onPause pairs each onResume subscription with
        // one release, so repeated resume/pause cycles do not pile up listeners.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        gameMenu.onActivityStop();
        rightMenu.onActivityStop();
        // currentEventBus is kept, so a later onGameFragmentChanged still knows which bus to
        // unregister from before registering on the new one.
        unregisterBusEventHandlers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the menu controller disabled and the game menu hidden when the view goes away.
        hideMenus();
    }

    @Override
    public void menuButtonPressed() {
        menuController.openMenu();
    }

    @Override
    public void panicButtonPressed() {

    }

    @Override
    public void gameMenuStateChanged(boolean isEnabled) {
        menuController.setEnabled(isEnabled);
    }

    /**
     * Returns true only when the user is logged in and the regulation accepts the exit dialog
     * action. If the user is logged out, sendAction is never called and false is returned at once.
     * The switch itself runs only from the regulation's onSuccess, so a cancelled dialog leaves
     * the current game in place.
     */
    @Override
    public boolean onDispatchGameSwitch(@NonNull final Action0 switchGameAction) {
        return lobby.isLoggedIn() && componentProvider.getRegulation().sendAction(RegulationAction.SHOW_EXIT_DIALOG, new RegulationCallback() {
            @Override
            public void onSuccess() {
                switchGameAction.call();
            }
        });
    }

    @Override
    public void onGameSwitch(int engineType) {
        // Announces that the game is about to close before the switch happens; onGameSwitched
        // sends the closing notice after it.
        componentProvider.getEventBus().post(new ClosingGameEvent());
    }

    @Override
    public void onGameSwitched(int engineType) {
        if (engineType != 2) { // no CloseGameEvent for engine type 2
            componentProvider.getEventBus().post(new CloseGameEvent());
        }
    }

    /**
     * Called by the host when the game fragment changes. It applies the new game's menu state and
     * then moves bus registration: the old bus is released first using the old currentEventBus,
     * and only then is the reference replaced and registered. Swapping the reference first would
     * leave this fragment subscribed to the previous bus.
     */
    public void onGameFragmentChanged() {
        GameUiState gameUiState = componentProvider.getGameContext().getGameUiState();
        setGameMenuEnabled(gameUiState.getMainMenuEnabled());
        setGameMenuVisible(gameUiState.getMainMenuVisible());
        unregisterBusEventHandlers();
        currentEventBus = componentProvider.getEventBus();
        registerBusEventHandlers();
    }

    /**
     * Relies on onGameFragmentChanged having set currentEventBus; before that it is null.
     */
    public void onUserLoggedIn() {
        gameMenu.onUserLoggedIn();
        gameMenu.registerBusEventHandler(currentEventBus);
    }

    /**
     * Runs on the UI thread so callers on other threads can use it. Showing the loading screen
     * also disables and hides the menus, and hideLoadingScreen undoes both.
     */
    public void showLoadingScreen() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingScreenView.show();
                hideMenus();
            }
        });
    }

    public void hideLoadingScreen() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingScreenView.hide();
                showMenus();
            }
        });
    }

    public boolean isLoadingScreenVisible() {
        return loadingScreenView.isVisible();
    }

    public void setLoadingScreenProgress(int progress) {
        loadingScreenView.setProgress(progress);
    }

    /**
     * Does nothing if the loading screen has not been created yet, that is before onCreateView.
     */
    public void setLoadingScreenGame(PlatformGameInfo gameInfo) {
        if(loadingScreenView != null) {
            loadingScreenView.setGame(gameInfo.getGameCode());
        }
    }

    /**
     * Posted to the fragment's view so it runs on the UI thread; it does nothing when the view
     * does not exist.
     */
    public void showActivityIndicator() {
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    activityIndicatorView.show();
                }
            });
        }
    }

    public void hideActivityIndicator() {
        View view = getView();
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    activityIndicatorView.hide();
                }
            });
        }
    }

    public void setPlayingMode(boolean realMoney) {
        gameMenu.setPlayingMode(realMoney);
    }

    /**
     * Enabling or disabling the menus also re-checks the quick switch, which follows the same busy
     * conditions.
     */
    public void setGameMenuEnabled(boolean isEnabled) {
        gameMenu.setEnabled(isEnabled);
        rightMenu.setEnabled(isEnabled);
        updateQuickSwitchVisibility();
    }

    /**
     * One flag drives three things: the game menu button, the regulations panel and the right menu
     * button.
     */
    public void setGameMenuVisible(boolean isVisible) {
        gameMenu.setMenuButtonVisibility(isVisible);
        gameMenu.setRegulationsPanelVisibility(isVisible);
        rightMenu.setMenuButtonVisibility(isVisible);
    }

    public void setBalance(long newBalance) {
        gameMenu.setBalance(newBalance);
    }

    public void setBottomBarVisible(boolean isVisible) {
        gameMenu.setBottomBarVisibility(isVisible);
    }

    public void checkServerTimeOption() {
        gameMenu.checkServerTimeOption();
    }

    public void setServerTimeEnabled(boolean enabled) {
        gameMenu.setServerTimeEnabled(enabled);
    }

    public void setGameAdvisorVisible(boolean isVisible) {
        rightMenu.setButtonVisibility(RightMenuItem.GAME_ADVISOR, isVisible);
    }

    public void setInGameLobbyVisible(boolean isVisible) {
        rightMenu.setButtonVisibility(RightMenuItem.IN_GAME_LOBBY, isVisible);
    }

    public void showQuickGameSwitch() {
        updateQuickSwitchVisibility();
    }

    /**
     * With no quick switch this does nothing; otherwise it shows the switches only when
     * canShowQuickSwitch allows it.
     */
    private void updateQuickSwitchVisibility() {
        if (quickGameSwitch != null) {
            if (canShowQuickSwitch()) {
                quickGameSwitch.showSwitches();
            } else {
                quickGameSwitch.hideSwitches();
            }
        }
    }

    /**
     * All three must hold: the game UI state is not busy, the game context is not busy, and the
     * switch has not been disabled through setQuickSwitchEnabled.
     */
    private boolean canShowQuickSwitch() {
        return (componentProvider.getGameContext().getGameUiState().isGameNotBusy() &&
                !componentProvider.getGameContext().isBusy() &&
                !isQuickSwitchDisabled);
    }

    public void setQuickSwitchEnabled(boolean isQuickSwitchEnabled) {
        isQuickSwitchDisabled = !isQuickSwitchEnabled;
        updateQuickSwitchVisibility();
    }

    public RightMenuController getRightMenu() {
        return rightMenu;
    }

    /**
     * getView is checked so no update is posted once the view is gone. The change is posted to the
     * button, so it runs on the UI thread whatever thread calls this.
     */
    public void setCloseGamePageButtonState(final boolean isVisible) {
        if (getView() != null) {
            closeGamePageButton.post(new Runnable() {
                @Override
                public void run() {
                    closeGamePageButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    /**
     * Registers this fragment, the menu controller, the game menu and the button listener on the
     * same bus; unregisterBusEventHandlers releases the same four.
     */
    private void registerBusEventHandlers() {
        currentEventBus.register(this);
        menuController.registerEventBus(currentEventBus);
        gameMenu.registerBusEventHandler(currentEventBus);
        menuButtonsListener.register(currentEventBus);
    }

    /**
     * Before the first onGameFragmentChanged there is no bus, so the null check makes an early
     * onStop a no-op.
     */
    private void unregisterBusEventHandlers() {
        if (currentEventBus != null) {
            currentEventBus.unregister(this);
            menuController.unregisterEventBus(currentEventBus);
            gameMenu.unregisterBusEventHandler(currentEventBus);
            menuButtonsListener.unregister(currentEventBus);
        }
    }

    /**
     * Delivered through the event bus, possibly off the UI thread, so the view work is moved to
     * the UI thread. Setting the flag means later calls to updateMenuButtonsVisibility keep the
     * item shown instead of hiding it again.
     */
    public void onEvent(SwitchMainHandAvailableEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leftRightHandSupported = true;
                menuController.showMenuItem(Action.LeftRightHand);
            }
        });
    }

    public void setDrawerMenuVisible(boolean isVisible) {
        drawerLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void initListeners() {
        closeGamePageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                componentProvider.getEventBus().post(new CloseGamePageEvent());
            }
        });

        gameMenu.addOnGameMenuStateChangeListener(this);

        // Touches on the drawer close whichever drawer is open and consume the event. With no
        // drawer open, the event is forwarded to the host's games view and false is returned, so
        // the touch is not swallowed. For example, a tap while the right drawer is open only
        // closes that drawer and does not reach the game.
        drawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handledTouch = true;
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    menuController.closeMenu();
                } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    View gameLobbyView = callback.getGamesView();
                    gameLobbyView.dispatchTouchEvent(event);
                    handledTouch = false;
                }
                return handledTouch;
            }
        });

        // The quick switch routes its switch requests through onDispatchGameSwitch and reports
        // progress through onGameSwitch and onGameSwitched.
        if (quickGameSwitch != null) {
            quickGameSwitch.setDispatcher(this);
            quickGameSwitch.setCallback(this);
        }
    }

    /**
     * The returned type must be both a View, so it can be added to the container, and an
     * IGameLoadingScreenView for the show, hide and progress calls. The cast from the lobby result
     * is unchecked.
     */
    @SuppressWarnings("unchecked")
    private <LS extends View & IGameLoadingScreenView> LS createLoadingScreenView() {
        LS loadingScreen;
        loadingScreen = (LS) lobby.createGameLoadingScreen(getActivity(), loadingScreenContainer);
        loadingScreenContainer.addView(loadingScreen);

        return loadingScreen;
    }

    /**
     * The menu is shown before it is enabled, while hideMenus disables it before hiding it, so the
     * menu is never enabled while hidden.
     */
    private void showMenus() {
        gameMenu.show();
        gameMenuStateChanged(true);
    }

    private void hideMenus() {
        gameMenuStateChanged(false);
        gameMenu.hide();
    }

    /**
     * The left/right hand item follows leftRightHandSupported. The server time item is only ever
     * hidden here and never shown again by this method. The next-game item is shown only while in
     * a game tour that has a next game available.
     */
    private void updateMenuButtonsVisibility(Menu menu) {
        if (!leftRightHandSupported) {
            menu.hideItemByAction(Action.LeftRightHand);
        } else {
            menu.showItemByAction(Action.LeftRightHand);
        }

        if (!lobby.hasServerTimeSetting()) {
            menu.hideItemByAction(Action.ServerTime);
        }

        if (lobby.getGameTour().isInGameTour() && lobby.getGameTour().nextGameIsAvailable()) {
            menu.showItemByAction(Action.GameTourNextGame);
        } else {
            menu.hideItemByAction(Action.GameTourNextGame);
        }
    }

    /**
     * Contract the host activity or parent fragment must implement. It supplies the games view
     * that receives forwarded touches and the primary component provider, and it handles login,
     * logout, the cashier, URL pages, the game advisor and the in-game lobby.
     */
    public interface Callback {
        View getGamesView();
        ComponentProvider getPrimaryComponentProvider();
        void logout();
        void openCashier(boolean showDepositOption);
        void openImsUrl(String title, String urlId);
        void openExternalUrl(String title, String url);
        void openGameAdvisor();
        void showInGameLobby();
        void showLogin();
    }
}

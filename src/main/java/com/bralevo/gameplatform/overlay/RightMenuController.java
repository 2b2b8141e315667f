/*
 * Drives a drawer menu at the end edge: it looks up the drawer, menu view, toggle button and
 * notifications view under a given top view and acts as the callback for all three. The drawer
 * cannot be swiped open and is opened or closed only through the button and item clicks. Item
 * clicks become EventBus posts, some with an analytics event. The toggle button is shown only
 * while at least one item is visible; visibility starts from each item's default and is later
 * changed through RightMenuInterface.
 */
package com.bralevo.gameplatform.overlay;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.R;
import com.bralevo.gameplatform.event.freespinbonus.StartFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.goldenchipbonus.ShowGoldenChipInfoPageEvent;
import com.bralevo.gameplatform.event.regulation.StartGameBonusModeEvent;
import com.bralevo.gameplatform.event.regulation.StartRealMoneyModeEvent;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuButton;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuNotificationsView;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuView;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.nativeclient.menu.event.ShowGameAdvisorEvent;
import com.bralevo.nativeclient.menu.event.ShowInGameLobbyEvent;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.analytics.Events;

public class RightMenuController implements RightMenuView.Callback, RightMenuButton.Callback, RightMenuInterface {
    private final DrawerLayout drawerLayout;
    private final RightMenuView menuView;
    private final RightMenuButton menuButton;
    private final RightMenuNotificationsView notificationsView;

    private final ComponentProvider componentProvider;

    public RightMenuController(Context context, ComponentProvider componentProvider, View topView) {
        this.componentProvider = componentProvider;

        // topView must be the DrawerLayout itself and must contain the three child ids; otherwise
        // the casts fail or the fields are null.
        drawerLayout = (DrawerLayout) topView;
        menuView = (RightMenuView) topView.findViewById(R.id.right_menu);
        menuButton = (RightMenuButton) topView.findViewById(R.id.right_menu_button);
        notificationsView = (RightMenuNotificationsView) topView.findViewById(R.id.right_menu_notifications);

        menuView.setCallback(this);
        menuButton.setCallback(this);
        notificationsView.setCallback(this);
        // A locked-closed drawer ignores user swipes, but openDrawer and closeDrawer still work,
        // which is how the button drives it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);

        setupRightMenu(context);
    }

    public void onActivityStop() {
    }

    @Override
    public void setButtonVisibility(final RightMenuItem item, final boolean visible) {
        // The button becomes GONE as soon as the last visible item is hidden.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (menuView != null && menuButton != null) {
                    menuView.setItemVisibility(item, visible);
                    menuButton.setVisibility(menuView.isAnyItemVisible() ? View.VISIBLE : View.GONE);
                }
            }
        };

        // Runs at once on the main thread; from other threads it is posted to menuView's queue.
        if (AndroidUtils.isMainThread()) {
            r.run();
        } else {
            menuView.post(r);
        }
    }


    @Override
    public void showNotification(RightMenuItem rightMenuItem, String notificationMessage) {
        notificationsView.show(rightMenuItem, notificationMessage);
    }

    @Override
    public void updateIndicatorForButton(RightMenuItem rightMenuItem, int count) {
        menuView.setItemCounter(rightMenuItem, count);
        // Any update, even a count of 0, turns on the alert mark, which is cleared only when the
        // menu button is selected.
        menuButton.setAlertStatusVisible(true);
    }

    public void setMenuButtonVisibility(boolean visible) {
        // With no visible item the call is ignored and the button stays GONE; hiding here uses
        // INVISIBLE, so the button keeps its space.
        if (menuView.isAnyItemVisible()) {
            menuButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setEnabled(boolean enabled) {
        // The same guard holds for enabling: it is ignored while no item is visible.
        if (menuView.isAnyItemVisible()) {
            menuButton.setEnabled(enabled);
        }
    }

    @Override
    public void onMenuButtonSelected() {
        menuButton.setAlertStatusVisible(false);

        // The drawer's state is taken from menuView's visibility, and an open or close analytics
        // event is logged with the current game code.
        if (menuView.getVisibility() == View.VISIBLE) {
            GameAnalytics
                    .get()
                    .getTracker()
                    .sendEvent(Events.QuickLaunch.close(componentProvider.getGameContext().getCurrentGameCode()));
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            GameAnalytics
                    .get()
                    .getTracker()
                    .sendEvent(Events.QuickLaunch.openRightQuickMenu(componentProvider.getGameContext().getCurrentGameCode()));
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onRightMenuItemClick(RightMenuItem item) {
        // Every item click closes the drawer before its event is posted; items without a case do
        // nothing else.
        drawerLayout.closeDrawer(Gravity.END);

        switch (item) {
            case IN_GAME_LOBBY:
                componentProvider.getEventBus().post(new ShowInGameLobbyEvent());
                break;
            case REAL_MONEY:
                componentProvider.getEventBus().post(new StartRealMoneyModeEvent());
                break;
            case GAME_BONUS:
                componentProvider.getEventBus().post(new StartGameBonusModeEvent());
                break;
            case GOLDEN_CHIPS:
                componentProvider.getEventBus().post(new ShowGoldenChipInfoPageEvent());
                break;
            case FREE_SPINS:
                componentProvider.getEventBus().post(new StartFreeSpinsBonusEvent());
                break;
            case GAME_ADVISOR:
                GameAnalytics.get().getTracker().sendEvent(Events.QuickLaunch.inGameLobby());
                componentProvider.getEventBus().post(new ShowGameAdvisorEvent());
                break;
        }
    }

    @Override
    public void onNotificationClick(RightMenuItem item) {
        // Only FREE_SPINS reacts to a notification tap.
        switch (item) {
            case FREE_SPINS:
                componentProvider.getEventBus().post(new StartFreeSpinsBonusEvent());
                break;

        }
    }

    //***************************************************************************************************
    // rightmenu methods
    private void setupRightMenu(Context context) {
        // Each item starts at its default visibility for this context, then the button is matched
        // to the result.
        for (RightMenuItem item : RightMenuItem.values()) {
            menuView.setItemVisibility(item, item.isVisibleByDefault(context));
        }
        menuButton.setVisibility(menuView.isAnyItemVisible() ? View.VISIBLE : View.GONE);
    }

}

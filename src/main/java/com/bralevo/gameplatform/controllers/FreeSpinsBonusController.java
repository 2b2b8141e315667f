package com.bralevo.gameplatform.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.freespinbonus.FreeSpinsBonusActiveEvent;
import com.bralevo.gameplatform.event.freespinbonus.FreeSpinsBonusUpdateEvent;
import com.bralevo.gameplatform.event.freespinbonus.StartFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.freespinbonus.StartGameFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.freespinbonus.StopFreeSpinsBonusEvent;
import com.bralevo.gameplatform.event.freespinbonus.StopGameFreeSpinsBonusEvent;
import com.bralevo.gameplatform.overlay.RightMenuInterface;
import com.bralevo.gameplatform.overlay.view.rightmenu.RightMenuItem;
import com.bralevo.nativeclient.analytics.GameAnalytics;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.unified.commons.analytics.Events;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Controller for free spins bonus notification and status management.
 */

public class FreeSpinsBonusController {
    private final static String LOG_TAG = FreeSpinsBonusController.class.getSimpleName();
    private final static RightMenuItem FREE_SPINS_BUTTON = RightMenuItem.FREE_SPINS;

    private final Context context;
    private final GameContext gameContext;
    private final EventBus eventBus;
    private final RightMenuInterface menu;
    /**
     * When false, subscribe and unsubscribe do nothing, so no event handler below ever runs.
     */
    private final boolean freeSpinsEnabled;

    /**
     * Last count received from an update or round-stop event; read later by UI runnables, so they
     * see the value at run time, not at posting time.
     */
    private long freeSpinsCount = 0;
    /**
     * Set once the first notification is shown and never reset, so later notifications need a
     * rising count.
     */
    private boolean notificationShown = false;

    /**
     * While true, update UI work is held in deferredAction instead of being posted; starts true.
     */
    private boolean isNotificationEnabled = true;
    private boolean isActive = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable deferredAction;
    private IMessenger messenger;

    public FreeSpinsBonusController(Context context, ComponentProvider componentProvider, IMessenger messenger,
                                    boolean freeSpinsEnabled) {
        this.context = context;
        this.gameContext = componentProvider.getGameContext();
        this.eventBus = componentProvider.getEventBus();
        this.menu = componentProvider.getRightMenuController();
        this.messenger = messenger;
        this.freeSpinsEnabled = freeSpinsEnabled;
    }

    public void subscribe() {
        if (freeSpinsEnabled) {
            eventBus.register(this);
        }
    }

    public void unsubscribe() {
        if (freeSpinsEnabled) {
            eventBus.unregister(this);
        }
    }

    /**
     * Free spins bonus is active, capture updates.
     * @param event event
     */
    public void onEvent(final FreeSpinsBonusActiveEvent event) {
        isActive = event.isActive();
    }

    /**
     * React on free spins bonus update event.
     * 1) send message to game
     * 2) Show notification and bonus indicator
     * @param event free spins bonus update event
     */
    public void onEvent(final FreeSpinsBonusUpdateEvent event) {
        // Updates arriving while no active event has set isActive are dropped entirely, including
        // the message to the game.
        if (isActive) {
            // Captured before overwriting so the runnable can tell whether the count grew, e.g. 3
            // then 5 shows a new notification, 5 then 4 does not.
            final long lastFreeSpinsCount = freeSpinsCount;
            freeSpinsCount = event.getFreeSpinsCount();
            Logger.i(LOG_TAG, "onFreeSpinsBonusUpdateEvent: freeSpinsCount: " + freeSpinsCount);
            final String message = "{\"classifier\": \"UpdateFSBRequest\", \"freeSpinsCount\": " + freeSpinsCount + "}";
            messenger.request(message, null);

            Runnable action = new Runnable() {
                @Override
                public void run() {
                    if (freeSpinsCount > 0) {
                        if (!notificationShown || freeSpinsCount > lastFreeSpinsCount) {
                            menu.showNotification(FREE_SPINS_BUTTON, getNotificationMessage(freeSpinsCount));
                            notificationShown = true;
                        }
                        menu.updateIndicatorForButton(FREE_SPINS_BUTTON, (int)freeSpinsCount);
                        menu.setButtonVisibility(FREE_SPINS_BUTTON, true);
                    } else {
                        menu.setButtonVisibility(FREE_SPINS_BUTTON, false);
                    }
                }
            };
            if (isNotificationEnabled) {
                // Only the latest held action is kept; an earlier one is replaced, not queued.
                deferredAction = action;
            } else {
                postInUiThread(action);
            }
        }
    }

    /**
     * Construct free spins bonus notification message.
     * @param freeSpinsCount count of available spins
     * @return notification message
     */
    private String getNotificationMessage(final long freeSpinsCount) {
        return freeSpinsCount + " " + I18N.get("free spins available in this game");

    }

    /**
     * When game started notify its is bonus spin
     * @param event event indicating the game start
     */
    public void onEvent(StartFreeSpinsBonusEvent event) {
        Logger.i(LOG_TAG, "onStartFreeSpinsBonusEvent: freeSpinsCount: " + freeSpinsCount);
        final String message = "{\"classifier\": \"PlatformStartFSBRequest\", \"freeSpinsCount\": " + freeSpinsCount + "}";
        messenger.request(message, null);
        // Game code may be null when no current game is set in the context.
        GameAnalytics.get().getTracker().sendEvent(Events.FreeSpins.startFreeSpin(gameContext.getCurrentGameCode()));
    }

    /**
     * Free spins bonus stop event; nothing is done here.
     * @param event event indicating stop
     */
    public void onEvent(StopFreeSpinsBonusEvent event) {
    }

    /**
     * When game actually started then hide FreeSpins button.
     * @param event event indicating the main Spin response
     */
    public void onEvent(StartGameFreeSpinsBonusEvent event) {
        Logger.i(LOG_TAG, "onStartGameFreeSpinsBonusEvent: status: " + event.isStatusOk() + "freeSpinsCount: " + freeSpinsCount);
        postInUiThread(new Runnable() {
            @Override
            public void run() {
                if (event.isStatusOk()) {
                    menu.setButtonVisibility(FREE_SPINS_BUTTON, false);
                } else {
                    // A failed spin status is handled as a round stop carrying the current count,
                    // so the button shows again if spins remain.
                    onEvent(new StopGameFreeSpinsBonusEvent(freeSpinsCount));
                }
            }
        });
    }

    /**
     * When spin round finished, show remaining spins notification.
     * @param event event indicating round finished
     */
    public void onEvent(StopGameFreeSpinsBonusEvent event) {
        Logger.i(LOG_TAG, "onStopGameFreeSpinsBonusEvent: freeSpinsCount: " + freeSpinsCount);
        freeSpinsCount = event.getFreeSpinsRemaining();
        // The update handler above skips a count of zero in its UI branch only; this still tells
        // the game that no spins are left.
        if (freeSpinsCount == 0) {
            //need to send zero value to the game
            final String message = "{\"classifier\": \"UpdateFSBRequest\", \"freeSpinsCount\": " + freeSpinsCount + "}";
            messenger.request(message, null);
        }
        postInUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast to int truncates counts above Integer.MAX_VALUE.
                menu.updateIndicatorForButton(FREE_SPINS_BUTTON, (int)freeSpinsCount);
                menu.setButtonVisibility(FREE_SPINS_BUTTON, freeSpinsCount != 0);
            }
        });
    }

    private void postInUiThread(Runnable action) {
        handler.post(action);
    }

    public void setNotificationEnabled(boolean isNotificationEnabled) {
        this.isNotificationEnabled = isNotificationEnabled;
        // Turning notifications off flushes the held action once; turning them on only starts
        // holding new ones.
        if (!isNotificationEnabled && deferredAction != null) {
            postInUiThread(deferredAction);
            deferredAction = null;
        }
    }
}

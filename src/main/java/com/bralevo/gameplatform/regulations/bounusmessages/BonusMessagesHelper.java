/*
 * Shows bonus messages only while the game is not busy, by pausing and resuming a window session
 * manager in step with the activity lifecycle and with GameBusyEvent posts on the event bus. Every
 * call to the manager is posted to a Handler rather than made inline, so it runs later, in order,
 * on the thread that built this helper. The manager also asks canShowBonusMessage before it shows
 * a message.
 */
package com.bralevo.gameplatform.regulations.bounusmessages;

import android.app.Activity;
import android.os.Handler;

import com.bralevo.gameplatform.ComponentProvider;
import com.bralevo.gameplatform.context.GameContext;
import com.bralevo.gameplatform.event.regulation.GameBusyEvent;
import com.bralevo.unified.commons.IWindowSessionManager;

import de.greenrobot.event.EventBus;

public class BonusMessagesHelper implements IWindowSessionManager.BonusListener {
    private final GameContext gameContext;
    private final EventBus eventBus;
    private final Activity activity;
    private final IWindowSessionManager windowSessionManager;
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so this helper must
     * be built on a thread that has one.
     */
    private final Handler handler = new Handler();

    public BonusMessagesHelper(Activity activity, IWindowSessionManager windowSessionManager, ComponentProvider componentProvider) {
        this.activity = activity;
        this.windowSessionManager = windowSessionManager;
        this.gameContext = componentProvider.getGameContext();
        this.eventBus = componentProvider.getEventBus();
    }

    public void onResume() {
        // Registration comes first so a busy change that arrives right after resume is still
        // delivered to onEvent.
        eventBus.register(this);
        if (!gameContext.isBusy()) {
            resumeWindowSessionManager();
        }
    }

    public void onPause() {
        // The pause is queued before unregistering, so no later busy event can queue a resume
        // behind it.
        pauseWindowSessionManager();
        eventBus.unregister(this);
    }

    @Override
    public boolean canShowBonusMessage() {
        // Both the context flag and the UI state must report idle; either one being busy blocks
        // the message.
        return !gameContext.isBusy() && gameContext.getGameUiState().isGameNotBusy();
    }

    public void onEvent(GameBusyEvent gameBusyEvent) {
        if (gameBusyEvent.isBusy()) {
            pauseWindowSessionManager();
        } else {
            resumeWindowSessionManager();
        }
    }

    private void resumeWindowSessionManager() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                windowSessionManager.onResume(activity);
            }
        });
    }

    private void pauseWindowSessionManager() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                windowSessionManager.onPause();
            }
        });
    }
}

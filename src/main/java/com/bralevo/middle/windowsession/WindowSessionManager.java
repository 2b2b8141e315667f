/*
 * Queues bonus notifications from the window session service and shows them one at a time as
 * dialogs on the resumed activity. An arriving notification is queued and shown at once if an
 * activity is attached, and every user state emission, true or false, empties the queue.
 * processQueue shows the next notification only when no DIALOG_TAG dialog is up and the activity
 * allows it, if it is a BonusListener. acceptDialog sends the user's answer for notifications that
 * need confirmation and then schedules the next one.
 */
package com.bralevo.middle.windowsession;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.bralevo.middle.Lobby;
import com.bralevo.unified.commons.IWindowSessionManager;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;

import java.util.LinkedList;
import java.util.Queue;

import rx.functions.Action1;

public class WindowSessionManager implements IWindowSessionManager {

    private static final String DIALOG_TAG = "BonusDialogTag";

    @NonNull
    private final WindowSessionService windowSessionService;
    @NonNull
    private final Lobby lobby;
    private final Handler handler = new Handler();
    Queue<BonusNotification> bonusNotificationQueue = new LinkedList<>();
    /**
     * Null between onPause and onResume; during that time notifications only accumulate in the
     * queue.
     */
    private Activity activity;
    private final Action1<BonusNotification> bonusNotificationAction = new Action1<BonusNotification>() {
        @Override
        public void call(final BonusNotification bonusNotification) {
            bonusNotificationQueue.offer(bonusNotification);
            if (activity != null) {
                processQueue();
            }
        }
    };

    public WindowSessionManager(@NonNull WindowSessionService windowSessionService,
            @NonNull Lobby lobby) {
        this.windowSessionService = windowSessionService;
        this.lobby = lobby;
        windowSessionService.getBonusNotificationObservable()
                .subscribe(bonusNotificationAction);

        windowSessionService.getUserStateObservable()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isLoggedIn) {
                        bonusNotificationQueue.clear();
                    }
                });
    }

    @Override
    public void acceptDialog(final boolean isAccept, @Nullable final WindowSessionNotification wsDialog) {

        // Stays false for null or non-bonus dialogs, so those only advance the queue and do not
        // contact the server.
        boolean needAccept = false;
        if (wsDialog instanceof BonusNotification) {
            needAccept = ((BonusNotification) wsDialog).isNeedConfirmation();
        }
        if (needAccept) {
            windowSessionService.acceptDialog(isAccept, wsDialog);
        }
        // Deferred so processQueue runs after this call has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        this.activity = activity;
        processQueue();
    }

    @Override
    public void onPause() {
        activity = null;
    }

    private void processQueue() {
        if (activity == null
                || bonusNotificationQueue.isEmpty()
                || lobby.getCommonDialogs().isDialogShown(activity, DIALOG_TAG)
                || !canShowDialog()) {
            return;
        }

        final BonusNotification bonusNotification = bonusNotificationQueue.poll();
        // Support activities use the support fragment manager; other activities use the framework
        // one.
        if (activity instanceof FragmentActivity) {
            lobby.showBonusNotification(((FragmentActivity) activity).getSupportFragmentManager(),
                    bonusNotification, DIALOG_TAG);
        } else {
            //noinspection deprecation
            lobby.showBonusNotification(activity.getFragmentManager(),
                    bonusNotification, DIALOG_TAG);
        }
    }

    private boolean canShowDialog() {
        // Activities that are not a BonusListener always allow dialogs. A listener that refuses
        // leaves the notification queued for a later processQueue call.
        return !(activity instanceof BonusListener) || ((BonusListener) activity).canShowBonusMessage();
    }
}

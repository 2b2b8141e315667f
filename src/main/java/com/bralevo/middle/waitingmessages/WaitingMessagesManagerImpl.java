/*
 * Shows pending UMS waiting messages as dialogs, one at a time, on the currently resumed activity.
 * Each flip of the user's logged-in flag cancels the previous UMS request, empties the queue and
 * requests the message types for the new state, appending the results to messageQueue.
 * processQueue takes one message only when an activity is attached and not finishing and no dialog
 * with FM_TAG is showing. Closing a dialog calls it again, so messages appear in arrival order.
 * onResume and onPause set and clear the activity that dialogs are shown on.
 */
package com.bralevo.middle.waitingmessages;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.ums.UmsService;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.unified.commons.WaitingMessagesManager;
import com.bralevo.unified.commons.dialogs.AlertDialogConstants;
import com.bralevo.unified.commons.dialogs.CommonDialogs;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.commons.model.WaitingMessage;
import com.bralevo.unified.commons.model.WaitingMessageType;
import com.bralevo.unified.utils.Logger;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public final class WaitingMessagesManagerImpl implements WaitingMessagesManager {

    private static final String LOG_TAG = "WaitingMessagesManager";
    /**
     * Bundle key under which showBonusAcceptableDialog stores the message id in the dialog extras.
     */
    public static final String EXTRA_DIALOG_ID = "dialogId";
    /**
     * Both dialog kinds use this tag, and processQueue checks it so that at most one
     * waiting-message dialog is open at a time.
     */
    private static final String FM_TAG = "WaitingMessageFragment";
    /**
     * A message containing this text is shown as HTML instead of plain text.
     */
    private static final String DOCTYPE_HTML = "DOCTYPE HTML PUBLIC";
    /**
     * Message type that selects the bonus confirmation dialog; every other type, and a null type,
     * gets the plain dialog.
     */
    private static final String DIALOG_CONFIRMATION_BONUS = "bonusConfirmation";
    /**
     * Types requested from UMS while logged in; LOG_OUT_MESSAGE_TYPES is used otherwise.
     */
    private static final WaitingMessageType[] LOG_IN_MESSAGE_TYPES = {
            WaitingMessageType.LOGIN,
            WaitingMessageType.BONUS,
            WaitingMessageType.ALERT
    };
    private static final WaitingMessageType[] LOG_OUT_MESSAGE_TYPES = {
            WaitingMessageType.LOGOUT,
            WaitingMessageType.BEFORE_LOGOUT
    };

    /**
     * Bound to the looper of the thread that builds this object; used to defer processQueue.
     */
    private final Handler handler = new Handler();

    private final UmsService umsService;
    private final UserService userService;
    private final CommonDialogs commonDialogs;
    private final Queue<WaitingMessage> messageQueue;
    private Activity activity;
    /**
     * Holds the current UMS request, which is cancelled on the next login flag change so a late
     * reply for the old state is not queued.
     */
    private Subscription umsSubscription;

    public WaitingMessagesManagerImpl(@NonNull final Network network,
            @NonNull final UmsService umsService,
            @NonNull final UserService userService,
            @NonNull final Lobby lobby) {
        this.umsService = umsService;
        this.userService = userService;
        commonDialogs = lobby.getCommonDialogs();
        messageQueue = new LinkedList<>();
        subscribe();
        // After each network re-subscribe event, the user state stream is subscribed again.
        network.getReSubscribeEventObservable().subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                WaitingMessagesManagerImpl.this.subscribe();
            }
        });
    }

    @Override
    public void onResume(@NonNull final Activity activity) {
        this.activity = activity;
        processQueue();
    }

    @Override
    public void onPause() {
        activity = null;
    }

    @Override
    public void onAlertDialogClosed() {
        // Deferred to a later pass of the message loop, so processQueue runs after this close
        // callback has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                processQueue();
            }
        });
    }

    private void subscribe() {
        userService.getUserStateObservable()
                .map(new Func1<UserState, Boolean>() {
                    @Override
                    public Boolean call(final UserState userState) {
                        return userState.isLoggedIn;
                    }
                })
                .distinctUntilChanged()
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean isLoggedIn) {
                        handleUserStateChange(isLoggedIn);
                    }
                });
    }

    private void handleUserStateChange(boolean isLoggedIn) {
        if (umsSubscription != null && !umsSubscription.isUnsubscribed()) {
            umsSubscription.unsubscribe();
        }
        // Messages from the previous state that were not yet shown are discarded.
        messageQueue.clear();
        WaitingMessageType[] types = isLoggedIn ? LOG_IN_MESSAGE_TYPES : LOG_OUT_MESSAGE_TYPES;
        umsSubscription = umsService.getWaitingMessages(types).subscribe(new Action1<List<WaitingMessage>>() {
            @Override
            public void call(final List<WaitingMessage> waitingMessages) {
                // Only the first message can show now; the rest wait until its dialog closes.
                messageQueue.addAll(waitingMessages);
                processQueue();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // A failed request is only logged, and nothing is queued until the next flag
                // change.
                Logger.w(LOG_TAG, "Cannot get UMS pending messages", throwable);
            }
        });
    }

    private void processQueue() {
        if (activity == null
                || activity.isFinishing()
                || messageQueue.isEmpty()
                || commonDialogs.isDialogShown(activity, FM_TAG)) {
            return;
        }
        // Never null here, because the queue was checked to be non-empty above.
        final WaitingMessage message = messageQueue.poll();
        // Checked first because switching on a null String throws NullPointerException.
        if (message.type == null) {
            showMessageDialog(message);
        } else {
            switch (message.type) {
                case DIALOG_CONFIRMATION_BONUS:
                    showBonusAcceptableDialog(message);
                    break;
                default:
                    showMessageDialog(message);
                    break;
            }
        }
    }

    private void showMessageDialog(WaitingMessage message) {
        commonDialogs.builder()
                .message(message.message)
                .requestId(AlertDialogConstants.ALERT_ID_WAITING_MESSAGE)
                .html(message.message != null && message.message.contains(DOCTYPE_HTML))
                .tag(FM_TAG)
                .show(activity);
    }

    private void showBonusAcceptableDialog(WaitingMessage message) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_DIALOG_ID, message.id);
        commonDialogs.showBonusMessageAcceptableDialog(activity, FM_TAG, message.message, extras);
    }
}

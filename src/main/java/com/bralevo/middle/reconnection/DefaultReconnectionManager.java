/*
 * Reconnects after connectivity returns and drives the no-connection and cannot-connect dialogs.
 * Losing the connection records whether the user was logged in and, depending on the offline-mode
 * feature, shows the no-connection dialog. Regaining it, or pressing Retry, builds a reconnect
 * Completable that forces a network reconnect, logs in again when needed, and times out after 15
 * seconds. The success and failure callbacks clear the stored Completable, notify the listener and
 * update the dialogs. The Completable survives a pause so resume can subscribe to it again; the
 * subscription itself is dropped on pause.
 */
package com.bralevo.middle.reconnection;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.ReconnectionManager;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * @see com.bralevo.unified.commons.ReconnectionManager
 */
public class DefaultReconnectionManager extends BaseReconnectionManager {

    /**
     * Emits false on each lost-connection event and true after each successful reconnect; late
     * subscribers get only later values.
     */
    private final PublishSubject<Boolean> connectionSubject = PublishSubject.create();
    /**
     * Captured from the user state when the connection is lost; when true, the reconnect also runs
     * reLogin. Close or Ok resets it.
     */
    private boolean needReLogin;
    private Subscription subscription;
    /**
     * Pending attempt, non-null from creation until a callback runs, so a resume can subscribe
     * again to an attempt that a pause interrupted.
     */
    private Completable reconnectCompletable;
    private final Action0 onReConnect = new Action0() {
        @Override
        public void call() {
            // Cleared first so the next attempt builds a new Completable.
            reconnectCompletable = null;
            listener.onReconnected();
            connectionSubject.onNext(true);
            hideNoConnectionDialog();
            hideCannotConnectDialog();
        }
    };
    private final Action1<Throwable> onReconnectError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            reconnectCompletable = null;
            // Any failure, including the 15-second timeout, shows cannot-connect with only Ok,
            // whose click logs out.
            listener.onFailedToReconnect();
            showCannotConnectDialog(DialogAction.Ok);
        }
    };
    private Repository mRepository;

    public DefaultReconnectionManager(@NonNull Context context, @NonNull Lobby lobby, @NonNull Network network, @NonNull UserService userService, @NonNull Repository repository) {
        super(context, lobby, network, userService);
        this.mRepository = repository;
    }

    @Override
    public void onResume(FragmentManager fragmentManager, ReconnectionListener listener) {
        // The base call comes first so the listener and fragment manager are set before resume
        // shows or hides dialogs.
        super.onResume(fragmentManager, listener);
        resume();
    }

    @Override
    public void onResume(android.app.FragmentManager fragmentManager, ReconnectionListener listener) {
        super.onResume(fragmentManager, listener);
        resume();
    }

    private void resume() {
        // Connected with a pending attempt resubscribes; connected with the dialog visible but
        // nothing pending starts a new attempt; offline with no dialog only records the login
        // state.
        if (AndroidUtils.hasConnection(context)) {
            if (reconnectCompletable != null) {
                subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
            } else if (isNoConnectionDialogVisible()) {
                reconnectCompletable = reconnect();
                subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
            }
        } else if (!isNoConnectionDialogVisible()) needReLogin = userService.getUserState().isLoggedIn;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Override
    protected void onConnectionEvent() {
        if (subscription != null) {
            // Cancels any running attempt so the newest reconnect is the one subscribed.
            subscription.unsubscribe();
        }
        reconnectCompletable = reconnect();
        subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
    }

    @Override
    protected void onNoConnectionEvent() {
        // Read before the dialog check so the later reconnect knows whether to log in again.
        needReLogin = userService.getUserState().isLoggedIn;
        connectionSubject.onNext(false);
        // E.g. a logged-out user with offline mode on gets no dialog and stays offline; a
        // logged-in user always gets one unless it is already showing.
        if (!isNoConnectionDialogVisible() && (needReLogin || !mRepository.getFeatureConfig().isOfflineModeEnabled())) {
            // Offline mode adds Close so the user can leave; otherwise Retry is the only choice.
            if (mRepository.getFeatureConfig().isOfflineModeEnabled()) {
                showNoConnectionDialog(DialogAction.Close, DialogAction.Retry);
            } else {
                showNoConnectionDialog(DialogAction.Retry);
            }
        }
    }

    @Override
    public void onReconnectionDialogButtonClicked(DialogAction action) {
        switch (action) {
            // Close and Ok share one path: forget the relogin, hide both dialogs, force a logout
            // and let the listener navigate.
            case Close:
            case Ok:
                needReLogin = false;
                hideCannotConnectDialog();
                hideNoConnectionDialog();
                navigateToMainScreen();
                break;
            case Retry:
                hideCannotConnectDialog();
                hideNoConnectionDialog();

                if (mRepository.getFeatureConfig().isOfflineModeEnabled()) {
                    // Retrying takes the place of Retry while the attempt runs.
                    showNoConnectionDialog(DialogAction.Close, DialogAction.Retrying);
                } else {
                    showNoConnectionDialog(DialogAction.Retrying);
                }

                // A retry while a reconnect is subscribed only updates the dialog, avoiding
                // parallel attempts. A finished reconnect's subscription is unsubscribed, even if it
                // finished on its io thread before subscribe returned and the field was set.
                if (subscription == null || subscription.isUnsubscribed()) {
                    if (reconnectCompletable == null) {
                        reconnectCompletable = reconnect();
                    }
                    subscription = reconnectCompletable.subscribe(onReConnect, onReconnectError);
                }
                break;
        }
    }

    @NonNull
    @Override
    public Observable<Boolean> observeConnection() {
        return connectionSubject;
    }

    private void navigateToMainScreen() {
        // Forces a logout first, then the listener navigates.
        userService.forceLogout();
        listener.navigateToMainScreen();
    }

    // Without a connection, waits for the first "connected" event before reconnecting
    private Completable reconnect() {
        // The connection is checked when reconnect() is called, not when it is subscribed, so a
        // stored Completable keeps the branch chosen at creation.
        return AndroidUtils.hasConnection(context)
                ? rawReconnect()
                : networkObservable
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean hasConnection) {
                        return hasConnection;
                    }
                })
                .toSingle()
                .flatMapCompletable(new Func1<Boolean, Completable>() {
                    @Override
                    public Completable call(Boolean aBoolean) {
                        return rawReconnect();
                    }
                });
    }

    @NonNull
    private Completable rawReconnect() {
        // needReLogin is also read at build time. Without relogin the 15 seconds cover only the
        // forced reconnect; with relogin one 15-second limit covers the reconnect and the login
        // together.
        return !needReLogin
                ? network.forceReconnect()
                .timeout(15, TimeUnit.SECONDS)
                .toCompletable()
                : network.forceReconnect()
                .toCompletable()
                .andThen(reLogin())
                .timeout(15, TimeUnit.SECONDS);
    }

    @NonNull
    private Completable reLogin() {
        return userService.reLogin();
    }
}

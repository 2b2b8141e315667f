/*
 * Turns Android connectivity broadcasts into connected and disconnected events for subclasses, and
 * sends reconnection dialogs to whichever fragment manager is active. Each broadcast and each
 * resume pushes the current state into networkState; the constructor forwards only changes to
 * networkObservable. While resumed, a subscription on that subject calls onConnectionEvent or
 * onNoConnectionEvent. Resume and pause are meant to come in pairs: each resume records one kind
 * of fragment manager and the listener, subscribes and registers the receiver, and pause clears
 * and undoes these.
 */
package com.bralevo.middle.reconnection;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.bralevo.middle.Lobby;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.commons.ReconnectionManager;

import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * @see com.bralevo.unified.commons.ReconnectionManager
 */
public abstract class BaseReconnectionManager implements ReconnectionManager {
    private static final String TAG = BaseReconnectionManager.class.getSimpleName();
    /**
     * Raw states, possibly repeated; the constructor's distinctUntilChanged filters them.
     */
    private final PublishSubject<Boolean> networkState = PublishSubject.create();
    /**
     * Emits only changes, e.g. true, true, false gives true, false; protected so subclasses can
     * wait for a given state.
     */
    protected final PublishSubject<Boolean> networkObservable = PublishSubject.create();
    private final IntentFilter connectivityIntentFilter;
    private Subscription networkSubscription;
    protected ReconnectionListener listener;
    protected final Context context;
    private final Lobby lobby;
    protected final UserService userService;
    protected final Network network;
    /**
     * Runs on each CONNECTIVITY_ACTION broadcast while registered and re-checks the connection
     * rather than reading the intent.
     */
    private BroadcastReceiver connectionBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            networkState.onNext(AndroidUtils.hasConnection(context));
        }
    };
    /**
     * At most one of the two managers is non-null, chosen by the onResume overload that was
     * called.
     */
    private FragmentManager fragmentManager;
    private android.support.v4.app.FragmentManager fragmentManagerV4;

    protected BaseReconnectionManager(@NonNull Context context, @NonNull Lobby lobby, @NonNull Network network, @NonNull UserService userService) {
        this.context = context;
        this.lobby = lobby;
        this.network = network;
        this.userService = userService;

        connectivityIntentFilter = new IntentFilter();
        connectivityIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkState.distinctUntilChanged().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean hasConnection) {
                networkObservable.onNext(hasConnection);
            }
        });
    }

    @Override
    public void onResume(android.support.v4.app.FragmentManager fragmentManager, ReconnectionListener listener) {
        this.fragmentManager = null;
        this.fragmentManagerV4 = fragmentManager;
        doOnResume(listener);
    }

    @Override
    public void onResume(FragmentManager fragmentManager, ReconnectionListener listener) {
        this.fragmentManager = fragmentManager;
        this.fragmentManagerV4 = null;
        doOnResume(listener);
    }

    private void doOnResume(ReconnectionListener listener) {
        // Subscribed before the state is pushed so the initial state can reach the subclass; a
        // PublishSubject does not replay earlier values.
        networkSubscription = networkObservable.subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean connected) {
                if (connected) BaseReconnectionManager.this.onConnectionEvent();
                else BaseReconnectionManager.this.onNoConnectionEvent();
            }
        });

        this.listener = listener;
        context.registerReceiver(connectionBroadcastReceiver, connectivityIntentFilter);
        // Because repeats are dropped against the last state ever emitted, a resume whose state
        // matches the state before the pause triggers no event; e.g. connected before pause and
        // connected at resume gives no onConnectionEvent.
        networkState.onNext(AndroidUtils.hasConnection(context));
    }

    @Override
    public void onPause() {
        fragmentManagerV4 = null;
        fragmentManager = null;
        listener = null;

        // networkSubscription is non-null only between doOnResume and onPause, so this guard also
        // keeps a second pause from unregistering the receiver twice.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
            networkSubscription = null;
            context.unregisterReceiver(connectionBroadcastReceiver);
        }
    }

    protected void showNoConnectionDialog(@NonNull DialogAction... actions) {
        // Falls back to the framework manager whenever no support manager is set, including after
        // onPause, when both are null.
        if (fragmentManagerV4 != null) {
            lobby.showNoConnectionDialog(fragmentManagerV4, actions);
        } else {
            lobby.showNoConnectionDialog(fragmentManager, actions);
        }
    }

    protected void hideNoConnectionDialog() {
        if (fragmentManagerV4 != null) {
            lobby.hideNoConnectionDialog(fragmentManagerV4);
        } else {
            lobby.hideNoConnectionDialog(fragmentManager);
        }
    }

    protected void showCannotConnectDialog(@NonNull DialogAction... actions) {
        if (fragmentManagerV4 != null) {
            lobby.showCannotConnectDialog(fragmentManagerV4, actions);
        } else {
            lobby.showCannotConnectDialog(fragmentManager, actions);
        }
    }

    protected void hideCannotConnectDialog() {
        if (fragmentManagerV4 != null) {
            lobby.hideCannotConnectDialog(fragmentManagerV4);
        } else {
            lobby.hideCannotConnectDialog(fragmentManager);
        }
    }

    protected boolean isNoConnectionDialogVisible() {
        return fragmentManagerV4 != null
                ? lobby.isNoConnectionDialogVisible(fragmentManagerV4)
                : lobby.isNoConnectionDialogVisible(fragmentManager);
    }

    protected abstract void onConnectionEvent();

    protected abstract void onNoConnectionEvent();
}

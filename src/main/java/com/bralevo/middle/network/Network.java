/*
 * Declares the connection layer: online and offline NCNetworkManager access, the
 * NetworkConfiguration, login through connect with an optional timeout, connectivity checks,
 * forced reconnect and re-subscription, plus Observables signalling connect and re-subscribe
 * events.
 */
package com.bralevo.middle.network;

import android.content.Context;

import com.bralevo.unified.network.NCNetworkManager;

import rx.Observable;
import rx.Single;

public interface Network {
    /**
     * A checked exception nested in the interface, carrying only a message.
     */
    class NoInternetException extends Exception {
        public NoInternetException(String message) {
            super(message);
        }
    }

    NCNetworkManager getNetworkManager();

    NCNetworkManager getOfflineNetworkManager();

    NetworkConfiguration getNetworkConfiguration();

    Single<Void> connect(Context context, String userName, String userPass, boolean rememberMe);

    Single<Void> connect(Context context, String userName, String userPass, boolean rememberMe, int loginTimeout);

    Single<Void> checkNetworkConnection();

    boolean isConnected();

    Single<Void> forceReconnect();

    void reSubscribe();

    Observable<Void> getReSubscribeEventObservable();

    Observable<Void> getConnectEventObservable();
}

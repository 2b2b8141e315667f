/*
 * Wraps a lobby ReconnectionManager and tracks whether a listener is registered with it. Either
 * onResume overload always forwards and marks the wrapper registered, while onUserLoggedIn
 * registers only when nothing is registered yet. onPause unregisters only when registered, so
 * repeated pauses reach the delegate once. Dialog clicks and connection observation pass straight
 * through.
 */
package com.bralevo.gameplatform.reconnection;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;

import com.bralevo.gameplatform.Lobby;
import com.bralevo.unified.commons.ReconnectionManager;

import rx.Observable;

public class NgmReconnectionManagerImpl implements NgmReconnectionManager {
    private final Lobby lobby;
    private final ReconnectionManager lobbyReconnectionManager;
    /**
     * True from a forwarded onResume or onUserLoggedIn until the next onPause; starts false.
     */
    private boolean isRegistered;

    public NgmReconnectionManagerImpl(@NonNull final Lobby lobby, @NonNull final ReconnectionManager lobbyReconnectionManager) {
        this.lobby = lobby;
        this.lobbyReconnectionManager = lobbyReconnectionManager;
        isRegistered = false;
    }

    @Override
    public void onResume(final FragmentManager supportFragmentManager, final ReconnectionManager.ReconnectionListener listener) {
        lobbyReconnectionManager.onResume(supportFragmentManager, listener);
        isRegistered = true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume(final android.app.FragmentManager fragmentManager, final ReconnectionManager.ReconnectionListener listener) {
        lobbyReconnectionManager.onResume(fragmentManager, listener);
        isRegistered = true;
    }

    @Override
    public void onPause() {
        // Skips the delegate when no registration reached it, for example on a second pause in a
        // row.
        if (isRegistered) {
            lobbyReconnectionManager.onPause();
            isRegistered = false;
        }
    }

    @Override
    public void onReconnectionDialogButtonClicked(final ReconnectionManager.DialogAction action) {
        lobbyReconnectionManager.onReconnectionDialogButtonClicked(action);
    }

    @Override
    public Observable<Boolean> observeConnection() {
        return lobbyReconnectionManager.observeConnection();
    }

    @Override
    public void onUserLoggedIn(@NonNull final android.app.FragmentManager fragmentManager,
                               @NonNull final ReconnectionManager.ReconnectionListener reconnectionListener) {
        // When a resume has already registered a listener, the delegate is not called, so the
        // existing listener stays in place.
        if (!isRegistered) {
            lobbyReconnectionManager.onResume(fragmentManager, reconnectionListener);
            isRegistered = true;
        }
    }
}

package com.bralevo.gameplatform.reconnection;

import android.support.annotation.NonNull;

import com.bralevo.unified.commons.ReconnectionManager;

/**
 * Reconnection handling of a game screen: the lobby's reconnection manager, which a game screen
 * can also register with once the player has logged in.
 */
public interface NgmReconnectionManager extends ReconnectionManager {

    void onUserLoggedIn(@NonNull android.app.FragmentManager fragmentManager,
                        @NonNull ReconnectionManager.ReconnectionListener reconnectionListener);
}

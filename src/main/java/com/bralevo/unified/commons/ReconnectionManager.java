package com.bralevo.unified.commons;

import android.app.FragmentManager;

import rx.Observable;

/**
 * Watches the connection while a screen is resumed, shows the no-connection dialogs and reconnects
 * when the user asks.
 */
public interface ReconnectionManager {

    /**
     * Buttons of the reconnection dialogs.
     */
    enum DialogAction {
        Retry,
        Close,
        Ok,
        /**
         * Shown while a retry runs.
         */
        Retrying
    }

    /**
     * The resumed screen, told how a reconnection ended.
     */
    interface ReconnectionListener {

        void onReconnected();

        void onFailedToReconnect();

        void navigateToMainScreen();
    }

    void onResume(android.support.v4.app.FragmentManager fragmentManager, ReconnectionListener listener);

    void onResume(FragmentManager fragmentManager, ReconnectionListener listener);

    void onPause();

    void onReconnectionDialogButtonClicked(DialogAction action);

    /**
     * Emits whether the device is connected, each time that changes.
     */
    Observable<Boolean> observeConnection();
}

/*
 * Callback interface notified when auto-spin starts and when it stops.
 */
package com.bralevo.gameplatform;

public interface GameListener {
    void onAutoSpinStarted();

    void onAutoSpinStopped();
}

/*
 * Event carrying a Runnable supplied at construction, which receivers read back through
 * getCloseRunnable.
 */
package com.bralevo.nativeclient.menu.event;

public class LogOutEvent {
    private Runnable mCloseRunnable;

    public LogOutEvent(Runnable closeRunnable) {
        mCloseRunnable = closeRunnable;
    }

    public Runnable getCloseRunnable() {
        return mCloseRunnable;
    }
}

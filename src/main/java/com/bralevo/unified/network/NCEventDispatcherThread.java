/*
 * Runs a named background thread that repeatedly asks an IFramer to read from a socket's input
 * stream and hand messages to a callback, until stopDispatching clears the running flag or a read
 * throws. A throw while the flag is still set is treated as a lost connection and reported through
 * the optional EventHandler.
 */
package com.bralevo.unified.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.socket.IEventDispatcherCallback;
import com.bralevo.core.client.socket.IFramer;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.unified.utils.Logger;

import java.net.Socket;

public class NCEventDispatcherThread extends Thread {

    private static final String NAME = "OGP::ClientAPI::EventDispatcherThread";
    private static final String LOG_TAG = "NCEventDispatcherThread";
    /**
     * Milliseconds to sleep when frame reports that nothing was framed.
     */
    private static final int FRAMER_TIMEOUT = 1;

    private final Socket socket;
    private final IFramer framer;
    private final IEventDispatcherCallback callback;
    private final EventHandler eventHandler;
    /**
     * Volatile so a stopDispatching call from another thread is seen by the loop; it is checked
     * only between frame calls, so a blocked read must be broken by closing the socket.
     */
    private volatile boolean isRunning;

    public NCEventDispatcherThread(@NonNull final Socket socket, @NonNull final IFramer framer, @NonNull final IEventDispatcherCallback callback,
                                   @Nullable final EventHandler eventHandler) {
        super(NAME);
        this.socket = socket;
        this.framer = framer;
        this.callback = callback;
        this.eventHandler = eventHandler;
        isRunning = false;
    }

    @Override
    public void run() {
        Logger.d(LOG_TAG, NAME + " instance " + hashCode() + " has started");
        try {
            while (isRunning) {
                // frame() returns false when nothing was framed; wait briefly before retrying
                if (!framer.frame(socket.getInputStream(), callback)) {
                    try {
                        Thread.sleep(FRAMER_TIMEOUT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.d(LOG_TAG, NAME + " instance " + hashCode() + " has finished");
        } catch (Exception e) {
            // A read broken by disconnect(), which stopped this loop first, is no connection error.
            final boolean lost = isRunning;
            isRunning = false;
            // The error event is sent before the disconnect event; with no handler the failure is
            // only logged.
            if (lost && eventHandler != null) {
                eventHandler.onEvent(new ErrorEvent("SocketConnector: Event dispatcher thread exception", e));
                eventHandler.onEvent(new DisconnectEvent());
            }
            Logger.d(LOG_TAG, NAME + " instance " + hashCode() + " has finished");
        }
    }

    @Override
    public synchronized void start() {
        // Set before the thread starts so run sees true on its first check; calling run directly
        // without start exits at once.
        isRunning = true;
        super.start();
    }

    public void stopDispatching() {
        isRunning = false;
    }

    public interface EventHandler {
        void onEvent(@NonNull final ResponseMessage event);
    }
}

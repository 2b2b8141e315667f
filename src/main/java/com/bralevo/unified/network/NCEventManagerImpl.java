package com.bralevo.unified.network;

import com.bralevo.core.client.socket.EventManager;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.unified.utils.Logger;

/**
 * Event manager of the lobby's socket connector. Events are dispatched on pool threads, so a
 * handler that throws is logged instead of ending the dispatching thread.
 */
public class NCEventManagerImpl extends EventManager {

    private static final String TAG = NCEventManagerImpl.class.getSimpleName();

    @Override
    public void dispatchEvent(ResponseMessage event) {
        try {
            super.dispatchEvent(event);
        } catch (RuntimeException e) {
            Logger.e(TAG, "Handler failed for " + event + ": " + e);
        }
    }
}

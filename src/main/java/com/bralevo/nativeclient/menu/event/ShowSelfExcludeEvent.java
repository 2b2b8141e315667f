package com.bralevo.nativeclient.menu.event;

/**
 * Requests the self exclusion page.
 */
public class ShowSelfExcludeEvent {
    private final Callback callback;

    public ShowSelfExcludeEvent(Callback callback) {
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }


    /**
     * Callback given to the handler of this event. It is null if null was passed to the
     * constructor.
     */
    public interface Callback {
        /**
         * Called by the self exclude handler on success.
         */
        void onSuccess();
    }
}

package com.bralevo.utils.timer;

/**
 * Runs actions after a delay or repeatedly; the actions run inside {@link #update()}.
 */
public interface Timer {

    /**
     * A scheduled action.
     */
    interface Handle {
        /**
         * Stops the action; a one-shot action that has not run yet never runs.
         */
        void cancel();
    }

    /**
     * @return the current time in milliseconds
     */
    double now();

    Handle after(int millis, Runnable action);

    Handle every(int millis, Runnable action);

    /**
     * Runs the actions that are due.
     */
    void update();

    /**
     * Drops every scheduled action.
     */
    void reset();
}

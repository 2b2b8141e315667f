package com.bralevo.gameplatform.regulations.uk.limit;

/**
 * One autoplay limit the UK player set; {@link #toString()} gives the reason shown when it
 * stops autoplay.
 */
public interface IUKLimit {

    /**
     * Applies a balance change in cents: negative for a bet, positive for a win.
     */
    void update(long balanceChange);

    boolean isReached();

    /**
     * Position of the reason in the message; lower comes first.
     */
    int getPriority();

    /**
     * Copy with the same state, so a change can be tried without touching this limit.
     */
    IUKLimit copy();
}

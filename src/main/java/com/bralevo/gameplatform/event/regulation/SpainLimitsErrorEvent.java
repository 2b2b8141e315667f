package com.bralevo.gameplatform.event.regulation;

/**
 * Fired with the server's answer to the Spanish session limits: success, or the error message.
 */
public class SpainLimitsErrorEvent {

    private final boolean success;
    private final String message;

    public SpainLimitsErrorEvent(boolean success) {
        this(success, null);
    }

    public SpainLimitsErrorEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}

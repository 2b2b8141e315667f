/*
 * Response message the socket connector fires for failures, carrying a text and the throwable
 * behind it. The cause may be null, as when writing while no socket is open.
 */
package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Fired when connecting, sending, reading or decoding fails.
 */
public class ErrorEvent extends ResponseMessage {

    private static final long serialVersionUID = 1L;

    private final String message;
    private final Throwable cause;

    public ErrorEvent(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getCause() {
        return cause;
    }

    @Override
    public String toString() {
        // A missing cause prints as "null" here.
        return "ErrorEvent [message=" + message + ", cause=" + cause + "]";
    }
}

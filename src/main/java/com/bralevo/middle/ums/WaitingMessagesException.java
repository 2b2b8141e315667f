package com.bralevo.middle.ums;

/**
 * Raised when the waiting messages cannot be read; errorCode is the server's, or null when the
 * server sent none.
 */
public class WaitingMessagesException extends Exception {

    private final String errorCode;

    public WaitingMessagesException() {
        this(null);
    }

    public WaitingMessagesException(String errorCode) {
        super("Waiting messages error: " + errorCode);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}

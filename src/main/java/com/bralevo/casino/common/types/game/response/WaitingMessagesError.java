/*
 * Carries an error code and a message as strings. Unlike SpinError, it does not extend GameError
 * but implements IInfo directly, so code written for GameError does not accept it.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Error answer to a waiting messages request.
 */
public class WaitingMessagesError implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * A string rather than a number, so codes must be compared with equals.
     */
    private String errorCode;
    private String message;

    public WaitingMessagesError() {
    }

    public WaitingMessagesError(String errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WaitingMessagesError [errorCode=" + errorCode + ", message=" + message + "]";
    }
}

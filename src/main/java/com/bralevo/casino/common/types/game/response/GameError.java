/*
 * Error answer of the game server. It holds an error code, the code of the command it refers to,
 * and a message. FreeSpinsBonusError extends it and inherits all three fields.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Error answer of the game server: the command it refers to and the error message.
 */
public class GameError implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Integer here, whereas ErrorNotificationInfo uses a Long errorCode. All three fields may be
     * null.
     */
    private Integer errorCode;
    /**
     * Boxed, so it is null when the error is not tied to a command code or was never set.
     */
    private Integer commandCode;
    private String message;

    public GameError() {
    }

    public GameError(Integer errorCode, Integer commandCode, String message) {
        this.errorCode = errorCode;
        this.commandCode = commandCode;
        this.message = message;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getCommandCode() {
        return commandCode;
    }

    public void setCommandCode(Integer commandCode) {
        this.commandCode = commandCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GameError [errorCode=" + errorCode + ", commandCode=" + commandCode + ", message=" + message + "]";
    }
}

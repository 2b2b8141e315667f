/*
 * Carries an error that the game server sends unprompted: a code, a message text and a list of
 * string parameters. All three are mutable through setters, and toString prints all of them.
 */
package com.bralevo.casino.common.types.game.notification;

import com.bralevo.core.common.types.api.IInfo;
import java.util.ArrayList;

/**
 * An error the game server reports on its own.
 */
public class ErrorNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so the code can be absent. A null code prints as "null" in toString.
     */
    private Long errorCode;
    private String message;
    /**
     * Declared as ArrayList rather than List, so callers must pass that concrete class. The list
     * is kept by reference.
     */
    private ArrayList<String> errorParams;

    public ErrorNotificationInfo() {
    }

    /**
     * Stores the three arguments as given with no checks; any of them may be null.
     */
    public ErrorNotificationInfo(Long errorCode, String message, ArrayList<String> errorParams) {
        this.errorCode = errorCode;
        this.message = message;
        this.errorParams = errorParams;
    }

    public Long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Long errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<String> getErrorParams() {
        return errorParams;
    }

    public void setErrorParams(ArrayList<String> errorParams) {
        this.errorParams = errorParams;
    }

    @Override
    public String toString() {
        return "ErrorNotificationInfo [errorCode=" + errorCode + ", message=" + message + ", errorParams=" + errorParams + "]";
    }
}

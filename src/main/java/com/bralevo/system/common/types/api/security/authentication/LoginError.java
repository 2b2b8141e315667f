/*
 * A value object carrying an error code and message from a failed login, built empty or with both
 * values.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Error answer to a casino login.
 */
public class LoginError implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so a missing code stays null instead of 0.
     */
    private Integer errorCode;
    private String errorMessage;

    public LoginError() {
    }

    public LoginError(Integer errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Prints both fields, null ones as "null".
        return "LoginError [errorCode=" + errorCode + ", errorMessage=" + errorMessage + "]";
    }
}

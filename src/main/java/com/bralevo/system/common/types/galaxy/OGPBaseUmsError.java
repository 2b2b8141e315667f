/*
 * Holds an error reply as five independent, mutable fields; nothing ties errorMessage to message
 * or errorCode to the user errors, and the no-arg constructor leaves all of them null.
 */
package com.bralevo.system.common.types.galaxy;

import com.bralevo.core.common.types.api.IInfo;

import java.util.List;

/**
 * Base of the errors the UMS answers with: a numeric code, the error message, a longer
 * description and the errors to show to the user.
 */
public class OGPBaseUmsError implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that an unset code stays null; the int constructor autoboxes its argument into it.
     */
    private Integer errorCode;
    private String errorMessage;
    /**
     * Kept apart from errorMessage; each one is set and read on its own.
     */
    private String message;
    private String errorDescription;
    /**
     * The setter keeps the list it is given, not a copy, so later changes to that list show up
     * here.
     */
    private List<String> userErrors;

    public OGPBaseUmsError() {
    }

    public OGPBaseUmsError(int errorCode, String errorMessage) {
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public List<String> getUserErrors() {
        return userErrors;
    }

    public void setUserErrors(List<String> userErrors) {
        this.userErrors = userErrors;
    }

    @Override
    public String toString() {
        // Lists every field, with the user errors shown in the list's own string form.
        return "OGPBaseUmsError [errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", message=" + message
                + ", errorDescription=" + errorDescription + ", userErrors=" + userErrors + "]";
    }
}

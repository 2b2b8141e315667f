/*
 * Holds a dialog id and a message text, both plain strings, set either through the two-argument
 * constructor or through the setters; the no-argument constructor leaves both null.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A bonus given without asking the player.
 */
public class BonusNoConfirmationNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String dialogId;
    private String message;

    public BonusNoConfirmationNotificationInfo() {
    }

    /**
     * Arguments go in the order id then message; both are strings, so swapping them still
     * compiles.
     */
    public BonusNoConfirmationNotificationInfo(String dialogId, String message) {
        this.dialogId = dialogId;
        this.message = message;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints both fields in order, with null ones shown as the text null.
        return "BonusNoConfirmationNotificationInfo [dialogId=" + dialogId + ", message=" + message + "]";
    }
}

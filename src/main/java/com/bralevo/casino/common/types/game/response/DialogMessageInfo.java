/*
 * Carries a dialog from the game server as a dialog id and a message text, both changeable through
 * setters.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A dialog message of the game server.
 */
public class DialogMessageInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Spelled dialogId here, while AcceptDialogInfo uses dialogID, so the getter names differ
     * between the two classes.
     */
    private String dialogId;
    private String message;

    public DialogMessageInfo() {
    }

    public DialogMessageInfo(String dialogId, String message) {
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
        return "DialogMessageInfo [dialogId=" + dialogId + ", message=" + message + "]";
    }
}

/*
 * Carries a dialog id and the player's input as strings, in a RequestMessage tagged with the
 * CasinoDialogRequest id.
 */
package com.bralevo.casino.gateway.authentication.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.core.messages.api.RequestMessage;

/**
 * Answer of the player to a dialog.
 */
public class AcceptDialogRequest extends RequestMessage {

    private static final long serialVersionUID = 1L;

    /**
     * Set once at class load; both constructors pass it to super, so the id is the same whichever
     * constructor is used.
     */
    public static final Integer ID = MessagesEnumCasino.CasinoDialogRequest.getId();

    private String dialogID;
    /**
     * Kept as raw text; nothing here checks it against the dialog's type.
     */
    private String userInput;

    public AcceptDialogRequest() {
        super(ID);
    }

    public AcceptDialogRequest(String dialogID, String userInput) {
        super(ID);
        this.dialogID = dialogID;
        this.userInput = userInput;
    }

    public String getDialogID() {
        return dialogID;
    }

    public void setDialogID(String dialogID) {
        this.dialogID = dialogID;
    }

    public String getUserInput() {
        return userInput;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    @Override
    public String toString() {
        // Appends the parent's own toString text after the two fields.
        return "AcceptDialogRequest [dialogID=" + dialogID + ", userInput=" + userInput + ", " + super.toString() + "]";
    }
}

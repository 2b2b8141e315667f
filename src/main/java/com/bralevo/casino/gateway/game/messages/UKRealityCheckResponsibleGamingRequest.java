/*
 * A game request carrying two strings, a dialog id and the player's input, in reply to a
 * reality-check dialog.
 */
package com.bralevo.casino.gateway.game.messages;

import com.bralevo.casino.common.types.game.MessagesEnumCasino;

/**
 * Answer of the player to a UK reality check dialog.
 */
public class UKRealityCheckResponsibleGamingRequest extends AbstractGameRequest {

    private static final long serialVersionUID = 1L;

    public static final Integer ID = MessagesEnumCasino.CasinoUKRealityCheckResponsibleGamingRequest.getId();

    private String dialogId;
    private String input;

    public UKRealityCheckResponsibleGamingRequest() {
        super(ID);
    }

    /**
     * This constructor sets no window id; it stays as the parent holds it until setWindowId is
     * called.
     */
    public UKRealityCheckResponsibleGamingRequest(String dialogId, String input) {
        super(ID);
        this.dialogId = dialogId;
        this.input = input;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    @Override
    public String toString() {
        // Both strings are printed as they are, so a null value shows as "null".
        return "UKRealityCheckResponsibleGamingRequest [dialogId=" + dialogId + ", input=" + input + ", " + super.toString() + "]";
    }
}

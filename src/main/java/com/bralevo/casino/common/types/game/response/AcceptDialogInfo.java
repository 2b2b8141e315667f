/*
 * Carries a dialog the player must accept, as a dialog id and a list of string parameters, both
 * changeable through setters.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;
import java.util.List;

/**
 * A dialog the player must accept.
 */
public class AcceptDialogInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * The getter and setter spell this getDialogID and setDialogID with a capital ID.
     * DialogMessageInfo uses getDialogId instead.
     */
    private String dialogID;
    /**
     * Stored by reference and may be null.
     */
    private List<String> parameters;

    public AcceptDialogInfo() {
    }

    public AcceptDialogInfo(String dialogID, List<String> parameters) {
        this.dialogID = dialogID;
        this.parameters = parameters;
    }

    public String getDialogID() {
        return dialogID;
    }

    public void setDialogID(String dialogID) {
        this.dialogID = dialogID;
    }

    public List<String> getParameters() {
        return parameters;
    }

    public void setParameters(List<String> parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        return "AcceptDialogInfo [dialogID=" + dialogID + ", parameters=" + parameters + "]";
    }
}

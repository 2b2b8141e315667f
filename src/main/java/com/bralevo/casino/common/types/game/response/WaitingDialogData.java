/*
 * Describes one dialog by id and type, plus an ordered list of extra string parameters;
 * WaitingMessagesInfo collects these in waitingDialogs.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IData;
import java.util.List;

/**
 * A waiting dialog.
 */
public class WaitingDialogData implements IData {

    private static final long serialVersionUID = 1L;

    private String dialogId;
    private String dialogType;
    /**
     * Held by reference, not copied, so edits to the caller's list show here; it is null after the
     * no-arg constructor.
     */
    private List<String> extraParams;

    public WaitingDialogData() {
    }

    public WaitingDialogData(String dialogId, String dialogType, List<String> extraParams) {
        this.dialogId = dialogId;
        this.dialogType = dialogType;
        this.extraParams = extraParams;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogType() {
        return dialogType;
    }

    public void setDialogType(String dialogType) {
        this.dialogType = dialogType;
    }

    public List<String> getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(List<String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public String toString() {
        // For ("d1", "t", [a, b]) this prints dialogId=d1, dialogType=t, extraParams=[a, b].
        return "WaitingDialogData [dialogId=" + dialogId + ", dialogType=" + dialogType + ", extraParams=" + extraParams + "]";
    }
}

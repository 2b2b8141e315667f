/*
 * An IInfo answer to a submitted dialog with no fields; toString always returns the constant
 * SubmitDialogInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a submitted dialog.
 */
public class SubmitDialogInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public SubmitDialogInfo() {
    }

    @Override
    public String toString() {
        return "SubmitDialogInfo [" + "" + "]";
    }
}

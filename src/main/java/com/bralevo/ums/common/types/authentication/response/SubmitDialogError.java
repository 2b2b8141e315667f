/*
 * An OGPBaseUmsError subclass for a failed dialog submission; toString skips the base class and
 * prints only SubmitDialogError [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.system.common.types.galaxy.OGPBaseUmsError;

/**
 * Error answer to a submitted dialog.
 */
public class SubmitDialogError extends OGPBaseUmsError {

    private static final long serialVersionUID = 1L;

    public SubmitDialogError() {
    }

    @Override
    public String toString() {
        return "SubmitDialogError [" + "" + "]";
    }
}

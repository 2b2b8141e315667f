/*
 * Submit-dialog error response that wraps a SubmitDialogError in a DataResponseMessage. Its ID
 * comes from MessagesEnum and is stored as a primitive int.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.SubmitDialogError;

/**
 * Submit dialog error response
 */
public class UMSGW_SubmitDialogErrorResponse extends DataResponseMessage<SubmitDialogError> {

    private static final long serialVersionUID = 1152045669224996900L;

    /**
     * ID of UMSGW_SubmitDialogErrorResponse
     */
    public static final int ID = MessagesEnum.UMSGW_UMSSubmitDialogErrorResponse.getId();

    /**
     * Constructor
     */
    public UMSGW_SubmitDialogErrorResponse() {
        super(UMSGW_SubmitDialogErrorResponse.ID);
    }

    /**
     * Constructor
     * @param data - data object
     */
    public UMSGW_SubmitDialogErrorResponse(SubmitDialogError data) {
        // The payload goes to the superclass, which holds it; the no-argument constructor leaves
        // it unset.
        super(UMSGW_SubmitDialogErrorResponse.ID, data);
    }
}

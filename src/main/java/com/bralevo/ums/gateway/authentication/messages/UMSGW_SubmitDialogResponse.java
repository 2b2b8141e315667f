package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.authentication.response.SubmitDialogInfo;

/**
 * Contains the response to a UMSGW_SubmitDialogRequest message.
 *
 */
public class UMSGW_SubmitDialogResponse extends DataResponseMessage<SubmitDialogInfo> {

    /**
     * Fixed serialization version; keep it stable so serialized instances still load.
     */
    private static final long serialVersionUID = 4985411731575242622L;

    /**
     * UMSGW_SubmitDialogResponse message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSSubmitDialogResponse.getId();   
    
    /**
     * Constructs a new UMSGW_SubmitDialogResponse.
     */
    public UMSGW_SubmitDialogResponse() {
        super(ID);
    }

    /**
     * Constructs a new UMSGW_SubmitDialogResponse.
     * @param data
     */
    public UMSGW_SubmitDialogResponse(SubmitDialogInfo data) {
        // The dialog info is handed to the base response as given; null leaves the response
        // without data.
        super(ID, data);
    }
    
}

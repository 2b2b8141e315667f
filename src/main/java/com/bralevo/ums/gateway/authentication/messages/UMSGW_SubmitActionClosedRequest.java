package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ISubmitActionClosed;

/**
 * Submits action closed.
 *
 */
public class UMSGW_SubmitActionClosedRequest extends AbstractUMSRequest implements ISubmitActionClosed {

    /**
     * Fixed serialization version; keep it stable so serialized instances still load.
     */
    private static final long serialVersionUID = 436638133247092979L;
    
    /**
     * UMSGW_SubmitActionClosedRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSSubmitActionClosedRequest.getId();
    
    private String windowSessionId;
    private String actionId;
    
    /**
     * Constructs a new UMSGW_SubmitActionClosedRequest.
     */
    public UMSGW_SubmitActionClosedRequest() {
        super(ID);
    }

    /**
     * Constructs a new UMSGW_SubmitActionClosedRequest.
     * @param actionId
     */
    public UMSGW_SubmitActionClosedRequest(String actionId) {
        // Only actionId is set here; windowSessionId stays null until its setter is called.
        super(ID);
        this.actionId = actionId;
    }

    /**
     * @return the actionId
     */
    @Override
    public String getActionId() {
        return actionId;
    }

    /**
     * @param actionId the actionId to set
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    /**
     * @return the windowSessionId
     */
    @Override
    public String getWindowSessionId() {
        return windowSessionId;
    }

    /**
     * @param windowSessionId the windowSessionId to set
     */
    public void setWindowSessionId(String windowSessionId) {
        this.windowSessionId = windowSessionId;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The base class string is appended after a comma with no space.
        return "SubmitActionClosedRequest [actionId=" + actionId + ", windowSessionId=" + windowSessionId + "," + super.toString() + "]";
    }

}

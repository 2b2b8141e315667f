/*
 * Session validation request that carries an activation code string under the ID from
 * MessagesEnum. Both constructors give the superclass that ID. The no-argument one leaves the code
 * null until the setter is called. No toString is declared, so the inherited one is used.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ISessionValidationByActivationCodeRequest;

/**
 * Sends a validation request by the user's activation code.
 *
 */
public class UMSGW_SessionValidationByActivationCodeRequest extends AbstractUMSRequest implements ISessionValidationByActivationCodeRequest {

    private static final long serialVersionUID = 1L;

    /**
     * UMSGW_SessionValidationByActivationCodeRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSSessionValidationByActivationCodeRequest.getId();

    /**
     * Stored exactly as given; this class does not check its format or whether it is empty.
     */
    private String activationCode;

    /**
     * Constructs a new UMSGW_SessionValidationByActivationCodeRequest.
     */
    public UMSGW_SessionValidationByActivationCodeRequest(String activationCode) {
        // Passing the ID first fixes the message type before the code is stored.
        super(ID);
        this.activationCode = activationCode;
    }

    /**
     * Empty Constructor.
     */
    public UMSGW_SessionValidationByActivationCodeRequest() {
        super(ID);
    }

    /**
     * @return the activationCode
     */
    @Override
    public String getActivationCode() {
        return activationCode;
    }

    /**
     * @param activationCode the activationCode to set
     */
    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }


}

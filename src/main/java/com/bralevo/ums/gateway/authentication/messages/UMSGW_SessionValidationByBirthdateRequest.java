/*
 * Session validation request that carries a birth date as a plain string under the ID from
 * MessagesEnum. Each constructor passes that ID to the superclass. The no-argument constructor
 * leaves the date null until the setter runs.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.ISessionValidationByBirthdateRequest;

/**
 * Sends a validation request by birth date.
 *
 */
public class UMSGW_SessionValidationByBirthdateRequest extends AbstractUMSRequest implements ISessionValidationByBirthdateRequest {

    private static final long serialVersionUID = 1L;

    /**
     * UMSGW_SessionValidationByBirthdateRequest message id
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSSessionValidationByBirthdateRequest.getId();

    /**
     * Kept as text and never parsed here, so any format or an empty value passes through
     * unchanged.
     */
    private String birthdate;

    /**
     * Constructs a new UMSGW_SessionValidationByBirthdateRequest.
     */
    public UMSGW_SessionValidationByBirthdateRequest(String birthdate) {
        super(ID);
        this.birthdate = birthdate;
    }

    /**
     * Empty Constructor.
     */
    public UMSGW_SessionValidationByBirthdateRequest () {
        super(ID);
    }

    /**
     * @return the birthdate
     */
    @Override
    public String getBirthdate() {
        return birthdate;
    }

    /**
     * @param birthdate the birthdate to set
     */
    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints the birth date alone, with no superclass fields, e.g.
        // SessionValidationByBirthdateRequest [birthdate=null] when unset.
        return "SessionValidationByBirthdateRequest [birthdate=" + birthdate + "]";
    }
}

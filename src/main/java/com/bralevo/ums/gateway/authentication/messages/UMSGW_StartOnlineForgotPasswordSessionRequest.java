package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.AbstractUMSRequest;
import com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest;

/**
 * Initiates a forgot password session.
 *
 */
public class UMSGW_StartOnlineForgotPasswordSessionRequest extends AbstractUMSRequest implements IStartOnlineForgotPasswordSessionRequest {

    /**
     * Serialization version is set by hand to 1; changing it breaks loading of instances already
     * serialized.
     */
    private static final long serialVersionUID = 1L;

    /**
     * UMSGW_StartOnlineForgotPasswordSessionRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSStartOnlineForgotPasswordSessionRequest.getId();

    private String birthDate;
    private String email;
    private String userName;
    private String casinoName;
    /**
     * realMode is an Integer, not an int, so it may be null when the message is built empty.
     */
    private Integer realMode;

    /**
     * Empty constructor
     */
    public UMSGW_StartOnlineForgotPasswordSessionRequest() {
        // Used when the message is built empty and filled later; all fields stay null until set.
        super(ID);
    }

    /**
     * Constructs a new UMSGW_StartOnlineForgotPasswordSessionRequest.
     *
     * @param birthDate the birth date
     * @param email the email
     * @param userName the user name
     * @param casinoName the casino name
     * @param realMode the real mode
     */
    public UMSGW_StartOnlineForgotPasswordSessionRequest(String birthDate, String email, String userName, String casinoName, Integer realMode) {
        // No field is validated; nulls pass straight through to the getters.
        super(ID);
        this.birthDate = birthDate;
        this.email = email;
        this.userName = userName;
        this.casinoName = casinoName;
        this.realMode = realMode;
    }
    
    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest#getBirthDate()
     */
    @Override
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * @param birthDate the birthDate to set
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest#getEmail()
     */
    @Override
    public String getEmail() {
        return email;
    }

    /**
     * @param email the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest#getUserName()
     */
    @Override
    public String getUserName() {
        return userName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest#getCasinoName()
     */
    @Override
    public String getCasinoName() {
        return casinoName;
    }

    /**
     * @param casinoName the casinoName to set
     */
    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    /* (non-Javadoc)
     * @see com.bralevo.ums.common.types.authentication.request.IStartOnlineForgotPasswordSessionRequest#getRealMode()
     */
    @Override
    public Integer getRealMode() {
        return realMode;
    }

    /**
     * @param realMode the realMode to set
     */
    public void setRealMode(Integer realMode) {
        this.realMode = realMode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The birth date and email are printed as plain text, and base class fields are not
        // appended.
        return "UMSGW_StartOnlineForgotPasswordSessionRequest [birthDate=" + birthDate + ", email=" + email + ", userName=" + userName
                + ", casinoName=" + casinoName + ", realMode=" + realMode + "]";
    }
    
}

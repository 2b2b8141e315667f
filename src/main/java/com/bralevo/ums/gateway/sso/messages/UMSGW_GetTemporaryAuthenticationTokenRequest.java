/*
 * Carries a request for a temporary authentication token: the caller's session token, user name,
 * system id, service type, casino name and an int real-mode value, under the message id taken from
 * MessagesEnum. Both constructors pass that id to RequestMessage. The two-argument constructor
 * also fills system id and service type, and every other field is set through the setters.
 * toString prints all fields but masks the session token.
 */
package com.bralevo.ums.gateway.sso.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.galaxy.SecurityUtils;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.common.types.sso.request.IGetTemporaryAuthenticationTokenRequest;

public class UMSGW_GetTemporaryAuthenticationTokenRequest extends RequestMessage implements IGetTemporaryAuthenticationTokenRequest {

    private static final long serialVersionUID = 1211456972684294840L;

    /**
     * Resolved once when the class loads, so every instance of this message carries the same id.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSGetTemporaryAuthenticationTokenRequest.getId();

    private String casinoName;

    private int realMode;
    private String sessionToken;
    private String userName;
    private Long systemId;
    private String serviceType;

    /**
     * Sets only the system id and service type; session token, user name and casino name stay null
     * and realMode stays 0 until set.
     */
    public UMSGW_GetTemporaryAuthenticationTokenRequest(Long systemId, String serviceType) {
        super(ID);
        this.systemId = systemId;
        this.serviceType = serviceType;
    }

    /**
     * Leaves every field null, and realMode at 0, until the setters are called.
     */
    public UMSGW_GetTemporaryAuthenticationTokenRequest() {
        super(ID);
    }

    /**
     * @return the realMode
     */
    @Override
    public int getRealMode() {
        return realMode;
    }

    /**
     * @param realMode the realMode to set
     */
    public void setRealMode(int realMode) {
        this.realMode = realMode;
    }

    /**
     * @return the userName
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

    /**
     * @return the systemId
     */
    @Override
    public Long getSystemId() {
        return systemId;
    }

    /**
     * @param networkId the systemId to set
     */
    @Override
    public void setSystemId(Long networkId) {
        // The argument is stored as systemId and is the value getSystemId later returns.
        this.systemId = networkId;
    }

    /**
     * @return the serviceType
     */
    @Override
    public String getServiceType() {
        return serviceType;
    }

    /**
     * @param serviceType the serviceType to set
     */
    @Override
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * @return the sessionToken
     */
    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * @param token the sessionToken to set
     */
    @Override
    public void setSessionToken(String token) {
        this.sessionToken = token;
    }

    /**
     * @return the casinoName
     */
    @Override
    public String getCasinoName() {
        return casinoName;
    }

    /**
     * @param casinoName the casino name to set
     */
    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Only the session token goes through SecurityUtils masking; user name and casino name
        // print as they are, and the superclass text is appended last.
        String maskedSessionToken = SecurityUtils.getMaskedToken(sessionToken);
        return "GetTemporaryAuthenticationTokenRequest [systemId=" + systemId + ", serviceType=" + serviceType + ", sessionToken=" + maskedSessionToken
          + ", casinoName=" + casinoName + ", userName=" + userName + ", realMode=" + realMode + ", " + super.toString() + "]";
    }

}

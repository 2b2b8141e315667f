package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.galaxy.SecurityUtils;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.OGPSystemBaseLoginRequest;
import com.bralevo.ums.common.types.authentication.request.ILoginByTokenRequestInfo;

/**
 * Login request by session token.
 */

public class UMSGW_LoginByTokenRequest extends OGPSystemBaseLoginRequest implements ILoginByTokenRequestInfo {

    /**
     * Fixed serialization version; changing it breaks deserialization of instances written with
     * the current value.
     */
    private static final long serialVersionUID = 7402026479217310061L;

    /**
     * LoginByTokenRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByTokenRequest.getId();

    private String sessionToken;
    private String userName;
    private String email;
    /**
     * No constructor sets this, so it is null unless setWaitingMessages is called.
     */
    private Boolean getWaitingMessages;

    /**
     * Constructs a new LoginByTokenRequest.
     */
    public UMSGW_LoginByTokenRequest() {
        // No-argument form for frameworks that fill the message through setters; token, userName
        // and email stay null until set.
        super(ID);
    }

    /**
     * Constructs a new LoginByTokenRequest
     * @param userName
     * @param email
     * @param sessionToken
     * @param clientPlatform
     * @param clientType
     * @param clientVersion
     * @param realMode
     * @param ipAddress
     * @param languageCode
     * @param kioskCode
     * @param clientSkin
     * @param timeZoneId
     * @param casinoName
     * @param errorLevel
     * @param deviceType
     * @param deliveryPlatform
     * @param deviceBrowser
     * @param osName
     * @param osVersion
     * @param deviceId
     * @param deviceFamily
     * @param gameType
     * @param gameTypePrefix
     * @param clientChannel
     */
    public UMSGW_LoginByTokenRequest(String userName, String email, String sessionToken, String clientPlatform, String clientType,
            String clientVersion, int realMode, String ipAddress, String languageCode, String kioskCode, String clientSkin,
            String timeZoneId, String casinoName, Integer errorLevel, String deviceType, String deliveryPlatform, String deviceBrowser,
            String osName, String osVersion, String deviceId, String deviceFamily, String gameType, String gameTypePrefix,
            String clientChannel) {

        // Shared client and device fields go to the base login request under this message's ID;
        // only userName, email and sessionToken are kept here.
        super(ID, clientPlatform, clientType, clientVersion, realMode, ipAddress, languageCode, kioskCode, clientSkin,
                timeZoneId, casinoName, errorLevel, deviceType, deliveryPlatform, deviceBrowser, osName, osVersion, deviceId,
                deviceFamily, gameType, gameTypePrefix, clientChannel);

        this.userName = userName;
        this.sessionToken = sessionToken;
        this.email = email;
    }

    /**
     * @return the sessionToken
     */
    @Override
    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * @param sessionToken the sessionToken to set
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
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
     * @return the getWaitingMessages
     */
    @Override
    public Boolean getWaitingMessages() {
        return getWaitingMessages;
    }

    /**
     * @param getWaitingMessages the getWaitingMessages to set
     */
    public void setWaitingMessages(Boolean getWaitingMessages) {
        this.getWaitingMessages = getWaitingMessages;
    }

    /**
     * @return the email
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

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The token is masked before it reaches the string, so log output never carries the raw
        // session token.
        String token = SecurityUtils.getMaskedToken(sessionToken);
        // userName and email are printed as given, and base fields are appended last inside the
        // brackets.
        return "LoginByTokenRequest [sessionToken=" + token + ", userName=" + userName + ", getWaitingMessages=" + getWaitingMessages
                + ", email=" + email + ", " + super.toString() + "]";
    }

}

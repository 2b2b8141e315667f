/*
 * Gateway login request that authenticates with a user name and a token issued by another system.
 * The client platform, type, version, real mode, language, casino name and device id belong to
 * OGPSystemBaseLoginRequest and are set through its setters. toString masks the token before
 * printing it.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.galaxy.SecurityUtils;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.OGPSystemBaseLoginRequest;

/**
 * Login by a token another system issued.
 */
public class UMSGW_LoginByExternalTokenRequest extends OGPSystemBaseLoginRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from MessagesEnum when the class initializes. Both constructors pass it to the
     * base login request.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByExternalTokenRequest.getId();

    private String userName;
    /**
     * Token from the other system, stored as given. It is printed only in masked form.
     */
    private String externalToken;

    public UMSGW_LoginByExternalTokenRequest() {
        super(ID);
    }

    /**
     * Stores the two fields of this class, then copies the seven client settings into the base
     * class one setter at a time. The setters do not depend on each other, so their order has no
     * effect.
     */
    public UMSGW_LoginByExternalTokenRequest(String userName, String externalToken, String clientPlatform, String clientType, String clientVersion, int realMode, String languageCode, String casinoName, String deviceId) {
        super(ID);
        this.userName = userName;
        this.externalToken = externalToken;
        setClientPlatform(clientPlatform);
        setClientType(clientType);
        setClientVersion(clientVersion);
        setRealMode(realMode);
        setLanguageCode(languageCode);
        setCasinoName(casinoName);
        setDeviceId(deviceId);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExternalToken() {
        return externalToken;
    }

    public void setExternalToken(String externalToken) {
        this.externalToken = externalToken;
    }

    @Override
    public String toString() {
        // Runs the token through SecurityUtils.getMaskedToken so log text does not show it whole.
        // The user name is printed as is.
        return "UMSGW_LoginByExternalTokenRequest [userName=" + userName + ", externalToken=" + SecurityUtils.getMaskedToken(externalToken) + ", " + super.toString() + "]";
    }
}

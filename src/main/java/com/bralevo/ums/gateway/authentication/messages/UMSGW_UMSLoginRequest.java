/*
 * Gateway login request that authenticates with a user name and password. Only those two fields
 * belong to this class. All client and device details, such as platform, version, real mode,
 * language, casino, error level, device type and channel, live in OGPSystemBaseLoginRequest and
 * are set through its setters. The full constructor fills every one of them in a single call.
 */
package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.OGPSystemBaseLoginRequest;

/**
 * Login by user name and password.
 */
public class UMSGW_UMSLoginRequest extends OGPSystemBaseLoginRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Read once from MessagesEnum when the class initializes. Both constructors pass it to the
     * base login request.
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginRequest.getId();

    private String userName;
    /**
     * Held as a plain String for the life of the object. Only toString leaves it out.
     */
    private String password;

    public UMSGW_UMSLoginRequest() {
        super(ID);
    }

    /**
     * Stores the user name and password, then pushes the sixteen remaining values into the base
     * class through its setters. Each setter is independent, so their order does not matter. The
     * error level is a boxed Integer and may be null, while real mode is a primitive int.
     */
    public UMSGW_UMSLoginRequest(String userName, String password, String clientPlatform, String clientType, String clientVersion, int realMode, String languageCode, String casinoName, String deviceId, Integer errorLevel, String deviceType, String deliveryPlatform, String deviceBrowser, String osName, String osVersion, String deviceFamily, String gameType, String clientChannel) {
        super(ID);
        this.userName = userName;
        this.password = password;
        setClientPlatform(clientPlatform);
        setClientType(clientType);
        setClientVersion(clientVersion);
        setRealMode(realMode);
        setLanguageCode(languageCode);
        setCasinoName(casinoName);
        setDeviceId(deviceId);
        setErrorLevel(errorLevel);
        setDeviceType(deviceType);
        setDeliveryPlatform(deliveryPlatform);
        setDeviceBrowser(deviceBrowser);
        setOsName(osName);
        setOsVersion(osVersion);
        setDeviceFamily(deviceFamily);
        setGameType(gameType);
        setClientChannel(clientChannel);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Leaves the password out, so log output never carries it.
     */
    @Override
    public String toString() {
        return "UMSGW_UMSLoginRequest [userName=" + userName + ", " + super.toString() + "]";
    }
}

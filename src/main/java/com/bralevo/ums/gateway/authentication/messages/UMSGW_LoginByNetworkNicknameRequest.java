package com.bralevo.ums.gateway.authentication.messages;

import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.system.gateway.security.authentication.messages.galaxy.OGPSystemBaseLoginRequest;
import com.bralevo.ums.common.types.authentication.request.ILoginByNetworkNickname;

/**
 * Login request by network nickname.
 */
public class UMSGW_LoginByNetworkNicknameRequest extends OGPSystemBaseLoginRequest implements ILoginByNetworkNickname {

    /**
     * Fixed serialization version; keep it unchanged while serialized instances of this form must
     * still deserialize, since a different value makes them fail to load.
     */
    private static final long serialVersionUID = -3771041558678203376L;

    /**
     * UMSGW_LoginByNetworkNicknameRequest message ID
     */
    public static final Integer ID = MessagesEnum.UMSGW_UMSLoginByNetworkNicknameRequest.getId();

    private String nickname;
    private String password;
    private String systemId;
    /**
     * Not set by either constructor; it stays null until setWaitingMessages is called, and the
     * getter then returns null rather than false.
     */
    private Boolean getWaitingMessages;

    /**
     * Constructs a new UMSGW_LoginByNetworkNicknameRequest.
     */
    public UMSGW_LoginByNetworkNicknameRequest() {
        // Used by frameworks that build the message empty and fill it through setters; nickname,
        // password and systemId stay null until set.
        super(ID);
    }

    /**
     * Constructs a new UMSGW_LoginByNetworkNicknameRequest.
     * 
     * @param nickname - network nickname
     * @param password - password
     * @param clientPlatform
     * @param clientType
     * @param clientVersion
     * @param realMode
     * @param ipAddress - player IP address
     * @param languageCode
     * @param kioskCode
     * @param clientSkin
     * @param timeZoneId
     * @param casinoName
     * @param systemId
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
    public UMSGW_LoginByNetworkNicknameRequest(String nickname, String password, String clientPlatform,
            String clientType, String clientVersion, int realMode, String ipAddress, String languageCode,
            String kioskCode, String clientSkin, String timeZoneId, String casinoName, String systemId,
            Integer errorLevel, String deviceType, String deliveryPlatform, String deviceBrowser, String osName,
            String osVersion, String deviceId, String deviceFamily, String gameType, String gameTypePrefix,
            String clientChannel) {

        // The message ID is passed first so the base login request is tagged as this message type;
        // all shared client and device fields live in the base class.
        super(ID, clientPlatform, clientType, clientVersion, realMode, ipAddress, languageCode, kioskCode, clientSkin,
                timeZoneId, casinoName, errorLevel, deviceType, deliveryPlatform, deviceBrowser, osName,
                osVersion, deviceId, deviceFamily, gameType, gameTypePrefix, clientChannel);

        // systemId is held here and not passed to the base constructor, so it appears only in this
        // class's getters and toString.
        this.nickname = nickname;
        this.password = password;
        this.systemId = systemId;
    }

    /**
     * @return the password
     */
    @Override
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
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
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LoginByNetworkNicknameRequest [nickname=");
        sb.append(nickname);
        // The password itself is never written; only its length is shown, e.g. "secret" prints as
        // pass-**6** and a null password as pass-**0**.
        sb.append(", password=pass-**");
        sb.append(password == null ? 0 : password.length());
        sb.append("**");
        sb.append(", systemId=");
        sb.append(systemId);
        sb.append(", getWaitingMessages=");
        sb.append(getWaitingMessages);
        sb.append(", ");
        // Base fields are appended last, inside the closing bracket, so the whole request reads as
        // one bracketed line.
        sb.append(super.toString());
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the nickname
     */
    @Override
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the systemId
     */
    @Override
    public String getSystemId() {
        return systemId;
    }

    /**
     * @param systemId the systemId to set
     */
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

}

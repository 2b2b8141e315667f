/*
 * Gathers what a token login needs: the user, the session token from the UMS, the casino, the game
 * mode, a set of client and device strings and a relogin flag. Callers fill it through the
 * fourteen-argument constructor or through the setters. No field is checked or required here. Only
 * toString treats the token differently, masking it through SecurityUtils.
 */
package com.bralevo.system.gateway.security.authentication.messages;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.system.common.types.api.game.GameMode;
import com.bralevo.system.common.types.galaxy.SecurityUtils;
import com.bralevo.system.common.types.messages.MessagesEnum;

/**
 * Casino login with the session token of the UMS.
 */
public class LoginWithTokenRequest extends RequestMessage {

    private static final long serialVersionUID = 1L;

    /**
     * Taken from the system message enum at class load and passed to the base class by both
     * constructors.
     */
    public static final Integer ID = MessagesEnum.SystemLoginWithTokenRequest.getId();

    private String userName;
    /**
     * The only field that toString masks; all the others print in clear.
     */
    private String sessionToken;
    private String casinoName;
    private GameMode gameMode;
    private String clientVersion;
    private String languageCode;
    private String deviceId;
    private String clientPlatform;
    private String clientType;
    /**
     * Held as a string, not a boolean, so any text passes through unchanged.
     */
    private String multiDialogSupport;
    private String deliveryPlatform;
    private String deviceFamily;
    private String osName;
    /**
     * Primitive, so it is false after the no-arg constructor, while the string fields and gameMode
     * are null.
     */
    private boolean relogin;

    public LoginWithTokenRequest() {
        super(ID);
    }

    /**
     * Assigns the arguments in the order given; twelve of them are strings, so swapping two at a
     * call site still compiles and quietly puts a value in the wrong field.
     */
    public LoginWithTokenRequest(String userName, String sessionToken, String casinoName, GameMode gameMode, String clientVersion, String languageCode, String deviceId, String clientPlatform, String clientType, String multiDialogSupport, String deliveryPlatform, String deviceFamily, String osName, boolean relogin) {
        super(ID);
        this.userName = userName;
        this.sessionToken = sessionToken;
        this.casinoName = casinoName;
        this.gameMode = gameMode;
        this.clientVersion = clientVersion;
        this.languageCode = languageCode;
        this.deviceId = deviceId;
        this.clientPlatform = clientPlatform;
        this.clientType = clientType;
        this.multiDialogSupport = multiDialogSupport;
        this.deliveryPlatform = deliveryPlatform;
        this.deviceFamily = deviceFamily;
        this.osName = osName;
        this.relogin = relogin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    /**
     * Replacing the token here changes what toString masks; nothing else in this class reads it.
     */
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getCasinoName() {
        return casinoName;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getMultiDialogSupport() {
        return multiDialogSupport;
    }

    public void setMultiDialogSupport(String multiDialogSupport) {
        this.multiDialogSupport = multiDialogSupport;
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public boolean isRelogin() {
        return relogin;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }

    @Override
    public String toString() {
        // Prints every field, but the session token goes through getMaskedToken. All but its last
        // four characters become '*', so "abcd1234wxyz" shows as "********wxyz". A token of four
        // or fewer characters is fully starred, and null stays null. The user name and device id
        // print in clear, and the base message's own string is nested at the end.
        return "LoginWithTokenRequest [userName=" + userName + ", sessionToken=" + SecurityUtils.getMaskedToken(sessionToken) + ", casinoName=" + casinoName + ", gameMode=" + gameMode + ", clientVersion=" + clientVersion + ", languageCode=" + languageCode + ", deviceId=" + deviceId + ", clientPlatform=" + clientPlatform + ", clientType=" + clientType + ", multiDialogSupport=" + multiDialogSupport + ", deliveryPlatform=" + deliveryPlatform + ", deviceFamily=" + deviceFamily + ", osName=" + osName + ", relogin=" + relogin + ", " + super.toString() + "]";
    }
}

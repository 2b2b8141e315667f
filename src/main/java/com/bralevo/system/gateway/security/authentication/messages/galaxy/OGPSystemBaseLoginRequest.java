/*
 * Describes where a UMS login comes from: the client build and platform, the locale, the kiosk and
 * skin, the time zone, the casino, the device and OS, and the game type and channel. Concrete
 * logins extend it and choose the message id, which travels up through AbstractUMSRequest to the
 * base request. Fields are filled all at once through the long constructor or one by one through
 * the setters. None is validated, and the id-only constructor leaves them all unset.
 */
package com.bralevo.system.gateway.security.authentication.messages.galaxy;

/**
 * Base of the UMS login requests: the client, device and casino the login comes from.
 */
public abstract class OGPSystemBaseLoginRequest extends AbstractUMSRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Each of these is reached only through its own getter and setter; the class keeps no derived
     * state.
     */
    private String clientPlatform;
    private String clientType;
    private String clientVersion;
    /**
     * A plain int, so it reads 0 when never set; no value is checked or given a meaning here.
     */
    private int realMode;
    /**
     * Printed in clear by toString, as is deviceId.
     */
    private String ipAddress;
    private String languageCode;
    private String kioskCode;
    private String clientSkin;
    private String timeZoneId;
    private String casinoName;
    /**
     * Boxed, unlike realMode, so "not given" stays null and callers must guard before unboxing.
     */
    private Integer errorLevel;
    private String deviceType;
    private String deliveryPlatform;
    private String deviceBrowser;
    private String osName;
    private String osVersion;
    private String deviceId;
    private String deviceFamily;
    private String gameType;
    private String gameTypePrefix;
    private String clientChannel;

    /**
     * Leaves every field at its default: null for the strings and errorLevel, 0 for realMode.
     */
    public OGPSystemBaseLoginRequest(Integer id) {
        super(id);
    }

    /**
     * Takes the id first, then the twenty-one fields in the order they are declared. Most are
     * strings, so a call that swaps two neighbours still compiles and stores each value in the
     * wrong place.
     */
    public OGPSystemBaseLoginRequest(Integer id, String clientPlatform, String clientType, String clientVersion, int realMode, String ipAddress, String languageCode, String kioskCode, String clientSkin, String timeZoneId, String casinoName, Integer errorLevel, String deviceType, String deliveryPlatform, String deviceBrowser, String osName, String osVersion, String deviceId, String deviceFamily, String gameType, String gameTypePrefix, String clientChannel) {
        super(id);
        this.clientPlatform = clientPlatform;
        this.clientType = clientType;
        this.clientVersion = clientVersion;
        // realMode is the only primitive among the fields; the int argument is stored as is, with
        // no range limit.
        this.realMode = realMode;
        this.ipAddress = ipAddress;
        this.languageCode = languageCode;
        this.kioskCode = kioskCode;
        this.clientSkin = clientSkin;
        this.timeZoneId = timeZoneId;
        this.casinoName = casinoName;
        // A null argument is kept as null, which realMode cannot be.
        this.errorLevel = errorLevel;
        this.deviceType = deviceType;
        this.deliveryPlatform = deliveryPlatform;
        this.deviceBrowser = deviceBrowser;
        this.osName = osName;
        this.osVersion = osVersion;
        this.deviceId = deviceId;
        this.deviceFamily = deviceFamily;
        this.gameType = gameType;
        this.gameTypePrefix = gameTypePrefix;
        this.clientChannel = clientChannel;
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

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    /**
     * Returns 0 both for an explicit zero and for a request built without this field, so the two
     * cannot be told apart.
     */
    public int getRealMode() {
        return realMode;
    }

    public void setRealMode(int realMode) {
        this.realMode = realMode;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Stored as text; no format check is made here.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getKioskCode() {
        return kioskCode;
    }

    public void setKioskCode(String kioskCode) {
        this.kioskCode = kioskCode;
    }

    public String getClientSkin() {
        return clientSkin;
    }

    public void setClientSkin(String clientSkin) {
        this.clientSkin = clientSkin;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    /**
     * Any string is kept; it is not checked as a zone id here.
     */
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getCasinoName() {
        return casinoName;
    }

    public void setCasinoName(String casinoName) {
        this.casinoName = casinoName;
    }

    /**
     * May return null, and auto-unboxing that result into an int throws NullPointerException.
     */
    public Integer getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(Integer errorLevel) {
        this.errorLevel = errorLevel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeliveryPlatform() {
        return deliveryPlatform;
    }

    public void setDeliveryPlatform(String deliveryPlatform) {
        this.deliveryPlatform = deliveryPlatform;
    }

    public String getDeviceBrowser() {
        return deviceBrowser;
    }

    public void setDeviceBrowser(String deviceBrowser) {
        this.deviceBrowser = deviceBrowser;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    /**
     * Stored apart from gameType; nothing here joins or checks the two.
     */
    public String getGameTypePrefix() {
        return gameTypePrefix;
    }

    public void setGameTypePrefix(String gameTypePrefix) {
        this.gameTypePrefix = gameTypePrefix;
    }

    public String getClientChannel() {
        return clientChannel;
    }

    public void setClientChannel(String clientChannel) {
        this.clientChannel = clientChannel;
    }

    @Override
    public String toString() {
        // Lists all twenty-one fields with none masked, then appends super.toString(), which
        // AbstractUMSRequest wraps as "AbstractUMSRequest [...]". The result therefore nests as
        // "OGPSystemBaseLoginRequest [clientPlatform=..., AbstractUMSRequest [...]]".
        return "OGPSystemBaseLoginRequest [clientPlatform=" + clientPlatform + ", clientType=" + clientType + ", clientVersion=" + clientVersion + ", realMode=" + realMode + ", ipAddress=" + ipAddress + ", languageCode=" + languageCode + ", kioskCode=" + kioskCode + ", clientSkin=" + clientSkin + ", timeZoneId=" + timeZoneId + ", casinoName=" + casinoName + ", errorLevel=" + errorLevel + ", deviceType=" + deviceType + ", deliveryPlatform=" + deliveryPlatform + ", deviceBrowser=" + deviceBrowser + ", osName=" + osName + ", osVersion=" + osVersion + ", deviceId=" + deviceId + ", deviceFamily=" + deviceFamily + ", gameType=" + gameType + ", gameTypePrefix=" + gameTypePrefix + ", clientChannel=" + clientChannel + ", " + super.toString() + "]";
    }
}

/*
 * Holds licensee server and environment settings read from JSON through Gson field names, with a
 * getter for each value. The only logic is in getTokenInfo, which builds a name-keyed index over
 * the pass_tokens list on first use and answers all later lookups from that index.
 */
package com.bralevo.middle.model.config;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicenseeEnvironmentConfig {


    @SerializedName("casino_name")
    private String casinoName;

    @SerializedName("address")
    private String address;
    @SerializedName("system_id")
    private String systemId;

    @SerializedName("system_id_ums")
    private String systemIdUms;

    @SerializedName("system_id_live2")
    private String systemIdLive2;

    @SerializedName("system_id_cashier")
    private String systemIdCashier;

    @SerializedName("configs_CDN")
    private String configsCdn;

    @SerializedName("games_CDN")
    private String gamesCdn;

    @SerializedName("games_assets_CDN")
    private String gamesAssetsCdn;

    @SerializedName("lobby_assets_CDN")
    private String lobbyAssetsCdn;

    /**
     * Primitive booleans such as this one default to false when the key is absent from the JSON.
     */
    @SerializedName("SSL_enabled")
    private boolean sslEnabled;

    /**
     * Source list for getTokenInfo's index. Entries added to or removed from the list after the
     * first lookup are not seen by that index.
     */
    @SerializedName("pass_tokens")
    private List<TokenInfo> passTokens;

    @SerializedName("port")
    private String port;

    @SerializedName("pass_address")
    private String passAddress;

    @SerializedName("pass_enabled")
    private boolean passEnabled;

    @SerializedName("jackpot_tickers_url")
    private String jackpotUrl;

    @SerializedName("default_maintenance_url")
    private Map<String, String> defaultMaintenanceUrls;

    @SerializedName("built_in_domain")
    private String builtInDomain;

    @SerializedName("use_pass_token_for_external_urls")
    private boolean usePassTokenForExternalUrls;

    @SerializedName("front_end_server")
    private String frontEndServer;

    @SerializedName("front_end_port")
    private String frontEndPort;

    @SerializedName("clientPlatform")
    private String clientPlatform;

    @SerializedName("clientType")
    private String clientType;

    @SerializedName("clientVersion")
    private String clientVersion;

    private String usernameCaseSensitivityPolicy;
    private String passwordEncryptionPolicy;

    /**
     * Lazy index built by getTokenInfo; it stays null until the first lookup.
     */
    private Map<String, TokenInfo> tokenInfoMap;

    private SparseArray<String> versions;

    public String getCasinoName() {
        return casinoName;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public String getSystemId() {
        return systemId;
    }


    public String getSystemIdUms() {
        return systemIdUms;
    }

    public String getSystemIdLive2() {
        return systemIdLive2;
    }

    public String getSystemIdCashier() {
        return systemIdCashier;
    }

    public String getConfigsCdn() {
        return configsCdn;
    }

    public String getGamesCdn() {
        return gamesCdn;
    }

    public String getLobbyAssetsCdn() {
        return lobbyAssetsCdn;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public String getPassAddress() {
        return passAddress;
    }

    public boolean isPassEnabled() {
        return passEnabled;
    }

    public String getBuiltInDomain() {
        return builtInDomain;
    }

    public String getFrontEndServer() {
        return frontEndServer;
    }

    public String getFrontEndPort() {
        return frontEndPort;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getUsernameCaseSensitivityPolicy() {
        return usernameCaseSensitivityPolicy;
    }

    public String getPasswordEncryptionPolicy() {
        return passwordEncryptionPolicy;
    }

    public boolean getUsePassTokenForExternalUrls() {
        return usePassTokenForExternalUrls;
    }

    public String getJackpotUrl() {
        return jackpotUrl;
    }

    public Map<String, String> getDefaultMaintenanceUrls() {
        return defaultMaintenanceUrls;
    }

    /**
     * Builds the index once. A null pass_tokens list gives an empty map, so every lookup returns
     * null. When names repeat, the last token in list order wins. For example, tokens named Casino
     * and Live give two keys, and getTokenInfo("Cashier") returns null. A null tokenType finds
     * only a token whose name is null, since HashMap allows a null key.
     */
    @Nullable
    public TokenInfo getTokenInfo(@Nullable String tokenType){
        if (tokenInfoMap == null){
            tokenInfoMap = new HashMap<>();
            if (passTokens != null) {
                for (TokenInfo tokenInfo : passTokens) {
                    tokenInfoMap.put(tokenInfo.getName(), tokenInfo);
                }
            }
        }
         return tokenInfoMap.get(tokenType);
    }

    /**
     * Defaults set here survive when the key is absent, because Gson runs the class's implicit
     * no-argument constructor before it fills fields. The default pattern includes milliseconds.
     */
    @SerializedName("last_login_response_time_format")
    private String lastLoginResponseTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * @see java.util.TimeZone
     * Default value is UTC (Coordinated Universal Time)
     * */
    @SerializedName("last_login_response_time_zone")
    private String lastLoginResponseTimeZone = "UTC";

    public String getLastLoginResponseTimeFormat() {
        return lastLoginResponseTimeFormat;
    }

    public String getLastLoginResponseTimeZone() {
        return lastLoginResponseTimeZone;
    }

    public String getGamesAssetsCdn() {
        return gamesAssetsCdn;
    }
}

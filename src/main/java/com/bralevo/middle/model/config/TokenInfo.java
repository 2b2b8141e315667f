/*
 * Describes one pass token by its name, service type and system id, and defines the allowed token
 * names as string constants checked at compile time.
 */
package com.bralevo.middle.model.config;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TokenInfo {
    @StringDef({LIVE_GAMEPLAY_TOKEN, HTML5_GAMEPLAY_TOKEN, CASINO_GAMEPLAY_TOKEN, CASINO_CASHIER_TOKEN, WEB_CHAT_TOKEN, CASINO_SECRET_TOKEN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TokenType {}

    @TokenType
    public static final String LIVE_GAMEPLAY_TOKEN = "Live";
    @TokenType
    public static final String HTML5_GAMEPLAY_TOKEN = "HTML5";
    @TokenType
    public static final String CASINO_GAMEPLAY_TOKEN = "Casino";
    @TokenType
    public static final String CASINO_CASHIER_TOKEN = "Cashier";
    @TokenType
    public static final String WEB_CHAT_TOKEN = "WebChat";
    @TokenType
    public static final String CASINO_SECRET_TOKEN = "Secret";

    /**
     * Key used by LicenseeEnvironmentConfig.getTokenInfo, which matches it case-sensitively
     * against the requested name.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("service_type")
    private String serviceType;
    @SerializedName("system_id")
    private String systemId;

    public String getName() {
        return name;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSystemId() {
        return systemId;
    }
}

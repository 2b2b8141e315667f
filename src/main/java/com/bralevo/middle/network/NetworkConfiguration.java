/*
 * Declares the values a network layer needs for its requests: server and system identifiers,
 * client and device details, language, response type, mode, and tokens looked up by service type.
 */
package com.bralevo.middle.network;

import com.bralevo.middle.model.config.TokenInfo;

public interface NetworkConfiguration {

    /**
     * Type keys for getTokenInfo, one for each service whose token is looked up.
     */
    String GAME_PLAY_SERVICE_TYPE = "GamePlay";
    String CASHIER_SERVICE_TYPE = "Cashier";
    String SECRET_SERVICE_TYPE = "Secret";

    String getPassAddress();

    String getCasinoName();

    String getSystemId();

    String getSystemIdUms();

    String getSystemIdLive2();

    String getCashierSystemId();

    String getClientType();

    String getClientPlatform();

    String getLanguage();

    TokenInfo getTokenInfo(String type);

    String getResponseType();

    String getClientVersion();

    String getOsVersion();

    String getDeliveryPlatform();

    String getDeviceBrowser();

    String getOsName();

    String getDeviceType();

    String getMultiDialogSupport();

    String getMode();

    String getDeviceId();

    String getDeviceFamily();
}

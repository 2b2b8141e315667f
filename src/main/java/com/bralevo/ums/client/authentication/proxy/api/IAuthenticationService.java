/*
 * Declares the authentication calls the client can make to the UMS gateway: login by password, by
 * session token or by external token, logout, terms acceptance, forgotten user name, player login
 * info, window session start, dialog answers and dynamic balances. Every method returns void and
 * carries a RequestType annotation naming the gateway request message class it stands for. Three
 * of them also give an explicit list of field names.
 */
package com.bralevo.ums.client.authentication.proxy.api;

import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_ForgotUsernameRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetDynamicBalancesRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLoginInfoRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LoginByExternalTokenRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LoginByTokenRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_SubmitDialogRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_TermsAndCondsRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginRequest;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLogoutRequest;

import java.util.List;

/**
 * Login, logout, session and balance calls of the UMS.
 */
public interface IAuthenticationService {

    /**
     * Takes eighteen parameters and, unlike loginByToken, names no fields. realMode is a primitive
     * int, while errorLevel is a boxed Integer that may be null.
     */
    @RequestType(UMSGW_UMSLoginRequest.class)
    void login(String userName, String password, String clientPlatform, String clientType, String clientVersion,
               int realMode, String languageCode, String casinoName, String deviceId, Integer errorLevel,
               String deviceType, String deliveryPlatform, String deviceBrowser, String osName, String osVersion,
               String deviceFamily, String gameType, String clientChannel);

    /**
     * The fields array repeats the eight parameter names in the order of the parameters.
     */
    @RequestType(value = UMSGW_LoginByTokenRequest.class, fields = {"userName", "sessionToken", "clientPlatform",
            "clientType", "clientVersion", "realMode", "languageCode", "casinoName"})
    void loginByToken(String userName, String sessionToken, String clientPlatform, String clientType,
                      String clientVersion, int realMode, String languageCode, String casinoName);

    @RequestType(UMSGW_LoginByExternalTokenRequest.class)
    void loginByExternalToken(String userName, String externalToken, String clientPlatform, String clientType,
                              String clientVersion, int realMode, String languageCode, String casinoName,
                              String deviceId);

    @RequestType(UMSGW_TermsAndCondsRequest.class)
    void acceptTermsAndConds(Boolean accept, String termVersionReference);

    @RequestType(UMSGW_UMSLogoutRequest.class)
    void logout();

    @RequestType(UMSGW_ForgotUsernameRequest.class)
    void forgotUsername(String birthDate, String email, String casinoName);

    /**
     * requestedPlayerData is a list of integer codes; this interface gives the numbers no meaning.
     */
    @RequestType(UMSGW_GetPlayerLoginInfoRequest.class)
    void getPlayerLoginInfo(List<Integer> requestedPlayerData);

    /**
     * Seven field names, one for each parameter and in the same order as the parameters.
     */
    @RequestType(value = UMSGW_StartWindowSessionRequest.class, fields = {"windowSessionId", "name", "gameType",
            "subscriptionBalanceTypes", "subscriptionActionTypes", "subscriptionRequestedPlayerData",
            "subscriptionBonusEvents"})
    void startWindowSession(String windowSessionId, String name, String gameType, List<String> subscriptionBalanceTypes,
                            List<String> subscriptionActionTypes, List<Integer> subscriptionRequestedPlayerData,
                            List<String> subscriptionBonusEvents);

    /**
     * The second field name is bonusIdenifier while the parameter is named dialogId, so the names
     * in fields and in the signature differ here.
     */
    @RequestType(value = UMSGW_SubmitDialogRequest.class, fields = {"accept", "bonusIdenifier"})
    void submitDialog(Boolean accept, String dialogId);

    @RequestType(UMSGW_GetDynamicBalancesRequest.class)
    void getDynamicBalances(List<String> balanceTypes);
}

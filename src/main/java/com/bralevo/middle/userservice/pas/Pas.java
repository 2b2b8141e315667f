/*
 * Implements the user-authentication service over HTTP form POSTs to a server whose scheme, host
 * and port come from NetworkConfiguration. Each public method wraps a blocking private send method
 * in a deferred RxJava Completable or Single, so the request runs on subscription and any thrown
 * error reaches the subscriber as an error signal. Every request is built by createUrlBuilder and
 * sent through sendRequest, which parses the JSON reply with Gson and throws when the server
 * reports an error code. The instance shares the cookies collected by its cookie jar, and the
 * terms data saved by a login, across calls. acceptTermsAndConditions reads that terms data, so it
 * depends on an earlier login having raised TermsAndConditionsException.
 */
package com.bralevo.middle.userservice.pas;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;

import com.google.gson.Gson;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.model.config.TokenInfo;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.userservice.SessionToken;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.middle.userservice.login.UserAuthService;
import com.bralevo.middle.userservice.pas.messages.LoginResponseMessage;
import com.bralevo.middle.userservice.pas.messages.PassResponseMessage;
import com.bralevo.middle.userservice.pas.messages.SessionTokenResponseMessage;
import com.bralevo.middle.userservice.pas.messages.SessionValidationByTCVersionData;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.bralevo.unified.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Completable;
import rx.Single;
import rx.functions.Action0;
import rx.functions.Func0;

public class Pas implements UserAuthService {
    private static final String LOG_TAG = Pas.class.getName();
    /**
     * sendRequest treats any server errorCode other than 0 as a failure.
     */
    private static final int RESPONSE_CODE_OK = 0;
    /**
     * Used in seconds for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 10;

    private static final String SYSTEM_ID_PARAM = "systemId";
    private static final String LOGIN_SCRIPT = "Login.php";
    private static final String GET_TEMP_AUTH_TOKEN_SCRIPT = "GetTemporaryAuthenticationToken.php";
    /**
     * These script constants hold the same script name as GET_TEMP_AUTH_TOKEN_SCRIPT, and
     * sendTokenRequest only uses that one, so every token type hits the same script.
     */
    private static final String GET_TEMP_AUTH_LIVE2_TOKEN_SCRIPT = "GetTemporaryAuthenticationToken.php";
    private static final String GET_TEMP_AUTH_UMS_TOKEN_SCRIPT = "GetTemporaryAuthenticationToken.php";
    /**
     * Terms acceptance and password change post to the same script and are told apart only by the
     * validationType query parameter.
     */
    private static final String ACCEPT_TERM_AND_CONDITIONS_SCRIPT = "ValidateLoginSession.php";
    private static final String CHANGE_PASSWORD_SCRIPT = "ValidateLoginSession.php";
    private static final String FORGOT_PASSWORD_SCRIPT = "ForgotPassword.php";
    /**
     * Both system-id key constants equal SYSTEM_ID_PARAM, so token requests differ only in their
     * serviceType and systemId values.
     */
    private static final String SYSTEM_ID_LIVE2 = "systemId";
    private static final String SYSTEM_ID_UMS_PARAM = "systemId";

    private static final String CASINO_NAME = "casinoname";
    private static final String CLIENT_TYPE = "clientType";
    private static final String CLIENT_VERSION = "clientVersion";
    private static final String LANGUAGE_CODE = "languageCode";
    private static final String CLIENT_PLATFORM = "clientPlatform";
    private static final String RESPONSE_TYPE = "responseType";
    private static final String SOFT_SERIAL = "softSerial";
    private static final String REAL_MODE = "realMode";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String DELIVERY_PLATFORM = "deliveryPlatform";
    private static final String DEVICE_BROWSER = "deviceBrowser";
    private static final String OS_NAME = "osName";
    private static final String OS_VERSION = "osVersion";
    private static final String MULTIDIALOG_SUPPORT = "multiDialogSupport";
    private static final String SERVICE_TYPE = "serviceType";
    private static final String VALIDATION_TYPE = "validationType";

    /**
     * Every request body is sent with this form content type, including the empty bodies of token
     * requests.
     */
    private MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Scratch list that loadForRequest refills and hands to OkHttp on each request; it is not a
     * store of its own.
     */
    private final List<Cookie> allCookies = new LinkedList<>();
    /**
     * Cookies received by this instance; as a set it does not add a second copy of a cookie equal
     * to one it already holds.
     */
    private final Set<Cookie> currentCookies = new ArraySet<>();
    private final OkHttpClient httpClient;
    private final Gson gson;
    /**
     * Set by sendLoginRequest when the server asks for terms acceptance, and read by
     * sendAcceptTermsAndConditionsRequest for the term version reference.
     */
    private SessionValidationByTCVersionData sessionValidationByTCVersionData;
    private final NetworkConfiguration networkConfiguration;

    /**
     * Builds the single OkHttp client used by every request; the given Cookies store gets a copy
     * of each cookie the server sends.
     */
    public Pas(final Cookies cookies,
               final NetworkConfiguration networkConfiguration) {
        this.networkConfiguration = networkConfiguration;

        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(new CookieJar() {
                    @Override
                    public void saveFromResponse(@NonNull final HttpUrl url,
                                                 @NonNull final List<Cookie> cookiesList) {
                        // Cookies are kept in memory for later requests and also passed to the
                        // shared store, each keyed by the full request URL as text.
                        currentCookies.addAll(cookiesList);
                        for (Cookie cookie : cookiesList) {
                            cookies.addCookie(url.toString(), cookie.toString());
                        }
                    }

                    @Override
                    public List<Cookie> loadForRequest(@NonNull final HttpUrl url) {
                        // Clearing first stops cookies from earlier requests piling up; in-memory
                        // cookies come first, then whatever the store adds for this URL.
                        allCookies.clear();
                        allCookies.addAll(currentCookies);
                        cookies.appendUrlCookiesToList(url, allCookies);
                        return allCookies;
                    }
                });

        // The logging interceptor is added unless the logger's level equals 8.
        if (Logger.getLogLevel() != 8) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // request bodies carry passwords, so only the request line is logged
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            builder.addInterceptor(loggingInterceptor);
        }

        // TLS setup must run before build so the built client uses it.
        setupSslSocketFactory(builder);

        this.httpClient = builder.build();
        this.gson = new Gson();
    }

    @Override
    public Completable login(final String userName, final String password) {
        // Deferring means the request runs on each subscription, not when login is called;
        // TermsAndConditionsException and ChangePasswordException reach the subscriber as errors
        // that tell the caller which follow-up step the server wants.
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                try {
                    sendLoginRequest(userName, password);
                    return Completable.complete();
                } catch (Throwable e) {
                    return Completable.error(e);
                }
            }
        });
    }

    @Override
    public Completable getAuthTokens(final LoginCredentials loginCredentials) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                try {
                    SessionToken casinoAuthToken = sendCasinoAuthTokenRequest();
                    SessionToken ums = sendUmsAuthTokenRequest();

                    if (casinoAuthToken.getUserName() != null) {
                        loginCredentials.setUserName(casinoAuthToken.getUserName());
                    }
                    loginCredentials.setPassToken(casinoAuthToken.getToken());
                    loginCredentials.setCasinoAuthToken(casinoAuthToken.getToken());
                    loginCredentials.setUmsAuthToken(ums.getToken());
                    return Completable.complete();
                } catch (Throwable throwable) {
                    return Completable.error(throwable);
                }
            }
        });
    }

    @Override
    public Single<String> getSessionTokenCasinoAuth() {
        // Like the other Single getters below, this wraps one blocking token request and turns any
        // throwable into Single.error.
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                try {
                    return Single.just(sendTokenCasinoAuthRequest());
                } catch (Throwable throwable) {
                    return Single.error(throwable);
                }
            }
        });
    }

    @Override
    public Single<String> getSessionTokenLive2() {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                try {
                    return Single.just(sendTokenLive2Request());
                } catch (Throwable throwable) {
                    return Single.error(throwable);
                }
            }
        });
    }

    @Override
    public Single<String> getHtmlTempToken() {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                try {
                    return Single.just(sendHtmlTokenRequest());
                } catch (Throwable throwable) {
                    return Single.error(throwable);
                }
            }
        });
    }

    @Override
    public Single<String> getCashierTempToken() {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                try {
                    return Single.just(sendCashierTempRequest());
                } catch (Throwable throwable) {
                    return Single.error(throwable);
                }
            }
        });
    }

    @Override
    public Single<String> getWebChatTempToken() {
        return Single.defer(new Func0<Single<String>>() {
            @Override
            public Single<String> call() {
                try {
                    return Single.just(sendWebChatTokenRequest());
                } catch (Throwable throwable) {
                    return Single.error(throwable);
                }
            }
        });
    }

    @Override
    public Completable acceptTermsAndConditions() {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                try {
                    sendAcceptTermsAndConditionsRequest();
                    return Completable.complete();
                } catch (Throwable exception) {
                    return Completable.error(exception);
                }
            }
        });
    }

    @Override
    public Completable forgotPassword(final String userName,
                                      final String dateOfBirth,
                                      final String email) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                try {
                    sendForgotPasswordRequest(userName, dateOfBirth, email);
                    return Completable.complete();
                } catch (Throwable exception) {
                    return Completable.error(exception);
                }
            }
        });
    }

    @Override
    public Completable changePassword(final String userName,
                                      final String oldPassword,
                                      final String newPassword) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                try {
                    // log in first; a ChangePasswordException here does not stop the change
                    sendLoginRequest(userName, oldPassword);
                } catch (Throwable exception) {
                    // Any other failure ends the flow, while a login that failed only for the
                    // password-change step lets the change request run with the cookies that login
                    // received.
                    if (!(exception instanceof ChangePasswordException)) {
                        return Completable.error(exception);

                    }
                }
                try {
                    // The user name is not sent here; the server knows the user only through the
                    // session from the login above.
                    sendChangePasswordRequest(oldPassword, newPassword);
                    return Completable.complete();
                } catch (Throwable exception) {
                    return Completable.error(exception);
                }
            }
        });
    }

    @Override
    public Completable logout() {
        // Only the two in-memory cookie collections are cleared; no request is sent and cookies
        // already passed to the Cookies store are not removed here.
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                allCookies.clear();
                currentCookies.clear();
            }
        });
    }

    /**
     * The device id is sent under the softSerial key; the user name and password go in the body
     * rather than the query string.
     */
    private void sendLoginRequest(final String userName, final String password) throws Throwable {
        HttpUrl url = createUrlBuilder()
                .addPathSegment(LOGIN_SCRIPT)
                .addQueryParameter(CASINO_NAME, networkConfiguration.getCasinoName())
                .addQueryParameter(CLIENT_TYPE, networkConfiguration.getClientType())
                .addQueryParameter(CLIENT_VERSION, networkConfiguration.getClientVersion())
                .addQueryParameter(LANGUAGE_CODE, networkConfiguration.getLanguage())
                .addQueryParameter(CLIENT_PLATFORM, networkConfiguration.getClientPlatform())
                .addQueryParameter(REAL_MODE, networkConfiguration.getMode())
                .addQueryParameter(RESPONSE_TYPE, networkConfiguration.getResponseType())
                .addQueryParameter(SOFT_SERIAL, networkConfiguration.getDeviceId())
                .addQueryParameter(DEVICE_TYPE, networkConfiguration.getDeviceType())
                .addQueryParameter(DELIVERY_PLATFORM, networkConfiguration.getDeliveryPlatform())
                .addQueryParameter(DEVICE_BROWSER, networkConfiguration.getDeviceBrowser())
                .addQueryParameter(OS_NAME, networkConfiguration.getOsName())
                .addQueryParameter(OS_VERSION, networkConfiguration.getOsVersion())
                .build();

        // Both values are URL-encoded, so a user name "a b" is sent as "a+b" and a password "p&w"
        // as "p%26w", keeping the form fields apart.
        String content = String.format("password=%1$s&username=%2$s", encode(password), encode(userName));
        // sendRequest throws on a non-zero error code, so the validation checks below run only for
        // a reply the server reports as successful.
        LoginResponseMessage responseMessage = sendRequest(url, content, LoginResponseMessage.class);


        // A successful reply can still demand a further step; terms acceptance is checked before
        // password change, and only the first terms entry is kept.
        if (responseMessage.getSessionValidationData() != null) {
            if (responseMessage.getSessionValidationData().getSessionValidationByTCVersionData() != null) {

                sessionValidationByTCVersionData = responseMessage.getSessionValidationData()
                        .getSessionValidationByTCVersionData()[0];
                String tcVersionUrl = sessionValidationByTCVersionData.getTcVersionUrl();

                // The terms URL travels with the exception so the caller can show it before
                // calling acceptTermsAndConditions.
                throw new TermsAndConditionsException(tcVersionUrl);

            } else if (responseMessage.getSessionValidationData()
                    .getSessionValidationByPasswordChangeData() != null) {

                throw new ChangePasswordException();
            }
        }
    }

    /**
     * Returns the gameplay token together with the user name from the reply; getAuthTokens uses
     * that name to update the credentials.
     */
    private SessionToken sendCasinoAuthTokenRequest() throws Throwable {
        TokenInfo tokenCasinoAuth = getTokenInfo(TokenInfo.CASINO_GAMEPLAY_TOKEN);
        SessionTokenResponseMessage responseMessage = sendTokenRequest(
                tokenCasinoAuth, SYSTEM_ID_PARAM);

        return new SessionToken(responseMessage.getSessionTokenData().getSessionToken(),
                responseMessage.getUserName(),null);
    }

    /**
     * Uses the secret-token configuration; its token becomes the UMS auth token in getAuthTokens.
     */
    private SessionToken sendUmsAuthTokenRequest() throws Throwable {
        final TokenInfo tokenSecret = getTokenInfo(TokenInfo.CASINO_SECRET_TOKEN);
        SessionTokenResponseMessage responseMessage = sendTokenRequest(
                tokenSecret, SYSTEM_ID_UMS_PARAM);


        return new SessionToken(responseMessage.getSessionTokenData().getSessionToken(),
                responseMessage.getUserName(),null);
    }

    /**
     * Same request as sendCasinoAuthTokenRequest but returns only the token string.
     */
    private String sendTokenCasinoAuthRequest() throws Throwable {
        TokenInfo tokenCasinoAuth = getTokenInfo(TokenInfo.CASINO_GAMEPLAY_TOKEN);

        return sendTokenRequest(tokenCasinoAuth, SYSTEM_ID_PARAM).getSessionTokenData()
                .getSessionToken();
    }

    /**
     * Passes the configuration fields directly; since SYSTEM_ID_LIVE2 equals SYSTEM_ID_PARAM this
     * builds the same query as the TokenInfo overload would.
     */
    private String sendTokenLive2Request() throws Throwable {
        TokenInfo tokenLive = getTokenInfo(TokenInfo.LIVE_GAMEPLAY_TOKEN);

        return sendTokenRequest(SYSTEM_ID_LIVE2, tokenLive.getServiceType(), tokenLive.getSystemId()).getSessionTokenData()
                .getSessionToken();
    }

    /**
     * Built the same way as the Live2 request, using the HTML5 gameplay configuration.
     */
    private String sendHtmlTokenRequest() throws Throwable {
        TokenInfo tokenHtml = getTokenInfo(TokenInfo.HTML5_GAMEPLAY_TOKEN);

        return sendTokenRequest(SYSTEM_ID_LIVE2, tokenHtml.getServiceType(), tokenHtml.getSystemId()).getSessionTokenData()
                .getSessionToken();
    }

    private String sendCashierTempRequest() throws Throwable {
        TokenInfo tokenCashier = getTokenInfo(TokenInfo.CASINO_CASHIER_TOKEN);
        return sendTokenRequest(tokenCashier, SYSTEM_ID_PARAM).getSessionTokenData()
                .getSessionToken();
    }

    private String sendWebChatTokenRequest() throws Throwable {
        TokenInfo tokenWebChat = getTokenInfo(TokenInfo.WEB_CHAT_TOKEN);
        return sendTokenRequest(tokenWebChat, SYSTEM_ID_PARAM).getSessionTokenData()
                .getSessionToken();
    }

    /**
     * A missing configuration entry throws here, inside the deferred callables, so it reaches the
     * subscriber as an error rather than escaping to the caller.
     */
    @NonNull
    private TokenInfo getTokenInfo(final String tokenType) {
        TokenInfo tokenInfo = networkConfiguration.getTokenInfo(tokenType);
        if (tokenInfo == null) {
            throw new RuntimeException(String.format("TokenInfo for %s tokenType is absent", tokenType));
        }
        return tokenInfo;
    }

    private SessionTokenResponseMessage sendTokenRequest(final TokenInfo tokenInfo, final String systemIdParam) throws Throwable {
        return sendTokenRequest(systemIdParam, tokenInfo.getServiceType(), tokenInfo.getSystemId());
    }

    /**
     * The body is empty and all inputs go in the query, for example serviceType and systemId taken
     * straight from the token configuration.
     */
    private SessionTokenResponseMessage sendTokenRequest(final String systemIdParam, final String serviceType, final String systemId) throws Throwable {
        HttpUrl url = createUrlBuilder()
                .addPathSegment(GET_TEMP_AUTH_TOKEN_SCRIPT)
                .addQueryParameter(CASINO_NAME, networkConfiguration.getCasinoName())
                .addQueryParameter(SERVICE_TYPE, serviceType)
                .addQueryParameter(systemIdParam, systemId)
                .addQueryParameter(REAL_MODE, networkConfiguration.getMode())
                .addQueryParameter(RESPONSE_TYPE, networkConfiguration.getResponseType())
                .build();

        return sendRequest(url, "", SessionTokenResponseMessage.class);
    }

    /**
     * The query matches the change-password request except for validationType, and the body
     * carries the version reference saved by the last login.
     */
    private PassResponseMessage sendAcceptTermsAndConditionsRequest() throws Throwable {
        HttpUrl url = createUrlBuilder()
                .addPathSegment(ACCEPT_TERM_AND_CONDITIONS_SCRIPT)
                .addQueryParameter(CASINO_NAME, networkConfiguration.getCasinoName())
                .addQueryParameter(CLIENT_TYPE, networkConfiguration.getClientType())
                .addQueryParameter(CLIENT_VERSION, networkConfiguration.getClientVersion())
                .addQueryParameter(LANGUAGE_CODE, networkConfiguration.getLanguage())
                .addQueryParameter(CLIENT_PLATFORM, networkConfiguration.getClientPlatform())
                .addQueryParameter(REAL_MODE, networkConfiguration.getMode())
                .addQueryParameter(RESPONSE_TYPE, networkConfiguration.getResponseType())
                .addQueryParameter(SERVICE_TYPE, "GamePlay")
                .addQueryParameter(VALIDATION_TYPE, "TCVersion")
                .build();

        String content = String.format("accept=1&termVersionReference=%s",
                sessionValidationByTCVersionData.getTermVersionReference());

        return sendRequest(url, content, PassResponseMessage.class);
    }

    /**
     * Only casinoname and responseType go in the query; the user's details are URL-encoded into
     * the body.
     */
    private PassResponseMessage sendForgotPasswordRequest(final String userName,
                                                          final String dateOfBirth,
                                                          final String email) throws Throwable {
        HttpUrl url = createUrlBuilder()
                .addPathSegment(FORGOT_PASSWORD_SCRIPT)
                .addQueryParameter(CASINO_NAME, networkConfiguration.getCasinoName())
                .addQueryParameter(RESPONSE_TYPE, networkConfiguration.getResponseType())
                .build();

        String content =
                String.format("username=%1$s&birthDate=%2$s&email=%3$s",
                        encode(userName), encode(dateOfBirth), encode(email));

        return sendRequest(url, content, PassResponseMessage.class);
    }

    /**
     * The old and new passwords are URL-encoded into the body, and changePassword=1 goes with them
     * in the form.
     */
    private PassResponseMessage sendChangePasswordRequest(final String oldPassword,
                                                          final String newPassword) throws Throwable {
        HttpUrl url = createUrlBuilder()
                .addPathSegment(CHANGE_PASSWORD_SCRIPT)
                .addQueryParameter(CASINO_NAME, networkConfiguration.getCasinoName())
                .addQueryParameter(CLIENT_TYPE, networkConfiguration.getClientType())
                .addQueryParameter(CLIENT_VERSION, networkConfiguration.getClientVersion())
                .addQueryParameter(LANGUAGE_CODE, networkConfiguration.getLanguage())
                .addQueryParameter(CLIENT_PLATFORM, networkConfiguration.getClientPlatform())
                .addQueryParameter(REAL_MODE, networkConfiguration.getMode())
                .addQueryParameter(RESPONSE_TYPE, networkConfiguration.getResponseType())
                .addQueryParameter(SERVICE_TYPE, "GamePlay")
                .addQueryParameter(VALIDATION_TYPE, "PasswordChange")
                .build();

        String content =
                String.format("oldPassword=%1$s&newPassword=%2$s&changePassword=1",
                        encode(oldPassword), encode(newPassword));

        return sendRequest(url, content, PassResponseMessage.class);
    }

    // form values are url-encoded; null stays null so the body reads as before
    private static String encode(final String value) throws UnsupportedEncodingException {
        return value == null ? null : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Blocks the calling thread on execute, so it runs on whatever scheduler subscribes to the
     * wrapping Completable or Single. On a non-zero errorCode it throws with the first action
     * message if there is one, otherwise the player message; for example errorCode 3 with one
     * action message "X" throws a Throwable with message "X".
     */
    private <C extends PassResponseMessage> C sendRequest(final HttpUrl url,
                                                          final String content,
                                                          final Class<C> responseClass) throws Throwable {
        Request httpRequest = new Request.Builder()
                .url(url)
                .post(RequestBody.create(mediaType, content))
                .build();

        Logger.v(LOG_TAG, "request " + httpRequest.toString());
        Response response = httpClient.newCall(httpRequest).execute();
        // The body is read in full before the response is closed, because it cannot be read after
        // closing.
        String stringResponse = response.body().string();
        response.close();
        Logger.v(LOG_TAG, "response " + stringResponse);

        final C responseMessage = gson.fromJson(stringResponse, responseClass);
        if (responseMessage.getErrorCode() != RESPONSE_CODE_OK) {
            if (responseMessage.getActions() != null &&
                    responseMessage.getActions().getMessages() != null &&
                    responseMessage.getActions().getMessages().length > 0) {
                throw new Throwable(
                        responseMessage.getActions().getMessages()[0].getMessage());
            } else {
                throw new Throwable(responseMessage.getPlayerMessage());
            }
        }

        return responseMessage;
    }

    /**
     * Parses the pass address on each call and keeps only its scheme, host and port, so any path
     * in the address is dropped and the script name becomes the first path segment.
     */
    private HttpUrl.Builder createUrlBuilder() {
        Uri hostAddress = Uri.parse(networkConfiguration.getPassAddress());
        HttpUrl.Builder builder = new HttpUrl.Builder()
                .scheme(hostAddress.getScheme())
                .host(hostAddress.getHost());
        // a port given in the pass address is kept; otherwise the scheme's default applies
        return hostAddress.getPort() == -1 ? builder : builder.port(hostAddress.getPort());
    }

    // uses the platform's default certificate checks
    private void setupSslSocketFactory(final OkHttpClient.Builder builder) {
        // If any step throws, the builder is left unchanged and the client keeps OkHttp's own TLS
        // settings.
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the X509 trust manager alongside the socket factory; the first one the
            // factory returns is used.
            X509TrustManager tm = (X509TrustManager) trustManagers[0];

            // The context is built from the same trust managers, so the socket factory and the
            // trust manager given to OkHttp check certificates the same way.
            final SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, trustManagers, new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory(), tm);
        } catch (Exception e) {

        }

    }
}

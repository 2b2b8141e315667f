/*
 * Turns request and reply exchanges with the game and authentication servers into RxJava Singles
 * and Completables. Most methods follow one pattern inside Single.create: read the
 * NCNetworkManager from Network, fail with UmsNoConnectionException when it is null or
 * disconnected, register handlers for each reply class, then send the request. Whichever handler
 * fires first clears the handlers for that exchange by message class and completes the subscriber.
 * The four public login methods wrap private Singles that yield a SessionToken, and
 * saveSessionTokenData copies it into the caller's LoginCredentials. Temporary tokens, logout and
 * player info go through the manager's apiCall helper, while Repository supplies licensee
 * configuration and the stored credentials that later calls read.
 */
package com.bralevo.middle.ums;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.common.types.game.response.WaitingAlertData;
import com.bralevo.casino.common.types.game.response.WaitingDialogData;
import com.bralevo.casino.common.types.game.response.WaitingDialogMessageData;
import com.bralevo.casino.common.types.game.response.WaitingLoginData;
import com.bralevo.casino.common.types.game.response.WaitingMessagesInfo;
import com.bralevo.casino.gateway.authentication.messages.AcceptDialogRequest;
import com.bralevo.casino.gateway.game.messages.ExtendedGameAdvisorResponse;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesErrorResponse;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.model.gameadvisor.GameAdvisorData;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse;
import com.bralevo.middle.ums.message.GetPlayerInfoRequest;
import com.bralevo.middle.ums.message.GetPlayerInfoResponse;
import com.bralevo.middle.ums.message.LiveServerTimeRequestMessage;
import com.bralevo.middle.ums.message.LiveServerTimeResponseMessage;
import com.bralevo.middle.ums.message.data.GetPlayerInfoData;
import com.bralevo.middle.ums.message.data.PlayerInfo;
import com.bralevo.middle.userservice.CredentialPolicy;
import com.bralevo.middle.userservice.SessionToken;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService;
import com.bralevo.ums.client.sso.proxy.api.ISSOService;
import com.bralevo.ums.common.types.authentication.response.GetPlayerLoginInfoInfo;
import com.bralevo.ums.common.types.authentication.response.LoginResponseInfo;
import com.bralevo.ums.common.types.authentication.response.TermsAndCondsNotificationInfo;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_ForgotUsernameErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_ForgotUsernameResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLoginInfoErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_GetPlayerLoginInfoResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LogoutErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_LogoutResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSTermsAndCondsNotification;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenErrorResponse;
import com.bralevo.ums.gateway.sso.messages.UMSGW_GetTemporaryAuthenticationTokenResponse;
import com.bralevo.unified.commons.model.LoginCredentials;
import com.bralevo.unified.commons.model.WaitingMessage;
import com.bralevo.unified.commons.model.WaitingMessageType;
import com.bralevo.unified.html.multiple.game.GamePreferences;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class UmsService {

    /**
     * Service type sent with the game play and Live2 temporary token requests; the cashier token
     * uses CASHIER_SYSTEM_TYPE instead.
     */
    private static final String GAME_PLAY_SYSTEM_TYPE = "GamePlay";
    private static final String CASHIER_SYSTEM_TYPE = "Cashier";
    /**
     * Plays two separate roles: it is the integer argument passed in login calls and as realMode
     * in temp token requests, and it is the index into a waiting dialog's extra parameters where
     * the message text sits. Changing it changes both.
     */
    private static final int MESSAGE_INDEX = 1;

    /**
     * The fixed UK locale keeps parsing independent of the device locale. No time zone is set, so
     * the text is read in the JVM default zone, and there is no millisecond field.
     */
    private static final DateFormat LIVE_SERVER_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

    /**
     * Supplies the NCNetworkManager and NetworkConfiguration. The manager is fetched again on each
     * call rather than cached, so methods use whichever manager Network holds when they run.
     */
    private Network network;
    /**
     * Provides the licensee environment config and the stored login credentials that the temp
     * token, advisor and login paths read; loginWithPassword also writes the user hash id back
     * into it.
     */
    Repository repository;
    /**
     * Converts user names and passwords and derives the user hash id before they are sent; it is
     * created in the constructor rather than passed in.
     */
    CredentialPolicy credentialPolicy;

    public UmsService(Network network, Repository repository) {
        this.network = network;
        this.repository = repository;

        this.credentialPolicy = new CredentialPolicy();
    }

    /**
     * Sends a logout and completes when the logout reply arrives. The network manager is read when
     * logout() is called, not on subscription.
     */
    public Completable logout() {
        // toCompletable discards the logout reply and keeps only success or failure.
        return logoutSingle(network.getNetworkManager()).toCompletable();
    }

    public Completable loginWithPassword(final LoginCredentials credentials) {
        // defer postpones reading the network manager and credentials until subscription. A
        // Completable built before connecting therefore uses the manager present when it is
        // subscribed, and each subscription sends a fresh login request.
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                Single<SessionToken> loginResultSingle = loginWithPassword(
                        network.getNetworkManager(),
                        credentials.getLoginName(), credentials.getPassword()
                );

                // On success the token data is copied into credentials; any login error, including
                // TermsAndConditionsException, passes through as the Completable's error.
                return saveSessionTokenData(credentials, loginResultSingle);
            }
        });
    }

    /**
     * Sends acceptance for the given terms version reference, the kind of value the login flows
     * place in TermsAndConditionsException. The server's login reply then fills the credentials as
     * a normal login would.
     */
    public Completable acceptTermsAndConditions(final LoginCredentials credentials, final String versionReference) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                Single<SessionToken> loginResultSingle = acceptTermsAndConditions(network.getNetworkManager(), versionReference);

                return saveSessionTokenData(credentials, loginResultSingle);
            }
        });
    }

    /**
     * Logs in with the stored UMS auth token instead of a password. A successful reply also pushes
     * the previous login time to getLastLoginObservable.
     */
    public Completable loginWithTempToken(final LoginCredentials credentials) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                Single<SessionToken> loginResultSingle = loginWithTempToken(
                    network.getNetworkManager(),
                    credentials.getLoginName(), credentials.getUmsAuthToken()
                );

                return saveSessionTokenData(credentials, loginResultSingle);
            }
        });
    }

    /**
     * Logs in with an externally issued token; the login name is sent unconverted, unlike the
     * password and temp token paths.
     */
    public Completable loginByExternalToken(final LoginCredentials credentials, final String externalToken) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                Single<SessionToken> loginResultSingle = loginByExternalToken(
                    network.getNetworkManager(),
                    credentials.getLoginName(), externalToken
                );

                return saveSessionTokenData(credentials, loginResultSingle);
            }
        });
    }

    /**
     * Shared tail of every login path: it mutates the caller's LoginCredentials in place with the
     * server's user name, session token and currency, then completes. Nothing is written if the
     * Single fails, so the credentials keep their previous values.
     */
    private Completable saveSessionTokenData(final LoginCredentials credentials, Single<SessionToken> getSessionToken) {
        return getSessionToken.flatMapCompletable(new Func1<SessionToken, Completable>() {
            @Override
            public Completable call(SessionToken sessionToken) {
                // The user name comes from the server reply and may differ from the login name
                // that was sent.
                credentials.setUserName(sessionToken.getUserName());
                credentials.setUmsToken(sessionToken.getToken());
                credentials.setCurrencyId(sessionToken.getCurrencyId());
                return Completable.complete();
            }
        });
    }

    /**
     * Fetches a game play temporary token using the UMS token held in the given credentials, which
     * a login must already have stored. The token is then saved as the casino auth token.
     */
    public Completable getAuthToken(final LoginCredentials credentials) {
        return Completable.defer(new Func0<Completable>() {
            @Override
            public Completable call() {
                // The defer also delays getTempToken's connection check to subscription time,
                // because getTempToken performs that check as soon as it is invoked.
                return getLoginTempToken(credentials)
                        .flatMapCompletable(new Func1<String, Completable>() {
                            @Override
                            public Completable call(String token) {
                                // The token is stored only on success; on failure the credentials
                                // keep their old casino auth token.
                                credentials.setCasinoAuthToken(token);
                                return Completable.complete();
                            }
                        });
            }
        });
    }

    /**
     * Takes the UMS token and login name from the credentials passed in, whereas the cashier and
     * Live2 variants read them from the repository.
     */
    private Single<String> getLoginTempToken(LoginCredentials credentials) {
        return getTempToken(
                repository.getLicenseeEnvironmentConfig().getSystemId(),
                GAME_PLAY_SYSTEM_TYPE,
            credentials.getUmsToken(),
            repository.getLicenseeEnvironmentConfig().getCasinoName(),
            credentials.getLoginName(),
            MESSAGE_INDEX
        );
    }

    /**
     * Requests a temporary token for the cashier system id from the repository's stored UMS token
     * and login name, so it needs a prior login. The connection check runs when this method is
     * called, not on subscription.
     */
    public Single<String> getCashierTempToken() {
        return getTempToken(
                repository.getLicenseeEnvironmentConfig().getSystemIdCashier(),
                CASHIER_SYSTEM_TYPE,
                repository.getUserInfo().getLoginCredentials().getUmsToken(),
                repository.getLicenseeEnvironmentConfig().getCasinoName(),
                repository.getUserInfo().getLoginCredentials().getLoginName(),
                MESSAGE_INDEX);
    }

    /**
     * Same as the cashier token, but with the Live2 system id and the game play service type.
     */
    public Single<String> getLive2Token() {
        return getTempToken(
                repository.getLicenseeEnvironmentConfig().getSystemIdLive2(),
                GAME_PLAY_SYSTEM_TYPE,
                repository.getUserInfo().getLoginCredentials().getUmsToken(),
                repository.getLicenseeEnvironmentConfig().getCasinoName(),
                repository.getUserInfo().getLoginCredentials().getLoginName(),
                MESSAGE_INDEX);
    }

    /**
     * Asks the server for its current time and emits it as a Date. The handler is registered
     * before the request is written, so a fast reply is not missed.
     */
    public Single<Date> getLiveServerTime() {
        return Single.create(new Single.OnSubscribe<Date>() {
            @Override
            public void call(final SingleSubscriber<? super Date> subscriber) {
                // Read at subscription time, because this runs inside Single.create.
                final NCNetworkManager networkManager = network.getNetworkManager();

                // Without a manager or connection the Single fails with UmsNoConnectionException,
                // and nothing is registered or sent.
                if (networkManager != null && networkManager.hasConnection()) {
                    IEventHandler<LiveServerTimeResponseMessage> handler =
                        new IEventHandler<LiveServerTimeResponseMessage>() {
                            @Override
                            public void onEvent(LiveServerTimeResponseMessage timeResponseMessage) {
                                // Deregistering first means a later reply of this class is not
                                // delivered to this finished subscriber.
                                networkManager.clearMessageHandlers(
                                    LiveServerTimeResponseMessage.class);
                                Date date = null;
                                try {
                                    // A malformed time string, or a missing server time info
                                    // object, lands in the catch and is reported as the Single's
                                    // error.
                                    date = LIVE_SERVER_TIME_FORMAT.parse(
                                            timeResponseMessage.getServerTimeInfo().time);
                                } catch (Exception e) {
                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(e);
                                    }
                                }
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onSuccess(date);
                                }
                            }
                        };
                    networkManager.registerEventHandler(handler, LiveServerTimeResponseMessage.class);
                    // The request is written directly to the connector rather than through a
                    // service proxy.
                    networkManager.getConnector().write(new LiveServerTimeRequestMessage());
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Returns how far the device clock is ahead of the server in milliseconds: local now minus
     * server time. For example, local 1,000,500 and server 1,000,000 give 500, and a negative
     * value means the device is behind. Subscription runs on the io scheduler and the result
     * arrives on the Android main thread.
     */
    public Single<Long> getServerTimeOffset() {
        return getLiveServerTime().map(new Func1<Date, Long>() {
            @Override
            public Long call(Date date) {
                // The server time has whole-second precision and is taken before the reply travels
                // back. The offset therefore includes the reply's transit time plus up to a second
                // lost to truncation.
                return new Date().getTime() - date.getTime();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the advisor tabs for one game and parses them with Gson into GameAdvisorData. It
     * needs both a connection and a UMS token in the stored credentials.
     */
    public Single<GameAdvisorData> getGameAdvisorData(@NonNull final String gameId) {
        return Single.create(new Single.OnSubscribe<GameAdvisorData>() {
            @Override
            public void call(final SingleSubscriber<? super GameAdvisorData> subscriber) {
                final NCNetworkManager networkManager = network.getNetworkManager();

                if (networkManager != null && networkManager.hasConnection()) {
                    // Checked before any handler is registered, so a call without a token leaves
                    // no handler behind; the same token is then sent with the request.
                    if (repository.getUserInfo().getLoginCredentials().getUmsToken() == null) {
                        subscriber.onError(new UmsNotAuthorizedException());
                        return;
                    }
                    IGameService gameService = networkManager.getServiceImplementation(IGameService.class);
                    IEventHandler<ExtendedGameAdvisorResponse> handler =
                            new IEventHandler<ExtendedGameAdvisorResponse>() {
                                @Override
                                public void onEvent(ExtendedGameAdvisorResponse response) {
                                    // Clears only the response class, since no error reply class
                                    // is registered for this request.
                                    networkManager.clearMessageHandlers(ExtendedGameAdvisorResponse.class);
                                    Gson gson = new Gson();
                                    GameAdvisorData gameAdvisorData;
                                    try {
                                        String advisorTabs = response.getData().getAdvisorTabs();
                                        // The advisor tabs arrive as a JSON string inside the
                                        // response data.
                                        gameAdvisorData = gson.fromJson(advisorTabs, GameAdvisorData.class);
                                        // Success is signalled inside the try, so a parse failure
                                        // goes only to onError; only JsonParseException is turned
                                        // into the Single's error.
                                        subscriber.onSuccess(gameAdvisorData);
                                    } catch (JsonParseException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            };
                    networkManager.registerEventHandler(handler, ExtendedGameAdvisorResponse.class);
                    // Sends the stored UMS token, a fixed 0L and the game id; the answer comes
                    // back as ExtendedGameAdvisorResponse.
                    gameService.extendedGameAdvisor(repository.getUserInfo().getLoginCredentials().getUmsToken(),
                            0L, gameId);
                } else {
                    subscriber.onError(new UmsNoConnectionException());
                }
            }
        });
    }

    /**
     * Asks the server to kill every game window session saved in GamePreferences, then clears the
     * saved map. With no manager or connection nothing is sent, and the saved sessions stay for a
     * later call.
     */
    public void killGameSessions(Context context) {
        NCNetworkManager networkManager = network.getNetworkManager();
        if (networkManager != null && networkManager.hasConnection()) {
            Map<String, String> windowGameSessions = GamePreferences.getInstance(context).getGameWindowSessionIdMap();
            if (!windowGameSessions.isEmpty()) {
                IGameService gameService = networkManager.getServiceImplementation(IGameService.class);
                // Sends one kill request per stored game id, paired with its saved session id,
                // without waiting for replies.
                for (String gameId : windowGameSessions.keySet()) {
                    String sessionId = windowGameSessions.get(gameId);
                    gameService.killGameWindowSession(gameId, sessionId);
                }
                // Cleared once after all requests are sent, not per entry, and only when the map
                // was non-empty.
                GamePreferences.getInstance(context).removeWindowSessionIdMap();
            }
        }
    }

    /**
     * Requests waiting messages of the given types and flattens the four kinds the server returns
     * into one list of WaitingMessage. The success and error handlers each clear both classes, so
     * the exchange leaves no handler registered whichever reply comes.
     */
    public Single<List<WaitingMessage>> getWaitingMessages(@NonNull final WaitingMessageType... messageTypes) {
        return Single.create(new Single.OnSubscribe<List<WaitingMessage>>() {
            @Override
            public void call(final SingleSubscriber<? super List<WaitingMessage>> subscriber) {
                final NCNetworkManager networkManager = network.getNetworkManager();

                if (networkManager != null && networkManager.hasConnection()) {

                    IEventHandler<WaitingMessagesResponse> handler =
                            new IEventHandler<WaitingMessagesResponse>() {
                                @Override
                                public void onEvent(WaitingMessagesResponse waitingMessagesResponse) {
                                    networkManager.clearMessageHandlers(WaitingMessagesResponse.class);
                                    networkManager.clearMessageHandlers(WaitingMessagesErrorResponse.class);

                                    // If the subscriber has already gone, the reply is dropped
                                    // after deregistering.
                                    if (!subscriber.isUnsubscribed()) {
                                        WaitingMessagesInfo data = waitingMessagesResponse.getData();
                                        // A reply with no data fails with a
                                        // WaitingMessagesException that carries no error code.
                                        if (data != null) {
                                            // The list order is fixed: logins, then alerts, then
                                            // dialog messages, then dialogs. Each group keeps the
                                            // server's order, and a null group is skipped.
                                            List<WaitingMessage> messageList = new ArrayList<>();

                                            // Login entries map template id, message and type onto
                                            // the WaitingMessage id, text and display type.
                                            List<WaitingLoginData> loginList = data.getWaitingLogins();
                                            if (loginList != null) {
                                                for (WaitingLoginData login : loginList) {
                                                    final WaitingMessage message =
                                                            new WaitingMessage(login.getTemplateId(), login.getMessage(), login.getType());
                                                    messageList.add(message);
                                                }
                                            }

                                            // Alerts and dialog messages supply their message id
                                            // and display type.
                                            List<WaitingAlertData> alertList = data.getWaitingAlerts();
                                            if (alertList != null) {
                                                for (WaitingAlertData alert : alertList) {
                                                    final WaitingMessage message =
                                                            new WaitingMessage(alert.getMessageId(), alert.getMessage(), alert.getDisplayType());
                                                    messageList.add(message);
                                                }
                                            }

                                            List<WaitingDialogMessageData> dialogMessageList = data.getWaitingDialogMessages();
                                            if (dialogMessageList != null) {
                                                for (WaitingDialogMessageData dialogMessage : dialogMessageList) {
                                                    final WaitingMessage message =
                                                            new WaitingMessage(dialogMessage.getMessageId(), dialogMessage.getMessage(), dialogMessage.getDisplayType());
                                                    messageList.add(message);
                                                }
                                            }

                                            List<WaitingDialogData> dialogDataList = data.getWaitingDialogs();
                                            if (dialogDataList != null) {
                                                for (WaitingDialogData dialogData : dialogDataList) {
                                                    // A dialog is kept only if its extra parameters hold
                                                    // at least MESSAGE_INDEX + 1 entries. With
                                                    // MESSAGE_INDEX 1, a two-entry list yields its
                                                    // second entry as the text, while a one-entry or
                                                    // null list drops the dialog silently.
                                                    if (dialogData.getExtraParams() != null && dialogData.getExtraParams().size() > MESSAGE_INDEX) {
                                                        // Dialogs use their dialog id as the message id.
                                                        final String messageId = dialogData.getDialogId();
                                                        final String message = dialogData.getExtraParams().get(MESSAGE_INDEX);
                                                        final WaitingMessage waitingMessage =
                                                                new WaitingMessage(messageId, message, dialogData.getDialogType());
                                                        messageList.add(waitingMessage);
                                                    }
                                                }
                                            }

                                            subscriber.onSuccess(messageList);
                                        } else {
                                            subscriber.onError(new WaitingMessagesException());
                                        }
                                    }
                                }
                            };
                    networkManager.registerEventHandler(handler, WaitingMessagesResponse.class);

                    IEventHandler<WaitingMessagesErrorResponse> errorHandler =
                            new IEventHandler<WaitingMessagesErrorResponse>() {
                                @Override
                                public void onEvent(WaitingMessagesErrorResponse waitingMessagesErrorResponse) {
                                    networkManager.clearMessageHandlers(WaitingMessagesResponse.class);
                                    networkManager.clearMessageHandlers(WaitingMessagesErrorResponse.class);

                                    if (!subscriber.isUnsubscribed()) {
                                        // The server's error code from the reply is carried in the
                                        // exception.
                                        subscriber.onError(new WaitingMessagesException(waitingMessagesErrorResponse.getData().getErrorCode()));
                                    }
                                }
                            };
                    // Both handlers are registered before the request is sent, so neither reply
                    // can arrive unhandled.
                    networkManager.registerEventHandler(errorHandler, WaitingMessagesErrorResponse.class);

                    // An empty varargs call means every WaitingMessageType value. For example,
                    // getWaitingMessages() with no arguments requests all types, while passing two
                    // types requests just those two.
                    final WaitingMessageType[] types = messageTypes.length > 0 ? messageTypes : WaitingMessageType.values();
                    List<String> messageTypeStringList = new ArrayList<String>(types.length);
                    for (WaitingMessageType type : types) {
                        messageTypeStringList.add(type.getName());
                    }

                    // Sent through the IGameService proxy as a list of type names, not enum
                    // values.
                    networkManager.getServiceImplementation(IGameService.class).getWaitingMessages(messageTypeStringList);
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Sends the user's answer to a dialog as a fire-and-forget AcceptDialogRequest on the io
     * scheduler; the method returns at once and the outcome is only logged. An exception while
     * writing, including one from a null network manager, reaches the error action and is logged
     * as FAIL rather than thrown to the caller.
     */
    public void sendBonusMessageResponse(final String dialogId, final String userInput) {
        Completable.fromAction(new Action0() {
            @Override
            public void call() {
                AcceptDialogRequest request = new AcceptDialogRequest();
                request.setDialogID(dialogId);
                request.setUserInput(userInput);
                // Written straight to the connector with no reply handler, so success means only
                // that the write call returned.
                network.getNetworkManager().getConnector().write(request);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action0() {
                    @Override
                    public void call() {
                        Logger.d("sendBonusMessageResponse(dialogId = " + dialogId + ", userInput = " + userInput + ") SUCCESS");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("sendBonusMessageResponse(dialogId = " + dialogId + ", userInput = " + userInput + ") FAIL");
                    }
                });
    }

    /**
     * Delegates to getPlayerInfo with no further work.
     */
    public Single<GetPlayerInfoData> updatePlayerInfo() {
        return getPlayerInfo();
    }

    /**
     * Requests player info through apiCall, giving it the GetPlayerInfoResponse and
     * GetPlayerInfoErrorResponse classes for this exchange, and maps the reply to its data. It
     * subscribes on the io scheduler and delivers on the Android main thread.
     */
    public Single<GetPlayerInfoData> getPlayerInfo() {
        return network.getNetworkManager().apiCall(GetPlayerInfoResponse.class, GetPlayerInfoErrorResponse.class, new NCNetworkManager.NetworkCall() {
            @Override
            public void doNetworkCall(NCNetworkManager networkManager) {
                // Asks for every code PlayerInfo.allCodes() returns; the other arguments are fixed
                // values passed as they stand.
                GetPlayerInfoRequest request = new GetPlayerInfoRequest(
                    "marked",
                    PlayerInfo.allCodes(),
                    null,
                    false
                );
                // Writes through the manager handed to doNetworkCall, not through the outer field.
                networkManager.getConnector().write(request);
            }
        }).map(new Func1<GetPlayerInfoResponse, GetPlayerInfoData>() {
            @Override
            public GetPlayerInfoData call(GetPlayerInfoResponse getPlayerInfoResponse) {
                // Keeps only the data payload of the reply.
                return getPlayerInfoResponse.getData();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Asks the server to send the login name for the given date of birth and email. It completes
     * on the success reply and fails with an Exception holding the server's error message
     * otherwise.
     */
    public Completable restoreUsername(final String dateOfBirth, final String email) {
        return Completable.create(new Completable.OnSubscribe() {
            @Override
            public void call(final CompletableSubscriber subscriber) {
                final NCNetworkManager networkManager = network.getNetworkManager();

                if (networkManager != null && networkManager.hasConnection()) {
                    IEventHandler<UMSGW_ForgotUsernameResponse> handler =
                            new IEventHandler<UMSGW_ForgotUsernameResponse>() {
                                @Override
                                public void onEvent(UMSGW_ForgotUsernameResponse forgotUsernameResponse) {
                                    // Both reply classes are cleared by either handler, so the
                                    // other cannot fire later for this exchange.
                                    networkManager.clearMessageHandlers(
                                            UMSGW_ForgotUsernameResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_ForgotUsernameErrorResponse.class);
                                    subscriber.onCompleted();
                                }
                            };

                    IEventHandler<UMSGW_ForgotUsernameErrorResponse> errorHandler =
                            new IEventHandler<UMSGW_ForgotUsernameErrorResponse>() {
                                @Override
                                public void onEvent(UMSGW_ForgotUsernameErrorResponse forgotUsernameErrorResponse) {
                                    networkManager.clearMessageHandlers(
                                            UMSGW_ForgotUsernameResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_ForgotUsernameErrorResponse.class);
                                    subscriber.onError(
                                            new Exception(forgotUsernameErrorResponse.getData().getErrorMessage()));
                                }
                            };
                    // Handlers are registered before forgotUsername is sent, as elsewhere in this
                    // class.
                    networkManager.registerEventHandler(handler, UMSGW_ForgotUsernameResponse.class);
                    networkManager.registerEventHandler(errorHandler, UMSGW_ForgotUsernameErrorResponse.class);

                    IAuthenticationService authenticationService = networkManager.getServiceImplementation(IAuthenticationService.class);
                    NetworkConfiguration networkConfiguration = network.getNetworkConfiguration();
                    // The casino name comes from NetworkConfiguration here, whereas temp token
                    // requests take it from the licensee environment config.
                    authenticationService.forgotUsername(dateOfBirth, email, networkConfiguration.getCasinoName());
                } else {
                    subscriber.onError(new UmsNoConnectionException());
                }
            }
        });
    }

    /**
     * Requests the player's login info for the single entry index LAST_LOGIN_INDEX and emits the
     * reply data. Unlike getPlayerInfo, no subscribeOn or observeOn is applied here.
     */
    public Single<GetPlayerLoginInfoInfo> getPlayerLoginInfo() {
        return network.getNetworkManager().apiCall(
                UMSGW_GetPlayerLoginInfoResponse.class, UMSGW_GetPlayerLoginInfoErrorResponse.class, new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager networkManager) {
                        // Arrays.asList builds a one-element list holding LAST_LOGIN_INDEX.
                        networkManager.getServiceImplementation(IAuthenticationService.class).getPlayerLoginInfo(
                                Arrays.asList(new Integer[]{LAST_LOGIN_INDEX})
                        );
                    }
                }).map(
                new Func1<UMSGW_GetPlayerLoginInfoResponse, GetPlayerLoginInfoInfo>() {
                    @Override
                    public GetPlayerLoginInfoInfo call(UMSGW_GetPlayerLoginInfoResponse response) {
                        return response.getData();
                    }
                }
        );
    }

    /**
     * Logs in with a user name and an existing token. Three handlers cover the possible replies: a
     * login response, a terms and conditions notification and a login error.
     */
    private Single<SessionToken> loginWithTempToken(final NCNetworkManager networkManager, final String userName,
                                                    final String token) {
        return Single.create(new Single.OnSubscribe<SessionToken>() {
            @Override
            public void call(final SingleSubscriber<? super SessionToken> subscriber) {
                if (networkManager != null && networkManager.hasConnection()) {
                    IAuthenticationService authenticationService =
                            networkManager.getServiceImplementation(IAuthenticationService.class);

                    IEventHandler<UMSGW_UMSLoginResponse> handler = new IEventHandler<UMSGW_UMSLoginResponse>() {
                        @Override
                        public void onEvent(UMSGW_UMSLoginResponse responseMessage) {
                            // Each of the three handlers clears all three classes, so the exchange
                            // ends on whichever reply arrives first.
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                            networkManager.clearMessageHandlers(
                                    UMSGW_UMSTermsAndCondsNotification.class);
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                            // The SessionToken is built from the reply's session token, user name
                            // and currency code.
                            if (subscriber != null) {
                                final LoginResponseInfo loginResponseInfo = responseMessage.getData();
                                final SessionToken sessionToken = new SessionToken(loginResponseInfo.getSessionToken(),
                                        loginResponseInfo.getUsername(), loginResponseInfo.getCurrencyCode());
                                subscriber.onSuccess(sessionToken);
                                // Only this login path pushes the previous login time to
                                // lastLoginObservable. Because it is a PublishSubject, observers
                                // that subscribe after this point do not receive it.
                                lastLoginObservable.onNext(loginResponseInfo.getPreviousLoginTime());
                            }

                        }
                    };

                    // A terms and conditions notification ends the login with a
                    // TermsAndConditionsException carrying the terms URL and the version
                    // reference.
                    IEventHandler<UMSGW_UMSTermsAndCondsNotification> tcHandler =
                            new IEventHandler<UMSGW_UMSTermsAndCondsNotification>() {
                                @Override
                                public void onEvent(UMSGW_UMSTermsAndCondsNotification umsTermsAndCondsNotification) {
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_UMSTermsAndCondsNotification.class);
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        final TermsAndCondsNotificationInfo data = umsTermsAndCondsNotification
                                                .getData();

                                        subscriber.onError(
                                                new TermsAndConditionsException(data.getTcVersionUrl(), data.getTermVersionReference()));
                                    }
                                }
                            };

                    IEventHandler<UMSGW_UMSLoginErrorResponse> errorHandler =
                            new IEventHandler<UMSGW_UMSLoginErrorResponse>() {
                                @Override
                                public void onEvent(UMSGW_UMSLoginErrorResponse umsLoginErrorResponse) {
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_UMSTermsAndCondsNotification.class);
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                    if (!subscriber.isUnsubscribed()) {
                                        // The server's error message becomes the message of a
                                        // plain Exception.
                                        subscriber.onError(new Exception(umsLoginErrorResponse.getData().getErrorMessage()));
                                    }
                                }
                            };
                    // All three handlers are in place before the login request goes out.
                    networkManager.registerEventHandler(handler, UMSGW_UMSLoginResponse.class);
                    networkManager.registerEventHandler(tcHandler,
                            UMSGW_UMSTermsAndCondsNotification.class);
                    networkManager.registerEventHandler(errorHandler, UMSGW_UMSLoginErrorResponse.class);

                    // The user name is converted by the credential policy for the licensee config
                    // before sending; the token is sent as given.
                    final String convertedUserName = credentialPolicy.convertUsername(userName, repository.getLicenseeEnvironmentConfig());

                    // MESSAGE_INDEX fills the integer slot after the client version, as in the
                    // other login calls.
                    authenticationService.loginByToken(
                            convertedUserName,
                            token,
                            network.getNetworkConfiguration().getClientPlatform(),
                            network.getNetworkConfiguration().getClientType(),
                            network.getNetworkConfiguration().getClientVersion(),
                            MESSAGE_INDEX,
                            network.getNetworkConfiguration().getLanguage(),
                            network.getNetworkConfiguration().getCasinoName()
                    );
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Uses the same three-handler login as loginWithTempToken, but sends an external token with
     * the device id. It does not convert the user name and does not emit a last login time.
     */
    private Single<SessionToken> loginByExternalToken(final NCNetworkManager networkManager, final String userName,
                                                    final String externalToken) {
        return Single.create(new Single.OnSubscribe<SessionToken>() {
            @Override
            public void call(final SingleSubscriber<? super SessionToken> subscriber) {
                if (networkManager != null && networkManager.hasConnection()) {
                    IAuthenticationService authenticationService =
                        networkManager.getServiceImplementation(IAuthenticationService.class);

                    IEventHandler<UMSGW_UMSLoginResponse> handler = new IEventHandler<UMSGW_UMSLoginResponse>() {
                        @Override
                        public void onEvent(UMSGW_UMSLoginResponse responseMessage) {
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                            networkManager.clearMessageHandlers(
                                UMSGW_UMSTermsAndCondsNotification.class);
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                            if (subscriber != null) {
                                final LoginResponseInfo loginResponseInfo =
                                    responseMessage.getData();
                                final SessionToken sessionToken = new SessionToken(
                                    loginResponseInfo.getSessionToken(),
                                    loginResponseInfo.getUsername(), loginResponseInfo.getCurrencyCode());
                                subscriber.onSuccess(sessionToken);
                            }

                        }
                    };

                    IEventHandler<UMSGW_UMSTermsAndCondsNotification> tcHandler =
                        new IEventHandler<UMSGW_UMSTermsAndCondsNotification>() {
                            @Override
                            public void onEvent(UMSGW_UMSTermsAndCondsNotification umsTermsAndCondsNotification) {
                                networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                networkManager.clearMessageHandlers(
                                    UMSGW_UMSTermsAndCondsNotification.class);
                                networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    final TermsAndCondsNotificationInfo data = umsTermsAndCondsNotification
                                        .getData();

                                    subscriber.onError(
                                        new TermsAndConditionsException(data.getTcVersionUrl(), data.getTermVersionReference()));
                                }
                            }
                        };

                    IEventHandler<UMSGW_UMSLoginErrorResponse> errorHandler =
                        new IEventHandler<UMSGW_UMSLoginErrorResponse>() {
                            @Override
                            public void onEvent(
                                UMSGW_UMSLoginErrorResponse umsLoginErrorResponse) {
                                networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                networkManager.clearMessageHandlers(
                                    UMSGW_UMSTermsAndCondsNotification.class);
                                networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onError(
                                        new Exception(umsLoginErrorResponse.getData().getErrorMessage()));
                                }
                            }
                        };

                    networkManager.registerEventHandler(handler, UMSGW_UMSLoginResponse.class);
                    networkManager.registerEventHandler(tcHandler,
                        UMSGW_UMSTermsAndCondsNotification.class);
                    networkManager.registerEventHandler(errorHandler,
                        UMSGW_UMSLoginErrorResponse.class);

                    // Unlike loginByToken, this call also sends the device id.
                    authenticationService.loginByExternalToken(
                        userName,
                        externalToken,
                        network.getNetworkConfiguration().getClientPlatform(),
                        network.getNetworkConfiguration().getClientType(),
                        network.getNetworkConfiguration().getClientVersion(),
                        MESSAGE_INDEX,
                        network.getNetworkConfiguration().getLanguage(),
                        network.getNetworkConfiguration().getCasinoName(),
                        network.getNetworkConfiguration().getDeviceId()
                        );
                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Password login using the same three-handler pattern, with extra credential handling before
     * the request is sent.
     */
    private Single<SessionToken> loginWithPassword(final NCNetworkManager networkManager, final String userName,
            final String password) {
        return Single.create(new Single.OnSubscribe<SessionToken>() {
            @Override
            public void call(final SingleSubscriber<? super SessionToken> subscriber) {
                if (networkManager != null && networkManager.hasConnection()) {
                    IAuthenticationService authenticationService =
                            networkManager.getServiceImplementation(IAuthenticationService.class);

                    IEventHandler<UMSGW_UMSLoginResponse> handler = new IEventHandler<UMSGW_UMSLoginResponse>() {
                        @Override
                        public void onEvent(UMSGW_UMSLoginResponse responseMessage) {
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                            networkManager.clearMessageHandlers(
                                    UMSGW_UMSTermsAndCondsNotification.class);
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                            if (subscriber != null) {
                                final LoginResponseInfo loginResponseInfo = responseMessage.getData();
                                final SessionToken sessionToken = new SessionToken(
                                        loginResponseInfo.getSessionToken(),
                                        loginResponseInfo.getUsername(), loginResponseInfo.getCurrencyCode());
                                subscriber.onSuccess(sessionToken);
                            }

                        }
                    };

                    IEventHandler<UMSGW_UMSTermsAndCondsNotification> tcHandler =
                            new IEventHandler<UMSGW_UMSTermsAndCondsNotification>() {
                                @Override
                                public void onEvent(UMSGW_UMSTermsAndCondsNotification umsTermsAndCondsNotification) {
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_UMSTermsAndCondsNotification.class);
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        final TermsAndCondsNotificationInfo data = umsTermsAndCondsNotification
                                                .getData();

                                        subscriber.onError(
                                                new TermsAndConditionsException(data.getTcVersionUrl(), data.getTermVersionReference()));
                                    }
                                }
                            };

                    IEventHandler<UMSGW_UMSLoginErrorResponse> errorHandler =
                            new IEventHandler<UMSGW_UMSLoginErrorResponse>() {
                                @Override
                                public void onEvent(
                                        UMSGW_UMSLoginErrorResponse umsLoginErrorResponse) {
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                    networkManager.clearMessageHandlers(
                                            UMSGW_UMSTermsAndCondsNotification.class);
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(
                                                new Exception(umsLoginErrorResponse.getData().getErrorMessage()));
                                    }
                                }
                            };
                    networkManager.registerEventHandler(handler, UMSGW_UMSLoginResponse.class);
                    networkManager.registerEventHandler(tcHandler,
                            UMSGW_UMSTermsAndCondsNotification.class);
                    networkManager.registerEventHandler(errorHandler,
                            UMSGW_UMSLoginErrorResponse.class);

                    final String convertedUserName = credentialPolicy.convertUsername(userName, repository.getLicenseeEnvironmentConfig());
                    // convertPassword receives the raw user name, not the converted one, along
                    // with the password.
                    final String convertedPassword = credentialPolicy.convertPassword(userName, password, repository.getLicenseeEnvironmentConfig());

                    // The hash id is derived from the converted name and password, the same pair
                    // that is sent to the server.
                    final String userHashId = credentialPolicy.generateUserHashId(convertedUserName, convertedPassword);
                    // Stored in the repository before the request goes out, so the hash id is set
                    // even if the login then fails.
                    repository.getUserInfo().getLoginCredentials().setUserHashId(userHashId);

                    // Device and platform fields come from NetworkConfiguration; the fixed Integer
                    // 0 and the trailing nulls are passed as they stand.
                    authenticationService.login(
                             convertedUserName,
                             convertedPassword,
                             network.getNetworkConfiguration().getClientPlatform(),
                             network.getNetworkConfiguration().getClientType(),
                             network.getNetworkConfiguration().getClientVersion(),
                             MESSAGE_INDEX,
                             network.getNetworkConfiguration().getLanguage(),
                             network.getNetworkConfiguration().getCasinoName(),
                             network.getNetworkConfiguration().getDeviceId(),
                             Integer.valueOf(0),
                             network.getNetworkConfiguration().getDeviceType(),
                             network.getNetworkConfiguration().getDeliveryPlatform(),
                             network.getNetworkConfiguration().getDeviceBrowser(),
                             network.getNetworkConfiguration().getOsName(),
                             network.getNetworkConfiguration().getOsVersion(),
                             null,
                             null,
                             null
                     );

                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Sends acceptance of the given terms version and waits for the login reply that follows. Only
     * the login response and login error classes are handled, so a terms notification is not
     * turned into an error here.
     */
    private Single<SessionToken> acceptTermsAndConditions(final NCNetworkManager networkManager, final String versionReference) {
        return Single.create(new Single.OnSubscribe<SessionToken>() {
            @Override
            public void call(final SingleSubscriber<? super SessionToken> subscriber) {
                if (networkManager != null && networkManager.hasConnection()) {
                    IAuthenticationService authenticationService =
                            networkManager.getServiceImplementation(IAuthenticationService.class);

                    IEventHandler<UMSGW_UMSLoginResponse> handler = new IEventHandler<UMSGW_UMSLoginResponse>() {
                        @Override
                        public void onEvent(UMSGW_UMSLoginResponse responseMessage) {
                            // Only two classes are cleared because only two handlers were
                            // registered.
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                            networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                            if (subscriber != null) {
                                final LoginResponseInfo loginResponseInfo = responseMessage.getData();
                                final SessionToken sessionToken = new SessionToken(
                                        loginResponseInfo.getSessionToken(),
                                        loginResponseInfo.getUsername(),
                                        loginResponseInfo.getCurrencyCode()
                                );
                                subscriber.onSuccess(sessionToken);
                            }

                        }
                    };

                    IEventHandler<UMSGW_UMSLoginErrorResponse> errorHandler =
                            new IEventHandler<UMSGW_UMSLoginErrorResponse>() {
                                @Override
                                public void onEvent(
                                        UMSGW_UMSLoginErrorResponse umsLoginErrorResponse
                                ) {
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginResponse.class);
                                    networkManager.clearMessageHandlers(UMSGW_UMSLoginErrorResponse.class);

                                    if (!subscriber.isUnsubscribed()) {
                                        subscriber.onError(new Exception(umsLoginErrorResponse.getData().getErrorMessage()));
                                    }
                                }
                            };
                    networkManager.registerEventHandler(handler, UMSGW_UMSLoginResponse.class);
                    networkManager.registerEventHandler(errorHandler, UMSGW_UMSLoginErrorResponse.class);

                    authenticationService.acceptTermsAndConds(true, versionReference);

                } else {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new UmsNoConnectionException());
                    }
                }
            }
        });
    }

    /**
     * Rejects only a null manager up front; hasConnection is not checked here, unlike the other
     * requests.
     */
    private Single<UMSGW_LogoutResponse> logoutSingle(NCNetworkManager networkManager) {
        // The null case returns a Single that has already failed, so no request is attempted.
        return (networkManager == null) ?
                Single.<UMSGW_LogoutResponse>error(new UmsNoConnectionException()) :
                networkManager.apiCall(UMSGW_LogoutResponse.class, UMSGW_LogoutErrorResponse.class, new NCNetworkManager.NetworkCall() {
                    @Override
                    public void doNetworkCall(NCNetworkManager networkManager) {
                        networkManager.getServiceImplementation(IAuthenticationService.class).logout();
                    }
                });
    }

    /**
     * Requests a temporary authentication token for another system through the SSO service and
     * emits the token string.
     */
    private Single<String> getTempToken(final String systemId, final String serviceType, final String sessionToken,
                                        final String casinoName, final String userName, final int realMode) {
        NCNetworkManager networkManager = network.getNetworkManager();
        // Checked at call time, so when there is no connection the returned Single already holds
        // the error.
        if (networkManager == null || !networkManager.hasConnection()) {
            return Single.error(new UmsNoConnectionException());
        }
        return networkManager
                .apiCall(UMSGW_GetTemporaryAuthenticationTokenResponse.class,
                        UMSGW_GetTemporaryAuthenticationTokenErrorResponse.class,
                        new NCNetworkManager.NetworkCall() {
                            @Override
                            public void doNetworkCall(NCNetworkManager networkManager) {
                                ISSOService ssoService = networkManager.getServiceImplementation(ISSOService.class);

                                // systemId must parse as a decimal long. The user name is
                                // converted by the credential policy when the request is made,
                                // while sessionToken and casinoName are sent as given.
                                ssoService.PASAPI_GetTemporaryAuthenticationToken(
                                    Long.parseLong(systemId),
                            serviceType,
                            sessionToken,
                            casinoName,
                            credentialPolicy.convertUsername(userName, repository.getLicenseeEnvironmentConfig()),
                            realMode
                        );

                    }
                })
                .map(new Func1<UMSGW_GetTemporaryAuthenticationTokenResponse, String>() {
                    @Override
                    public String call(UMSGW_GetTemporaryAuthenticationTokenResponse responseMessage) {
                        // Only the token string from the reply data is kept.
                        return responseMessage.getData().getToken();
                    }
                });
    }

    /**
     * The single entry index that getPlayerLoginInfo requests.
     */
    public static final int LAST_LOGIN_INDEX = 10;
    public static final String LAST_LOGIN_KEY = "lastLoginDate";

    /**
     * Hot stream of previous login times pushed by loginWithTempToken. It holds no current value,
     * so late subscribers see only later logins.
     */
    private PublishSubject<String> lastLoginObservable = PublishSubject.create();

    /**
     * Delivers those values on the Android main thread; each call returns a new Observable
     * wrapping the same subject.
     */
    public Observable<String> getLastLoginObservable() {
        return lastLoginObservable.observeOn(AndroidSchedulers.mainThread());
    }
}

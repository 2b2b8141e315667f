/*
 * Starts a window session with the authentication service after each login and turns incoming
 * dialog messages into BonusNotification items. Each distinct login event first pushes its
 * logged-in flag to userStateSubject. A LoggedIn event then calls startWindowSession; on success
 * the dialog handlers are registered and wasSubscribed is set, so later network re-subscribe
 * events register them again. The registered handlers turn AcceptDialogNotification payloads into
 * notifications that need confirmation and DialogMessageResponse payloads into ones that do not,
 * publishing both on openNotificationSubject. acceptDialog sends the user's answer back with the
 * dialog id.
 */
package com.bralevo.middle.windowsession;

import android.support.annotation.NonNull;

import com.bralevo.casino.common.types.game.response.WaitingDialogData;
import com.bralevo.casino.common.types.game.response.WaitingDialogMessageData;
import com.bralevo.casino.gateway.authentication.messages.AcceptDialogNotification;
import com.bralevo.casino.gateway.game.messages.DialogMessageResponse;
import com.bralevo.casino.gateway.game.messages.WaitingMessagesResponse;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.network.Network;
import com.bralevo.middle.userservice.UserService;
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService;
import com.bralevo.ums.common.types.authentication.notification.NotifyActionOpenInfo;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_NotifyActionOpenNotification;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionErrorResponse;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_StartWindowSessionResponse;
import com.bralevo.unified.commons.model.windowsession.WindowSessionNotification;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

import static com.bralevo.middle.userservice.UserService.LoginState.LoggedIn;

/**
 * This service listen to bonus event and put them in {@link PublishSubject}. When new event has published {@link
 * WindowSessionService#getBonusNotificationObservable()} stream emitter Observable with last bonus notification
 * <p/>
 * See {@link com.bralevo.casino.common.types.game.response.WaitingDialogMessageData} as source for {@link
 * BonusNotification} object
 */
public class WindowSessionServiceImpl implements WindowSessionService {

    private final Network network;
    private final Repository repository;
    /**
     * A PublishSubject keeps no history, so a notification published before anyone subscribes is
     * lost.
     */
    private PublishSubject<BonusNotification> openNotificationSubject = PublishSubject.create();
    /**
     * Receives true or false for every distinct login event, including logouts.
     */
    private PublishSubject<Boolean> userStateSubject = PublishSubject.create();
    /**
     * Set after the first successful window session; before that, network re-subscribe events
     * register nothing.
     */
    private boolean wasSubscribed;

    public WindowSessionServiceImpl(@NonNull final Network network,
            @NonNull final UserService userService,
            @NonNull final Repository repository) {
        this.network = network;
        this.repository = repository;

        userService.getLoginEventObservable()
                .distinctUntilChanged()
                .doOnNext(new Action1<UserService.LoginEvent>() {
                    @Override
                    public void call(final UserService.LoginEvent loginEvent) {
                        // Placed before the filter so that non-LoggedIn states also reach
                        // userStateSubject, as false.
                        userStateSubject.onNext(loginEvent.loginState == LoggedIn);
                    }
                })
                .filter(getUserEventFilter(LoggedIn))
                .flatMap(new Func1<UserService.LoginEvent, Observable<WindowSessionData>>() {
                    @Override
                    public Observable<WindowSessionData> call(final UserService.LoginEvent loginEvent) {
                        // A failed start becomes an empty stream, so the error does not end the
                        // login subscription and the next login can start a session again.
                        return startWindowSession().toObservable()
                                .onErrorResumeNext(Observable.<WindowSessionData>empty());
                    }
                })
                .subscribe(new Action1<WindowSessionData>() {
                    @Override
                    public void call(final WindowSessionData windowSessionData) {
                        // The flag is set before registering, so re-subscribe events from now on
                        // re-register the handlers.
                        wasSubscribed = true;
                        subscribe();
                    }
                });

        network.getReSubscribeEventObservable()
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(final Void aVoid) {
                        if (wasSubscribed) {
                            subscribe();
                        }
                    }
                });
    }

    private void subscribe() {
        // Removing these same handler instances before registering them keeps repeated calls,
        // after a re-login or a re-subscribe, from adding them twice.
        network.getNetworkManager().removeHandler(acceptDialogNotificationIEventHandler, AcceptDialogNotification.class);
        network.getNetworkManager().removeHandler(dialogMessageResponseIEventHandler, DialogMessageResponse.class);
        network.getNetworkManager().registerEventHandler(acceptDialogNotificationIEventHandler, AcceptDialogNotification.class);
        network.getNetworkManager().registerEventHandler(dialogMessageResponseIEventHandler, DialogMessageResponse.class);
    }

    private Func1<UserService.LoginEvent, Boolean> getUserEventFilter(final UserService.LoginState loginState) {
        return new Func1<UserService.LoginEvent, Boolean>() {
            @Override
            public Boolean call(final UserService.LoginEvent loginEvent) {
                // Compares by identity, so getUserEventFilter(LoggedIn) passes only events whose
                // loginState is LoggedIn.
                return loginEvent.loginState == loginState;
            }
        };
    }

    @Override
    public void acceptDialog(final boolean accept, final WindowSessionNotification dialog) {
        NCNetworkManager networkManager = network.getNetworkManager();
        // Without a manager or a connection, the answer is dropped without any error.
        if (networkManager != null && networkManager.hasConnection()) {
            IAuthenticationService authenticationService =
                    networkManager.getServiceImplementation(IAuthenticationService.class);
            // The dialog id tells the server which dialog this answer belongs to.
            authenticationService.submitDialog(accept, dialog.getDialogId());
        }
    }

    @Override
    public Observable<Boolean> getUserStateObservable() {
        // A hot stream: a subscriber sees only the login events that happen after it subscribes.
        return userStateSubject;
    }

    private Single<WindowSessionData> startWindowSession() {
        return Single.create(new Single.OnSubscribe<WindowSessionData>() {
            @Override
            public void call(SingleSubscriber<? super WindowSessionData> singleSubscriber) {
                NCNetworkManager networkManager = network.getNetworkManager();
                if (networkManager != null && networkManager.hasConnection()) {
                    IAuthenticationService authenticationService = networkManager.getServiceImplementation(IAuthenticationService.class);

                    // Built anew for each start, so every session gets a fresh random UUID.
                    final WindowSessionData windowSessionData = createWindowSessionData();

                    // Success and error replies are awaited through handlers registered before the
                    // request is sent, so a quick reply is not missed.
                    networkManager.registerEventHandler(new IEventHandler<UMSGW_StartWindowSessionResponse>() {
                        @Override
                        public void onEvent(UMSGW_StartWindowSessionResponse startWindowSessionResponse) {
                            // Once the reply arrives, all handlers for this response class are
                            // cleared, so handlers from this start do not fire for a later start's
                            // reply.
                            networkManager.clearMessageHandlers(UMSGW_StartWindowSessionResponse.class);
                            singleSubscriber.onSuccess(windowSessionData);
                        }
                    }, UMSGW_StartWindowSessionResponse.class);

                    networkManager.registerEventHandler(new IEventHandler<UMSGW_StartWindowSessionErrorResponse>() {
                        @Override
                        public void onEvent(UMSGW_StartWindowSessionErrorResponse startWindowSessionErrorResponse) {
                            networkManager.clearMessageHandlers(UMSGW_StartWindowSessionErrorResponse.class);
                            // The error message is the toString of the error response data.
                            singleSubscriber.onError(new WindowSessionException(startWindowSessionErrorResponse.getData().toString()));
                        }
                    }, UMSGW_StartWindowSessionErrorResponse.class);

                    authenticationService.startWindowSession(
                            windowSessionData.getSessionId(),               // random UUID generated when the user logs in
                            windowSessionData.getName(),                    // hardcoded value
                            windowSessionData.getGameType(),
                            windowSessionData.getSubBalanceTypes(),         // list of expected balance types
                            windowSessionData.getSubActionTypes(),          // comes hardcoded from the client with the following values list : [“bonus:2”]
                            windowSessionData.getSubRequestedPlayerData(),
                            windowSessionData.getSubBonusEvents());

                }
            }
        });
    }

    @Override
    public Observable<BonusNotification> getBonusNotificationObservable() {
        // Subscribers receive notifications on the Android main thread, whatever thread the
        // network handler publishes from.
        return openNotificationSubject.observeOn(AndroidSchedulers.mainThread());
    }

    private WindowSessionData createWindowSessionData() {
        // Only the id, name, action types and balance types are set here; the other session fields
        // keep the builder's values.
        return new WindowSessionData.Builder()
                .setSessionId(UUID.randomUUID().toString())
                .setName("Lobby")
                .setSubActionTypes(Collections.singletonList("bonus:2"))
                .setSubBalanceTypes(getBalanceTypes())
                .createData();
    }

    private List<String> getBalanceTypes() {
        // The gaming balance always comes first, followed by the config's balance keys in the
        // map's own order. With keys A and B the result is casino_gaming_balance, A, B, and a null
        // map leaves just the first entry. Duplicates are not removed.
        Map<String, String> configBalances = repository.getRegulationConfig().getBalances();
        List<String> balances = new ArrayList<>();
        balances.add("casino_gaming_balance");
        if (configBalances != null) {
            balances.addAll(configBalances.keySet());
        }
        return balances;
    }

    private IEventHandler<UMSGW_NotifyActionOpenNotification> actionOpenNotificationIEventHandle = new IEventHandler<UMSGW_NotifyActionOpenNotification>() {
        @Override
        public void onEvent(final UMSGW_NotifyActionOpenNotification notifyActionOpenNotification) {
            // Only logs the notification; nothing is published.
            Logger.i("UMSGW_NotifyActionOpenNotification: " + notifyActionOpenNotification.toString());
        }
    };

    private IEventHandler<AcceptDialogNotification> acceptDialogNotificationIEventHandler = new IEventHandler<AcceptDialogNotification>() {
        @Override
        public void onEvent(final AcceptDialogNotification alertNotification) {
            Logger.i("AcceptDialogNotification: " + alertNotification.toString());
            // Logs the payload, then converts it through the AcceptDialogNotification overload.
            handleMessage(alertNotification);
        }
    };

    private void handleMessage(final AcceptDialogNotification messageResponse) {
        // Payloads with no data or no parameters are ignored. Otherwise the first parameter is the
        // message text, and the notification requires confirmation.
        if (messageResponse != null && messageResponse.getData() != null
                && messageResponse.getData().getParameters() != null
                && !messageResponse.getData().getParameters().isEmpty()) {
            final String message = messageResponse.getData().getParameters().get(0);
            final String dialogId = messageResponse.getData().getDialogID();
            openNotificationSubject.onNext(new BonusNotification(dialogId, true, message));
        }
    }

    private void handleMessage(final WaitingDialogData messageResponse) {
        if (messageResponse != null && messageResponse.getExtraParams() != null
                && messageResponse.getExtraParams().size() > 1) {
            final String message = messageResponse.getExtraParams().get(1);
            final String dialogId = messageResponse.getDialogId();
            openNotificationSubject.onNext(new BonusNotification(dialogId, true, message));
        }
    }

    private void handleMessage(final WaitingDialogMessageData messageResponse) {
        if (messageResponse != null) {
            // The message id serves as the dialog id, and no confirmation is required.
            openNotificationSubject.onNext(new BonusNotification(messageResponse.getMessageId(),
                    false, messageResponse.getMessage()));
        }
    }

    private IEventHandler<DialogMessageResponse> dialogMessageResponseIEventHandler
            = new IEventHandler<DialogMessageResponse>() {
        @Override
        public void onEvent(final DialogMessageResponse alertNotification) {
            Logger.i("DialogMessageResponse: " + alertNotification.toString());
            // Logs the response, then converts it through the DialogMessageResponse overload.
            handleMessage(alertNotification);
        }
    };

    private IEventHandler<WaitingMessagesResponse> waitingMessagesResponseIEventHandler
            = new IEventHandler<WaitingMessagesResponse>() {
        @Override
        public void onEvent(final WaitingMessagesResponse responseMessage) {
            // Waiting dialogs are published before plain waiting messages, each through its own
            // overload.
            if (responseMessage.getData() != null) {
                for (WaitingDialogData w : responseMessage.getData().getWaitingDialogs()) {
                    handleMessage(w);
                }
                for (WaitingDialogMessageData w : responseMessage.getData().getWaitingDialogMessages()) {
                    handleMessage(w);
                }
            }
        }
    };

    private void handleMessage(final DialogMessageResponse messageResponse) {
        // Dialog messages never require confirmation.
        if (messageResponse != null && messageResponse.getData() != null) {
            final String message = messageResponse.getData().getMessage();
            final String dialogId = messageResponse.getData().getDialogId();
            openNotificationSubject.onNext(new BonusNotification(dialogId, false, message));
        }
    }

    private void handleMessage(NotifyActionOpenInfo messageResponse) {
        if (messageResponse != null && messageResponse.getAction() != null) {
            // The two info objects are checked independently, so one action carrying both
            // publishes two notifications, with the confirmation one first.
            if (messageResponse.getAction().getBonusNotificationInfo() != null) {
                String message = messageResponse.getAction().getBonusNotificationInfo().getMessage();
                String dialogId = messageResponse.getAction().getBonusNotificationInfo().getDialogId();
                openNotificationSubject.onNext(new BonusNotification(dialogId, true, message));
            }
            if (messageResponse.getAction().getBonusNoConfirmationNotificationInfo() != null) {
                String message = messageResponse.getAction().getBonusNoConfirmationNotificationInfo().getMessage();
                String dialogId = messageResponse.getAction().getBonusNoConfirmationNotificationInfo().getDialogId();
                openNotificationSubject.onNext(new BonusNotification(dialogId, false, message));
            }
        }
    }

}

/*
 * Wraps a JSON socket connector as the app's network manager, turning request/response message
 * exchanges into RxJava types. Handlers registered through registerEventHandler are recorded in a
 * concurrent map so clearAllHandlers can drop them together and notify a listener. apiCall
 * registers response, error-response and optional generic-error handlers before the request is
 * sent, and whichever fires first removes all of them. connect injects a resolved host into the
 * connector when it has none, and the generic-error path calls reconnect on send failures.
 * Subclasses supply the server address and the connectivity check.
 */
package com.bralevo.unified.network;

import android.content.Context;

import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.unified.utils.Logger;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class NCNetworkManagerImpl extends DynamicProxyNetworkManager implements NCNetworkManager {
    /**
     * Shared placeholder stored as the map value, since the map is only used as a set of
     * registered response classes.
     */
    private static final Object value = new Object();

    private static final String ERROR_MESSAGE_TO_SKIP = "SocketConnector: Failed to send message";
    private static final String FAILED_DESERIALIZE_MESSAGE_TO_SKIP = "Message id=10";

    /**
     * Keys are the response classes registered through registerEventHandler; a concurrent map lets
     * clearAllHandlers remove entries while iterating its key set.
     */
    private final Map<Class, Object> handlers = new ConcurrentHashMap<>();
    private final Context context;
    private NCJsonSocketConnector _connector;
    private ClearHandlersListener clearHandlersListener;

    public NCNetworkManagerImpl(Context context, NCJsonSocketConnector connector) {
        super(connector);
        this.context = context;
        _connector = connector;
    }

    /**
     * Registers with the parent only, skipping the resolver and the map, so clearAllHandlers never
     * clears types registered here.
     */
    public <T extends ResponseMessage> void registerEventHandlerForLobby(IEventHandler<T> handler, Class<T> cls) {
        super.registerEventHandler(handler, cls);
    }

    @Override
    public <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> cls) {
        super.registerEventHandler(handler, cls);
        try {
            // The resolver must know the class to turn incoming JSON into it; a failure is
            // rethrown unchecked without the original cause.
            getConnector().getResolver().addType(cls);
        } catch (Exception e) {
            throw new RuntimeException("Failed to resolve type " + cls);
        }
        handlers.put(cls, value);
    }

    @Override
    public <T extends ResponseMessage> void clearMessageHandlers(Class<T> clazz) {
        super.clearMessageHandlers(clazz);
        handlers.remove(clazz);
    }

    @Override
    public void clearAllHandlers() {
        // Each clearMessageHandlers call also removes the key from the concurrent map, which its
        // iterator tolerates; the final clear covers anything added meanwhile.
        for (Class cls : handlers.keySet()) {
            clearMessageHandlers(cls);
        }
        handlers.clear();
        if (clearHandlersListener != null)
            clearHandlersListener.onAllHandlersCleared();
    }

    @Override
    public boolean hasConnection() {
        return hasConnection(context);
    }

    @Override
    public <R extends ResponseMessage> void removeHandler(IEventHandler<R> handler, Class<R> cls) {
        // Detaches a single handler in the connector's event manager but leaves the class in the
        // map, so clearAllHandlers still visits it later.
        _connector.getEventManager().removeEventHandler(handler, cls);
    }

    @Override
    public NCJsonSocketConnector getConnector() {
        return _connector;
    }

    @Override
    public void connect() {
        // Host resolution happens only once, when the connector has no address yet and the
        // subclass reports connectivity.
        if (_connector.getHostAddress() == null && hasConnection(context)) {
            InetAddress hostAddress = null;
            try {
                // If the lookup throws, hostAddress stays null and null is what gets written into
                // the connector.
                hostAddress = InetAddress.getByName(getServerAddress());
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            // The connector keeps its host in a private final field, so it is injected via reflection
            changePrivateFinalField(_connector, NCAbstractSocketConnector.class, "hostAddress", hostAddress);
        }
        // Runs whether or not a host was injected above.
        super.connect();
    }

    @Override
    public void addMessageListener(MessageListener listener) {
        _connector.addMessageListener(listener);
    }

    @Override
    public void removeMessageListener(MessageListener listener) {
        _connector.removeMessageListener(listener);
    }

    @Override
    public void setRequestInterceptor(RequestInterceptor interceptor) {
        _connector.setRequestInterceptor(interceptor);
    }

    @Override
    public void setGameThreadExecutor(GameThreadExecutor gameThreadExecutor) {
        _connector.setGameThreadExecutor(gameThreadExecutor);
    }

    @Override
    public void setClearHandlersListener(ClearHandlersListener clearHandlersListener) {
        this.clearHandlersListener = clearHandlersListener;
    }

    @Override
    public <R extends ResponseMessage, ErrorResponse extends ResponseMessage> Single<R> apiCall(
            Class<R> responseClass, Class<ErrorResponse> errorResponseClass, NetworkCall networkCall) {
        return apiCall(responseClass, errorResponseClass, networkCall, false);
    }

    @Override
    public <R extends ResponseMessage, ErrorResponse extends ResponseMessage> Single<R> apiCall(
            final Class<R> responseClass, final Class<ErrorResponse> errorResponseClass,
            final NetworkCall networkCall, final boolean handleGenericError) {
        // Handlers are stored in fields of this OnSubscribe so each handler can remove the others
        // when it fires.
        return Single.<R>create(new Single.OnSubscribe<R>() {
            private IEventHandler<R> responseHandler;
            private IEventHandler<ErrorResponse> errorResponseHandler;
            private IEventHandler<ErrorEvent> genericErrorHandler;

            @Override
            public void call(final SingleSubscriber<? super R> singleSubscriber) {
                // Whichever of the three handlers fires first delivers the outcome and removes
                // every handler, so later replies of the same types do not reach this call.
                responseHandler = new IEventHandler<R>() {
                    @Override
                    public void onEvent(R response) {
                        if (!singleSubscriber.isUnsubscribed()) {
                            singleSubscriber.onSuccess(response);
                        }
                        removeHandler(this, responseClass);
                        if (errorResponseClass != null) {
                            removeHandler(errorResponseHandler, errorResponseClass);
                        }
                        if (genericErrorHandler != null) {
                            removeHandler(genericErrorHandler, ErrorEvent.class);
                        }
                    }
                };
                // All handlers are registered before the network call is made at the end, so a
                // fast reply cannot arrive before anyone is listening.
                registerEventHandler(responseHandler, responseClass);

                if (errorResponseClass != null) {
                    errorResponseHandler = new IEventHandler<ErrorResponse>() {
                        @Override
                        public void onEvent(ErrorResponse errorResponse) {
                            if (!singleSubscriber.isUnsubscribed()) {
                                // The error reply's toString becomes the exception message.
                                singleSubscriber.onError(new Exception(errorResponse.toString()));
                            }
                            removeHandler(responseHandler, responseClass);
                            removeHandler(this, errorResponseClass);
                            if (genericErrorHandler != null) {
                                removeHandler(genericErrorHandler, ErrorEvent.class);
                            }
                        }
                    };
                    registerEventHandler(errorResponseHandler, errorResponseClass);
                }

                if (handleGenericError) {
                    genericErrorHandler = new IEventHandler<ErrorEvent>() {
                        @Override
                        public void onEvent(ErrorEvent errorEvent) {
                            // A message starting with the socket send-failure prefix triggers a
                            // reconnect and returns early, so the handlers stay registered and the
                            // call keeps waiting until a reply or the timeout.
                            if (errorEvent.getMessage() != null && errorEvent.getMessage().startsWith(
                                    ERROR_MESSAGE_TO_SKIP)) {
                                reconnect();
                                return;
                            }
                            // Errors whose cause message contains this substring are ignored
                            // entirely, leaving the call pending.
                            if (errorEvent.getCause() != null && errorEvent.getCause().getMessage() != null
                                    && errorEvent.getCause().getMessage().contains(FAILED_DESERIALIZE_MESSAGE_TO_SKIP)) {
                                return;
                            }
                            if (!singleSubscriber.isUnsubscribed()) {
                                if (errorEvent.getCause() != null) {
                                    // The message comes from the deepest cause, so wrapper
                                    // exceptions are stripped.
                                    singleSubscriber.onError(new Exception(findRootCause(errorEvent.getCause()).getMessage()));
                                } else {
                                    singleSubscriber.onError(new Exception(errorEvent.getMessage()));
                                }
                            }
                            removeHandler(responseHandler, responseClass);
                            removeHandler(this, ErrorEvent.class);
                            if (errorResponseClass != null) {
                                removeHandler(errorResponseHandler, errorResponseClass);
                            }
                        }
                    };
                    registerEventHandler(genericErrorHandler, ErrorEvent.class);
                }
                // A call that times out or loses its subscriber before any reply drops its handlers
                // too.
                singleSubscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        removeHandler(responseHandler, responseClass);
                        if (errorResponseClass != null) {
                            removeHandler(errorResponseHandler, errorResponseClass);
                        }
                        if (genericErrorHandler != null) {
                            removeHandler(genericErrorHandler, ErrorEvent.class);
                        }
                    }
                }));

                // Passes this manager so the call can send its request through it.
                networkCall.doNetworkCall(NCNetworkManagerImpl.this);
            }
        }).subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS);
    }

    /**
     * Follows the cause chain to its end, e.g. A caused by B caused by C returns C; a throwable
     * with no cause returns itself.
     */
    private static Throwable findRootCause(Throwable throwable) {
        return (throwable.getCause() != null) ? findRootCause(throwable.getCause()) : throwable;
    }

    @Override
    public <R extends ResponseMessage> Observable<R> registerEventHandler(final Class<R> responseClass) {
        // Each subscriber gets its own handler, so several subscribers to one class each receive
        // every event.
        return Observable.create(new Action1<Emitter<R>>() {
            @Override
            public void call(final Emitter<R> emitter) {
                final IEventHandler<R> handler = new IEventHandler<R>() {
                    @Override
                    public void onEvent(R response) {
                        emitter.onNext(response);
                    }
                };
                // The subscription is set before registering so that unsubscribing removes exactly
                // this subscriber's handler.
                emitter.setSubscription(new Subscription() {
                    @Override
                    public void unsubscribe() {
                        removeHandler(handler, responseClass);
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return false;
                    }
                });
                registerEventHandler(handler, responseClass);
            }
        }, Emitter.BackpressureMode.BUFFER);
    }

    @Override
    public Completable sendMessage(final RequestMessage requestMessage) {
        // Nothing is written until the Completable is subscribed; the write then runs on the io
        // scheduler and any exception it throws becomes an onError.
        return Completable.fromAction(new Action0() {
            @Override
            public void call() {
                getConnector().write(requestMessage);
            }
        }).subscribeOn(Schedulers.io());
    }

    protected abstract String getServerAddress();

    protected abstract boolean hasConnection(Context context);

    /**
     * Reads the field from the given class rather than the instance's runtime class, so it works
     * when the field is declared on a superclass; failures are logged and swallowed.
     */
    private static void changePrivateFinalField(final Object instance, final Class clazz, final String fieldName,
                                                final Object newValue) {
        try {
            final Field declaredField = clazz.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            declaredField.set(instance, newValue);
        } catch (Exception e) {
            Logger.e("NetworkManager", "Error occurred while changing private  final field '" +
                    fieldName + "' in class " + clazz.getSimpleName());
            e.printStackTrace();
        }
    }

    /**
     * Disconnecting first lets connect set up a fresh connection; the host is not re-resolved
     * because the connector already has one.
     */
    private void reconnect() {
        disconnect();
        connect();
    }
}

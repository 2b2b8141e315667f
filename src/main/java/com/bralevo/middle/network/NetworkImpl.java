/*
 * Opens and maintains one socket session to the game server and exposes it as Rx streams.
 * connect() builds a JSON socket connector, wraps it in two network managers, one live and one
 * forced offline, registers extra response types and the ping, connect and disconnect handlers,
 * and then connects. The handlers keep the isConnected flag and answer server pings with a pong.
 * checkNetworkConnection() and forceReconnect() restart the live manager's connection. The connect
 * and re-subscribe subjects tell outside code when it must attach its own handlers.
 */
package com.bralevo.middle.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bralevo.core.client.api.ConnectEvent;
import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.keepalive.proxy.api.IKeepAliveService;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.gateway.api.messages.ServerPingMessage;
import com.bralevo.middle.data.Repository;
import com.bralevo.middle.language.LanguageManager;
import com.bralevo.middle.ums.message.GetPlayerInfoErrorResponse;
import com.bralevo.middle.ums.message.GetPlayerInfoResponse;
import com.bralevo.middle.ums.message.UmsLoginByTokenResponse;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.ums.gateway.authentication.messages.UMSGW_UMSLoginErrorResponse;
import com.bralevo.unified.network.NCJsonSocketConnector;
import com.bralevo.unified.network.NCNetworkManager;
import com.bralevo.unified.network.NCNetworkManagerImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class NetworkImpl implements Network {


    /**
     * Built once in the constructor and only handed out through getNetworkConfiguration(); nothing
     * else here reads it.
     */
    private NetworkConfiguration networkConfiguration;

    /**
     * Both managers are null until connect() has run init(); every method except
     * checkNetworkConnection() dereferences networkManager without a null check.
     */
    private NCNetworkManager networkManager;
    /**
     * Shares the live manager's connector, but is marked offline and always reports a connection.
     */
    private NCNetworkManager offlineNetworkManager;

    //used to answer server pings
    private IKeepAliveService keepAliveService;

    /**
     * Written by the ConnectEvent and DisconnectEvent handlers, which the connector dispatches on
     * its own thread, and read through isConnected() and checkNetworkConnection().
     */
    private boolean isConnected;

    /**
     * Plain PublishSubject, so a subscriber only sees connects that happen after it subscribes;
     * nothing is replayed.
     */
    private PublishSubject<Void> onConnectEventSubject = PublishSubject.create();
    private PublishSubject<Void> onReSubscribeEventSubject = PublishSubject.create();



    public NetworkImpl(Repository repository, @Nullable LanguageManager languageManager,
                       Context appContext) {
        networkConfiguration = new DefaultNetworkConfiguration(repository, languageManager, appContext);
    }



    @Override
    public Single<Void> connect(final Context context,
                                final String port,
                                final String address,
                                final boolean isSecuredProtocol) {
        // Default timeout of 15 seconds.
        return connect(context, port, address, isSecuredProtocol, 15);
    }

    @Override
    public Single<Void> connect(final Context context,
                                final String port,
                                final String address,
                                final boolean isSecuredProtocol,
                                final int timeoutSec) {
        // Deferring means nothing is built or connected until the Single is subscribed, and each
        // subscription runs init() again. Any exception, such as a bad port or an SSL setup
        // failure, becomes an error emission instead of being thrown to the caller.
        return Single.defer(new Func0<Single<Void>>() {
                    @Override
                    public Single<Void> call() {
                        Single<Void> single;
                        try {
                            init(context, port, address, isSecuredProtocol);
                            single = Single.just(null);
                        } catch (Exception e) {
                            single = Single.error(e);
                        }
                        return single;
                    }
                })
                .timeout(timeoutSec, TimeUnit.SECONDS);
    }

    private void init(Context context,
                      String port,
                      final String address,
                      final boolean isSecuredProtocol) throws Exception {

        // The connector is named "V1" and is shared by both managers built below.
        final NCJsonSocketConnector connector = createConnector("V1", port, address, isSecuredProtocol);

        // hasConnection() asks the device whether a network is available, and the server address
        // is the one given to connect().
        networkManager = new NCNetworkManagerImpl(context, connector) {
            @Override
            protected boolean hasConnection(Context context) {
                return AndroidUtils.hasConnection(context);
            }

            @Override
            protected String getServerAddress() {
                return address;
            }
        };
        // Whenever the manager reports that all its handlers were cleared, as reSubscribe() asks
        // it to do, the same three handlers as in subscribe() are registered again, so pings are
        // still answered and isConnected keeps being tracked.
        networkManager.setClearHandlersListener(new NCNetworkManager.ClearHandlersListener() {
            @Override
            public void onAllHandlersCleared() {
                networkManager.registerEventHandler(serverPingMessageHandler, ServerPingMessage.class);
                networkManager.registerEventHandler(new IEventHandler<ConnectEvent>() {
                    @Override
                    public void onEvent(ConnectEvent responseMessage) {
                        isConnected = true;
                    }
                }, ConnectEvent.class);
                networkManager.registerEventHandler(new IEventHandler<DisconnectEvent>() {
                    @Override
                    public void onEvent(DisconnectEvent responseMessage) {
                        isConnected = false;
                    }
                }, DisconnectEvent.class);
            }
        });

        // hasConnection() always returns true and the manager is switched to offline mode, so it
        // never depends on the device's connectivity.
        offlineNetworkManager = new NCNetworkManagerImpl(context, connector) {
            @Override
            protected boolean hasConnection(Context context) {
                return true;
            }

            @Override
            protected String getServerAddress() {
                return address;
            }
        };
        offlineNetworkManager.setOffline(true);


        // Runs after the managers exist, because the types are added to the live manager's
        // connector resolver.
        addCustomTypes();


        // Must be set before the first ping arrives, since the ping handler calls pong() on it.
        keepAliveService = networkManager.getServiceImplementation(IKeepAliveService.class);
        // Handlers are registered before connect(), as its ConnectEvent and a first ping are
        // dispatched on the connector's thread, which may run before connect() returns.
        subscribe();

        // connect for real
        networkManager.connect();
        // Connect subscribers are notified after connect() returns.
        onConnectEventSubject.onNext(null);
    }

    private void addCustomTypes() {
        // A failure while adding one type is only printed, and the types after it in the list are
        // not added.
        ITypeResolver resolver = networkManager.getConnector().getResolver();
        try {
            resolver.addType(UmsLoginByTokenResponse.class);
            resolver.addType(UMSGW_UMSLoginErrorResponse.class);
            resolver.addType(GetPlayerInfoResponse.class);
            resolver.addType(GetPlayerInfoErrorResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Single<Void> checkNetworkConnection() {
        Single<Void> single;
        // A reconnect happens only once init() has run and the manager is either marked offline or
        // has seen a DisconnectEvent since its last ConnectEvent. In every other case, including
        // before connect(), the Single succeeds at once.
        if (networkManager !=null && (networkManager.isOffline() || !isConnected)) {
            // The offline flag is cleared as soon as this method is called, not when the returned
            // Single is subscribed.
            networkManager.setOffline(false);
            // Disconnecting and then connecting run on the io scheduler, so the caller's thread is
            // not blocked.
            single = Single.fromCallable(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    networkManager.disconnect();
                    networkManager.connect();
                    return null;
                }
            }).subscribeOn(Schedulers.io());
        } else {
            single = Single.just(null);
        }
        return single;
    }

    @Override
    public Single<Void> forceReconnect() {
        return Single.defer(new Func0<Single<Void>>() {
            @Override
            public Single<Void> call() {
                // Marking the manager offline forces the condition in checkNetworkConnection() to
                // be true, so a full disconnect and connect always follows.
                networkManager.setOffline(true);
                return checkNetworkConnection();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void reSubscribe() {
        // Clearing triggers the listener set in init(), which puts back the internal handlers.
        // Subscribers to the re-subscribe subject are notified afterwards so they can register
        // their own handlers again.
        networkManager.clearAllHandlers();
        onReSubscribeEventSubject.onNext(null);
    }

    @Override
    public NCNetworkManager getNetworkManager() {
        return networkManager;
    }

    @Override
    public NCNetworkManager getOfflineNetworkManager() {
        return offlineNetworkManager;
    }

    @Override
    public Observable<Void> getConnectEventObservable() {
        return onConnectEventSubject;
    }

    @Override
    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public Observable<Void> getReSubscribeEventObservable() {
        return onReSubscribeEventSubject;
    }

    @Override
    public NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }


    @NonNull
    private NCJsonSocketConnector createConnector(final String connectorName,
                                                  final String port,
                                                  final String address,
                                                  final boolean isSecuredProtocol) throws Exception {
        InetAddress inetAddress = null;
        // A non-numeric port throws NumberFormatException here, which connect() turns into an
        // error.
        final int portNumber = Integer.parseInt(port);
        try {
            inetAddress = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        // With TLS, the connector is given the JVM's default SSLContext, and getting it can throw.
        // Otherwise a plain socket connector is built.
        return isSecuredProtocol
                ? new NCJsonSocketConnector(connectorName, inetAddress, portNumber, SSLContext.getDefault())
                : new NCJsonSocketConnector(connectorName, inetAddress, portNumber);
    }


    //pong handler
    private IEventHandler<ServerPingMessage> serverPingMessageHandler = new IEventHandler<ServerPingMessage>() {
        @Override
        public void onEvent(ServerPingMessage serverPingMessage) {
            // Uses keepAliveService, which init() assigns before any handler is registered.
            keepAliveService.pong();
        }
    };

    /**
     * Called from init() before networkManager.connect(). Repeats the registrations made by the
     * clear-handlers listener for the first session.
     */
    private void subscribe() {
        networkManager.registerEventHandler(serverPingMessageHandler, ServerPingMessage.class);
        networkManager.registerEventHandler(new IEventHandler<ConnectEvent>() {
            @Override
            public void onEvent(ConnectEvent responseMessage) {
                isConnected = true;
            }
        }, ConnectEvent.class);
        networkManager.registerEventHandler(new IEventHandler<DisconnectEvent>() {
            @Override
            public void onEvent(DisconnectEvent responseMessage) {
                isConnected = false;
            }
        }, DisconnectEvent.class);
    }

}

package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

/**
 * Sends requests to the server (or, while offline, to the offline server) and dispatches the
 * responses and connection events to the handlers registered for their types.
 */
public interface INetworkManager {

    void connect();

    void disconnect();

    IConnector getConnector();

    <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> cls);

    <T extends ResponseMessage> void removeHandler(IEventHandler<T> handler, Class<T> cls);

    <T extends ResponseMessage> void clearMessageHandlers(Class<T> cls);

    void sendRequest(RequestMessage request);

    /**
     * @return an implementation of a service interface whose methods send requests
     */
    <T> T getServiceImplementation(Class<T> serviceClass);

    void setOffline(boolean offline);

    boolean isOffline();

    void setOfflineServer(IOfflineServer offlineServer);
}

/*
 * Static access to the network manager and the server timeout, plus a disconnected flag that is
 * only stored and returned. The service, handler-registration and clearing helpers call the
 * manager directly, so setManager must run before any of them, or they throw a
 * NullPointerException.
 */
package com.bralevo.ngm.games.common.core.context;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;

/**
 * Static access to the network manager the platform hands to the game, and to the game's server
 * timeout.
 */
public class Network {

    private static INetworkManager manager;
    private static ServerTimeout timeout;
    private static boolean disconnected;

    public static void setManager(INetworkManager networkManager) {
        manager = networkManager;
    }

    public static INetworkManager getManager() {
        return manager;
    }

    public static void setTimeout(ServerTimeout serverTimeout) {
        timeout = serverTimeout;
    }

    public static ServerTimeout getTimeout() {
        return timeout;
    }

    public static <T> T getServiceImplementation(Class<T> serviceClass) {
        // Passes the request straight to the manager for the given service interface.
        return manager.getServiceImplementation(serviceClass);
    }

    public static <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> messageClass) {
        // Handlers are registered per response message class.
        manager.registerEventHandler(handler, messageClass);
    }

    public static <T extends ResponseMessage> void clearMessageHandlers(Class<T> messageClass) {
        manager.clearMessageHandlers(messageClass);
    }

    public static void setDisconnected(boolean value) {
        disconnected = value;
    }

    public static boolean isDisconnected() {
        return disconnected;
    }
}

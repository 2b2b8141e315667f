package com.bralevo.ngm.games.common4.core.context;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.ngm.games.common4.core.net.OfflineServer;
import com.bralevo.ngm.games.common4.core.net.ServerTimeout;

/**
 * Static access to the network manager the platform hands to the game, the game's server timeout
 * and the offline server that answers the game's requests in offline mode.
 */
public class Network {

    private static INetworkManager manager;
    private static ServerTimeout timeout;
    private static OfflineServer offlineServer;
    private static boolean disconnected;

    public static void setManager(INetworkManager networkManager) {
        manager = networkManager;
        if (manager != null && offlineServer != null) {
            manager.setOfflineServer(offlineServer);
        }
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
        return manager.getServiceImplementation(serviceClass);
    }

    public static <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> messageClass) {
        manager.registerEventHandler(handler, messageClass);
    }

    public static <T extends ResponseMessage> void clearMessageHandlers(Class<T> messageClass) {
        manager.clearMessageHandlers(messageClass);
    }

    /** In offline mode the game's requests are answered by the offline server, not sent. */
    public static void setOffline(boolean offline) {
        manager.setOffline(offline);
    }

    public static void setOfflineServer(OfflineServer server) {
        offlineServer = server;
        if (manager != null) {
            manager.setOfflineServer(server);
        }
    }

    public static void setDisconnected(boolean value) {
        disconnected = value;
    }

    public static boolean isDisconnected() {
        return disconnected;
    }
}

package com.bralevo.unified.network;

import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * The lobby's network manager over its JSON socket: handlers, request/response calls as Rx
 * streams, and hooks for the games (request interceptor, game thread executor).
 */
public interface NCNetworkManager extends INetworkManager {

    /**
     * Sends the request of an apiCall through the given manager.
     */
    interface NetworkCall {

        void doNetworkCall(NCNetworkManager networkManager);
    }

    /**
     * Sees every request before it is sent and may change it.
     */
    interface RequestInterceptor {

        void interceptRequest(RequestMessage message);
    }

    /**
     * Runs network events on the game's own thread.
     */
    interface GameThreadExecutor {

        void onNetworkEvent(Runnable event);
    }

    /**
     * Told the raw text of every message received.
     */
    interface MessageListener {

        void onMessage(String message);
    }

    /**
     * Told after clearAllHandlers, so lasting handlers can be registered again.
     */
    interface ClearHandlersListener {

        void onAllHandlersCleared();
    }

    @Override
    NCJsonSocketConnector getConnector();

    <R extends ResponseMessage> void removeHandler(IEventHandler<R> handler, Class<R> cls);

    void clearAllHandlers();

    boolean hasConnection();

    void addMessageListener(MessageListener listener);

    void removeMessageListener(MessageListener listener);

    void setRequestInterceptor(RequestInterceptor interceptor);

    void setGameThreadExecutor(GameThreadExecutor gameThreadExecutor);

    void setClearHandlersListener(ClearHandlersListener clearHandlersListener);

    /**
     * Sends the call's request and emits its response, or fails with the error response.
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage> Single<R> apiCall(
            Class<R> responseClass, Class<ErrorResponse> errorResponseClass, NetworkCall networkCall);

    /**
     * As apiCall; with handleGenericError a connection error fails the call too.
     */
    <R extends ResponseMessage, ErrorResponse extends ResponseMessage> Single<R> apiCall(
            Class<R> responseClass, Class<ErrorResponse> errorResponseClass, NetworkCall networkCall,
            boolean handleGenericError);

    /**
     * Emits every response of the class while subscribed.
     */
    <R extends ResponseMessage> Observable<R> registerEventHandler(Class<R> responseClass);

    Completable sendMessage(RequestMessage requestMessage);
}

package com.bralevo.ngm.games.common.core.net;

import com.bralevo.core.client.api.IOfflineServer;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.utils.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers the game's requests in offline (demo) mode in place of the server: each request class
 * has a creator that makes the responses the server would send.
 */
public class OfflineServer implements IOfflineServer {

    /** Makes the responses to one request, in the order they arrive. */
    public interface ResponseCreator<Q extends RequestMessage, R extends ResponseMessage> {
        List<R> createResponse(Q request);
    }

    /** A creator answering each request with exactly one response. */
    public abstract static class SingleResponseCreator<Q extends RequestMessage, R extends ResponseMessage> implements ResponseCreator<Q, R> {

        @Override
        public List<R> createResponse(Q request) {
            return Collections.singletonList(createSingleResponse(request));
        }

        public abstract R createSingleResponse(Q request);
    }

    protected final Map<Class<?>, ResponseCreator<?, ?>> creators = new HashMap<>();

    /** Sets the creator of a request class, replacing the one set before. */
    public <Q extends RequestMessage> void addResponseCreator(Class<Q> requestClass, ResponseCreator<Q, ? extends ResponseMessage> creator) {
        creators.put(requestClass, creator);
    }

    /** The responses to a request; none when the offline server has no creator for it. */
    @Override
    @SuppressWarnings("unchecked")
    public List<? extends ResponseMessage> onRequest(RequestMessage request) {
        ResponseCreator<RequestMessage, ? extends ResponseMessage> creator = (ResponseCreator<RequestMessage, ? extends ResponseMessage>) creators.get(request.getClass());
        if (creator == null) {
            Logger.warn("[OfflineServer] No offline response for " + request.getClass().getName());
            return Collections.emptyList();
        }
        return creator.createResponse(request);
    }
}

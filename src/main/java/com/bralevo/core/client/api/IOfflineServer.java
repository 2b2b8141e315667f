package com.bralevo.core.client.api;

import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import java.util.List;

/**
 * Answers requests in place of the server while the network manager is offline.
 */
public interface IOfflineServer {

    /**
     * @return the responses to dispatch, in order; empty for none
     */
    List<? extends ResponseMessage> onRequest(RequestMessage requestMessage);
}

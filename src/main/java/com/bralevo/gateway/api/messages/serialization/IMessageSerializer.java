package com.bralevo.gateway.api.messages.serialization;

/**
 * Turns a message into the text sent on the wire.
 */
public interface IMessageSerializer {

    String serialize(Object message) throws Exception;
}

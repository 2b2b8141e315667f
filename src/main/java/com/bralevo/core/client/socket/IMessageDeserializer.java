package com.bralevo.core.client.socket;

/**
 * Turns one decoded frame into a message object.
 */
public interface IMessageDeserializer {
    Object deserialize(Object data) throws Exception;
}

package com.bralevo.core.client.socket;

/**
 * Turns the bytes of one frame into the form the deserializer reads.
 */
public interface IDecoder {
    Object decode(byte[] data) throws Exception;
}

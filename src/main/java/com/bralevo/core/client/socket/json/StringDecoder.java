/*
 * Turns the bytes of each frame into a String for the deserializer.
 */
package com.bralevo.core.client.socket.json;

import com.bralevo.core.client.socket.IDecoder;

import java.nio.charset.Charset;

/**
 * Decodes a frame as UTF-8 text.
 */
public class StringDecoder implements IDecoder {

    /**
     * new String replaces malformed byte sequences with the replacement character instead of
     * throwing.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public String decode(byte[] data) {
        return new String(data, UTF8);
    }
}

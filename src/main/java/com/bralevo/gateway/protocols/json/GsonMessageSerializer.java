package com.bralevo.gateway.protocols.json;

import com.bralevo.gateway.api.messages.serialization.IMessageSerializer;
import com.google.gson.Gson;

/**
 * Writes a message as one JSON object holding its fields, the message id among them under "ID".
 * Static fields, such as a class's own ID constant, are left out.
 */
public final class GsonMessageSerializer implements IMessageSerializer {

    private static final GsonMessageSerializer INSTANCE = new GsonMessageSerializer();

    private final Gson gson = new Gson();

    private GsonMessageSerializer() {
    }

    public static GsonMessageSerializer getInstance() {
        return INSTANCE;
    }

    @Override
    public String serialize(Object message) {
        return gson.toJson(message);
    }
}

package com.bralevo.gateway.protocols.json;

import com.bralevo.core.client.socket.IMessageDeserializer;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.Message;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one JSON message: its "ID" field names the message, the type resolver gives the class
 * registered for that id, and the object is read into that class.
 */
public class GsonMessageDeserializer implements IMessageDeserializer {

    private static final String ID_FIELD = "ID";

    private final ITypeResolver resolver;
    private final Gson gson = new Gson();

    public GsonMessageDeserializer(ITypeResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * @param data the JSON text of one message
     * @return the message
     * @throws IllegalArgumentException when the text is no JSON object, carries no id, or its id has
     *         no class registered (the text then names the id as "Message id=" and the id)
     */
    @Override
    public Message deserialize(Object data) {
        final JsonElement element = JsonParser.parseString(String.valueOf(data));
        if (!element.isJsonObject()) {
            throw new IllegalArgumentException("Message is no JSON object: " + data);
        }
        final JsonObject json = element.getAsJsonObject();
        final JsonElement id = json.get(ID_FIELD);
        if (id == null || !id.isJsonPrimitive()) {
            throw new IllegalArgumentException("Message carries no " + ID_FIELD + ": " + data);
        }
        final Class<? extends Message> type = resolver.resolve(id.getAsInt());
        if (type == null) {
            throw new IllegalArgumentException("Unknown message: Message id=" + id.getAsInt());
        }
        return gson.fromJson(json, type);
    }
}

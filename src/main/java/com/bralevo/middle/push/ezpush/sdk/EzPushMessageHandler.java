/*
 * Turns each JSON text that arrives on the TCP channel into a typed response and routes it to the
 * PushMessageService it was built with. The constructor maps each response QUALIFIER string to its
 * class. A Gson deserializer registered for the base response type reads the message's "qualifier"
 * field, looks it up in that map and parses the whole object as the matching subclass.
 * onMessageReceived then picks the service callback from the parsed type, and a new socket
 * connection is passed on so the service can ask for a context.
 */
package com.bralevo.middle.push.ezpush.sdk;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.bralevo.middle.push.ezpush.sdk.gson.response.CreateContextResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.EzPushResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.HeartbeatResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.NotificationOpenedResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.RegisterDeviceResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateDeviceLocationResponse;
import com.bralevo.middle.push.ezpush.sdk.gson.response.UpdateUserIdResponse;
import com.bralevo.middle.push.ezpush.sdk.net.TCPChannel;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Handler of incoming TCP messages from EZPush
 */
class EzPushMessageHandler implements TCPChannel.MessageHandler {

    private Gson gson;

    /**
     * Maps a qualifier string to its response class; an unknown qualifier has no entry here, so
     * parsing yields null.
     */
    private final HashMap<String, Class<? extends EzPushResponse>> handlers = new HashMap<>();
    private final PushMessageService pushMessageService;

    EzPushMessageHandler(PushMessageService pushMessageService) {
        this.pushMessageService = pushMessageService;
        handlers.put(RegisterDeviceResponse.QUALIFIER, RegisterDeviceResponse.class);
        handlers.put(CreateContextResponse.QUALIFIER, CreateContextResponse.class);
        handlers.put(NotificationOpenedResponse.QUALIFIER, NotificationOpenedResponse.class);
        handlers.put(UpdateDeviceLocationResponse.QUALIFIER, UpdateDeviceLocationResponse.class);
        handlers.put(UpdateUserIdResponse.QUALIFIER, UpdateUserIdResponse.class);
        handlers.put(HeartbeatResponse.QUALIFIER, HeartbeatResponse.class);

        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(EzPushResponse.class, new JsonDeserializer<EzPushResponse>() {
            // A plain Gson without this adapter parses the concrete subclass that the qualifier
            // selects.
            private Gson gson = new Gson();

            @Override
            public EzPushResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                // Expects a JSON object whose "qualifier" member is a string; the other fields are
                // left for the subclass parse.
                Class<? extends EzPushResponse> qualifier = handlers.get(json.getAsJsonObject().get("qualifier").getAsString());
                // An unmapped qualifier gives null, which matches no branch in onMessageReceived,
                // so the message is dropped without a callback.
                return qualifier == null ? null : gson.fromJson(json, qualifier);
            }
        });
        gson = builder.create();
    }

    public EzPushResponse parse(String message) {
        return gson.fromJson(message, EzPushResponse.class);
    }

    @Override
    public void onMessageReceived(String message, TCPChannel originator) {
        // A null result from parse falls through every instanceof check below.
        EzPushResponse response = parse(message);
        if (response instanceof CreateContextResponse) {
            pushMessageService.onCreateContext((CreateContextResponse) response);
        } else if (response instanceof HeartbeatResponse) {
            // The heartbeat carries no data to pass on; the service only replies with a heartbeat
            // request.
            pushMessageService.heartbeatNotification();
        } else if (response instanceof NotificationOpenedResponse) {
            pushMessageService.notificationOpened((NotificationOpenedResponse) response);
        } else if (response instanceof RegisterDeviceResponse) {
            pushMessageService.successfulRegistration((RegisterDeviceResponse) response);
        } else if (response instanceof UpdateDeviceLocationResponse) {
            pushMessageService.onLocationUpdate((UpdateDeviceLocationResponse) response);
        } else if (response instanceof UpdateUserIdResponse) {
            pushMessageService.onUserIdUpdated((UpdateUserIdResponse) response);
        }

    }

    @Override
    public void onSocketConnected() {
        // The service writes a context request, and the server's answer comes back as a
        // CreateContextResponse, which lets queued requests go out.
        pushMessageService.onSocketConnected();
    }

    @Override
    public void onSocketDisconnected() {
    }

    @Override
    public void onConnectionError() {

    }
}

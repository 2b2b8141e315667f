/*
 * Checks both directions of the spin messages. A spin call on the service proxy goes through a
 * connector that keeps what is written instead of sending it, and the kept request is serialized
 * with Gson so its fields can be checked. Hand-written JSON replies are then decoded into a spin
 * result and a spin error by a deserializer built on the same resolver.
 */
package com.bralevo.casino.gateway.game.messages.slotgames;

import static org.junit.Assert.assertEquals;

import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.common.types.game.MessagesEnumCasino;
import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventManager;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.client.socket.ClientTypeResolver;
import com.bralevo.core.client.socket.EventManager;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer;
import com.bralevo.gateway.protocols.json.GsonMessageSerializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A slot spin as it travels: the game's spin call becomes one JSON request for its window, and the
 * server's answer becomes the reel stops the round processor reads.
 */
public class SlotSpinWireTest {

    @Test
    public void spinRequestAndResultCrossTheWire() throws Exception {
        final List<RequestMessage> written = new ArrayList<>();
        final ITypeResolver resolver = new ClientTypeResolver();
        final IEventManager events = new EventManager();
        // The connector reports itself connected and stores each written message, so the proxy's
        // request is captured rather than sent anywhere.
        final DynamicProxyNetworkManager networkManager = new DynamicProxyNetworkManager(new IConnector() {
            @Override public void connect() { }
            @Override public void disconnect() { }
            @Override public void write(RequestMessage message) { written.add(message); }
            @Override public IEventManager getEventManager() { return events; }
            @Override public ITypeResolver getResolver() { return resolver; }
            @Override public State getState() { return State.CONNECTED; }
        });

        // The checks below find the window id, the total bet of 250 and three selected lines in
        // the JSON.
        networkManager.getServiceImplementation(ISlotgamesService.class).spin("win-3", "regular", 250L, 5L,
                Arrays.asList(1, 2, 3));

        final JsonObject sent = JsonParser.parseString(GsonMessageSerializer.getInstance().serialize(written.get(0)))
                .getAsJsonObject();
        assertEquals(MessagesEnumCasino.CasinoSpinRequest.getId().intValue(), sent.get("ID").getAsInt());
        assertEquals("win-3", sent.get("windowId").getAsString());
        assertEquals(250L, sent.get("totalBet").getAsLong());
        assertEquals(3, sent.get("selectedLines").getAsJsonArray().size());

        // The response classes are added to the resolver that the deserializer is built on, before
        // either reply is decoded.
        resolver.addType(SpinResponse.class);
        resolver.addType(SpinErrorResponse.class);
        final GsonMessageDeserializer deserializer = new GsonMessageDeserializer(resolver);
        // The reel stops must come back in the order given in the JSON.
        final SpinResponse response = (SpinResponse) deserializer.deserialize("{\"ID\":"
                + MessagesEnumCasino.CasinoSpinResponse.getId() + ",\"data\":{\"results\":[4,0,17,9,2]}}");
        assertEquals(Arrays.asList(4, 0, 17, 9, 2), response.getData().getResults());

        final SpinErrorResponse error = (SpinErrorResponse) deserializer.deserialize("{\"ID\":"
                + MessagesEnumCasino.CasinoSpinErrorResponse.getId()
                + ",\"data\":{\"commandCode\":40021,\"message\":\"Insufficient funds\"}}");
        assertEquals("Insufficient funds", error.getData().getMessage());
        assertEquals(Integer.valueOf(40021), error.getData().getCommandCode());
    }
}

/*
 * A stub IConnector records every request written, in order, instead of sending it, and hands the
 * proxy manager the test's own resolver and EventManager. Outgoing calls are checked by
 * serializing the recorded request with GsonMessageSerializer. Incoming answers are JSON strings
 * decoded by GsonMessageDeserializer through the resolver and then passed to dispatchEvent. A
 * message id decodes only after its class has been added to the resolver, and
 * unknownOrMissingIdIsRefused depends on no class being added. toString of the requests is checked
 * to mask the password and the token.
 */
package com.bralevo.ums.gateway.authentication.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.IEventManager;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.client.socket.ClientTypeResolver;
import com.bralevo.core.client.socket.EventManager;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer;
import com.bralevo.gateway.protocols.json.GsonMessageSerializer;
import com.bralevo.system.common.types.messages.MessagesEnum;
import com.bralevo.ums.client.authentication.proxy.api.IAuthenticationService;
import com.bralevo.ums.common.types.authentication.response.LoginResponseInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A UMS login as it travels: the service call becomes a request, the request becomes one JSON
 * line, and the server's JSON answer becomes the response the login handler gets, through the
 * client's own type resolver.
 */
public class UmsLoginWireTest {

    /**
     * Holds the requests in call order. windowSessionAndDialogCallsFillTheirRequests reads index 0
     * and index 1.
     */
    private final List<RequestMessage> written = new ArrayList<>();
    /**
     * JUnit builds a new test instance for each test method, so types added in one test are not in
     * the next test's resolver.
     */
    private final ITypeResolver resolver = new ClientTypeResolver();
    private final IEventManager events = new EventManager();
    private DynamicProxyNetworkManager networkManager;

    @Before
    public void setUp() {
        networkManager = new DynamicProxyNetworkManager(new IConnector() {
            @Override public void connect() { }
            @Override public void disconnect() { }
            @Override public void write(RequestMessage message) { written.add(message); }
            @Override public IEventManager getEventManager() { return events; }
            @Override public ITypeResolver getResolver() { return resolver; }
            // The stub always reports CONNECTED, and its connect and disconnect do nothing.
            @Override public State getState() { return State.CONNECTED; }
        });
    }

    @Test
    public void loginRequestAndResponseCrossTheWire() throws Exception {
        // The arguments are positional. The assertions below show where some of them end up: the
        // eighth becomes casinoName and the sixth, 1, becomes realMode.
        networkManager.getServiceImplementation(IAuthenticationService.class).login("alice", "secret", "android",
                "casino", "1.0", 1, "en", "demo", "dev-1", 0, "phone", "app", "chrome", "Android", "14", null, null, null);

        assertEquals(1, written.size());
        final JsonObject sent = JsonParser.parseString(GsonMessageSerializer.getInstance().serialize(written.get(0)))
                .getAsJsonObject();
        // The wire "ID" field holds the numeric id of the message type.
        assertEquals(MessagesEnum.UMSGW_UMSLoginRequest.getId().intValue(), sent.get("ID").getAsInt());
        assertEquals("alice", sent.get("userName").getAsString());
        assertEquals("secret", sent.get("password").getAsString());
        assertEquals("demo", sent.get("casinoName").getAsString());
        assertEquals(1, sent.get("realMode").getAsInt());
        // The JSON on the wire carries the password, but the request's toString must not.
        assertFalse("the logged request carries no password", written.get(0).toString().contains("secret"));

        final List<LoginResponseInfo> received = new ArrayList<>();
        // The class must be known to the resolver before the answer's ID can be decoded.
        resolver.addType(UMSGW_UMSLoginResponse.class);
        events.registerEventHandler(new IEventHandler<UMSGW_UMSLoginResponse>() {
            @Override
            public void onEvent(UMSGW_UMSLoginResponse response) {
                received.add(response.getData());
            }
        }, UMSGW_UMSLoginResponse.class);

        final String answer = "{\"ID\":" + MessagesEnum.UMSGW_UMSLoginResponse.getId()
                + ",\"data\":{\"sessionToken\":\"tok-42\",\"username\":\"alice\",\"currencyCode\":\"EUR\","
                + "\"previousLoginTime\":\"2024-01-02 10:00\"}}";
        // The cast matches the type just added. dispatchEvent passes the response to the handler
        // registered for that class.
        events.dispatchEvent((UMSGW_UMSLoginResponse) new GsonMessageDeserializer(resolver).deserialize(answer));

        assertEquals(1, received.size());
        assertEquals("tok-42", received.get(0).getSessionToken());
        assertEquals("alice", received.get(0).getUsername());
        assertEquals("EUR", received.get(0).getCurrencyCode());
        assertEquals("2024-01-02 10:00", received.get(0).getPreviousLoginTime());
    }

    @Test
    public void loginErrorCarriesTheServersMessage() throws Exception {
        resolver.addType(UMSGW_UMSLoginErrorResponse.class);
        final Object message = new GsonMessageDeserializer(resolver).deserialize("{\"ID\":"
                + MessagesEnum.UMSGW_UMSLoginErrorResponse.getId()
                + ",\"data\":{\"errorCode\":17,\"errorMessage\":\"Wrong password\"}}");

        final UMSGW_UMSLoginErrorResponse error = (UMSGW_UMSLoginErrorResponse) message;
        // errorCode is decoded as an Integer, so the comparison is made with a boxed value.
        assertEquals(Integer.valueOf(17), error.getData().getErrorCode());
        assertEquals("Wrong password", error.getData().getErrorMessage());
    }

    @Test
    public void unknownOrMissingIdIsRefused() throws Exception {
        final GsonMessageDeserializer deserializer = new GsonMessageDeserializer(resolver);
        try {
            // No type was added in this test, so the login response id is unknown here, and the
            // error message must name that id.
            deserializer.deserialize("{\"ID\":" + MessagesEnum.UMSGW_UMSLoginResponse.getId() + ",\"data\":{}}");
            fail("an id nobody registered must not decode");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Message id=" + MessagesEnum.UMSGW_UMSLoginResponse.getId()));
        }
        try {
            // A message with no "ID" field is refused as well, with a non-null message.
            deserializer.deserialize("{\"data\":{}}");
            fail("a message without id must not decode");
        } catch (IllegalArgumentException e) {
            assertNotNull(e.getMessage());
        }
    }

    @Test
    public void windowSessionAndDialogCallsFillTheirRequests() {
        final IAuthenticationService service = networkManager.getServiceImplementation(IAuthenticationService.class);
        // The four lists fill, in this order, the balance types, the action types, the requested
        // player data and the last subscription field.
        service.startWindowSession("ws-1", "lobby", "casino", Arrays.asList("casino_gaming_balance"),
                Arrays.asList("bonus:2"), Arrays.asList(7), Arrays.asList("granted"));
        service.submitDialog(true, "dlg-9");

        final UMSGW_StartWindowSessionRequest start = (UMSGW_StartWindowSessionRequest) written.get(0);
        assertEquals("ws-1", start.getWindowSessionId());
        assertEquals(Arrays.asList("casino_gaming_balance"), start.getSubscriptionBalanceTypes());
        assertEquals(Arrays.asList("bonus:2"), start.getSubscriptionActionTypes());
        assertEquals(Arrays.asList(7), start.getSubscriptionRequestedPlayerData());
        final UMSGW_SubmitDialogRequest submit = (UMSGW_SubmitDialogRequest) written.get(1);
        assertEquals(Boolean.TRUE, submit.getAccept());
        // getBonusIdenifier is the getter's name as it stands.
        assertEquals("dlg-9", submit.getBonusIdenifier());
    }

    @Test
    public void tokenLoginNeverLogsTheRawToken() {
        final UMSGW_LoginByTokenRequest request = new UMSGW_LoginByTokenRequest();
        request.setSessionToken("abcdef123456");

        // A 12-character token must appear as eight asterisks followed by its last four
        // characters.
        final String logged = request.toString();
        assertFalse(logged, logged.contains("abcdef123456"));
        assertTrue(logged, logged.contains("********3456"));
    }
}

/*
 * Runs a real socket round trip over the loopback address. A one-client server thread records each
 * request line and answers with reply templates, writing each reply in two pieces 20 ms apart so
 * the client must join partial reads into one line. The client connector writes Gson JSON ending
 * in CRLF and decodes each received line by looking up its "ID" in the resolver. Handlers put
 * data, error texts and disconnects on one queue that the tests poll with timeouts. Each test
 * starts the server before connect, because the connector needs its port.
 */
package com.bralevo.core.client;

import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.client.api.IOfflineServer;
import com.bralevo.core.client.services.proxy.DynamicProxyNetworkManager;
import com.bralevo.core.client.services.proxy.RequestType;
import com.bralevo.core.client.socket.AbstractSocketConnector;
import com.bralevo.core.client.socket.IFramer;
import com.bralevo.core.client.socket.IMessageDeserializer;
import com.bralevo.core.client.socket.json.LineDelimiterFramerDecoder;
import com.bralevo.core.client.socket.json.StringDecoder;
import com.bralevo.core.messages.api.DataResponseMessage;
import com.bralevo.core.messages.api.Message;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A request sent through a service proxy reaches a server on 127.0.0.1 as one JSON line; the
 * server's answer, cut across reads, comes back to the handler registered for its type.
 */
public class SocketNetworkManagerTest {

    /**
     * Built by the proxy from echo's argument through this constructor.
     */
    public static class EchoRequest extends RequestMessage {
        public static final Integer ID = 9001;
        /**
         * Public, so Gson writes it as "text", which the test server reads from each request line.
         */
        public String text;

        public EchoRequest(String text) {
            super(ID);
            this.text = text;
        }
    }

    /** Has no constructor for the service method: the proxy fills its field. */
    public static class SilentEchoRequest extends RequestMessage {
        /**
         * Read by the offline server in the third test.
         */
        private String text;

        private SilentEchoRequest() {
            super(9003);
        }
    }

    /**
     * Its data is the string the handler queues; Gson fills it from the reply's "data" field.
     */
    public static class EchoResponse extends DataResponseMessage<String> {
        public static final Integer ID = 9002;

        public EchoResponse() {
            super(ID);
        }
    }

    public interface IEchoService {
        @RequestType(EchoRequest.class)
        void echo(String text);

        /**
         * fields names the request field that silentEcho's argument is stored in.
         */
        @RequestType(value = SilentEchoRequest.class, fields = {"text"})
        void silentEcho(String text);
    }

    /** JSON lines: requests written with Gson, responses read by their "ID". */
    static class JsonLineConnector extends AbstractSocketConnector {
        /**
         * One Gson instance serves both reading and writing.
         */
        private static final Gson GSON = new Gson();

        JsonLineConnector(int port) {
            super(InetAddress.getLoopbackAddress(), port);
        }

        @Override
        protected IFramer initializeFramer(ExecutorService executor) {
            return new LineDelimiterFramerDecoder(executor, new StringDecoder(), new IMessageDeserializer() {
                @Override
                public Object deserialize(Object data) {
                    // A parse failure or an unknown ID throws here, and the second test expects
                    // each as an ErrorEvent carrying the exception's message. Example: ID 4242
                    // yields "Unknown message: Message id=4242".
                    final JsonObject json = new JsonParser().parse((String) data).getAsJsonObject();
                    final Class<? extends Message> type = getResolver().resolve(json.get("ID").getAsInt());
                    if (type == null) {
                        throw new IllegalArgumentException("Unknown message: Message id=" + json.get("ID"));
                    }
                    // Gson builds the resolved class straight from the whole JSON object, data
                    // included.
                    return GSON.fromJson(json, type);
                }
            });
        }

        @Override
        protected void write(Socket socket, Object message) throws Exception {
            final OutputStream out = socket.getOutputStream();
            // CRLF ends each request, matching the server's readLine, and UTF-8 keeps non-ASCII
            // text such as the é in the first test.
            out.write((GSON.toJson(message) + "\r\n").getBytes("UTF-8"));
            out.flush();
        }
    }

    private ServerSocket server;
    private DynamicProxyNetworkManager manager;
    /**
     * events holds what handlers received and received holds the raw lines the server read;
     * blocking queues let the test thread wait on the socket threads.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        if (manager != null) {
            manager.disconnect();
        }
        if (server != null) {
            server.close();
        }
    }

    /** Serves one client: answers each request line with the given replies, split in two writes. */
    private void startServer(final String... replies) throws Exception {
        // Port 0 picks a free port, with a backlog of one, bound to loopback only.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket s = server.accept()) {
                    final BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                    final OutputStream out = s.getOutputStream();
                    String line;
                    while ((line = in.readLine()) != null) {
                        received.add(line);
                        // Every request line must carry "text", which replaces each "$" in the
                        // replies.
                        final String text = new JsonParser().parse(line).getAsJsonObject().get("text").getAsString();
                        for (String reply : replies) {
                            final byte[] bytes = (reply.replace("$", text) + "\r\n").getBytes("UTF-8");
                            // The first 5 bytes and the rest are sent apart with a pause, so each
                            // reply needs at least 5 bytes.
                            out.write(bytes, 0, 5);
                            out.flush();
                            Thread.sleep(20);
                            out.write(bytes, 5, bytes.length - 5);
                            out.flush();
                        }
                    }
                } catch (Exception e) {
                    // the test ends the connection
                }
            }
        });
        // Daemon, so a server thread blocked in accept or read does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    private void connect() throws Exception {
        manager = new DynamicProxyNetworkManager(new JsonLineConnector(server.getLocalPort()));
        // Lets the decoder resolve ID 9002 to EchoResponse.
        manager.getConnector().getResolver().addType(EchoResponse.class);
        // the connector's own events carry no id; registering them (as NCNetworkManagerImpl does) is a no-op
        manager.getConnector().getResolver().addType(ErrorEvent.class);
        manager.getConnector().getResolver().addType(DisconnectEvent.class);
        // Disposable: the first test shows it gets only the first response.
        manager.registerEventHandler(new IDisposableEventHandler<EchoResponse>() {
            @Override
            public void onEvent(EchoResponse event) {
                events.add(event.getData());
            }
        }, EchoResponse.class);
        manager.registerEventHandler(new IEventHandler<ErrorEvent>() {
            @Override
            public void onEvent(ErrorEvent event) {
                events.add("error: " + event.getCause().getMessage());
            }
        }, ErrorEvent.class);
        manager.registerEventHandler(new IEventHandler<DisconnectEvent>() {
            @Override
            public void onEvent(DisconnectEvent event) {
                events.add("disconnected");
            }
        }, DisconnectEvent.class);
        // All handlers are in place before the connection opens.
        manager.connect();
    }

    @Test
    public void serviceCallIsAnsweredOverTheSocket() throws Exception {
        startServer("{\"ID\":" + EchoResponse.ID + ",\"data\":\"echo $\"}");
        connect();

        manager.getServiceImplementation(IEchoService.class).echo("h\u00e9llo");

        // The request must arrive as one line whose ID is EchoRequest's 9001.
        final JsonObject sent = new JsonParser().parse(received.poll(5, TimeUnit.SECONDS)).getAsJsonObject();
        assertEquals(EchoRequest.ID.intValue(), sent.get("ID").getAsInt());
        assertEquals("echo h\u00e9llo", events.poll(5, TimeUnit.SECONDS));

        // the disposable handler is gone after its first response
        manager.getServiceImplementation(IEchoService.class).echo("again");
        assertNotNull(received.poll(5, TimeUnit.SECONDS));
        // The pause gives a second response time to reach the queue if it were delivered, before
        // the empty check.
        Thread.sleep(200);
        assertNull(events.poll());
    }

    @Test
    public void undecodableLineAndLostServerAreReportedAsEvents() throws Exception {
        // Two replies per request: the first is valid JSON with an unknown ID, the second is not
        // JSON. Each must surface as an ErrorEvent.
        startServer("{\"ID\":4242}", "not json");
        connect();

        manager.getServiceImplementation(IEchoService.class).echo("x");
        assertEquals("error: Unknown message: Message id=4242", events.poll(5, TimeUnit.SECONDS));
        final Object second = events.poll(5, TimeUnit.SECONDS);
        // The second error's text comes from the JSON parser, so only its prefix is checked.
        assertTrue(String.valueOf(second), String.valueOf(second).startsWith("error: "));

        server.close();
        // closing the listening socket does not end the accepted one; the client ends it
        manager.getConnector().disconnect();
        // The client's own disconnect reaches the DisconnectEvent handler.
        assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void offlineRequestsGoToTheOfflineServer() throws Exception {
        startServer("{\"ID\":" + EchoResponse.ID + ",\"data\":\"from server\"}");
        connect();
        // Answers with one EchoResponse built from the field that the proxy filled through fields
        // = {"text"}.
        manager.setOfflineServer(new IOfflineServer() {
            @Override
            public List<? extends ResponseMessage> onRequest(RequestMessage requestMessage) {
                final EchoResponse response = new EchoResponse();
                response.setData("offline " + ((SilentEchoRequest) requestMessage).text);
                return Collections.singletonList(response);
            }
        });
        // From here on, requests go to the offline server, and its responses reach the registered
        // handlers.
        manager.setOffline(true);

        manager.getServiceImplementation(IEchoService.class).silentEcho("demo");

        assertEquals("offline demo", events.poll(1, TimeUnit.SECONDS));
        // Nothing may reach the real server; a short wait is enough because the offline answer has
        // already arrived.
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
    }
}

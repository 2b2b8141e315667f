/*
 * Speaks a line-delimited JSON protocol over the connector's socket: each outgoing RequestMessage
 * is serialized with Gson and ended with CRLF, and each incoming line is both decoded into a
 * message on the framing executor and handed as raw text to registered string listeners. A private
 * single-thread pool runs the sends made through write and writeMsg, so they leave in the order
 * requested, and it also dispatches received events unless a game-thread executor has been set.
 * Events go to this class's own NCEventManagerImpl, which getEventManager returns in place of the
 * base class's manager.
 */
package com.bralevo.unified.network;

import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.socket.IDecoder;
import com.bralevo.core.client.socket.IEventDispatcherCallback;
import com.bralevo.core.client.socket.IFramer;
import com.bralevo.core.client.socket.SocketWorker;
import com.bralevo.core.client.socket.json.LineDelimiterFramerDecoder;
import com.bralevo.core.client.socket.json.StringDecoder;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.gateway.api.messages.serialization.IMessageSerializer;
import com.bralevo.gateway.protocols.json.GsonMessageDeserializer;
import com.bralevo.gateway.protocols.json.GsonMessageSerializer;
import com.bralevo.unified.utils.Logger;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class NCJsonSocketConnector extends NCAbstractSocketConnector {

    /**
     * Appended to each outgoing message; incoming lines are split by BufferedReader.readLine,
     * which accepts CR, LF or CRLF as a line end.
     */
    private static final String JSON_MESSAGE_DELIMETER = "\r\n";

    private static final String LOG_TAG = NCJsonSocketConnector.class.getSimpleName();
    private final String name;

    private NCNetworkManager.RequestInterceptor requestInterceptor;
    /**
     * Hides the base class's manager: fireEvent and getEventManager in this class both use this
     * one.
     */
    private final NCEventManagerImpl eventManager;

    private NCNetworkManager.GameThreadExecutor mGameThreadExecutor;

    /**
     * Belongs to this connector alone; it runs sends and, without a game-thread executor, event
     * dispatches in submission order.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    /**
     * Copy-on-write list, read on the reader thread inside frame(); listeners may be added or
     * removed while a line is dispatched.
     */
    private List<NCNetworkManager.MessageListener> messageListeners;
    private static final IMessageSerializer serializer = GsonMessageSerializer.getInstance();
    private static final IDecoder decoder = new StringDecoder();

    public NCJsonSocketConnector(final String name, InetAddress hostAddress, int port) {
        super(hostAddress, port);
        messageListeners = new CopyOnWriteArrayList<>();
        // For example, name "Lobby" gives the log tag "NCJsonSocketConnector.Lobby".
        this.name = LOG_TAG + "." + name;
        eventManager = new NCEventManagerImpl();
    }

    public NCJsonSocketConnector(final String name, InetAddress hostAddress, int port, SSLContext context) {
        super(hostAddress, port, context);
        messageListeners = new CopyOnWriteArrayList<>();
        this.name = LOG_TAG + "." + name;
        eventManager = new NCEventManagerImpl();
    }

    public NCJsonSocketConnector(final String name, ExecutorService executor, InetAddress hostAddress, int port, SSLContext context) {
        super(executor, hostAddress, port, context);
        messageListeners = new CopyOnWriteArrayList<>();
        this.name = LOG_TAG + "." + name;
        eventManager = new NCEventManagerImpl();
    }

    @Override
    protected IFramer initializeFramer(final ExecutorService executor) {
        final ITypeResolver resolver = getResolver();
        final GsonMessageDeserializer deserializer = new GsonMessageDeserializer(resolver);
        final StringDecoder decoder = new StringDecoder();
        final IFramer framer = new LineDelimiterFramerDecoder(executor, decoder, deserializer) {
            @Override
            public boolean frame(InputStream inputStream, IEventDispatcherCallback callback) {
                final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    String data;
                    while ((data = reader.readLine()) != null) {
                        // Each line is deserialized asynchronously on the framing executor, while
                        // the raw text reaches string listeners here on the reader thread, so a
                        // listener may see a line before its decoded event is dispatched.
                        executor.execute(new SocketWorker(data.getBytes(), deserializer, decoder, callback));
                        fireStringMessage(data);
                    }
                    if (data == null) {
                        throw new EOFException("End of stream reached");
                    }
                } catch (IOException e) {
                    throw new RuntimeException("Failed to read message from stream ", e);
                }
                return false;
            }
        };
        return framer;
    }

    private void fireStringMessage(String message) {
        Logger.v(name, "fireStringMessage " + message);
        for (NCNetworkManager.MessageListener messageListener : messageListeners) {
            messageListener.onMessage(message);
        }
    }

    void addMessageListener(NCNetworkManager.MessageListener messageListener) {
        messageListeners.add(messageListener);
    }

    void removeMessageListener(NCNetworkManager.MessageListener messageListener) {
        messageListeners.remove(messageListener);
    }

    @Override
    public void write(final RequestMessage message) {

        // Runs on the calling thread, before the send is queued.
        if (requestInterceptor != null) {
            requestInterceptor.interceptRequest(message);
        }

        final Runnable action = new Runnable() {

            @Override
            public void run() {
                Logger.d(name, "sent ------> " + message);
                // The base write serializes through write(Socket, Object) and turns any failure
                // into an ErrorEvent.
                NCJsonSocketConnector.super.write(message);
            }
        };
        threadPool.execute(action);
    }

    @Override
    protected void fireEvent(final ResponseMessage message) {
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                Logger.d(name, "received <-- " + message);
                eventManager.dispatchEvent(message);
            }
        };
        // Without a game-thread executor, dispatch shares the send thread, so a slow event
        // listener delays queued writes.
        if (mGameThreadExecutor == null) {
            threadPool.execute(action);
        } else {
            mGameThreadExecutor.onNetworkEvent(action);
        }
    }

    @Override
    public NCEventManagerImpl getEventManager() {
        return eventManager;
    }

    public void setRequestInterceptor(NCNetworkManager.RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public void setGameThreadExecutor(NCNetworkManager.GameThreadExecutor mGameThreadExecutor) {
        this.mGameThreadExecutor = mGameThreadExecutor;
    }

    @Override
    public void write(final Socket socket, final Object message) throws Exception {
        if (!socket.isConnected()) {
            throw new ConnectException("Socket is closed");
        }
        final byte[] bytes = convertToBytes(message);
        socket.getOutputStream().write(bytes, 0, bytes.length);
        socket.getOutputStream().flush();
    }

    /**
     * Sends raw text plus the delimiter on the same send thread as write, so it keeps its order
     * relative to JSON messages; failures become ErrorEvents.
     */
    public void writeMsg(final String message) {
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                Logger.v(name, "write " + message);
                write(NCJsonSocketConnector.this.socket, message + JSON_MESSAGE_DELIMETER);
            }
        };
        threadPool.execute(action);
    }

    public void write(final Socket socket, final String message) {
        try {
            if (!socket.isConnected()) {
                throw new ConnectException("Socket is closed");
            }
            // String.getBytes uses the platform default charset, here and in convertToBytes.
            final byte[] bytes = message.getBytes();
            socket.getOutputStream().write(message.getBytes(), 0, bytes.length);
            socket.getOutputStream().flush();
        } catch (Exception e) {
            fireEvent(new ErrorEvent("SocketConnector: Failed to send message: " + message, e));
        }

    }

    private byte[] convertToBytes(final Object message) throws Exception {
        final String jsonStr = serializer.serialize(message) + JSON_MESSAGE_DELIMETER;
        Logger.d("JSON Encoded: " + jsonStr);
        return jsonStr.getBytes();
    }

    @Override
    public String toString() {
        // Adds "SSL" only when an SSL context was supplied.
        return name + " TCP JSON " + (sslContext == null ? "" : "SSL") + " @ " + getHostAddress() + ":" + getPort();
    }
}

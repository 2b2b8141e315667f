/*
 * Opens a plain or TLS socket to a fixed host and port, starts a background dispatcher thread that
 * reads framed messages from it, and turns each outcome (connection, received responses, read or
 * send failures, disconnection) into an event passed to fireEvent. Subclasses supply the wire
 * format through two hooks: initializeFramer, called once from the constructor, decides how
 * incoming bytes become messages, and write(Socket, Object) decides how outgoing ones become
 * bytes. connect must run before write or disconnect have a socket to use. I/O failures in
 * connect, write and disconnect are reported as ErrorEvents instead of being thrown.
 */
package com.bralevo.unified.network;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bralevo.core.client.api.ConnectEvent;
import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventManager;
import com.bralevo.core.client.socket.AbstractSocketConnector;
import com.bralevo.core.client.socket.ClientTypeResolver;
import com.bralevo.core.client.socket.EventManager;
import com.bralevo.core.client.socket.IEventDispatcherCallback;
import com.bralevo.core.client.socket.IFramer;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class NCAbstractSocketConnector implements IConnector {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSocketConnector.class);

    private static final ConnectEvent CONNECT_EVENT = new ConnectEvent();
    private static final DisconnectEvent DISCONNECT_EVENT = new DisconnectEvent();
    /**
     * Passed to initializeFramer for every connector built without its own executor, so all such
     * connectors share this one thread.
     */
    private static final ExecutorService defaultExecutor = Executors.newSingleThreadExecutor();

    private final InetAddress hostAddress;
    private final int port;
    private final IEventManager eventManager;
    private final ITypeResolver resolver;
    private final IFramer framer;
    /**
     * Created on each successful socket setup in connect and set to null by disconnect.
     */
    private NCEventDispatcherThread dispatcherThread;
    protected Socket socket;
    /**
     * Null makes connect open a plain TCP socket; non-null makes it open a TLS socket and check
     * the host name.
     */
    protected final SSLContext sslContext;

    public NCAbstractSocketConnector(final ExecutorService executor, final InetAddress hostAddress, final int port, final SSLContext sslContext) {
        this.hostAddress = hostAddress;
        this.port = port;
        this.sslContext = sslContext;
        // Assigned before initializeFramer below, because an implementation of it may call
        // getResolver().
        resolver = new ClientTypeResolver();
        eventManager = new EventManager();
        // Runs inside the superclass constructor, before the subclass's own fields are
        // initialized, so the framer may use those fields only later when it executes, not while
        // it is being built.
        framer = initializeFramer(executor);
    }

    public NCAbstractSocketConnector(final InetAddress hostAddress, final int port) {
        this(hostAddress, port, null);
    }

    public NCAbstractSocketConnector(final InetAddress hostAddress, final int port, final SSLContext sslContext) {
        this(defaultExecutor, hostAddress, port, sslContext);
    }

    @Override
    public IEventManager getEventManager() {
        return eventManager;
    }

    @Override
    public ITypeResolver getResolver() {
        return resolver;
    }

    public InetAddress getHostAddress() {
        return hostAddress;
    }

    public int getPort() {
        return port;
    }

    @Override
    public IConnector.State getState() {
        return null;
    }

    /**
     * Creates and connects the socket, starts the reader thread, then fires CONNECT_EVENT; an
     * IOException, including a failed handshake or host-name check, becomes an ErrorEvent and no
     * reader is started.
     */
    @Override
    public void connect() {
        String socketAddressStr = "";
        try {
            InetSocketAddress socketAddress = new InetSocketAddress(getHostAddress(), port);
            socketAddressStr = socketAddress.toString();
            if (sslContext == null) {
                socket = new Socket(socketAddress.getAddress(), port);
            } else {
                SSLSocketFactory factory = sslContext.getSocketFactory();
                final SSLSocket sslSocket = (SSLSocket) factory.createSocket(socketAddress.getAddress(), port);
                sslSocket.setUseClientMode(true);
                // The handshake and name check run before the field is assigned, so a rejected
                // certificate never becomes the connector's socket.
                verifyHostName(sslSocket);
                socket = sslSocket;
            }
            // Both socket creation calls above already connect, so this connect runs only for a
            // socket that came back unconnected.
            if (!socket.isConnected()) {
                socket.connect(socketAddress);
            }
            // The reader starts before CONNECT_EVENT is fired, so responses may already arrive
            // before listeners hear of the connection.
            startEventDispatcherThread();
            fireEvent(CONNECT_EVENT);
            Log.d("NCJsonSocketConnector.V1", "Connected " + socketAddressStr);
        } catch (IOException e) {
            fireEvent(new ErrorEvent("SocketConnector: Failed to connect to " + socketAddressStr, e));
        }
    }


    /**
     * Completes the handshake explicitly so the session exists, then checks the host name against
     * the peer certificate with the platform's default HTTPS verifier; on a mismatch the socket is
     * closed and the exception reaches connect, which reports it as an ErrorEvent.
     */
    private void verifyHostName(final SSLSocket sslSocket) throws IOException {
        sslSocket.startHandshake();
        final String hostName = getHostAddress().getHostName();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostName, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Certificate does not match host " + hostName);
        }
    }

    private void startEventDispatcherThread() {
        // The eventHandler field lets errors and disconnects detected on the reader thread also go
        // through fireEvent.
        dispatcherThread = new NCEventDispatcherThread(socket, framer, createEventDispatcherCallback(), eventHandler);
        dispatcherThread.start();
    }

    private IEventDispatcherCallback createEventDispatcherCallback() {
        return new IEventDispatcherCallback() {

            @Override
            public void messageReceived(Object message) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Message received <-- " + message);
                }
                // Objects that are not a ResponseMessage are only logged and then dropped.
                if (message instanceof ResponseMessage) {
                    fireEvent((ResponseMessage) message);
                }
            }

            @Override
            public void onThrowable(Throwable t) {
                fireEvent(new ErrorEvent("SocketConnector: Failed to deserialize received message", t));
            }
        };

    }

    /**
     * Clears the reader's loop flag before closing the socket; the close breaks the blocking read,
     * and since the flag is already false that failure is not reported. A second call does
     * nothing, and DISCONNECT_EVENT fires only when an open socket was actually closed.
     */
    @Override
    public void disconnect() {
        if (dispatcherThread != null) {
            dispatcherThread.stopDispatching();
            dispatcherThread = null;
        }
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                fireEvent(DISCONNECT_EVENT);
            } catch (IOException e) {
                fireEvent(new ErrorEvent("SocketConnector: Failed to disconnect", e));
            }
        }
    }

    @Override
    public void write(RequestMessage message) {
        try {
            // Any exception from the subclass, including one caused by a socket that was never
            // created, becomes an ErrorEvent instead of reaching the caller.
            write(socket, message);
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Message sent ------> " + message);
            }
        } catch (Exception e) {
            fireEvent(new ErrorEvent("SocketConnector: Failed to send message: " + message, e));
        }
    }

    protected abstract void write(Socket socket, Object message) throws Exception;

    /**
     * Every event path in this class (connect, disconnect, write failures, reader callbacks) ends
     * here, so an override controls the thread and manager used for all of them.
     */
    protected void fireEvent(ResponseMessage event) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Connector " + this + " fire event: " + event);
        }
        eventManager.dispatchEvent(event);
    }

    protected abstract IFramer initializeFramer(final ExecutorService executor);


    /**
     * Initialized with the instance, before connect can run; forwards the error and disconnect
     * events raised by the dispatcher thread to fireEvent.
     */
    private final NCEventDispatcherThread.EventHandler eventHandler =
            new NCEventDispatcherThread.EventHandler() {
                @Override
                public void onEvent(@NonNull final ResponseMessage message) {
                    fireEvent(message);
                }
            };
}

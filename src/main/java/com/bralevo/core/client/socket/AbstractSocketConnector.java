package com.bralevo.core.client.socket;

import com.bralevo.core.client.api.ConnectEvent;
import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IConnector;
import com.bralevo.core.client.api.IEventManager;
import com.bralevo.core.messages.api.ITypeResolver;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.core.messages.api.ResponseMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Socket connector over plain TCP. A reader thread feeds the socket stream to the framer; every
 * message it decodes, and every connection event, is fired through the event manager. Failures
 * never throw out of the public methods: they are fired as ErrorEvent, and a broken connection is
 * followed by a DisconnectEvent. Subclasses choose the framing ({@link #initializeFramer}) and the
 * encoding of requests ({@link #write(Socket, Object)}).
 */
public abstract class AbstractSocketConnector implements IConnector {

    private final InetAddress hostAddress;
    private final int port;
    private final ITypeResolver resolver = new ClientTypeResolver();
    private final IEventManager eventManager = new EventManager();
    private final ExecutorService executor;
    private final IFramer framer;
    private volatile State state = State.DISCONNECTED;
    private volatile Thread readerThread;
    protected volatile Socket socket;

    /**
     * Messages are decoded on one (daemon) thread of their own, so they are fired in arrival
     * order.
     */
    public AbstractSocketConnector(InetAddress hostAddress, int port) {
        this(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                final Thread t = new Thread(r, "SocketConnector events");
                t.setDaemon(true);
                return t;
            }
        }), hostAddress, port);
    }

    /**
     * The framer is made here through {@link #initializeFramer}, before subclass fields are set.
     */
    public AbstractSocketConnector(ExecutorService executor, InetAddress hostAddress, int port) {
        this.hostAddress = hostAddress;
        this.port = port;
        this.executor = executor;
        this.framer = initializeFramer(executor);
    }

    protected abstract IFramer initializeFramer(ExecutorService executor);

    protected abstract void write(Socket socket, Object message) throws Exception;

    @Override
    public IEventManager getEventManager() {
        return eventManager;
    }

    @Override
    public ITypeResolver getResolver() {
        return resolver;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public synchronized void connect() {
        if (state != State.DISCONNECTED) {
            return;
        }
        state = State.CONNECTING;
        final Socket s;
        try {
            s = new Socket(hostAddress, port);
        } catch (IOException e) {
            state = State.DISCONNECTED;
            fireEvent(new ErrorEvent("SocketConnector: Failed to connect to " + hostAddress + ":" + port, e));
            return;
        }
        socket = s;
        state = State.CONNECTED;
        final Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read(s);
            }
        }, "SocketConnector reader " + hostAddress + ":" + port);
        reader.setDaemon(true);
        readerThread = reader;
        reader.start();
        fireEvent(new ConnectEvent());
    }

    private void read(Socket s) {
        final IEventDispatcherCallback callback = new IEventDispatcherCallback() {
            @Override
            public void messageReceived(Object message) {
                if (message instanceof ResponseMessage) {
                    fireEvent((ResponseMessage) message);
                }
            }

            @Override
            public void onThrowable(Throwable t) {
                fireEvent(new ErrorEvent("SocketConnector: Failed to deserialize received message", t));
            }
        };
        try {
            while (readerThread == Thread.currentThread()) {
                framer.frame(s.getInputStream(), callback);
            }
        } catch (Exception e) {
            // A closed socket after disconnect() is the normal end of the loop.
            if (readerThread == Thread.currentThread()) {
                lost(s, e);
            }
        }
    }

    private synchronized void lost(Socket s, Exception cause) {
        if (socket != s) {
            return;
        }
        closeQuietly(s);
        socket = null;
        readerThread = null;
        state = State.DISCONNECTED;
        fireEvent(new ErrorEvent("SocketConnector: Connection lost", cause));
        fireEvent(new DisconnectEvent());
    }

    @Override
    public synchronized void disconnect() {
        final Socket s = socket;
        if (s == null) {
            return;
        }
        readerThread = null;
        socket = null;
        state = State.DISCONNECTED;
        closeQuietly(s);
        fireEvent(new DisconnectEvent());
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException e) {
            // already unusable
        }
    }

    @Override
    public void write(RequestMessage message) {
        final Socket s = socket;
        if (s == null) {
            fireEvent(new ErrorEvent("SocketConnector: Failed to send message: " + message + " (not connected)", null));
            return;
        }
        try {
            write(s, message);
        } catch (Exception e) {
            fireEvent(new ErrorEvent("SocketConnector: Failed to send message: " + message, e));
        }
    }

    /**
     * Fires on the decoding thread, so events keep their order with the received messages.
     */
    protected void fireEvent(final ResponseMessage event) {
        if (executor.isShutdown()) {
            eventManager.dispatchEvent(event);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventManager.dispatchEvent(event);
            }
        });
    }
}

/*
 * Both tests use a real ServerSocket on the loopback address and a free port. In the first, a
 * server thread accepts two connections and puts the first line read from the second one, or any
 * IOException text, into a queue. The test connects, records the live NCEventDispatcherThread
 * instances, disconnects and reconnects, waits for those threads to end, writes a line, and
 * expects that line on the second socket, with a disconnect as the only event. In the second, the
 * server accepts and closes at once, and a disconnect event must arrive within 10 s.
 */
package com.bralevo.unified.network;

import android.app.Application;

import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The lobby's connector reconnects by closing its socket and opening another (as the start does
 * when it checks the connection): the closed socket's reader ends quietly, so no "Socket closed"
 * of the old socket fails a call that waits on the new one. When the server closes the socket,
 * the connector reports a disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NCJsonSocketConnectorTest {

    @Test
    public void reconnectReportsNoErrorOfTheClosedSocket() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, and a backlog of 5 is enough for the two
        // connects.
        try (final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            final Thread serving = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first socket is only accepted so that the first connect completes. Both
                    // sockets are closed when the try block ends.
                    try (Socket first = server.accept(); Socket second = server.accept()) {
                        received.add(new BufferedReader(new InputStreamReader(second.getInputStream(), StandardCharsets.UTF_8)).readLine());
                        // keeps the second socket open until the connector closes it
                        second.getInputStream().read();
                    } catch (IOException e) {
                        // Any IOException text goes into the same queue, so a failure shows up as
                        // a wrong value in the assertion below.
                        received.add(e.toString());
                    }
                }
            });
            // As a daemon, a thread stuck in accept cannot keep the JVM alive after the test ends.
            serving.setDaemon(true);
            serving.start();
            final NCJsonSocketConnector connector = new NCJsonSocketConnector("test", InetAddress.getLoopbackAddress(), server.getLocalPort());
            // Handlers may run on reader threads while the test thread reads the list, so a
            // thread-safe list is used.
            final List<String> events = new CopyOnWriteArrayList<>();
            connector.getEventManager().registerEventHandler(new IEventHandler<ErrorEvent>() {
                @Override
                public void onEvent(ErrorEvent event) {
                    events.add("error: " + event.getMessage());
                }
            }, ErrorEvent.class);
            connector.getEventManager().registerEventHandler(new IEventHandler<DisconnectEvent>() {
                @Override
                public void onEvent(DisconnectEvent event) {
                    events.add("disconnected");
                }
            }, DisconnectEvent.class);

            connector.connect();
            // The snapshot is taken right after the first connect, so it holds that connection's
            // reader along with any other dispatcher thread alive at the time.
            final List<Thread> firstReader = readers();
            connector.disconnect();
            connector.connect();
            for (Thread reader : firstReader) {
                // Joining the old readers, with a 10 s bound so the test cannot hang, means
                // anything they reported is already in events before the assertion.
                reader.join(10_000);
            }
            // written after whatever the first reader reported, on the connector's one thread
            connector.writeMsg("after the reconnect");
            assertEquals("after the reconnect", received.poll(10, TimeUnit.SECONDS));
            // One disconnect and no error event: the closed socket's end must not show up as an
            // error.
            assertEquals(Collections.singletonList("disconnected"), events);
            connector.disconnect();
        }
    }

    @Test
    public void serverClosingTheSocketIsReportedAsDisconnect() throws Exception {
        try (final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            final NCJsonSocketConnector connector = new NCJsonSocketConnector("test", InetAddress.getLoopbackAddress(), server.getLocalPort());
            final BlockingQueue<String> events = new LinkedBlockingQueue<>();
            connector.getEventManager().registerEventHandler(new IEventHandler<DisconnectEvent>() {
                @Override
                public void onEvent(DisconnectEvent event) {
                    events.add("disconnected");
                }
            }, DisconnectEvent.class);

            connector.connect();
            try {
                // accept completes the connector's connect on the server side, and close ends the
                // connection from the server.
                server.accept().close();
                assertEquals("disconnected", events.poll(10, TimeUnit.SECONDS));
            } finally {
                // Disconnects the connector even when the poll assertion fails, so no reader
                // thread is left running.
                connector.disconnect();
            }
        }
    }

    private static List<Thread> readers() {
        final List<Thread> readers = new ArrayList<>();
        // Scans every thread in the JVM and keeps the alive dispatcher threads, which can include
        // threads not started by this test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NCEventDispatcherThread && thread.isAlive()) {
                readers.add(thread);
            }
        }
        return readers;
    }
}

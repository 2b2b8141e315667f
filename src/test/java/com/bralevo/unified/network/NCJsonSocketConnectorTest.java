/*
 * Tests the socket connector against a real loopback ServerSocket, and the network manager against
 * a port nothing answers on, with Rx time driven by a test scheduler. In the reconnect test a
 * server thread accepts two connections and queues the first line the second one reads, while the
 * connector's event manager collects error and disconnect events into a list. The unanswered-call
 * test wraps the manager so each handler registration and removal is mirrored into a list, then
 * checks that the list empties both after a timeout and after an unsubscribe.
 */
package com.bralevo.unified.network;

import android.app.Application;
import android.content.Context;

import com.bralevo.casino.gateway.game.messages.GetURLsErrorResponse;
import com.bralevo.casino.gateway.game.messages.GetURLsResponse;
import com.bralevo.core.client.api.DisconnectEvent;
import com.bralevo.core.client.api.ErrorEvent;
import com.bralevo.core.client.api.IEventHandler;
import com.bralevo.core.messages.api.ResponseMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Func1;
import rx.observers.TestSubscriber;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lobby's connector reconnects by closing its socket and opening another (as the start does
 * when it checks the connection): the closed socket's reader ends quietly, so no "Socket closed"
 * of the old socket fails a call that waits on the new one. When the server closes the socket,
 * the connector reports a disconnect. A network manager's call that the server leaves unanswered,
 * until it times out or its caller leaves it, takes its reply handlers off the connector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NCJsonSocketConnectorTest {

    @Test
    public void reconnectReportsNoErrorOfTheClosedSocket() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 picks a free port; a backlog of 5 lets both connects queue before accept runs.
        try (final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            final Thread serving = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The first socket is only held so the first connect succeeds;
                    // try-with-resources closes both when the thread ends.
                    try (Socket first = server.accept(); Socket second = server.accept()) {
                        received.add(new BufferedReader(new InputStreamReader(second.getInputStream(), StandardCharsets.UTF_8)).readLine());
                        // keeps the second socket open until the connector closes it
                        second.getInputStream().read();
                    } catch (IOException e) {
                        // An I/O failure is queued in place of the line, so the failing assert
                        // shows the exception text.
                        received.add(e.toString());
                    }
                }
            });
            // Daemon, so a thread blocked in accept or read cannot keep the JVM alive if the test
            // fails early.
            serving.setDaemon(true);
            serving.start();
            final NCJsonSocketConnector connector = new NCJsonSocketConnector("test", InetAddress.getLoopbackAddress(), server.getLocalPort());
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
            // Taken after the first connect and before the disconnect, so the list holds the first
            // connection's dispatcher threads and none of the second's.
            final List<Thread> firstReader = readers();
            connector.disconnect();
            connector.connect();
            for (Thread reader : firstReader) {
                // Bounded join: whatever the old reader reports is in events before the asserts,
                // and a stuck reader cannot hang the test.
                reader.join(10_000);
            }
            // written after whatever the first reader reported, on the connector's one thread
            connector.writeMsg("after the reconnect");
            assertEquals("after the reconnect", received.poll(10, TimeUnit.SECONDS));
            // One disconnect, from the explicit disconnect, and no error event; a "Socket closed"
            // from the old reader would add an "error:" entry here.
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
                // Accepting and closing at once leaves the connector's read at end of stream.
                server.accept().close();
                assertEquals("disconnected", events.poll(10, TimeUnit.SECONDS));
            } finally {
                // In finally, so the connector is disconnected even when the poll assertion fails.
                connector.disconnect();
            }
        }
    }

    @Test
    public void unansweredCallsTakeTheirHandlersOff() throws Exception {
        // Port 1 on loopback; the call's network action never writes anyway, so no reply can come.
        final NCJsonSocketConnector connector = new NCJsonSocketConnector("test", InetAddress.getLoopbackAddress(), 1);
        final List<IEventHandler<?>> registered = new CopyOnWriteArrayList<>();
        // Overrides call through to the real methods and mirror each handler into registered, so
        // the test sees which are still attached.
        final NCNetworkManagerImpl manager = new NCNetworkManagerImpl(RuntimeEnvironment.getApplication(), connector) {
            @Override
            public <T extends ResponseMessage> void registerEventHandler(IEventHandler<T> handler, Class<T> cls) {
                super.registerEventHandler(handler, cls);
                registered.add(handler);
            }

            @Override
            public <R extends ResponseMessage> void removeHandler(IEventHandler<R> handler, Class<R> cls) {
                super.removeHandler(handler, cls);
                registered.remove(handler);
            }

            @Override
            protected String getServerAddress() {
                // Fixed answers so the call's path does not depend on the device's network state
                // or configured server.
                return "127.0.0.1";
            }

            @Override
            protected boolean hasConnection(Context context) {
                return true;
            }
        };
        final TestScheduler clock = new TestScheduler();
        // Routes the computation scheduler to the TestScheduler so the call's timeout fires when
        // the test advances time, not after a real wait.
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return clock;
            }
        });
        try {
            // the server never answers: the call fails after its ten seconds
            final CountDownLatch sent = new CountDownLatch(1);
            final TestSubscriber<GetURLsResponse> timedOut = new TestSubscriber<>();
            unanswered(manager, sent).subscribe(timedOut);
            assertTrue(sent.await(10, TimeUnit.SECONDS));
            // A pending call counts three registrations here.
            assertEquals(3, registered.size());
            // advanceTimeBy runs due actions on this thread, so the asserts that follow already
            // see the timeout's effects.
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            timedOut.assertError(TimeoutException.class);
            assertEquals(Collections.emptyList(), registered);

            // the caller leaves before the reply
            final CountDownLatch sentAgain = new CountDownLatch(1);
            final Subscription left = unanswered(manager, sentAgain).subscribe();
            assertTrue(sentAgain.await(10, TimeUnit.SECONDS));
            assertEquals(3, registered.size());
            // No reply and no timeout here: the handlers must come off through the unsubscribe
            // alone.
            left.unsubscribe();
            assertEquals(Collections.emptyList(), registered);
        } finally {
            // RxJavaHooks is global, so it is reset even on failure to keep the TestScheduler out
            // of other tests.
            RxJavaHooks.reset();
        }
    }

    /** A get-URLs call, as the lobby makes it, whose request is counted as sent and never answered. */
    private static rx.Single<GetURLsResponse> unanswered(NCNetworkManager manager, final CountDownLatch sent) {
        // The network action only counts the latch down, which tells the test that apiCall has
        // reached its send step.
        return manager.apiCall(GetURLsResponse.class, GetURLsErrorResponse.class, new NCNetworkManager.NetworkCall() {
            @Override
            public void doNetworkCall(NCNetworkManager networkManager) {
                sent.countDown();
            }
        }, true);
    }

    private static List<Thread> readers() {
        final List<Thread> readers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Scans every thread in the JVM by type and keeps only live ones, so readers already
            // ended are skipped.
            if (thread instanceof NCEventDispatcherThread && thread.isAlive()) {
                readers.add(thread);
            }
        }
        return readers;
    }
}

/*
 * Syncs the rich message inbox against a loopback HttpServer and checks storage, reading back and
 * deletion. setUp points the library's settings at the server and registers a handler that logs
 * each request as method and path. sync() starts the utility's message fetch and waits for its
 * callback. The single test runs three syncs in order: the first downloads and stores a message,
 * the second falls inside the sync window, and the third follows a local delete after the sync
 * date is reset.
 */
package com.pribelix.android.sdk.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.pribelix.android.sdk.internal.settings.Settings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rich inbox sync against a stand-in server: new messages are fetched, stored and read back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RichMessageUtilityTest {

    /**
     * The content is percent-encoded, and the test expects getContentHtml to return it decoded as
     * "<b>Hi</b>"; read 0 makes the message unread.
     */
    private static final String MESSAGE = "{\"id\":7,\"sline\":\"Welcome bonus\",\"content\":\"%3Cb%3EHi%3C%2Fb%3E\","
            + "\"blbl\":\"Open\",\"burl\":\"app://bonus\",\"phash\":\"p7\",\"read\":0,\"end\":4102444800,\"created\":1500000000}";

    private HttpServer server;
    /**
     * Synchronized because the server thread appends while the test thread counts.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                requests.add(exchange.getRequestMethod() + " " + path);
                String body = "{}";
                int status = 200;
                // This branch is checked first, so any single segment after /rich/, "7" included,
                // gets the list; the message itself is served only on a deeper path ending in /7.
                if (path.matches("/api/v1/rich/[^/]+") && exchange.getRequestMethod().equals("GET")) {
                    body = "{\"notification\":[{\"id\":7,\"read\":0}],\"state_hash\":\"h\",\"synchronisation_complete\":true}";
                } else if (path.endsWith("/7") && exchange.getRequestMethod().equals("GET")) {
                    body = MESSAGE;
                } else if (path.startsWith("/api/v1/config")) {
                    status = 404;
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        // commit writes synchronously, so the server URL and key are stored before the test builds
        // the utility.
        context.getSharedPreferences("pribelix_settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://127.0.0.1:" + server.getAddress().getPort())
                .putString("app_key", "key").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<RichMessage> sync(RichMessageUtility utility) throws InterruptedException {
        // Either callback releases the latch, so a failure ends the wait with no result set.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<List<RichMessage>> result = new AtomicReference<>();
        utility.getMessagesFromPribelix(new RichMessagesResponseHandler() {
            @Override
            public void onSuccess(List<RichMessage> messages) {
                result.set(messages);
                done.countDown();
            }

            @Override
            public void onFailure(String message) {
                done.countDown();
            }
        });
        // Waits at most 200 rounds of 50 ms, about 10 seconds in all, idling the main looper
        // between waits.
        for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            // the stored-messages answer is posted to the main looper
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when onFailure ran or the wait timed out.
        return result.get();
    }

    /**
     * One test, since the library's settings and HTTP client are process-wide singletons.
     */
    @Test
    public void syncStoresNewMessageReadsItBackAndKeepsDeletedOnesOut() throws Exception {
        RichMessageUtility utility = new RichMessageUtility(context);

        List<RichMessage> synced = sync(utility);
        assertEquals(1, synced.size());
        RichMessage stored = utility.getAll().get(0);
        assertEquals("Welcome bonus", stored.getSubjectLine());
        assertEquals("<b>Hi</b>", stored.getContentHtml());
        assertEquals(7, stored.getMessageId());
        // Counted as unread because both the list entry and the message carry read 0.
        assertEquals(1, RichMessageUtility.getUnreadCount(context));

        // A second sync inside the sync window answers from the database without the server.
        int before = requests.size();
        assertEquals(1, sync(utility).size());
        // An unchanged request count shows that nothing reached the server.
        assertEquals(before, requests.size());

        requests.clear();
        utility.deleteMessageFromDB(stored);
        assertTrue(utility.getAll().isEmpty());
        // Setting the sync date to the epoch puts the last sync outside the window, so the next
        // sync goes to the server.
        Settings.getInstance(context).setRichInboxSyncDate(new Date(0));
        assertTrue(sync(utility).isEmpty());
        // The server still lists the message, so its delete is sent again instead of a download.
        for (int i = 0; i < 100 && countStartingWith("PUT ") < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(requests.toString(), 2, countStartingWith("PUT "));
        // After clear, the expected requests are two PUTs, the delete and its resend, plus the
        // list GET, with no GET for the message itself.
        assertEquals(requests.toString(), 1, countStartingWith("GET "));
    }

    private int countStartingWith(String prefix) {
        int count = 0;
        // Iterating a synchronized list needs its lock held by hand, since the server thread may
        // add entries during the loop.
        synchronized (requests) {
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    count++;
                }
            }
        }
        return count;
    }
}

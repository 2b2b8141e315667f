/*
 * Starts DYApi against a loopback HttpServer and follows one event from the app into the evaluated
 * script and out to the server. setUp stores settings that direct REST calls to the server. The
 * handler records each POST as path and body, answers init with a section, a user and the script's
 * URL, and serves SCRIPT. The test waits for the listener to report init and readiness, tracks an
 * event, and polls until both the script and the server show it. Finally it checks that the
 * page-view choice reaches the settings handler.
 */
package com.weldevex.dyapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weldevex.listener.itf.DYListenerItf;
import com.weldevex.settings.DYSettingsHandler;
import com.weldevex.state.DYExperimentsState;
import com.weldevex.state.DYInitState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * DYApi as the app starts it: init goes to a stand-in server, the script it names is downloaded
 * and evaluated, and events then reach both the script and the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DYApiEventDispatchTest {

    /**
     * The script the stand-in serves: keeps the events fired into it and sets a timer at setup.
     */
    private static final String SCRIPT = "DY.StorageUtils = {};\n"
            + "DYO = { version: 2, StorageUtils: {}, events: [],\n"
            + "  Seqs: { loadSequences: function(n) { setTimeout(function() { DYO.timerFired = true; }, 10); } },\n"
            + "  chooseVariation: function(expId) { return expId * 10 + DYO.events.length; },\n"
            + "  getVariationData: function(expId) { return { events: DYO.events, timer: !!DYO.timerFired }; } };\n"
            + "DYMobile = { pageLoad: function() {}, setUserConditionsState: function() {},\n"
            + "  setUserAudiences: function() {}, getAudiencesToReport: function() { return []; },\n"
            + "  fireEvent: function(ev) { DYO.events.push(JSON.parse(ev).name); } };\n";

    private HttpServer server;
    /**
     * Synchronized because the handler thread adds entries while the test thread iterates.
     */
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    /**
     * A blocking queue, so the test thread can wait for listener calls made on other threads.
     */
    private final LinkedBlockingQueue<Object> listenerCalls = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The port is known once create binds the socket, so the init reply can point the script
        // download at this same server.
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String body = "{}";
                if (exchange.getRequestMethod().equals("POST")) {
                    // Each POST is logged as path, a space, then the body; the test later cuts the
                    // body off at that prefix.
                    posts.add(path + " " + read(exchange.getRequestBody()));
                }
                if (path.equals("/api/init")) {
                    body = "{\"sectionID\":\"8765\",\"userID\":\"u1\",\"scriptsURL\":{\"staticURL\":\"" + base + "/static.js\"}}";
                } else if (path.equals("/static.js")) {
                    body = SCRIPT;
                }
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The settings are one JSON string under "settings" that sends REST calls to the loopback
        // host on the server's port; commit writes them before DYApi starts.
        context.getSharedPreferences("DYSettings", Context.MODE_PRIVATE).edit()
                .putString("settings", new JSONObject().put("restHost", "127.0.0.1")
                        .put("restPort", server.getAddress().getPort()).put("backendScheme", "http://")
                        .put("maxQueueSize", 1).toString())
                .commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads until end of stream in 4096-byte chunks, so bodies of any length are kept whole.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void initLoadsTheServedScriptAndEventsReachScriptAndServer() throws Exception {
        DYApi api = DYApi.setContextAndSecret(RuntimeEnvironment.getApplication(), "secret-key");
        api.setListener(new DYListenerItf() {
            @Override
            public void onSmartObjectLoadResult(String smartObjId, String data, WebView webView) {
            }

            @Override
            public boolean shouldDYRender(String variationId) {
                return true;
            }

            @Override
            public void experimentsUpdatedAndReady() {
            }

            @Override
            public void experimentsReadyWithState(DYExperimentsState state) {
                listenerCalls.add(state);
            }

            @Override
            public void initReply(DYInitState initState) {
                listenerCalls.add(initState);
            }

            @Override
            public void onSmartActionReturned(String smartActionAliasID, JSONObject data) {
            }
        });

        Object call;
        boolean ready = false;
        boolean initFinished = false;
        // Each poll waits up to 20 seconds, and the loop ends at DY_READY_AND_UPDATED or when a
        // poll times out. INIT_FINISHED has to arrive on an earlier call, so it is OR-ed into a
        // flag.
        while (!ready && (call = listenerCalls.poll(20, TimeUnit.SECONDS)) != null) {
            initFinished |= call == DYInitState.INIT_FINISHED;
            ready = call == DYExperimentsState.DY_READY_AND_UPDATED;
        }
        assertTrue("init answered with section and user", initFinished);
        assertTrue("the downloaded script was evaluated", ready);
        // The first POST is the init request, and its body carries the secret passed to
        // setContextAndSecret.
        assertTrue(posts.get(0), posts.get(0).startsWith("/api/init ") && posts.get(0).contains("secret-key"));

        // The script answers the app's calls: no event fired into it yet.
        assertEquals(0, api.chooseVariationAndGetData(3).getJSONArray("events").length());
        // The event reaches the script and the server later, so both are polled below.
        assertTrue(api.trackEvent("deposit", new JSONObject().put("amount", 5)));

        JSONObject data = null;
        // Polls up to 100 times at 50 ms until the script's event list holds one entry, tolerating
        // null results meanwhile.
        for (int i = 0; i < 100; i++) {
            data = api.chooseVariationAndGetData(3);
            if (data != null && data.getJSONArray("events").length() == 1) {
                break;
            }
            Thread.sleep(50);
        }
        assertNotNull(data);
        assertEquals("deposit", data.getJSONArray("events").getString(0));
        // The setTimeout the script's setup asked for has run.
        assertTrue(data.getBoolean("timer"));

        String eventPost = null;
        // Scans the whole log under its lock each round; if several POSTs match, the last one is
        // kept.
        for (int i = 0; i < 100 && eventPost == null; i++) {
            synchronized (posts) {
                for (String post : posts) {
                    if (post.startsWith("/api/event ")) {
                        eventPost = post;
                    }
                }
            }
            Thread.sleep(50);
        }
        assertNotNull("the event was sent to the server", eventPost);
        // The JSON body follows the "/api/event " prefix that the handler wrote.
        JSONObject sent = new JSONObject(eventPost.substring("/api/event ".length()));
        assertEquals("deposit", sent.getString("name"));
        // "8765" is the sectionID from the init reply, so the event carries the section that init
        // returned.
        assertEquals("8765", sent.getString("sectionID"));

        // The app's choice of automatic page-view tracking reaches the setting the queue reads.
        api.setAutoPageViewsTracking(true);
        // Polled for up to about 5 seconds, since the setting may change only after the call
        // returns.
        for (int i = 0; i < 100 && !DYSettingsHandler.getSettings().getAutoSendPageViews(); i++) {
            Thread.sleep(50);
        }
        assertTrue(DYSettingsHandler.getSettings().getAutoSendPageViews());
    }
}

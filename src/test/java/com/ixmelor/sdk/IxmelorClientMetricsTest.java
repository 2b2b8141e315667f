/*
 * Sends requests through OkHttp clients built by the Ixmelor entry points to a loopback HttpServer
 * and checks what the metrics path does with them. setUp parses the configuration from JSON, wires
 * the shared IxmelorSdk singleton by assigning its fields, and installs a MetricsReporter as its
 * request dispatcher; tearDown resets those fields. The server records the X-Ixmelor header of
 * each request and answers with whatever status the test set last.
 */
package com.ixmelor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixmelor.api.Ixmelor;
import com.ixmelor.cproxy.CProxyJNI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;

/**
 * A client from Ixmelor.createOkHttp3Client measures each request and feeds the metrics reporter,
 * whose response rule (here: one 503 answer) turns acceleration off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IxmelorClientMetricsTest {

    private HttpServer server;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads it.
     */
    private final List<String> ixmelorHeaders = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so the handler thread sees a status that the test thread has just set.
     */
    private volatile int status = 200;
    private IxmelorSdk sdk;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String header = exchange.getRequestHeaders().getFirst("X-Ixmelor");
                // Records "none" when the header is absent, so each request keeps its own index in
                // the list.
                ixmelorHeaders.add(header == null ? "none" : header);
                byte[] body = "ok".getBytes("UTF-8");
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();

        JSONObject json = new JSONObject("{IsProxyEnabled:true,IsPassthrough:false,IsKeepAlive:true,IsDNSCache:true,"
                + "IsMetricCallback:true,UseNP2StreamFastConnect:false,MetricFrequency:10,MetricBatchSize:100,"
                + "HealthCheckFrequency:3,HibernateMode:false,HibernateFrequency:86400,"
                + "Rules:[{v:1,m:'resp_m',cond:[{p_a:'rc_client',p_a_t:'num_i',num_i:503,op:'eq'}],"
                + "crit:[{t:'min_cnt',min_i:1}],f:'bypass'}],"
                + "SessionInit:{NProxyList:'a,b',EpochTime:1000}}");
        SdkConfig config = new SdkConfig(json);
        // Checking parsed first makes a malformed configuration fail here rather than somewhere
        // later in the tests.
        assertTrue(config.parsed);

        // The singleton is prepared by assigning its fields; clientKeyDigest supplies the "digest"
        // value that the first test later sees in the header.
        sdk = IxmelorSdk.getInstance();
        sdk.cproxy = new CProxyJNI();
        sdk.clientKeyDigest = "digest";
        sdk.fallbackMode = true;
        sdk.initialized = true;
        ConfigFetcher fetcher = new ConfigFetcher(RuntimeEnvironment.getApplication(), "0123456789abcdef", "1.0", "pkg");
        fetcher.refreshNetworkState();
        sdk.requestDispatcher = new MetricsReporter(config, "0123456789abcdef", "1.0", fetcher, sdk.cproxy);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resets the fields setUp assigned, so the shared singleton does not carry them into other
        // tests.
        sdk.initialized = false;
        sdk.fallbackMode = false;
        sdk.requestDispatcher = null;
    }

    private int get(OkHttpClient client) throws IOException {
        // "localhost": the SDK counts http://127.0.0.1: URLs as its own traffic and skips them.
        Request request = new Request.Builder().url("http://localhost:" + server.getAddress().getPort() + "/game").build();
        Response response = client.newCall(request).execute();
        // Closing the body releases the connection before the status code is returned.
        response.body().close();
        return response.code();
    }

    @Test
    public void ruleTurnsAccelerationOffAfterMatchingResponse() throws Exception {
        OkHttpClient client = Ixmelor.createOkHttp3Client();
        // Acceleration starts on with the configuration built in setUp.
        assertTrue(Ixmelor.isAccelerated());

        assertEquals(200, get(client));
        assertTrue("a 200 answer does not match the rule", Ixmelor.isAccelerated());

        status = 503;
        assertEquals(503, get(client));
        // This check runs right after execute returns, so it needs the metric to have been
        // reported and the rule applied by then.
        assertFalse("the 503 metric satisfies the rule and its bypass runs", Ixmelor.isAccelerated());

        status = 200;
        get(client);
        // While accelerated the Ixmelor header goes out; once bypassed it does not.
        assertEquals("digest", ixmelorHeaders.get(0));
        // Index 1 belongs to the 503 request, which was sent while acceleration was still on;
        // index 2 is the first request after the bypass.
        assertEquals("none", ixmelorHeaders.get(2));
    }

    @Test
    public void retrofitGetsAMeasuredClientOnlyOnce() {
        String url = "http://localhost:" + server.getAddress().getPort() + "/";
        OkHttpClient measured = Ixmelor.createOkHttp3Client(new OkHttpClient.Builder().followRedirects(false));
        // The measured client keeps the settings of the builder it was built from.
        assertFalse(measured.followRedirects());
        // A client that already measures is passed through to Retrofit unchanged.
        assertSame(measured, Ixmelor.createRetrofit(new Retrofit.Builder().baseUrl(url).client(measured)).callFactory());

        OkHttpClient plain = (OkHttpClient) Ixmelor.createRetrofit(new Retrofit.Builder().baseUrl(url).client(new OkHttpClient())).callFactory();
        int metricsInterceptors = 0;
        // Counting the metrics interceptors shows that a plain client gains exactly one.
        for (Interceptor interceptor : plain.networkInterceptors()) {
            if (interceptor instanceof OkHttp3MetricsInterceptor) {
                metricsInterceptors++;
            }
        }
        assertEquals(1, metricsInterceptors);
    }
}

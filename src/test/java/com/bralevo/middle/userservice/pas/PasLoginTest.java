/*
 * Runs Pas login, terms acceptance and temporary-token requests against a LocalHttpServer, which
 * records each request line and body and answers chosen paths with fixed JSON. The Cookies and
 * NetworkConfiguration that Pas receives are dynamic proxies. They point the pass address at the
 * local server, name the casino "casino" and build a TokenInfo from the requested type. Each test
 * queues answers, calls Pas, reads the Completable's error through error and then checks the
 * recorded requests in the order they were sent.
 */
package com.bralevo.middle.userservice.pas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.bralevo.middle.cookie.Cookies;
import com.bralevo.middle.model.config.TokenInfo;
import com.bralevo.middle.network.NetworkConfiguration;
import com.bralevo.middle.testing.LocalHttpServer;
import com.bralevo.middle.userservice.login.ChangePasswordException;
import com.bralevo.middle.userservice.login.TermsAndConditionsException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import rx.Completable;

/**
 * Login of the user service through PAS, against a PAS answering on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class PasLoginTest {

    /**
     * A new server is made per test and closed in tearDown, so the request and body lists always
     * start empty.
     */
    private LocalHttpServer server;
    private Pas pas;

    @Before
    public void setUp() throws IOException {
        server = new LocalHttpServer();
        // Only the configuration proxy carries the server's base url as its pass address. The
        // cookie proxy gets null, which it would return if asked for a pass address.
        pas = new Pas(proxy(Cookies.class, null), proxy(NetworkConfiguration.class, server.url("")));
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void loginPostsTheEncodedCredentialsWithTheCasinoName() {
        // Answers queued before the call are served when Pas requests that path, and errorCode 0
        // is treated as success.
        answer("/Login.php", "{\"errorCode\":0}");

        // A null error means the Completable completed.
        assertEquals(null, error(pas.login("user", "p&w 1")));

        String request = server.requests().get(0);
        assertTrue(request, request.startsWith("POST /Login.php?"));
        assertTrue(request, request.contains("casinoname=casino"));
        // The body is form-encoded, with '&' as %26 and the space as '+', and the fields are in
        // the order shown here.
        assertEquals("password=p%26w+1&username=user", server.bodies().get(0));
    }

    @Test
    public void refusedLoginFailsWithTheServersMessage() {
        // When the refusal carries action messages, the first message's text becomes the error
        // message and playerMessage is ignored.
        answer("/Login.php", "{\"errorCode\":12,\"playerMessage\":\"Blocked\","
                + "\"actions\":{\"messages\":[{\"message\":\"Wrong password\"}]}}");
        assertEquals("Wrong password", error(pas.login("user", "bad")).getMessage());

        // Without actions, the error message falls back to playerMessage.
        answer("/Login.php", "{\"errorCode\":12,\"playerMessage\":\"Blocked\"}");
        assertEquals("Blocked", error(pas.login("user", "bad")).getMessage());
    }

    @Test
    public void newTermsMustBeAcceptedWithTheReferenceFromLogin() {
        // A successful login that carries terms validation data still fails, with a
        // TermsAndConditionsException holding the terms url.
        answer("/Login.php", "{\"errorCode\":0,\"sessionValidationData\":{\"SessionValidationByTCVersionData\":"
                + "[{\"tcVersionUrl\":\"https://terms.invalid/v7\",\"termVersionReference\":\"ref7\"}]}}");
        Throwable error = error(pas.login("user", "pw"));
        assertTrue(String.valueOf(error), error instanceof TermsAndConditionsException);
        assertEquals("https://terms.invalid/v7", ((TermsAndConditionsException) error).getUrl());

        // Acceptance takes no arguments. The reference "ref7" must come from the earlier login, so
        // the order login then accept is required.
        answer("/ValidateLoginSession.php", "{\"errorCode\":0}");
        assertEquals(null, error(pas.acceptTermsAndConditions()));
        List<String> requests = server.requests();
        // Index 1, because the login request is entry 0.
        assertTrue(requests.get(1), requests.get(1).contains("validationType=TCVersion"));
        assertEquals("accept=1&termVersionReference=ref7", server.bodies().get(1));
    }

    @Test
    public void loginThatNeedsAPasswordChangeFailsWithChangePassword() {
        // An empty password-change entry is enough to turn an errorCode 0 login into a
        // ChangePasswordException.
        answer("/Login.php", "{\"errorCode\":0,\"sessionValidationData\":"
                + "{\"SessionValidationByPasswordChangeData\":[{}]}}");
        assertTrue(error(pas.login("user", "pw")) instanceof ChangePasswordException);
    }

    @Test
    public void temporaryTokenIsRequestedForTheTokenTypesService() {
        // The token sits in a nested sessionToken object, and only its inner value is returned.
        answer("/GetTemporaryAuthenticationToken.php", "{\"errorCode\":0,\"sessionToken\":{\"sessionToken\":\"tok-1\"}}");

        assertEquals("tok-1", pas.getCashierTempToken().toBlocking().value());
        String request = server.requests().get(0);
        // Both values come from the proxy's TokenInfo for the type "Cashier": "Cashier" +
        // "Service" and "Cashier" + "-id".
        assertTrue(request, request.contains("serviceType=CashierService"));
        assertTrue(request, request.contains("systemId=Cashier-id"));
    }

    private void answer(String path, String json) {
        // Each answer is sent with status 200 and a JSON content type.
        server.answer(path, 200, json, Collections.singletonMap("Content-Type", "application/json"));
    }

    private static Throwable error(Completable completable) {
        // Completable.get() blocks until the Completable ends and returns its error, or null when
        // it completes.
        return completable.get();
    }

    /**
     * The pass address, casino name and token types of the test; other settings read as "test".
     */
    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, final String passAddress) {
        // One handler serves both Cookies and NetworkConfiguration, switching on the method name
        // alone. Methods with matching names return the same values on either interface.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getPassAddress":
                        return passAddress;
                    case "getCasinoName":
                        return "casino";
                    case "getTokenInfo":
                        // The JSON is built from args[0] as a string. For an argument "Cashier"
                        // this gives name "Cashier", service_type "CashierService" and system_id
                        // "Cashier-id".
                        return new Gson().fromJson("{\"name\":\"" + args[0] + "\",\"service_type\":\"" + args[0]
                                + "Service\",\"system_id\":\"" + args[0] + "-id\"}", TokenInfo.class);
                    default:
                        // Every other String method reads "test", and every other method returns
                        // null.
                        return method.getReturnType() == String.class ? "test" : null;
                }
            }
        });
    }
}

/*
 * Carries frontend requests over a raw TCP or SSL channel. The constructor parses the address and
 * the port once. Each subscription to postRequest opens a new TcpChannel, writes the request JSON
 * and then waits. The handler ends the Single once through finish: with the first frame that
 * parses and has a matching correlation id, or with an error when the connection closes or fails.
 * A 15-second timeout covers the whole exchange.
 */
package com.bralevo.middle.frontend.tcp;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bralevo.middle.frontend.FENetworkManager;
import com.bralevo.middle.frontend.entity.BootstrapRequest;
import com.bralevo.middle.frontend.entity.FEResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Single;
import rx.SingleSubscriber;
import rx.schedulers.Schedulers;

/**
 * FENetworkManager over a TcpChannel: each request opens a connection, sends the request as one
 * JSON frame and answers with the first frame whose correlation id is the request's or one of its
 * messages'. The frontend address is "host" or "ssl://host" for an SSL connection.
 */
public class TcpFeNetworkManager implements FENetworkManager {

    private static final String SSL_PREFIX = "ssl://";
    private static final long TIMEOUT_SECONDS = 15;

    private final String host;
    private final int port;
    private final boolean useSsl;
    private final Gson gson = new Gson();

    public TcpFeNetworkManager(String address, String port) {
        this.useSsl = address.startsWith(SSL_PREFIX);
        this.host = useSsl ? address.substring(SSL_PREFIX.length()) : address;
        this.port = Integer.parseInt(port.trim());
    }

    @Override
    public <T extends FEResponse> Single<T> postRequest(final BootstrapRequest request, final Class<T> responseClass) {
        return Single.create(new Single.OnSubscribe<T>() {
            @Override
            public void call(final SingleSubscriber<? super T> subscriber) {
                final String requestJson = gson.toJson(request);
                try {
                    new TcpChannel(host, port, useSsl, new TcpChannel.MessageHandler() {
                        // Set inside finish so that only the first outcome reaches the subscriber.
                        // Later frames, disconnects or errors are dropped.
                        private boolean done;

                        @Override
                        public void onSocketConnected() {
                        }

                        @Override
                        public void onSocketDisconnected() {
                            finish(null, new IOException("Frontend connection closed"), null);
                        }

                        @Override
                        public void onMessageReceived(String message, TcpChannel channel) {
                            T response;
                            try {
                                response = gson.fromJson(message, responseClass);
                            } catch (JsonSyntaxException e) {
                                // A frame that is not valid JSON for the response class is
                                // skipped, so unrelated traffic on the channel does not end the
                                // request.
                                return;
                            }
                            if (response != null && matches(response.corelationId)) {
                                finish(response, null, channel);
                            }
                        }

                        @Override
                        public void onConnectionError() {
                            finish(null, new IOException("Frontend connection error"), null);
                        }

                        // synchronized so that callbacks racing each other cannot both pass the
                        // done check. Only the success path passes a channel, so only a matched
                        // frame kills the channel here.
                        private synchronized void finish(T response, Throwable error, TcpChannel channel) {
                            if (done) {
                                return;
                            }
                            done = true;
                            if (channel != null) {
                                channel.kill();
                            }
                            if (error != null) {
                                subscriber.onError(error);
                            } else {
                                subscriber.onSuccess(response);
                            }
                        }

                        // Checks the request's own id first. Otherwise it searches the request
                        // JSON for the id as a pair, which covers ids of messages inside data: for
                        // id abc the search string is "correlationId":"abc".
                        private boolean matches(String correlationId) {
                            if (correlationId == null) {
                                return false;
                            }
                            if (correlationId.equals(request.corelationId)) {
                                return true;
                            }
                            return requestJson.contains("\"correlationId\":\"" + correlationId + "\"");
                        }
                    }).write(requestJson);
                } catch (Exception e) {
                    // A failure while opening the channel or writing the request reaches the
                    // subscriber as an error.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).timeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}

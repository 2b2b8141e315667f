/*
 * Builds a new OkHttp client on each call, with a pool of at most 5 idle connections kept alive
 * for 50000 ms. Requests pass through the SDK's header interceptor and then its metrics
 * interceptor, in the order they are added.
 */
package com.ixmelor.sdk;

import com.squareup.okhttp.ConnectionPool;
import com.squareup.okhttp.OkHttpClient;

import javax.net.ssl.SSLSocketFactory;

/**
 * Builds the SDK's internal OkHttp client.
 */

public final class HttpClientFactory {

	public static OkHttpClient createClient() {

		OkHttpClient client = new OkHttpClient();
		client.setConnectionPool(new ConnectionPool(5, 50000L));
		client.networkInterceptors().add(new IxmelorHeaderInterceptor());
		client.networkInterceptors().add(new OkHttpMetricsInterceptor(IxmelorSdk.getInstance()));

		// Override the SSL factory if the SDK has an accelerator
		SSLAccelerator accelerator = IxmelorSdk.getInstance().sslAccelerator;

		// The accelerator's socket factory and the SSL interceptor are added together, and only
		// when the factory is non-null; otherwise OkHttp keeps its default TLS setup.
		if (null != accelerator) {
			SSLSocketFactory socketFactory = accelerator.getSSLSocketFactory();
			if (null != socketFactory) {
				client.setSslSocketFactory(socketFactory);
				client.networkInterceptors().add(new OkHttpSslInterceptor(IxmelorSdk.getInstance()));
			}
		}

		return client;
	}
}

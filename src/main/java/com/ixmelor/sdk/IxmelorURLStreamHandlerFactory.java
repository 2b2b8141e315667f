/*
 * Reroutes http and https URLs opened in the process through the SDK. initialize builds a single
 * instance, loads the platform's own HTTP and HTTPS handlers by class name, and installs the
 * instance as the process-wide URL stream handler factory only when both handlers loaded. Handlers
 * returned by createURLStreamHandler pass connections to openConnection2. That method wraps
 * collectable requests in metrics connections carrying SDK headers and opens the rest through the
 * saved platform handlers, so both handlers must be loaded before any connection is opened.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * URL handler factory, plugged into URL instance
 */
public final class IxmelorURLStreamHandlerFactory implements URLStreamHandlerFactory {

	/**
	 * Set once under the class lock and kept even when installation is skipped, so a later
	 * initialize call does nothing.
	 */
	private static IxmelorURLStreamHandlerFactory instance = null;

	/**
	 * Creates the named handler through its public no-argument constructor. Any failure is logged,
	 * reported to the SDK and yields null, and a null handler stops the factory from being
	 * installed.
	 */
	private URLStreamHandler loadDefaultHandler(final String handlerName) {
		URLStreamHandler handler = null;

		try {
			Class<?> handlerClass = Class
					.forName(handlerName);
			Constructor<?> ctor = handlerClass.getConstructor();
			handler = (URLStreamHandler) ctor.newInstance();
		} catch (Exception ex) {
			Logger.error("NMURLStreamHandlerFactory",
					"Failed to get default handler: " + handlerName
							+ " due to " + ex.getClass().getSimpleName());
			IxmelorSdk.getInstance().reportError(getClass(), ex);
		}
		return handler;
	}

	public static synchronized void initialize(IxmelorSdk neuSdk) {
		if (null == IxmelorURLStreamHandlerFactory.instance) {
			Logger.info("NMURLStreamHandlerFactory",
					"Initializing URLStreamHandlerFactory");
			IxmelorURLStreamHandlerFactory instance = new IxmelorURLStreamHandlerFactory(
					neuSdk);
			IxmelorURLStreamHandlerFactory.instance = instance;

			Logger.info("NMURLStreamHandlerFactory",
					"Initializing default handlers for HTTP & HTTPS");
			instance.httpHandler = instance
					.loadDefaultHandler("com.android.okhttp.HttpHandler");
			instance.httpsHandler = instance
					.loadDefaultHandler("com.android.okhttp.HttpsHandler");
			boolean canInit = (null != instance.httpHandler && null != instance.httpsHandler);

			// only install the factory when both default handlers were loaded
			if (canInit) {
				// URL.setURLStreamHandlerFactory may be called only once per process and throws an
				// Error on a second call; the null check on instance keeps this class from calling
				// it twice.
				URL.setURLStreamHandlerFactory(IxmelorURLStreamHandlerFactory.instance);
			} else {
				Logger.error("NMURLStreamHandlerFactory",
						"Not setting URLStreamHandlerFactory");
			}
		}
	}

	private IxmelorSdk ixmelor = null;
	private URLStreamHandler httpHandler = null;
	private URLStreamHandler httpsHandler = null;

	private IxmelorURLStreamHandlerFactory(IxmelorSdk neuSdk) {

		this.ixmelor = neuSdk;
	}

	/**
	 * For a URL that NetworkMetric.shouldCollect accepts, http and https get a metrics wrapper
	 * around a platform connection plus an X-Ixmelor header holding the client key digest, and
	 * other protocols use url.openConnection(). Uncollected http and https open directly through
	 * the platform handlers. Any exception is reported and replaced by a platform-handler
	 * connection, using the https handler only for https.
	 */
	final URLConnection openConnection2(final URL url) throws IOException {
		
		URLConnection rvalue = null;
		try {
			String protocol = url.getProtocol();
			String urlString = url.toString();
			// Loopback and keep-alive URLs are only kept out of the info log; they are routed like
			// any other URL.
			boolean isLoopback = urlString.contains("127.0.0.1");
			final boolean isKeepAliveReq = urlString.contains("_ixmelor_/_keepalive_");
			if (!isLoopback && !isKeepAliveReq) {
				Logger.info("NMURLStreamHandlerFactory", "Opening a connection for URL: " + url.toString());
			}

			if (NetworkMetric.shouldCollect(url)) {
				if (!isLoopback && !isKeepAliveReq) {
					Logger.info("NMURLStreamHandlerFactory", "Collecting Metrics for request, url: " + url.toString());
				}
				if (protocol.equals("http")) {
					rvalue = new MetricsHttpConnection(url, this.httpHandler, this.ixmelor);
				} else if (protocol.equals("https")) {
					rvalue = new MetricsHttpsConnection(url, this.httpsHandler, this.ixmelor);
				} else {
					// Returns early so that the header code below, which casts to
					// HttpURLConnection, never runs for non-HTTP protocols.
					rvalue = url.openConnection();
					return rvalue;
				}
				((HttpURLConnection) rvalue).addRequestProperty(
						"X-Ixmelor", this.ixmelor.clientKeyDigest);
				// The client IP headers are added only when config is loaded, the header is not
				// disabled and a local IP is known; setRequestProperty replaces any value the app
				// already set.
				if (null != ixmelor.sdkConfig && !ixmelor.sdkConfig.disableIxmelorHeader &&
					ixmelor.configFetcher.localIp.length() > 0) {
					Logger.info("NMURLStreamHandlerFactory", "Adding X-Forwarded-For header and X-Ixmelor-Client-IP for " + url.toString());
					((HttpURLConnection) rvalue).setRequestProperty(
						"X-Ixmelor-Client-IP", ixmelor.configFetcher.localIp);
					((HttpURLConnection) rvalue).setRequestProperty(
						"X-Forwarded-For", ixmelor.configFetcher.localIp);
				}
			} else {
				if (!isLoopback && !isKeepAliveReq) {
					Logger.info("NMURLStreamHandlerFactory", "Not collecting metrics for request, url: " + url.toString());
				}
				// Without metrics the connection is opened directly with the default handler
				if (protocol.equals("http")) {
					if (!isLoopback) {
						Logger.info("NMURLStreamHandlerFactory", "Using default HTTP URLStreamHandler to open connection");
					}
					// A URL built with an explicit handler opens through that handler and not
					// through this factory, so the connection is not routed back into
					// openConnection2.
					rvalue = (new URL((URL)null, url.toString(), this.httpHandler)).openConnection();
				} else if (protocol.equals("https")) {
					if (!isLoopback) {
						Logger.info("NMURLStreamHandlerFactory", "Using default HTTPS URLStreamHandler to open a connection");
					}
					rvalue = (new URL((URL)null, url.toString(), this.httpsHandler)).openConnection();
				} else {
					// The exception thrown here is caught below, so an unexpected protocol still
					// gets a connection, opened with the HTTP handler.
					String errString = "Unexpected protocol: " + protocol;
					Logger.error("NMURLStreamHandlerFactory", errString);
					throw new IllegalArgumentException(errString);
				}
			}
		} catch (Exception ex) {
			// Don't let sdk throw an error
			IxmelorSdk.getInstance().reportError(getClass(), ex);
			// Any error falls back to the platform's default handler so the SDK never fails the
			// app's request.
			rvalue = (new URL((URL)null, url.toString(),
					"https".equals(url.getProtocol()) ? this.httpsHandler : this.httpHandler)).openConnection();
		}
		return rvalue;
	}

	@Override
	public final URLStreamHandler createURLStreamHandler(final String protocol) {

		URLStreamHandler rvalue = null;
		// Any other protocol gets null, which leaves the default lookup to supply a handler for
		// it.
		if (protocol.equals("http") || protocol.equals("https")) {
			Logger.info("NMURLStreamHandlerFactory", "Creating a new URLStreamHandler for protocol: " + protocol);
			rvalue = new URLStreamHandler() {

				@Override
				protected final int getDefaultPort() {

					if (protocol.equals("http"))
						return 80;
					if (protocol.equals("https"))
						return 443;
					// Unreachable in practice, since this handler is created only for http and
					// https.
					throw new AssertionError();
				}

				@Override
				protected final URLConnection openConnection(final URL url)
						throws IOException {

					// Connections without an explicit proxy route through openConnection2.
					return openConnection2(url);
				}

				@Override
				protected final URLConnection openConnection(URL url,
						Proxy proxy) throws IOException {

					// With an explicit proxy, the request skips metrics and SDK headers and opens
					// through the platform handler with that proxy; a null proxy takes the same
					// path as openConnection(url).
					if (null != proxy) {
						return (new URL((URL)null, url.toString(),
								"https".equals(url.getProtocol()) ? httpsHandler : httpHandler)).openConnection(proxy);
					}
					return openConnection2(url);
				}
			};
		}

		return rvalue;
	}
}

/*
 * Stands in for an HttpsURLConnection, forwarding settings and TLS queries to a delegate while
 * recording a NetworkMetric flagged secure. It follows the same pattern as the plain HTTP wrapper:
 * network-starting calls measure request headers once and mark the start, streams are wrapped, the
 * first response read records status once, and IOExceptions are stored and rethrown. When the
 * SDK's SSL accelerator accepts the host and supplies a socket factory, that factory is set on the
 * delegate and pinningEnabled becomes true. Only then do SSLExceptions from connect, getContent,
 * getInputStream, getOutputStream or getResponseCode, or a 503 status, lead to disable being
 * called on the accelerator.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 *  Metrics-collecting wrapper around an HttpsURLConnection delegate. The delegate is either
 *  passed in or opened in the constructor with the given URLStreamHandler. When the SDK's
 *  SSL accelerator handles the host, its socket factory is installed on the delegate.
 */
public final class MetricsHttpsConnection extends HttpsURLConnection {
	/**
	 * Holds the simple name of HttpsURLConnection, not of this class, so log lines written here
	 * carry that tag.
	 */
	private final static String TAG = HttpsURLConnection.class
			.getSimpleName();
	private NetworkMetric metrics = null;
	private HttpsURLConnection delegate;
	private CountingOutputStream trackedOutput = null;
	private MeteredInputStream trackedInput = null;
	/**
	 * True only when the accelerator's socket factory was installed on the delegate; every call to
	 * notifySslFailure is gated on it.
	 */
	private boolean pinningEnabled = false;
	/**
	 * Lets recordResponse write status and header size once, even though several getters call it.
	 */
	private boolean responseRecorded = false;
	
	/**
	 * Read at construction to decide on pinning, and again by notifySslFailure to reach the
	 * accelerator the SDK holds at that moment.
	 */
	private final IxmelorSdk ixmelor;

	/**
	 * Opens the delegate with the given handler and creates the metric with 2. The cast requires
	 * the handler to return an HttpsURLConnection.
	 */
	MetricsHttpsConnection(URL url, URLStreamHandler handler, IxmelorSdk ixmelor)
			throws IOException {

		super(url);
		this.ixmelor = ixmelor;
		this.metrics = new NetworkMetric(this.ixmelor, 2);
		this.metrics.setUrl(url);
		this.metrics.secure = true;
		this.delegate = (HttpsURLConnection) (new URL((URL)null, url.toString(), handler).openConnection());
		SSLAccelerator accelerator = this.ixmelor.sslAccelerator;
		
		// When shouldTerminate is false for the host, or getSSLSocketFactory returns null, the
		// delegate keeps its own factory and pinningEnabled stays false.
		if ((null != accelerator) && accelerator.shouldTerminate(url.getHost())) {
			SSLSocketFactory socketFactory = accelerator.getSSLSocketFactory();
			
			if (null != socketFactory) {
				this.delegate.setSSLSocketFactory(socketFactory);
				this.pinningEnabled = true;
			}
		}
	}

	/**
	 * Wraps a connection that is already open, creating the metric with 3, and applies the same
	 * host check and socket factory setup as the handler-based constructor.
	 */
	public MetricsHttpsConnection(URL url, HttpsURLConnection connection, IxmelorSdk ixmelor) {
		super(url);
		this.ixmelor = ixmelor;
		this.metrics = new NetworkMetric(this.ixmelor, 3);
		this.metrics.setUrl(url);
		this.metrics.secure = true;
		this.delegate = connection;
		SSLAccelerator accelerator = this.ixmelor.sslAccelerator;
		
		if ((null != accelerator) && accelerator.shouldTerminate(url.getHost())) {
			SSLSocketFactory socketFactory = accelerator.getSSLSocketFactory();
			
			if (null != socketFactory) {
				this.delegate.setSSLSocketFactory(socketFactory);
				this.pinningEnabled = true;
			}
		}
	}

	/**
	 * rspodr is 1 for a direct connection; through a proxy it is read from the
	 * X-Ixmelor-CProxy-Method response header, defaulting to 0. Any exception is swallowed, and
	 * because the flag is already set, the response is never recorded later.
	 */
	private void recordResponse() {
		
		if (!responseRecorded) {
			responseRecorded = true;
			try {
				int rspodr = 0;

				if (usingProxy()) {
					rspodr = delegate.getHeaderFieldInt(
							"X-Ixmelor-CProxy-Method", 0);
				} else {
					rspodr = 1;
				}
				this.metrics.markResponse(delegate.getResponseCode(), rspodr, usingProxy());
				// The size is the byte length of the header map's toString form.
				this.metrics.responseHeaderSize = delegate.getHeaderFields()
						.toString().getBytes().length;
			} catch (Exception ex) {
				// ignore
			}
		}
	}
	
	/**
	 * Stores the exception on the metric and rethrows it unchanged, so an SSLException still
	 * reaches the caller as an SSLException.
	 */
	private void recordFailure(IOException ex) throws IOException {
		this.metrics.setError(ex);
		throw ex;
	}

	/**
	 * Reads the SDK's sslAccelerator at call time rather than keeping the one seen at
	 * construction; if none is set, nothing happens.
	 */
	private void notifySslFailure() {
		SSLAccelerator accelerator = this.ixmelor.sslAccelerator;
		
		if (null != accelerator) {
			accelerator.disable();
		}
	}

	@Override
	public final void addRequestProperty(String field, String newValue) {

		this.delegate.addRequestProperty(field, newValue);
	}

	@Override
	public final void connect() throws IOException {
		
		try {
			// A zero size means not yet measured; only headers set before the first
			// network-starting call are counted.
			if (this.metrics.requestHeaderSize == 0)
				this.metrics.requestHeaderSize = delegate.getRequestProperties()
						.toString().getBytes().length;
			this.metrics.markStart();
			this.delegate.connect();
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "Connect SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}
	}

	@Override
	public final void disconnect() {

		// The metric is completed before the delegate closes.
		this.metrics.complete();
		this.delegate.disconnect();
	}

	@Override
	public final boolean getAllowUserInteraction() {
		
		return this.delegate.getAllowUserInteraction();
	}

	@Override
	public final String getCipherSuite() {
		
		return this.delegate.getCipherSuite();
	}

	@Override
	public final int getConnectTimeout() {
		
		return this.delegate.getConnectTimeout();
	}

	@Override
	public final Object getContent() throws IOException {
		
		Object rvalue = null;

		try {
			rvalue = this.delegate.getContent();
			// Reached only on success; a failure is stored by recordFailure instead.
			this.metrics.complete();
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "getContent SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return rvalue;
	}

	@Override
	public final Object getContent(@SuppressWarnings("rawtypes") Class[] types) throws IOException {
		
		Object rvalue = null;

		try {
			rvalue = this.delegate.getContent(types);
			this.metrics.complete();
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "getContent SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return rvalue;
	}

	@Override
	public final String getContentEncoding() {
		
		return this.delegate.getContentEncoding();
	}

	@Override
	public final int getContentLength() {
		
		return this.delegate.getContentLength();
	}

	@Override
	public final String getContentType() {
		
		return this.delegate.getContentType();
	}

	@Override
	public final long getDate() {
		
		return this.delegate.getDate();
	}

	@Override
	public final boolean getDefaultUseCaches() {
		
		return this.delegate.getDefaultUseCaches();
	}

	@Override
	public final boolean getDoInput() {
		
		return this.delegate.getDoInput();
	}

	@Override
	public final boolean getDoOutput() {
		
		return this.delegate.getDoOutput();
	}

	@Override
	public final InputStream getErrorStream() {
		
		return this.delegate.getErrorStream();
	}

	@Override
	public final long getExpiration() {
		
		return this.delegate.getExpiration();
	}

	@Override
	public final String getHeaderField(String name) {
		
		return this.delegate.getHeaderField(name);
	}

	@Override
	public final String getHeaderField(int n) {
		
		return this.delegate.getHeaderField(n);
	}

	@Override
	public final String getHeaderFieldKey(int n) {
		
		return this.delegate.getHeaderFieldKey(n);
	}

	@Override
	public final Map<String, List<String>> getHeaderFields() {
		
		return this.delegate.getHeaderFields();
	}

	@Override
	public final HostnameVerifier getHostnameVerifier() {
		
		return this.delegate.getHostnameVerifier();
	}

	@Override
	public final long getIfModifiedSince() {
		
		return this.delegate.getIfModifiedSince();
	}

	@Override
	public final InputStream getInputStream() throws IOException {
		
		try {
			// The delegate's stream is wrapped once, and later calls return the same
			// MeteredInputStream.
			if (null == this.trackedInput) {
				if (this.metrics.requestHeaderSize == 0)
					this.metrics.requestHeaderSize = delegate
							.getRequestProperties().toString().getBytes().length;
				this.metrics.markStart();
				this.trackedInput = new MeteredInputStream(this.delegate.getInputStream(),
						this.metrics);
				// Runs after the delegate's getInputStream has returned, so the status is already
				// available.
				recordResponse();
			}
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "getInputStream SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		// After a failure trackedInput stays null, so a later call tries the delegate again.
		return this.trackedInput;
	}

	@Override
	public final boolean getInstanceFollowRedirects() {
		
		return this.delegate.getInstanceFollowRedirects();
	}

	@Override
	public final long getLastModified() {

		long lm = this.delegate.getLastModified();
		// Counts as a response read, so the metric gets a status even when the app never asks for
		// the code.
		recordResponse();
		return lm;
	}

	@Override
	public final Certificate[] getLocalCertificates() {
		
		return this.delegate.getLocalCertificates();
	}

	@Override
	public final Principal getLocalPrincipal() {
		
		return this.delegate.getLocalPrincipal();
	}

	@Override
	public final OutputStream getOutputStream() throws IOException {
		
		try {
			if (this.metrics.requestHeaderSize == 0)
				this.metrics.requestHeaderSize = delegate.getRequestProperties()
						.toString().getBytes().length;
			// markStart runs on every call, while the counting wrapper is built only on the first
			// successful call.
			this.metrics.markStart();
			if (null == this.trackedOutput)
				this.trackedOutput = new CountingOutputStream(this.delegate.getOutputStream(),
						this.metrics);
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "getOutputStream SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return this.trackedOutput;
	}

	@Override
	public final Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
		
		return this.delegate.getPeerPrincipal();
	}

	@Override
	public final Permission getPermission() throws IOException {
		
		Permission rvalue = null;

		try {
			// Unlike the network-starting calls, an SSLException here is recorded like any
			// IOException and never reaches notifySslFailure.
			rvalue = this.delegate.getPermission();
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return rvalue;
	}

	@Override
	public final int getReadTimeout() {
		
		return this.delegate.getReadTimeout();
	}

	@Override
	public final String getRequestMethod() {
		
		return this.delegate.getRequestMethod();
	}

	@Override
	public final Map<String, List<String>> getRequestProperties() {
		
		return this.delegate.getRequestProperties();
	}

	@Override
	public final String getRequestProperty(String field) {
		
		return this.delegate.getRequestProperty(field);
	}

	@Override
	public final int getResponseCode() throws IOException {
		
		int rvalue = 0;

		try {
			if (this.metrics.requestHeaderSize == 0)
				this.metrics.requestHeaderSize = delegate.getRequestProperties()
						.toString().getBytes().length;
			this.metrics.markStart();
			// recordResponse runs before the 503 check, so the status is stored on the metric
			// whether or not the accelerator is then disabled.
			rvalue = this.delegate.getResponseCode();
			recordResponse();
			// A 503 counts as an accelerator failure only while pinning is on; the code is still
			// returned to the caller as usual, with no exception.
			if (this.pinningEnabled && rvalue == 503) {
				notifySslFailure();
			}
		} catch (SSLException sslex) {
			if (this.pinningEnabled) {
				Logger.error(TAG, "getResponseCode SSLException",sslex);
				notifySslFailure();
			}
			recordFailure(sslex);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return rvalue;
	}

	@Override
	public final String getResponseMessage() throws IOException {
		
		// No SSL handling here: an exception propagates without reaching recordFailure or
		// notifySslFailure.
		String rvalue = this.delegate.getResponseMessage();
		recordResponse();
		return rvalue;
	}

	@Override
	public final SSLSocketFactory getSSLSocketFactory() {
		
		return this.delegate.getSSLSocketFactory();
	}

	@Override
	public final Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
		
		return this.delegate.getServerCertificates();
	}

	@Override
	public final URL getURL() {
		
		return this.delegate.getURL();
	}

	@Override
	public final boolean getUseCaches() {
		
		return this.delegate.getUseCaches();
	}

	@Override
	public final void setAllowUserInteraction(boolean newValue) {
		
		this.delegate.setAllowUserInteraction(newValue);
	}

	@Override
	public final void setChunkedStreamingMode(int chunkLength) {
		
		this.delegate.setChunkedStreamingMode(chunkLength);
	}

	@Override
	public final void setConnectTimeout(int timeoutMillis) {
		
		this.delegate.setConnectTimeout(timeoutMillis);
	}

	@Override
	public final void setDefaultUseCaches(boolean newValue) {
		
		this.delegate.setDefaultUseCaches(newValue);
	}

	@Override
	public final void setDoInput(boolean newValue) {
		
		this.delegate.setDoInput(newValue);
	}

	@Override
	public final void setDoOutput(boolean newValue) {
		
		this.delegate.setDoOutput(newValue);
	}

	@Override
	public final void setFixedLengthStreamingMode(int contentLength) {
		
		this.delegate.setFixedLengthStreamingMode(contentLength);
	}

	@Override
	public final void setFixedLengthStreamingMode(long contentLength) {
		
		this.delegate.setFixedLengthStreamingMode((int)contentLength);
	}

	@Override
	public final void setHostnameVerifier(HostnameVerifier hv) {
		
		this.delegate.setHostnameVerifier(hv);
	}

	@Override
	public final void setIfModifiedSince(long newValue) {
		
		this.delegate.setIfModifiedSince(newValue);
	}

	@Override
	public final void setInstanceFollowRedirects(boolean followRedirects) {
		
		this.delegate.setInstanceFollowRedirects(followRedirects);
	}

	@Override
	public final void setReadTimeout(int timeoutMillis) {
		
		this.delegate.setReadTimeout(timeoutMillis);
	}

	@Override
	public final void setRequestMethod(String method) throws ProtocolException {
		
		this.delegate.setRequestMethod(method);
	}

	@Override
	public final void setRequestProperty(String field, String newValue) {
		
		this.delegate.setRequestProperty(field, newValue);
	}

	@Override
	public final void setSSLSocketFactory(SSLSocketFactory sf) {
		
		// A factory set by the app replaces the accelerator's factory on the delegate, but
		// pinningEnabled keeps the value set in the constructor.
		this.delegate.setSSLSocketFactory(sf);
	}

	@Override
	public final void setUseCaches(boolean newValue) {
		
		this.delegate.setUseCaches(newValue);
	}

	@Override
	public final String toString() {
		
		return this.delegate.toString();
	}

	@Override
	public final boolean usingProxy() {
		
		// recordResponse uses this value to decide whether rspodr comes from the proxy header.
		return this.delegate.usingProxy();
	}
}

/*
 * Stands in for an HttpURLConnection, forwarding every setting and header call to a delegate while
 * recording one NetworkMetric per connection. connect, getOutputStream, getInputStream and
 * getResponseCode measure the request header size if it is still zero and call markStart. The
 * streams are wrapped in counting and metered streams that feed the same metric, and the first
 * call that reads a response records the status and header size once. IOExceptions are stored on
 * the metric and rethrown unchanged, and disconnect or a successful getContent completes the
 * metric.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLStreamHandler;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 *  Metrics-collecting wrapper around an HttpURLConnection delegate. The delegate is either
 *  passed in or opened in the constructor with the given URLStreamHandler.
 */
public final class MetricsHttpConnection extends HttpURLConnection {
	
	/**
	 * Created in the constructor and handed to the wrapped streams, so timing, sizes and byte
	 * counts for this connection all land on this one record.
	 */
	private NetworkMetric metrics = null;
	/**
	 * All state beyond the metric lives here; every forwarded getter reads the delegate and not
	 * the fields inherited from the superclass.
	 */
	private HttpURLConnection delegate;
	private CountingOutputStream trackedOutput = null;
	private MeteredInputStream trackedInput = null;
	/**
	 * Lets recordResponse write status and header size once, even though several getters call it.
	 */
	private boolean responseRecorded = false;
	
	/**
	 * Wraps a connection that is already open; the metric is created with 3, where the
	 * handler-based constructor passes 2.
	 */
	public MetricsHttpConnection(URL url, HttpURLConnection delegate, IxmelorSdk ixmelor) {
		
		super(url);
		this.metrics = new NetworkMetric(ixmelor, 3);
		this.metrics.setUrl(url);
		this.delegate = delegate;
	}
	
	MetricsHttpConnection(URL url, URLStreamHandler handler, IxmelorSdk ixmelor)
			throws IOException {
		
		super(url);
		this.metrics = new NetworkMetric(ixmelor, 2);
		this.metrics.setUrl(url);
		// The delegate is opened with the given handler rather than the URL's own; the cast
		// requires that handler to return an HttpURLConnection.
		this.delegate = (HttpURLConnection) (new URL((URL)null, url.toString(), handler).openConnection());
	}
	
	/**
	 * rspodr is 1 for a direct connection; through a proxy it is read from the
	 * X-Ixmelor-CProxy-Method response header, and defaults to 0 when that header is absent or not
	 * a number. Any exception is swallowed, and because the flag is already set, no later call
	 * retries.
	 */
	private void recordResponse() {
		
		if (!responseRecorded) {
			responseRecorded = true;
			try {
				int rspodr = 0;
				
				if (usingProxy()) {
					rspodr = delegate.getHeaderFieldInt("X-Ixmelor-CProxy-Method", 0);
				} else {
					rspodr = 1;
				}
				this.metrics.markResponse(delegate.getResponseCode(), rspodr, usingProxy());
				// The size is the byte length of the header map's toString form; for example, a
				// map printing as {null=[HTTP/1.1 200 OK]} counts 24 bytes.
				this.metrics.responseHeaderSize = delegate.getHeaderFields().toString().getBytes().length;
			} catch (Exception ex) {
				// ignore
			}
		}
	}

	/**
	 * Stores the exception on the metric, then rethrows it, so callers see exactly the failure the
	 * delegate raised.
	 */
	private void recordFailure(IOException ex) throws IOException {

		this.metrics.setError(ex);
		throw ex;
	}

	@Override
	public final void addRequestProperty(String field, String newValue) {
		
		this.delegate.addRequestProperty(field, newValue);
	}

	@Override
	public final void connect() throws IOException {
		
		try {
			// A zero size means not yet measured, so the first network-starting call measures the
			// request headers set so far; headers added after that are not counted.
			if (this.metrics.requestHeaderSize == 0)
				this.metrics.requestHeaderSize = delegate.getRequestProperties()
						.toString().getBytes().length;
			// markStart is called by each of the four network-starting methods, not only by the
			// first one used.
			this.metrics.markStart();
			this.delegate.connect();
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
	public final int getConnectTimeout() {
		
		return this.delegate.getConnectTimeout();
	}

	@Override
	public final Object getContent() throws IOException {
		
		Object rvalue = null;

		try {
			rvalue = this.delegate.getContent();
			// complete runs only after getContent succeeds; on failure, recordFailure stores the
			// error instead.
			this.metrics.complete();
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
	public final long getIfModifiedSince() {
		
		return this.delegate.getIfModifiedSince();
	}

	@Override
	public final InputStream getInputStream() throws IOException {
		
		try {
			// The delegate's stream is wrapped once; later calls return the same
			// MeteredInputStream, so all reads are counted on one stream.
			if (null == this.trackedInput) {
				if (this.metrics.requestHeaderSize == 0)
					this.metrics.requestHeaderSize = delegate
							.getRequestProperties().toString().getBytes().length;
				this.metrics.markStart();
				this.trackedInput = new MeteredInputStream(this.delegate.getInputStream(),
						this.metrics);
				// Runs after the delegate's getInputStream has returned, so the response status is
				// already available to recordResponse.
				recordResponse();
			}
		} catch (IOException ioex) {
			// On failure trackedInput stays null, so a later call tries the delegate again.
			recordFailure(ioex);
		}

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
	public final OutputStream getOutputStream() throws IOException {
		
		try {
			if (this.metrics.requestHeaderSize == 0)
				this.metrics.requestHeaderSize = delegate.getRequestProperties()
						.toString().getBytes().length;
			this.metrics.markStart();
			// markStart runs on every call, before this check, while the counting wrapper is built
			// only on the first successful call.
			if (null == this.trackedOutput)
				this.trackedOutput = new CountingOutputStream(this.delegate.getOutputStream(),
						this.metrics);
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return this.trackedOutput;
	}

	@Override
	public final Permission getPermission() throws IOException {
		
		Permission rvalue = null;

		try {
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
			// The delegate's code is returned to the caller even if recordResponse later fails,
			// because recordResponse swallows its own errors.
			rvalue = this.delegate.getResponseCode();
			recordResponse();
		} catch (IOException ioex) {
			recordFailure(ioex);
		}

		return rvalue;
	}

	@Override
	public final String getResponseMessage() throws IOException {
		
		// Unlike getResponseCode, this path neither measures headers nor marks the start, and an
		// IOException propagates without being stored on the metric.
		String rvalue = this.delegate.getResponseMessage();
		recordResponse();
		return rvalue;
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
	public final void setUseCaches(boolean newValue) {
		
		this.delegate.setUseCaches(newValue);
	}

	@Override
	public final String toString() {
		
		return this.delegate.toString();
	}

	/**
	 * recordResponse uses this value to decide whether rspodr comes from the proxy header.
	 */
	@Override
	public final boolean usingProxy() {
		
		return this.delegate.usingProxy();
	}
}

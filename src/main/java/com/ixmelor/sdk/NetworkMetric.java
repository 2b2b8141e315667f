/*
 * Records the timing, byte counts, status, encoding value and error code of one network request,
 * then hands the finished record to the sdk's request dispatcher. The caller sets the URL with
 * setUrl and calls markStart, markConnect and markResponse as the request moves along. It adds
 * body bytes as they flow, may pass a caught exception to setError, and ends with complete. Each
 * mark method writes only while its timestamp is still zero, so repeated calls keep the first
 * time. Exceptions become error codes through two static class-to-code tables that are filled once
 * when the class loads.
 */
package com.ixmelor.sdk;

import android.nfc.TagLostException;
import android.util.Base64DataException;

import com.ixmelor.cproxy.CProxyJNI;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.InvalidClassException;
import java.io.InvalidObjectException;
import java.io.NotActiveException;
import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.io.WriteAbortedException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileLockInterruptionException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.MalformedInputException;
import java.nio.charset.UnmappableCharacterException;
import java.util.HashMap;
import java.util.InvalidPropertiesFormatException;
import java.util.jar.JarException;
import java.util.zip.ZipException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;

import org.apache.http.conn.ConnectTimeoutException;

public class NetworkMetric {
  private static final String logTag = NetworkMetric.class.getSimpleName();
  private String url = null;
  String host = null;
  String path = null;
  public boolean secure = false;
  /**
   * Holds the encoding value chosen in markResponse, not an HTTP verb.
   */
  int method = 0;
  /**
   * Stays 1 until markResponse sets it to 1, 2 or 3 from the secure flag and the proxy branch.
   */
  int reqType = 1;
  /**
   * Set to the response status code by markResponse.
   */
  int flag = 0;
  /**
   * Stays 0 until setError runs; -1 means the exception matched no table entry.
   */
  int errorCode = 0;
  public long startTime = 0;
  private long connectTime = 0;
  long responseTime = 0;
  long completeTime = 0;
  long requestBodySize = 0;
  long responseBodySize = 0;
  public long requestHeaderSize = 0;
  public long responseHeaderSize = 0;
  int metricType = 0;
  private final IxmelorSdk sdk;
  private static final HashMap<Class, Integer> extraErrorCodes =
          new HashMap<Class, Integer>();
  private static final HashMap<Class, Integer> ioErrorCodes =
          new HashMap<Class, Integer>();
  private static final HashMap<Class, Integer> socketErrorCodes =
          new HashMap<Class, Integer>();
  static {
    // The codes are grouped by table: 100s for ioErrorCodes and 200s for socketErrorCodes.
    try {
      ioErrorCodes.put(Base64DataException.class, 100);
      ioErrorCodes.put(CharConversionException.class, 101);
      ioErrorCodes.put(CharacterCodingException.class, 102);
      ioErrorCodes.put(ClosedChannelException.class, 103);
      ioErrorCodes.put(EOFException.class, 104);
      ioErrorCodes.put(FileLockInterruptionException.class, 105);
      ioErrorCodes.put(FileNotFoundException.class, 106);
      ioErrorCodes.put(HttpRetryException.class, 107);
      ioErrorCodes.put(InterruptedIOException.class, 108);
      ioErrorCodes.put(InvalidPropertiesFormatException.class, 109);
      ioErrorCodes.put(MalformedURLException.class, 110);
      ioErrorCodes.put(MalformedURLException.class, 111);
      ioErrorCodes.put(ObjectStreamException.class, 112);
      ioErrorCodes.put(ProtocolException.class, 113);
      ioErrorCodes.put(SSLException.class, 115);
      ioErrorCodes.put(SocketException.class, 116);
      ioErrorCodes.put(SyncFailedException.class, 117);
      ioErrorCodes.put(TagLostException.class, 118);
      ioErrorCodes.put(UTFDataFormatException.class, 119);
      ioErrorCodes.put(UnknownHostException.class, 120);
      ioErrorCodes.put(UnknownServiceException.class, 121);
      ioErrorCodes.put(UnsupportedEncodingException.class, 122);
      ioErrorCodes.put(ZipException.class, 123);

      // setError checks this table before ioErrorCodes.
      socketErrorCodes.put(AsynchronousCloseException.class, 200);
      socketErrorCodes.put(BindException.class, 201);
      socketErrorCodes.put(ClosedByInterruptException.class, 202);
      socketErrorCodes.put(ConnectException.class, 203);
      socketErrorCodes.put(ConnectTimeoutException.class, 204);
      socketErrorCodes.put(InvalidClassException.class, 205);
      socketErrorCodes.put(InvalidObjectException.class, 206);
      socketErrorCodes.put(JarException.class, 207);
      socketErrorCodes.put(MalformedInputException.class, 208);
      socketErrorCodes.put(NoRouteToHostException.class, 209);
      socketErrorCodes.put(NotActiveException.class, 210);
      socketErrorCodes.put(NotSerializableException.class, 211);
      socketErrorCodes.put(OptionalDataException.class, 212);
      socketErrorCodes.put(PortUnreachableException.class, 213);
      socketErrorCodes.put(SSLHandshakeException.class, 214);
      socketErrorCodes.put(SSLKeyException.class, 215);
      socketErrorCodes.put(SSLPeerUnverifiedException.class, 216);
      socketErrorCodes.put(SSLProtocolException.class, 217);
      socketErrorCodes.put(SocketTimeoutException.class, 218);
      socketErrorCodes.put(StreamCorruptedException.class, 219);
      socketErrorCodes.put(UnmappableCharacterException.class, 220);
      socketErrorCodes.put(WriteAbortedException.class, 221);
    } catch (Exception e) {
    }
  }
  /**
   * metricType is fixed at construction. The sdk supplies the native proxy handle and the
   * request dispatcher.
   */
  public NetworkMetric(IxmelorSdk sdk, int metricType) {
    this.sdk = sdk;
    this.metricType = metricType;
  }
  /**
   * url is null-checked first because every later check uses it. After that the URL must not point
   * at an sdk host, the singleton must be initialized, and the request must either go through the
   * proxy or the sdk must be in fallback mode.
   */
  public static boolean shouldCollect(URL url) {
    return url != null &&
            !IxmelorProxySelector.isIxmelorHost(url.toString()) &&
            IxmelorSdk.getInstance().initialized &&
            (IxmelorSdk.getInstance().fallbackMode || IxmelorProxySelector.isProxied(url));
  }
  public final void markStart() {
    if (startTime == 0) {
      startTime = System.currentTimeMillis();
    }
  }
  public final void markConnect() {
    if (connectTime == 0) {
      connectTime = System.currentTimeMillis();
    }
  }
  /**
   * Only the first call has any effect, because responseTime guards the whole body. For example, a
   * proxied, secure request with encoding 0, a running proxy and a loaded library takes its
   * encoding from getValueByString(1, host) and gets reqType 2. The same request with a nonzero
   * encoding keeps that value and gets reqType 3. host comes from setUrl, so setUrl should be
   * called before this method.
   */
  public final void markResponse(int statusCode, int encoding,
                                 boolean isProxiedHost) {
    try {
      if (responseTime == 0) {
        responseTime = System.currentTimeMillis();
        flag = statusCode;
        if (isProxiedHost) {
          if (encoding == 0) {
            CProxyJNI cproxy = sdk.cproxy;
            // -2 when the native proxy library is not available
            if (!cproxy.running) {
              // The running check comes first, so the -2 value applies only when the proxy is
              // running but its library is not loaded.
              encoding = 0;
            } else if (!CProxyJNI.libraryLoaded) {
              encoding = -2;
            } else {
              encoding = CProxyJNI.getValueByString(1, this.host);
            }
            reqType = secure ? 2 : 1;
          } else {
            reqType = secure ? 3 : 1;
          }
        } else {
          reqType = secure ? 2 : 1;
        }
        method = encoding;
      }
    } catch (Exception e) {
      // Debug messages are built but not emitted
      new StringBuilder("Error collecting metric: ").append(e.getMessage());
    }
  }
  /**
   * Adds to a running total, so it can be called once per chunk written.
   */
  public final void addRequestBytes(long numBytes) {
    requestBodySize = requestBodySize + numBytes;
  }
  public final void addResponseBytes(long numBytes) {
    responseBodySize = responseBodySize + numBytes;
  }
  /**
   * The lookup uses the exact runtime class, and the socket table is checked first. For example, a
   * SocketTimeoutException gets 218 from the socket table, even though its superclass
   * InterruptedIOException maps to 108. A subclass listed in neither table, and any exception that
   * is not an IOException, gets -1.
   */
  public final void setError(Exception ex) {
    if (ex instanceof IOException) {
      if (socketErrorCodes.containsKey(ex.getClass())) {
        errorCode = socketErrorCodes.get(ex.getClass());
        return;
      } else if (ioErrorCodes.containsKey(ex.getClass())) {
        errorCode = ioErrorCodes.get(ex.getClass());
        return;
      }
    }
    errorCode = -1;
  }
  public final void complete() {
    try {
      // Runs at most once, because completeTime is set inside the check. It needs a URL from
      // setUrl, and it skips the sdk's own keepalive requests.
      if (completeTime == 0 && url != null &&
              !path.contains("_ixmelor_/_keepalive_")) {
        completeTime = System.currentTimeMillis();
        new StringBuilder("[").append(url).append("] Request Body Size : ").append(requestBodySize);
        new StringBuilder("[").append(url).append("] Response Body Size: ").append(responseBodySize);
        new StringBuilder("[").append(url).append("] Request Headers Size : ").append(requestHeaderSize);
        new StringBuilder("[").append(url).append("] Response Headers Size: ").append(responseHeaderSize);
        new StringBuilder("[").append(url).append("] Request Method : ").append(method).append(", ReqType: ")
                .append(reqType);
        new StringBuilder("[").append(url).append("]Response  Time: ").append(responseTime - startTime);
        new StringBuilder("[").append(url).append("]Request Elapsed Time: ").append(completeTime - startTime);
        // When no dispatcher is set, the times are still stamped but nothing is recorded.
        MetricsReporter reporter = this.sdk.requestDispatcher;
        if (reporter != null) {
            reporter.recordRequest(this, null);
        }
      }
    } catch (Exception e) {
      new StringBuilder("Error collecting metric: ").append(e.getMessage());
      // Failures during completion go to the sdk's error reporter instead of reaching the caller.
      IxmelorSdk.getInstance().reportError(this.getClass(), e);
    }
  }
  public final void setUrl(URL url) {
    // A null URL is ignored, so any earlier url, host and path stay as they were.
    if (url != null) {
      this.url = url.toString();
      this.host = url.getHost();
      this.path =  url.getPath();
    }
  }
}

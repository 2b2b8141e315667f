/*
 * Supplies URL stream handlers for http and https that open connections through an OkHttp client.
 * When NetworkMetric.shouldCollect accepts a URL, the connection is wrapped in a metrics
 * connection bound to the IxmelorSdk instance. Both handler methods end in open, so every
 * connection they return goes through that same wrapping step.
 */
package com.ixmelor.api;

import com.ixmelor.sdk.MetricsHttpConnection;
import com.ixmelor.sdk.MetricsHttpsConnection;
import com.ixmelor.sdk.IxmelorSdk;
import com.ixmelor.sdk.NetworkMetric;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

import javax.net.ssl.HttpsURLConnection;

public class NMOkUrlFactory implements URLStreamHandlerFactory {

  private final OkUrlFactory urlFactory;

  public NMOkUrlFactory() {
    urlFactory = new OkUrlFactory(new OkHttpClient());
  }

  public NMOkUrlFactory(OkHttpClient okHttpClient) {
    urlFactory = new OkUrlFactory(okHttpClient);
  }

  /**
   * Returns the client used by this factory to create new connections.
   */
  public OkHttpClient client() {
    return urlFactory.client();
  }

  @Override
  public URLStreamHandler createURLStreamHandler(final String protocol) {
    // Any other protocol gets null, which lets URL fall back to its built-in handlers.
    if (protocol.equals("http") || protocol.equals("https")) {
      return new URLStreamHandler() {
        @Override
        protected int getDefaultPort() {
          // protocol is the captured argument already checked above, so only the http and https
          // branches can be taken.
          if (protocol.equals("http")) {
            return 80;
          } else if (protocol.equals("https")) {
            return 443;
          } else {
            throw new AssertionError();
          }
        }

        @Override
        protected URLConnection openConnection(URL url) {
          return open(url);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) {
          // The proxy is set on a clone of this factory's client, and a fresh factory opens the
          // URL, so metrics wrapping still applies.
          return new NMOkUrlFactory(client().clone().setProxy(proxy)).open(url);
        }
      };
    }
    return null;
  }

  /**
   * Opens a connection for the URL, wrapped so that metrics are collected
   * when the URL qualifies for it.
   */
  public HttpURLConnection open(URL url) {
    HttpURLConnection conn = urlFactory.open(url);

    // URLs that shouldCollect rejects are returned unwrapped; the others get the wrapper that
    // matches the underlying connection type.
    if (NetworkMetric.shouldCollect(url)) {
      if (conn instanceof HttpsURLConnection) {
        conn = new MetricsHttpsConnection(url, (HttpsURLConnection)conn, IxmelorSdk.getInstance());
      } else {
        conn = new MetricsHttpConnection(url, conn, IxmelorSdk.getInstance());
      }
    }

    return conn;
  }
}

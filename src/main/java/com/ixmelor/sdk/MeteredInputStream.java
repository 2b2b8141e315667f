/*
 * Wraps another input stream and reports the response bytes read through it to a NetworkMetric.
 * Each successful read adds its returned count. Reaching end of stream, or closing the stream,
 * marks the metric complete. Available, mark, reset and skip pass straight to the wrapped stream
 * without touching the metric, so skipped bytes are not counted.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper that records read bytes in request metrics
 */
final class MeteredInputStream extends InputStream {
  private final InputStream wrapped;
  private final NetworkMetric metrics;

  /**
   * Wraps an input stream and updates request statistics
   * @param metrics metrics object to be updated in every read call
   */
  public MeteredInputStream(InputStream wrapped, NetworkMetric metrics) {
    this.wrapped = wrapped;
    this.metrics = metrics;
  }

  @Override
  public final int available() throws IOException {
    return wrapped.available();
  }

  @Override
  public final void close() throws IOException {
    wrapped.close();
    // The wrapped stream is closed first, so if that close throws, complete is not called.
    metrics.complete();
  }

  @Override
  public final void mark(int readlimit) {
    wrapped.mark(readlimit);
  }

  @Override
  public final boolean markSupported() {
    return wrapped.markSupported();
  }

  @Override
  public final int read() throws IOException {
    int result;
    result = wrapped.read();
    if (result == -1) {
      metrics.complete();
    } else {
      // The single-byte read returns a value from 0 to 255 rather than a count, so exactly one
      // byte is added.
      metrics.addResponseBytes(1);
    }
    return result;
  }

  @Override
  public final int read(byte[] b) throws IOException {
    int result;
    result = wrapped.read(b);
    if (result == -1) {
      metrics.complete();
    } else {
      // A read into a zero-length array returns 0, which adds nothing but does not count as end of
      // stream.
      metrics.addResponseBytes(result);
    }
    return result;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    int result;
    result = wrapped.read(b, off, len);
    if (result == -1) {
      metrics.complete();
    } else {
      metrics.addResponseBytes(result);
    }
    return result;
  }

  @Override
  public final void reset() throws IOException {
    wrapped.reset();
  }

  @Override
  public final long skip(long byteCount) throws IOException {
    return wrapped.skip(byteCount);
  }
}

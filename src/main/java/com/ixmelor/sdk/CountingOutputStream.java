/*
 * Wraps an output stream and reports each write to a NetworkMetric. Each write first marks the
 * connection, then passes the bytes to the wrapped stream, then adds their count to the metric's
 * request byte total. close and flush only forward to the wrapped stream.
 */
package com.ixmelor.sdk;

import java.io.IOException;
import java.io.OutputStream;

final class CountingOutputStream extends OutputStream {

    private OutputStream delegate = null;
    private NetworkMetric counter = null;

    public CountingOutputStream(final OutputStream os, final NetworkMetric counter) {
        super();
        this.delegate = os;
        this.counter = counter;
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    public final void write(final int oneByte) throws IOException {
        this.counter.markConnect();
        this.delegate.write(oneByte);
        // The count is added only after the delegate write returns, so a write that throws adds
        // nothing to the total.
        this.counter.addRequestBytes(1L);
    }

    @Override
    public final void write(final byte[] buffer) throws IOException {
        this.counter.markConnect();
        this.delegate.write(buffer);
        this.counter.addRequestBytes(buffer.length);
    }

    @Override
    public final void write(final byte[] buffer, final int offset, final int length)
            throws IOException {
        this.counter.markConnect();
        this.delegate.write(buffer, offset, length);
        // Counts length, not buffer.length. Writing 10 bytes from offset 5 of a 100-byte array
        // adds 10.
        this.counter.addRequestBytes(length);
    }
}

package com.bralevo.core.client.socket.json;

import com.bralevo.core.client.socket.IDecoder;
import com.bralevo.core.client.socket.IEventDispatcherCallback;
import com.bralevo.core.client.socket.IFramer;
import com.bralevo.core.client.socket.IMessageDeserializer;
import com.bralevo.core.client.socket.SocketWorker;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Frames a stream of text messages, each ended by "\n" (a "\r" before it is dropped). Every frame
 * is decoded and deserialized on the executor, in the order the frames arrive when the executor
 * runs its tasks in order. Bytes of an unfinished frame are kept for the next call. Empty lines
 * are skipped.
 */
public class LineDelimiterFramerDecoder implements IFramer {

    private final Executor executor;
    private final IDecoder decoder;
    private final IMessageDeserializer deserializer;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final byte[] buffer = new byte[8192];

    public LineDelimiterFramerDecoder(Executor executor, IDecoder decoder, IMessageDeserializer deserializer) {
        this.executor = executor;
        this.decoder = decoder;
        this.deserializer = deserializer;
    }

    @Override
    public boolean frame(InputStream inputStream, IEventDispatcherCallback callback) throws IOException {
        final int n = inputStream.read(buffer);
        if (n < 0) {
            throw new EOFException("Connection closed by the server");
        }
        boolean framed = false;
        for (int i = 0; i < n; i++) {
            final byte b = buffer[i];
            if (b == '\n') {
                final byte[] line = takeLine();
                if (line.length > 0) {
                    executor.execute(new SocketWorker(line, deserializer, decoder, callback));
                    framed = true;
                }
            } else {
                pending.write(b);
            }
        }
        return framed;
    }

    private byte[] takeLine() {
        byte[] line = pending.toByteArray();
        pending.reset();
        int len = line.length;
        if (len > 0 && line[len - 1] == '\r') {
            len--;
            final byte[] trimmed = new byte[len];
            System.arraycopy(line, 0, trimmed, 0, len);
            line = trimmed;
        }
        return line;
    }
}

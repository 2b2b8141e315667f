package com.bralevo.core.client.socket;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cuts the byte stream from the server into message frames and hands each decoded message to the
 * callback.
 */
public interface IFramer {

    /**
     * Reads what the stream offers (blocking for at least one byte).
     *
     * @return true when at least one frame was cut, false when none was
     * @throws IOException when reading fails or the stream has ended
     */
    boolean frame(InputStream inputStream, IEventDispatcherCallback callback) throws IOException;
}

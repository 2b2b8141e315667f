/*
 * Runnable the line framer queues for each frame: it decodes the bytes, deserializes the result,
 * and reports either the message or the failure to the callback.
 */
package com.bralevo.core.client.socket;

/**
 * Decodes and deserializes one frame, then hands the message (or the failure) to the callback.
 */
public class SocketWorker implements Runnable {

    private final byte[] data;
    private final IMessageDeserializer deserializer;
    private final IDecoder decoder;
    private final IEventDispatcherCallback callback;

    public SocketWorker(byte[] data, IMessageDeserializer deserializer, IDecoder decoder, IEventDispatcherCallback callback) {
        this.data = data;
        this.deserializer = deserializer;
        this.decoder = decoder;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Object message;
        try {
            message = deserializer.deserialize(decoder.decode(data));
        } catch (Throwable t) {
            // Catching Throwable means a failure in either step, even an Error, is reported
            // instead of escaping into the executor thread.
            callback.onThrowable(t);
            return;
        }
        // Called outside the try, so an exception from the callback itself is not reported as a
        // decoding failure.
        callback.messageReceived(message);
    }
}

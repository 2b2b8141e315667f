package com.weldevex.tcp;

/**
 * Receives what happens on a DYTcpClient connection.
 */
public interface DYTcpListenerITF {

    void connectionOpened();

    /**
     * One line the server sent.
     */
    void callbackMessageReceiver(String message);

    void connectionClosed();
}

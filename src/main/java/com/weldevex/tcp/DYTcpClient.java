/*
 * Keeps one TCP socket at a time. connect closes any earlier socket, opens a new one with a
 * 10-second timeout, tells the listener, and hands the socket to a single reader thread that
 * passes each received line on. connect, sendMessage and close share the instance lock. Before
 * reporting a closed connection, the reader loop checks under that lock whether its socket is
 * still the current one, so replacing a connection does not report the old one's end.
 */
package com.weldevex.tcp;

import com.weldevex.dylogger.DYLogger;
import com.weldevex.dyutils.threads.DYThreadFactry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Line-based TCP connection: each message sent is one UTF-8 line, and each line received goes to
 * the listener from a reader thread until the server closes the connection.
 */
public class DYTcpClient {

    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final DYTcpListenerITF mListener;
    /**
     * One thread serves all connections in turn. An old socket's loop ends before the next loop
     * starts, because connect first closes the old socket, which makes its blocked read fail.
     */
    private final ExecutorService mReader = Executors.newSingleThreadExecutor(new DYThreadFactry("DYTcpClient"));
    private Socket mSocket;

    public DYTcpClient(DYTcpListenerITF listener) {
        mListener = listener;
    }

    /**
     * Opens the connection, closing any earlier one; false when it cannot be opened.
     */
    public synchronized boolean connect(String host, int port) {
        close();
        final Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
        } catch (IOException e) {
            DYLogger.d("Tcp connect failed host=", host, ", err=", e.getMessage());
            return false;
        }
        mSocket = socket;
        // Runs on the connecting thread before the reader is queued, so it always comes before any
        // line callback.
        mListener.connectionOpened();
        mReader.execute(new Runnable() {
            @Override
            public void run() {
                readLoop(socket);
            }
        });
        return true;
    }

    private void readLoop(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                mListener.callbackMessageReceiver(line);
            }
        } catch (IOException e) {
            DYLogger.d("Tcp read ended err=", e.getMessage());
        }
        boolean current;
        synchronized (this) {
            // A loop whose socket was replaced by a newer successful connect reports nothing. A
            // loop ended by close(), or by a connect that then failed, still reports
            // connectionClosed.
            current = mSocket == socket || mSocket == null;
            if (mSocket == socket) {
                mSocket = null;
            }
        }
        if (current) {
            // Called outside the lock on the reader thread; a connect made from here queues its
            // new reader behind this loop, which is about to return.
            mListener.connectionClosed();
        }
    }

    public synchronized boolean sendMessage(String message) {
        if (mSocket == null) {
            return false;
        }
        try {
            OutputStream out = mSocket.getOutputStream();
            // The newline is the only framing, so a message containing "\n" arrives at the other
            // end as several lines.
            out.write((message + "\n").getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            DYLogger.d("Tcp send failed err=", e.getMessage());
            return false;
        }
    }

    public synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
            // Closing makes a blocked readLine fail; the reader loop then finds mSocket null and
            // reports connectionClosed.
            mSocket = null;
        }
    }
}

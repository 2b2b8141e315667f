/*
 * Keeps one TCP or TLS connection to a push server and reads length-prefixed text messages on its
 * own thread. The constructor connects before it starts the thread, so a failed connection throws
 * from the constructor and no thread runs. Each frame is a 4-byte big-endian length followed by
 * that many bytes. run() passes each decoded frame to the MessageHandler, and write() sends frames
 * in the same format from the caller's thread. kill() and the reader loop share the isRunning
 * flag.
 */
package com.bralevo.middle.push.ezpush.sdk.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bralevo.unified.utils.Logger;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TCPChannel extends Thread {
    private final static String TAG = "ezPush";

    private final String address;
    private final int port;
    private final boolean useSSL;
    /**
     * Set true when the reader thread starts; cleared by kill() or when the loop ends, and checked
     * before every callback.
     */
    private boolean isRunning = false;
    private MessageHandler listener;
    private Socket socket;

    public TCPChannel(String address, int port, boolean useSSL, MessageHandler listener) throws Exception {
        this.address = address;
        this.port = port;
        this.useSSL = useSSL;
        this.listener = listener;
        socket = getConnection(address, port);
        this.start();
    }

    /**
     * With SSL, the default factory opens the socket and the default HTTPS hostname verifier
     * checks the session against the host, closing the socket when the check fails; otherwise a
     * plain socket is opened. The method also assigns the socket field, and it logs any failure
     * and rethrows it as an IOException.
     */
    private Socket getConnection(String ip, int port) throws IOException {
        try {
            if (useSSL) {
                SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                SSLSocket sslsocket;
                sslsocket = (SSLSocket) sslsocketfactory.createSocket(ip, port);
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(ip, sslsocket.getSession())) {
                    sslsocket.close();
                    throw new IOException("Hostname not verified: " + ip);
                }

                socket = sslsocket;
            } else {
                socket = new Socket(address, port);

            }
            return socket;
        } catch (Exception e) {
            Logger.e(this.getClass().toString(), e.getMessage());
            throw new IOException("Could not connect to SSL Server", e);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * The flag is cleared before the socket closes, so the read error that the close causes in the
     * reader thread ends the loop without calling onConnectionError.
     */
    public void kill() {
        isRunning = false;
        closeSocket();
    }

    private void closeSocket() {
        try {
            socket.close();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Discards size bytes in chunks of at most 1024 so the next read starts on a length prefix;
     * 3000 bytes go as 1024, 1024 and 952, and a stream that ends early throws EOFException.
     */
    private static void skipFully(DataInputStream in, int size) throws IOException {
        byte[] discard = new byte[1024];
        while (size > 0) {
            int n = Math.min(size, discard.length);
            in.readFully(discard, 0, n);
            size -= n;
        }
    }

    @Override
    public void run() {
        isRunning = true;
        listener.onSocketConnected();
        // The loop ends through kill(), a socket that reports unconnected, end of stream or a read
        // error; the socket is closed afterwards.
        while (isRunning && socket.isConnected()) {
            // ByteBuffer reads the length big-endian, so the bytes 00 00 00 05 give a size of 5.
            byte[] frame = new byte[4];
            try {
                // DataInputStream adds no buffering, so wrapping the stream again on each pass
                // loses no bytes.
                DataInputStream in = new DataInputStream(socket.getInputStream());
                in.readFully(frame);
                int size = ByteBuffer.wrap(frame).getInt();
                // A length of zero or a negative one is dropped without reading a body; a body of
                // 12 KiB (12288 bytes) and above is read and discarded.
                if (size > 0 && size < 12 * 1024) {
                    byte[] buffer = new byte[size];
                    in.readFully(buffer);
                    // Decoded with the platform default charset, the same one write() uses to
                    // encode.
                    String dataIn = new String(buffer);
                    Logger.i(TAG, address + " Reading: " + dataIn);
                    if (!TextUtils.isEmpty(dataIn)) {
                        // Checked again because kill() may have run while the body was being read.
                        if (isRunning) {
                            listener.onMessageReceived(dataIn, this);
                        }
                    } else {
                        SystemClock.sleep(10);
                    }
                } else {
                    if (size >= 12 * 1024) {
                        skipFully(in, size);
                    }
                    SystemClock.sleep(10);
                }
            } catch (EOFException ex) {
                if (isRunning) {
                    listener.onSocketDisconnected();
                }
                break;
            } catch (IOException ex) {
                Logger.e(TAG, ex.getMessage(), ex);
                if (isRunning) {
                    listener.onConnectionError();
                }
                break;
            }
        }
        // A channel whose loop has ended no longer reports running, so its owner opens a new one.
        isRunning = false;
        closeSocket();
    }

    /**
     * Callbacks run on the reader thread: onSocketConnected once at start, onMessageReceived for
     * each frame, and at most one of onSocketDisconnected or onConnectionError when the loop
     * fails.
     */
    public interface MessageHandler {
        void onSocketConnected();

        void onConnectionError();

        void onMessageReceived(String message, TCPChannel tcpChannel);

        void onSocketDisconnected();
    }

    /**
     * Sends a frame in the format run() expects, a byte count of the encoded payload followed by
     * the payload: "abc" goes as 00 00 00 03 and then three bytes. Nothing is sent when the socket
     * reports unconnected.
     */
    public void write(String message) {
        Logger.d(TAG, address + " Sending: " + message);
        try {
            if (socket.isConnected()) {
                byte[] payload = message.getBytes();
                byte[] bytes = ByteBuffer.allocate(4).putInt(payload.length).array();
                socket.getOutputStream().write(bytes);
                socket.getOutputStream().write(payload);
                socket.getOutputStream().flush();
            }
        } catch (Exception e) {
            // write failures are ignored
        }
    }
}

/*
 * Opens a plain or TLS socket in the constructor and then runs itself as the reader thread for
 * that socket. Each message on the wire is a 4-byte big-endian length followed by that many bytes.
 * run() reads these frames and passes each non-empty decoded string to the MessageHandler, while
 * write() sends frames on the same socket from the caller's thread. isRunning is set by run() and
 * cleared by kill() or when the loop ends; the disconnect and error callbacks fire only while it
 * is still set, so after kill() they stay silent.
 */
package com.bralevo.middle.frontend.tcp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bralevo.unified.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TcpChannel extends Thread {

    private static final String TAG = "FETcpChannel";

    private final String address;
    private final int port;
    private final boolean useSSL;
    private MessageHandler listener;
    private Socket socket;
    private boolean isRunning = false;


    public TcpChannel(String address, int port, boolean useSSL, MessageHandler listener) throws Exception {
        this.address = address;
        this.port = port;
        this.useSSL = useSSL;
        this.listener = listener;
        // The connection is made synchronously, so a failure throws from the constructor and the
        // thread is never started.
        socket = getConnection(address, port);
        start();
    }


    private Socket getConnection(String ip, int port) throws IOException {
        try {
            if (useSSL) {
                SSLSocketFactory sslsocketfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
                SSLSocket sslsocket = (SSLSocket) sslsocketfactory.createSocket(ip, port);
                // An SSLSocket from the factory does not check the host name itself, so the
                // session is checked against the default HttpsURLConnection verifier; asking for
                // the session also runs the handshake.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(ip, sslsocket.getSession())) {
                    sslsocket.close();
                    throw new IOException("Hostname not verified: " + ip);
                }
                this.socket = sslsocket;
            } else {

                socket = new Socket(address, port);
            }
            return socket;
        } catch (Exception e) {
            Logger.e(this.getClass().toString(), "Exception while creating context: ", e);
            // Every failure, including a hostname mismatch or a plain-socket error, comes out as
            // this IOException with the original as its cause.
            throw new IOException("Could not connect to SSL Server", e);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void kill() {
        // The flag is cleared before the socket is closed, so the read that fails when run() sees
        // the closed socket does not report a connection error.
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

    @Override
    public void run() {
        isRunning = true;
        int size;
        listener.onSocketConnected();
        // The loop ends through kill(), a socket that is not connected, end of stream or a read
        // error; the socket is closed afterwards.
        while (isRunning && socket.isConnected()) {
            byte[] bsize = new byte[4];
            try {

                // readFully blocks until all 4 bytes arrive; if the stream ends first it throws
                // EOFException, which is handled as a disconnect.
                new DataInputStream(socket.getInputStream()).readFully(bsize);
                // The header is read big-endian: the bytes 00 00 01 00 give a size of 256.
                size = ByteBuffer.wrap(bsize).getInt();
                // A zero or negative size reads no payload, so the loop only waits 10 ms and then
                // reads the next header.
                if (size > 0) {
                    byte[] byteBuffer = readPayload(socket.getInputStream(), size);
                    // Decoded with the platform default charset, the same one write() uses through
                    // getBytes().
                    String dataIn = new String(byteBuffer);
                    Logger.i(TAG, address + " Reading: " + dataIn);
                    if (!TextUtils.isEmpty(dataIn)) {
                        // Checked again so that a message read after kill() is not delivered.
                        if (isRunning)
                            listener.onMessageReceived(dataIn, this);
                    } else {
                        SystemClock.sleep(10);
                    }
                } else {
                    SystemClock.sleep(10);
                }
            } catch (EOFException ex) {
                if (isRunning)
                    listener.onSocketDisconnected();
                break;
            } catch (IOException ex) {
                Logger.e(TAG, ex.getMessage(), ex);
                if (isRunning)
                    listener.onConnectionError();
                break;
            }
        }
        isRunning = false;
        closeSocket();
    }


    /**
     * Reads in chunks of at most 8192 bytes, so a frame of 20000 bytes takes reads of up to 8192,
     * 8192 and 3616. If the stream ends first, it stops and returns fewer than size bytes.
     */
    private static byte[] readPayload(InputStream in, int size) throws IOException {
        byte[] chunk = new byte[Math.min(size, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = size;
        while (remaining > 0) {
            int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (read < 0) {
                break;
            }
            out.write(chunk, 0, read);
            remaining -= read;
        }
        return out.toByteArray();
    }


    public void write(String message) {
        Logger.d(TAG, address + " Sending: " + message);
        try {
            if (socket.isConnected()) {
                // the length prefix counts the encoded bytes, as the reader expects
                byte[] payload = message.getBytes();
				// For "hi" the header is 00 00 00 02, followed by the two payload bytes.
				byte[] bsize = ByteBuffer.allocate(4).putInt(payload.length).array();
                socket.getOutputStream().write(bsize);
				socket.getOutputStream().write(payload);
                socket.getOutputStream().flush();
            }
        } catch (Exception e) {
            // ... Nothing to do
        }
    }


    public interface MessageHandler {

        void onSocketDisconnected();

        void onSocketConnected();

        void onMessageReceived(String message, TcpChannel channel);

        void onConnectionError();
    }
}

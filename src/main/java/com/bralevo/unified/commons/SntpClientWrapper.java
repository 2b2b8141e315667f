package com.bralevo.unified.commons;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Calendar;
import java.util.concurrent.Callable;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the current time from an SNTP server, so texts such as the footer's copyright year do not
 * depend on the device clock. When the server cannot be reached the device clock is used.
 */
public class SntpClientWrapper {

    private static final String DEFAULT_HOST = "pool.ntp.org";
    private static final int NTP_PORT = 123;
    private static final int TIMEOUT_MS = 5000;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    /**
     * Seconds from 1900-01-01 (NTP epoch) to 1970-01-01 (Java epoch).
     */
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private final String host;

    public SntpClientWrapper() {
        this(DEFAULT_HOST);
    }

    public SntpClientWrapper(String host) {
        this.host = host;
    }

    /**
     * Emits the current year on the main thread.
     */
    public Single<Integer> getYearSingle() {
        return Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                long time;
                try {
                    time = requestTime();
                } catch (IOException e) {
                    time = System.currentTimeMillis();
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                return calendar.get(Calendar.YEAR);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One SNTP request (RFC 4330, client mode, version 3); returns the server's transmit time in
     * milliseconds since 1970.
     */
    long requestTime() throws IOException {
        DatagramSocket socket = new DatagramSocket();
        try {
            socket.setSoTimeout(TIMEOUT_MS);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = 0x1B;
            socket.send(new DatagramPacket(buffer, buffer.length, address, NTP_PORT));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long seconds = readUnsigned32(buffer, TRANSMIT_TIME_OFFSET);
            long fraction = readUnsigned32(buffer, TRANSMIT_TIME_OFFSET + 4);
            return (seconds - OFFSET_1900_TO_1970) * 1000L + (fraction * 1000L) / 0x100000000L;
        } finally {
            socket.close();
        }
    }

    private static long readUnsigned32(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xFFL) << 24) | ((buffer[offset + 1] & 0xFFL) << 16)
                | ((buffer[offset + 2] & 0xFFL) << 8) | (buffer[offset + 3] & 0xFFL);
    }
}

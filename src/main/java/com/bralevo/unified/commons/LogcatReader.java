/*
 * Runs the device logcat command when constructed and passes each output line, from a background
 * thread, to whichever listener is set at that moment.
 */
package com.bralevo.unified.commons;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Java class to read logs from runtime logcat
 *
 */
public class LogcatReader {

    private BufferedReader bufferedReader;
    private Listener listener;

    public LogcatReader() {
        try {
            // If exec throws, the reader stays null and no thread is started, so a listener never
            // receives anything.
            final Process process = Runtime.getRuntime().exec("logcat");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            startReading();
        } catch (IOException e) {
            //do nothing
        }
    }

    /**
     * Lines read before a listener is set are dropped, not buffered.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void startReading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String log;
                    while ((log = bufferedReader.readLine()) != null) {
                        if (listener != null) {
                            // Runs on the reading thread, not on the thread that set the listener.
                            listener.onMessage(log);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    public interface Listener {
        void onMessage(String message);
    }

}

package com.weldevex.ui;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.weldevex.engine.DYEngine;

public class DYUIUtils {

    /**
     * Tells the user, on the main thread, that the preview gesture was seen.
     */
    public static void showPreviewExperimentsToast() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DYEngine.getContext(), "Connecting to experiments preview", Toast.LENGTH_SHORT).show();
            }
        });
    }
}

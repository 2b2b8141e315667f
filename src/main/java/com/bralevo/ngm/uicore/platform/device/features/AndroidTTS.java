/*
 * Speaks text through an Android TextToSpeech engine that is built on the first speak call. Until
 * the engine reports it is initialised, text is held, then spoken once init succeeds.
 */
package com.bralevo.ngm.uicore.platform.device.features;

import android.speech.tts.TextToSpeech;

import com.bralevo.ngm.uicore.platform.device.AndroidDevice;

/**
 * Text to speech through the Android speech engine, created on first use.
 */
public class AndroidTTS extends TTS {

    private TextToSpeech tts;
    private boolean ready;
    private String pending;

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void speak(String text) {
        // The engine starts asynchronously; onInit runs later, when it is ready or has failed.
        if (tts == null) {
            tts = new TextToSpeech(AndroidDevice.getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        // Spoken with QUEUE_FLUSH, and the text doubles as the utterance id.
                        tts.speak(pending, TextToSpeech.QUEUE_FLUSH, null, pending);
                        pending = null;
                    }
                }
            });
        }
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
        } else {
            // Only the latest text waits: a second call before init replaces the first. If init
            // fails, the held text is never spoken.
            pending = text;
        }
    }
}

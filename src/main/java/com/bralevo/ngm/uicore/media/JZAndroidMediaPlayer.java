/*
 * Android media player that reads audio from the app's assets through PlayN and writes the data to
 * a JZAudioTrack line. Mute, volume and pan all map to a single stereo volume on that line.
 * Changes that arrive while no line exists are not applied here.
 */
package com.bralevo.ngm.uicore.media;

import java.io.InputStream;

import playn.android.AssetsNativeClient;
import playn.core.PlayN;

public class JZAndroidMediaPlayer extends JZMediaPlayer {

    private JZAudioTrack line;

    @Override
    protected InputStream getStream() {
        String src = getSource();
        InputStream stream;
        try {
            // Any failure opening the asset is recorded on the player, and null is returned.
            stream = ((AssetsNativeClient) PlayN.platform().assets()).openAsset(src);
        } catch (Exception e) {
            setException(new MediaException(e));
            stream = null;
        }
        return stream;
    }

    @Override
    protected PlayerThread createPlayerThread() {
        return new AndroidPlayerThread();
    }

    @Override
    protected void initLine() throws MediaException {
        try {
            line = new JZAudioTrack(getMediaInfo());
        } catch (Exception e) {
            throw new MediaException(e);
        }
    }

    @Override
    protected int writeLine(byte[] data, int ofs, int len) {
        return line.play(data, ofs, len);
    }

    @Override
    protected void closeLine() {
        if (line != null) {
            line.dispose();
        }
    }

    @Override
    protected void stopLine() {
        if (line != null) {
            super.stopLine();
            line.stop();
        }
    }

    @Override
    protected void invalidateParam(Param param) {
        if (line != null) {
            switch (param) {
            case MUTED:
            case VOLUME:
            case PAN:
                updateVolume();
                break;
            }
        }
    }

    private void updateVolume() {
        if (isLineMuted()) {
            line.setStereoVolume(0f, 0f);
        } else {
            float v = getLineVolume();
            if (getLinePan() == 0) {
                line.setStereoVolume(v, v);
            } else {
                // Maps pan from -1..1 onto 0..1 and splits the volume between left and right: pan
                // 0.5 with volume 1 gives 0.75, so left 0.25 and right 0.75. Pan 0 keeps full
                // volume on both channels rather than half each.
                float pan = (getLinePan() + 1f) / 2f;
                line.setStereoVolume(v * (1f - pan), v * pan);
            }
        }
    }

    class AndroidPlayerThread extends PlayerThread {

        public AndroidPlayerThread() {
            super();
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        }

    }

}

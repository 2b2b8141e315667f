/*
 * Drives an Android media player on behalf of the MediaPlayer base class. prepare builds the
 * player and wires its prepared, completion and error callbacks to onReady, onEndOfMedia and
 * setException. It then starts asynchronous preparation of the source URI. Seeking and duration
 * reach the player only once the state is ready, and live position is read only while playing;
 * otherwise the stored position field answers. Volume and pan are re-applied whenever a parameter
 * changes, and dispose releases the player.
 */
package com.bralevo.ngm.uicore.media;

import android.media.AudioAttributes;

import com.bralevo.ngm.uicore.platform.device.AndroidDevice;

import java.io.IOException;

/**
 * Video (and its sound) through the Android media player. The picture is shown by the platform's
 * video view; this player drives playback and reports position and completion.
 */
public class AndroidVideoPlayer extends MediaPlayer {

    private android.media.MediaPlayer player;
    private int position;

    @Override
    protected void prepare() {
        player = new android.media.MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build());
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                onReady();
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                onEndOfMedia();
            }
        });
        player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                // An error is recorded and onReady is still called, so code waiting for readiness
                // is released and can see the exception. Returning true marks the error as
                // handled, so Android does not also call the completion listener.
                setException(new MediaException("Video error " + what + "/" + extra));
                onReady();
                return true;
            }
        });
        try {
            player.setDataSource(AndroidDevice.getActivity(), android.net.Uri.parse(getSource()));
            // prepareAsync returns at once; onPrepared fires later, when the player is ready.
            player.prepareAsync();
        } catch (IOException e) {
            // A failure to set the source is reported the same way as an asynchronous error.
            setException(new MediaException(e));
            onReady();
        }
    }

    @Override
    protected void specifyPosition(int position) {
        this.position = position;
        if (player != null && getState().isReady()) {
            player.seekTo(position);
        }
    }

    @Override
    protected int obtainPosition() {
        // While playing, the player's live position is returned; otherwise the last position given
        // to specifyPosition is returned.
        return player != null && getState().isPlaying() ? player.getCurrentPosition() : position;
    }

    @Override
    protected float obtainProgress() {
        int d = obtainDuration();
        // Progress is 0 while the duration is unknown (-1) or zero; for example, 1500 of 6000
        // gives 0.25.
        return d <= 0 ? 0 : obtainPosition() / (float) d;
    }

    @Override
    protected int obtainDuration() {
        return player != null && getState().isReady() ? player.getDuration() : -1;
    }

    @Override
    protected void callAction(Action action) {
        if (player == null) {
            return;
        }
        switch (action) {
            case PLAY:
                player.start();
                break;
            case PAUSE:
                player.pause();
                break;
            case STOP:
                // STOP only pauses the player, the same as PAUSE.
                player.pause();
                break;
        }
    }

    @Override
    protected void invalidateParam(Param param) {
        if (player != null) {
            float v = isLineMuted() ? 0 : getLineVolume();
            // Maps a line pan of -1..1 to 0..1. Each channel gets twice its share of v, capped at
            // v. For example, v 0.8 and a line pan of 0.5 give pan 0.75, so left = 0.8 * 0.25 * 2
            // = 0.4 and right = 1.2, capped to 0.8.
            float pan = (getLinePan() + 1f) / 2f;
            player.setVolume(v * (1f - pan) * 2f > v ? v : v * (1f - pan) * 2f, v * pan * 2f > v ? v : v * pan * 2f);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (player != null) {
            // Releasing frees the native player; setting the field to null turns later actions and
            // parameter changes into no-ops through their null checks.
            player.release();
            player = null;
        }
    }
}

/*
 * Wraps an Android VideoView that fills the parent view group; initComponents must run first,
 * since every other call uses the view it creates. Each control call sets the playing flag at once
 * on the calling thread and hands the real player call to invokeOnUI. The player's completion and
 * error callbacks clear the flag later, so isPlaying reflects both the last request and the
 * player's own end.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bralevo.ngm.uicore.platform.AndroidToolkit;
import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;

import playn.android.GameViewController;

/**
 * Video played by an Android VideoView lying over the game view. Sources without a scheme are
 * APK assets (see {@link AndroidToolkit#assetsUrl}). The playing state is kept from the player's
 * callbacks, so it can be read from the game thread.
 */
public class AndroidVideo extends AndroidControl implements PlatformVideo {

    private VideoView video;
    /**
     * Volatile because it is written by the caller's thread and by the player callbacks, and read
     * by isPlaying.
     */
    private volatile boolean playing;

    public AndroidVideo(GameViewController viewController, NativeControl owner) {
        super(viewController, owner);
    }

    @Override
    protected void initComponents(ViewGroup parent) {
        video = new VideoView(parent.getContext());
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                // Returning false does not claim the error as handled; Android then also calls the
                // completion listener, which clears the flag too.
                return false;
            }
        });
        parent.addView(video, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setSource(final String url) {
        // Cleared before the new source is queued, so isPlaying reports false right away, even
        // before the view loads the source.
        playing = false;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                video.setVideoURI(Uri.parse(AndroidToolkit.assetsUrl(url)));
            }
        });
    }

    @Override
    public void play() {
        // Set before the start runs, so isPlaying is true from this call on, until a callback or
        // another call clears it.
        playing = true;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                video.start();
            }
        });
    }

    @Override
    public void pause() {
        playing = false;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                video.pause();
            }
        });
    }

    @Override
    public void stop() {
        playing = false;
        invokeOnUI(new Runnable() {
            @Override
            public void run() {
                video.stopPlayback();
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    protected void onHide() {
        // Acts only when the view is really playing, so hiding a stopped or unset video leaves the
        // flag unchanged.
        if (video != null && video.isPlaying()) {
            video.pause();
            playing = false;
        }
    }
}

/*
 * Checks that a video told to play right after its source is set is playing once queued UI work
 * runs, using a controller that holds every UI-thread action until the test calls runUi.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import playn.android.GamePlatform;
import playn.android.GameViewController;
import playn.android.GameViewGL;

import static org.junit.Assert.assertTrue;

/**
 * The native video view over the game view, its UI thread run by hand after the game thread's
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndroidVideoTest {

    /** Holds the actions posted to the UI thread until {@link #runUi()}. */
    private static class Controller implements GameViewController {
        /**
         * Actions kept in posting order; runUi drains them first in, first out.
         */
        final List<Runnable> ui = new ArrayList<Runnable>();
        final Context context = RuntimeEnvironment.getApplication();
        final GameViewGL view = new GameViewGL(context, null, null);

        Controller() {
            // Gives the game view a parent FrameLayout; the layout is kept only as that parent.
            new FrameLayout(context).addView(view);
        }

        void runUi() {
            // Loops until the list is empty rather than over a snapshot, so an action that posts
            // another during its run gets that one run too.
            while (!ui.isEmpty()) {
                ui.remove(0).run();
            }
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Activity getHostActivity() {
            return null;
        }

        @Override
        public GameViewGL gameView() {
            return view;
        }

        @Override
        public GamePlatform platform() {
            return null;
        }

        @Override
        public void runOnUiThread(Runnable action) {
            // Queues instead of running, so the test decides when the UI thread's work happens
            // relative to the game thread's calls.
            ui.add(action);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getExternalAssetsBaseDir() {
            return null;
        }

        @Override
        public boolean useExternalAssets() {
            return false;
        }

        @Override
        public void main() {
        }
    }

    @Test
    public void playRightAfterSetSourceIsPlayingOnceTheUiThreadRuns() {
        Controller controller = new Controller();
        AndroidVideo video = new AndroidVideo(controller, null);
        // Runs what the constructor posted, so setup is done before the source is set.
        controller.runUi();

        // the game thread sets the source and plays before the UI thread takes the source
        video.setSource("intro.mp4");
        video.play();
        // Runs whatever setSource and play posted, in the order they posted it.
        controller.runUi();
        assertTrue(video.isPlaying());
    }
}

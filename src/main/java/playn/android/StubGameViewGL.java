package playn.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The game view where the device has no OpenGL ES 2.0 (the JVM host the app runs on in tests),
 * the renderer's stand-in: no GL thread is started; the view's renderer runs on the UI thread, a
 * frame every 16 ms while the view is resumed and has a size, over {@link StubGL20}, and what is
 * queued for the GL thread runs on the UI thread.
 */
class StubGameViewGL extends GameViewGL {

    private static final long FRAME_MILLIS = 16;

    /** Set from the super constructor, so it has no initializer. */
    private Renderer renderer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            drawFrame();
        }
    };
    private boolean resumed;
    private boolean surfaceCreated;
    /** The size last handed to the renderer: a real GL view tells it each time the surface changes. */
    private int surfaceWidth, surfaceHeight;

    StubGameViewGL(Context context, AndroidPlatform platform, AndroidGL20 gl20) {
        super(context, platform, gl20);
    }

    @Override
    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void setRenderMode(int renderMode) {
    }

    @Override
    public int getRenderMode() {
        return RENDERMODE_CONTINUOUSLY;
    }

    @Override
    public void requestRender() {
    }

    @Override
    public void queueEvent(Runnable event) {
        handler.post(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(frame);
    }

    private void drawFrame() {
        if (!resumed) {
            return;
        }
        if (getWidth() > 0 && getHeight() > 0) {
            if (!surfaceCreated) {
                surfaceCreated = true;
                renderer.onSurfaceCreated(null, null);
            }
            if (surfaceWidth != getWidth() || surfaceHeight != getHeight()) {
                surfaceWidth = getWidth();
                surfaceHeight = getHeight();
                renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
            }
            renderer.onDrawFrame(null);
        }
        handler.postDelayed(frame, FRAME_MILLIS);
    }
}

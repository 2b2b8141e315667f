/*
 * Keeps two lazily created contexts of the screen's size, both built by the subclass: the screen,
 * which receives every drawing call made on this root, and the backstage, which callers draw into
 * separately. Each access through screen() or backstage() reads the screen size again, clamps it
 * to at least 1 pixel, and creates or resizes the context to match. onStart clears the screen,
 * copies the backstage image onto it and marks the frame dirty. A subclass's paint shows the
 * screen image and calls painted to clear that flag.
 */
package com.bralevo.ngm.uicore.graphic;

import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;

import playn.core.Image;
import playn.core.WritableImage;

/**
 * The context of the screen. It draws into a screen-sized context of its kind and shows it; a
 * second context of the same kind holds the backstage scene, which is shown under it.
 */
public abstract class G2DRoot extends G2D {

    /**
     * Created on first use by screen() and replaced by its resized context whenever the screen
     * size changes, so code here reaches it through screen() rather than the field.
     */
    private G2D screen;
    private G2D backstage;
    /**
     * Starts true so the first frame is shown; onStart sets it again and only painted clears it.
     */
    private boolean dirty = true;

    /**
     * A context of this root's kind of the given size.
     */
    protected abstract G2D createScreen(int width, int height);

    public abstract G2DCanvas createG2DCanvas(int width, int height);

    public abstract G2DSurface createG2DSurface(int width, int height);

    /**
     * Width and height of the screen in pixels.
     */
    protected abstract int screenWidth();

    protected abstract int screenHeight();

    /**
     * Shows the drawn frame.
     */
    public abstract void paint();

    protected G2D screen() {
        // Clamped to 1 so a zero or negative reported size, such as 0x0, still yields a 1x1
        // context rather than an empty one.
        int w = Math.max(1, screenWidth()), h = Math.max(1, screenHeight());
        if (screen == null) {
            screen = createScreen(w, h);
        } else if (screen.width() != w || screen.height() != h) {
            // The field takes whatever resize returns, so a kind that builds a new context on
            // resize replaces the old one here.
            screen = screen.resize(w, h);
        }
        return screen;
    }

    /**
     * The context the backstage scene is drawn into.
     */
    public G2D backstage() {
        int w = Math.max(1, screenWidth()), h = Math.max(1, screenHeight());
        if (backstage == null) {
            backstage = createScreen(w, h);
        } else if (backstage.width() != w || backstage.height() != h) {
            backstage = backstage.resize(w, h);
        }
        return backstage;
    }

    @Override
    protected void onStart() {
        // Going through screen() makes the screen match the current size before it is cleared.
        G2D s = screen();
        s.clear();
        // The backstage is drawn only if it was asked for earlier; it is never created here, so a
        // root with no backstage starts each frame from a cleared screen.
        if (backstage != null) {
            // Drawn first so the backstage scene lies under everything drawn later in the frame.
            s.drawImage(backstage.getImage(), 0, 0);
        }
        dirty = true;
    }

    @Override
    public boolean needRepaint() {
        return dirty;
    }

    /**
     * Subclass paint implementations call this after showing the frame, so needRepaint stays false
     * until the next onStart.
     */
    protected void painted() {
        dirty = false;
    }

    @Override
    public G2DState getState() {
        return screen().getState();
    }

    @Override
    public G2DState save() {
        return screen().save();
    }

    @Override
    public G2DState restore() {
        return screen().restore();
    }

    @Override
    public void clear() {
        screen().clear();
    }

    @Override
    public void clearRect(float x, float y, float w, float h) {
        screen().clearRect(x, y, w, h);
    }

    @Override
    public void clipEnd() {
        screen().clipEnd();
    }

    @Override
    public void clipStart(float x, float y, float w, float h) {
        screen().clipStart(x, y, w, h);
    }

    @Override
    public void clipStart(Shape shape) {
        screen().clipStart(shape);
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h) {
        screen().drawImage(image, x, y, w, h);
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
        screen().drawImage(image, x, y, w, h, sx, sy, sw, sh);
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        screen().drawLine(x0, y0, x1, y1);
    }

    @Override
    public void fillCircle(float x, float y, float radius) {
        screen().fillCircle(x, y, radius);
    }

    @Override
    public void fillRect(float x, float y, float w, float h) {
        screen().fillRect(x, y, w, h);
    }

    @Override
    public void fillShape(Shape shape) {
        screen().fillShape(shape);
    }

    @Override
    public void strokeCircle(float x, float y, float radius) {
        screen().strokeCircle(x, y, radius);
    }

    @Override
    public void strokeRect(float x, float y, float w, float h) {
        screen().strokeRect(x, y, w, h);
    }

    @Override
    public void strokeShape(Shape shape) {
        screen().strokeShape(shape);
    }

    @Override
    public void fillText(playn.core.TextLayout text, float x, float y) {
        screen().fillText(text, x, y);
    }

    @Override
    public void strokeText(playn.core.TextLayout text, float x, float y) {
        screen().strokeText(text, x, y);
    }

    @Override
    public int width() {
        // Reports the live screen size without clamping, so it can differ from the screen
        // context's size, for example 0 here while the context is 1.
        return screenWidth();
    }

    @Override
    public int height() {
        return screenHeight();
    }

    @Override
    public WritableImage getImage() {
        return screen().getImage();
    }

    @Override
    public G2D resize(int width, int height) {
        // The root follows the screen size by itself, so a resize request is ignored and the same
        // root is returned.
        return this;
    }
}

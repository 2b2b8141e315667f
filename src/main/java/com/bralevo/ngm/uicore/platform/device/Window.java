/*
 * Represents one window of a display, holding observable focus, screen size, window size,
 * location, pixel ratio and full-screen state. It paints and updates an attached Scene through
 * PlayN and the shared G2D root. Each instance takes a sequential id from a static counter, and
 * that id selects its Config from the owning Display. Titles, icons, cursors and closing are left
 * as no-op hooks for subclasses, while full-screen changes are forwarded to the display.
 */
package com.bralevo.ngm.uicore.platform.device;

import com.bralevo.ngm.uicore.common.Cursor;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.G2DRoot;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.FloatProperty;
import com.bralevo.utils.log.Logger;

import playn.core.Graphics;
import playn.core.PlayN;
import playn.core.util.Clock;

public class Window {
    private static int nextId = 0;

    /**
     * Every value is nullable and null means unset; the no-arg form leaves all five unset.
     */
    public static class Config {
        private final Pos align;
        private final Integer width;
        private final Integer height;
        private final Boolean fullsccreen;
        private final Integer screen;

        public Config() {
            this(null, null, null, null, null);
        }

        public Config(Pos align, Integer width, Integer height, Boolean fullsccreen, Integer screen) {
            this.align = align;
            this.width = width;
            this.height = height;
            this.fullsccreen = fullsccreen;
            this.screen = screen;
        }

        public Pos getAlign() {
            return align;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }

        public Boolean getFullsccreen() {
            return fullsccreen;
        }

        public Integer getScreen() {
            return screen;
        }
    }

    protected Scene scene;

    /**
     * Field initialisers run before the constructor body, so the id is already assigned when it is
     * used to fetch the config. The counter is static and shared by all displays: the first window
     * built gets 0, the next 1, and so on.
     */
    protected int id=nextId++;

    private BooleanProperty focused = new BooleanProperty(false);
    private Point2DProperty screenSize = new Point2DProperty();
    private Point2DProperty windowLocation = new Point2DProperty();
    private Point2DProperty windowSize = new Point2DProperty();
    private FloatProperty pixelRatio = new FloatProperty(1f);

    private Display display;
    protected Config config;
    private BooleanProperty fullScreen;



    Window(Display display) {
        this.display = display;
        this.config = display.getWindowConfig(id);
        boolean fullscreen = false;
        // A missing full-screen setting counts as false, so only an explicit TRUE starts the
        // window full screen.
        if (config.getFullsccreen()!=null && config.getFullsccreen()) fullscreen = true;
        fullScreen = new BooleanProperty(fullscreen) {
            @Override
            protected void invalidate() {
                // Every value change reaches the display's full-screen hook before the property's
                // own invalidation runs.
                invalidateFullScreen(getValue());
                super.invalidate();
            }
        };
    }

    void init() {}

    public void setScene(Scene scene) {
        this.scene = scene;
        // The scene is given its window id before it is added to the stage.
        scene.setWindowId(id);
        scene.addToStage();
    }

    protected Display display() {
        return display;
    }

    public Graphics graphics() {
        return PlayN.platform().graphics();
    }

    public G2DRoot g2d() {
        return G2D.root();
    }

    protected void paint() {
        if (scene!=null) {
            // Painting is bracketed by start() and finish() on the shared G2D root; with no scene,
            // nothing is started.
            g2d().start();
            scene.paint(g2d(), new Clock.Source(1000));
            g2d().finish();
        }
    }

    protected void update() {
        if (scene!=null) {
            scene.update(new Clock.Source(1000));
        }
    }

    public int id() {
        return id;
    }

    public boolean isPrimary() {
        return true;
    }

    public boolean isFocused() {
        return focused.getValue();
    }

    public BooleanProperty focusedProperty() {
        return focused;
    }

    public int getMaxFrameRate() {
        // Frame rate is a PlayN platform-wide setting, so reading or setting it through any window
        // affects all windows.
        return PlayN.platform().getMaxFrameRate();
    }


    public void setMaxFrameRate(int maxFrameRate) {
        PlayN.platform().setMaxFrameRate(maxFrameRate);
    }


    public final BooleanProperty fullScreenProperty() {
        return fullScreen;
    }

    public final void setFullScreen(boolean fullScreen) {
        this.fullScreenProperty().setValue(fullScreen);
    }

    public final boolean isFullScreen() {
        return fullScreenProperty().getValue();
    }

    public Point2DProperty screenSizeProperty() {
        return screenSize;
    }

    public IPoint2D getScreenSize() {
        return screenSizeProperty().getValue();
    }

    public Point2DProperty windowSizeProperty() {
        return windowSize;
    }

    public IPoint2D getWindowSize() {
        return windowSizeProperty().getValue();
    }

    public void requestWindowResize(int width, int height, Runnable onComplete) {
        // Base behaviour is synchronous: the size property is set, and onComplete, if non-null,
        // runs immediately on the calling thread.
        setWindowSize(width, height);
        if (onComplete != null) onComplete.run();
    }

    public void requestWindowResize(int width, int height) {
        requestWindowResize(width, height, null);
    }


    public Point2DProperty windowLocationProperty() {
        return windowLocation;
    }

    public IPoint2D getWindowLocation() {
        return windowLocation.getValue();
    }

    public void relocateWindow(int x, int y) {
    }

    public void alignWindow(Pos align) {

    }

    public final float getPixelRatio() {
        return pixelRatio.getValue();
    }


    protected final void setWindowSize(int width, int height) {
        windowSizeProperty().set(width, height);
    }

    protected final void setWindowLocation(int width, int height) {
        windowLocation.set(width, height);
    }

    protected void setPixelRatio(float density) {
        pixelRatio.setValue(density);
    }

    protected final void setScreenSize(int width, int height) {
        screenSizeProperty().set(width, height);
    }

    /**
     * Sets focus state to the provided value.
     *
     * @param focused focused value
     */
    protected final void setFocused(boolean focused) {
        this.focused.setValue(focused);
    }
    // Platform dependent methods

    protected void invalidateFullScreen(boolean state) {
        // Hands the full-screen change to the owning display, whose documentation asks platform
        // displays to override this hook.
        display().invalidateFullScreen(state);
    }

    public void setTitle(String string) {
    }

    public void setIcon(String src) {
    }

    public void setCursor(Cursor cursor) {
    }

    public float getViewportValue() {
        return 1f;
    }


    public void setVisible(boolean visible) {
        Logger.info("Window.setVisible is not implemented");
    }

    public boolean isVisible() {
        return true;
    }


    protected void close() {
        Logger.info("Window.close() is not implemented");
    }

}

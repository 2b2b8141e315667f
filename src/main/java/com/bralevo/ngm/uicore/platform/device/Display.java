/*
 * Tracks the windows of a display: a primary window created at construction plus any extra windows
 * a subclass can open. It keeps an observable list of all windows and a property naming the last
 * window to gain focus. Per-window settings come from the Config read from Flag.DISPLAY, looked up
 * by window id. Most display-level calls simply forward to the primary window, and platform
 * subclasses override the creation hooks and defaults.
 */
package com.bralevo.ngm.uicore.platform.device;

import com.bralevo.ngm.uicore.common.Cursor;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.common.properties.Point2DProperty;
import com.bralevo.ngm.uicore.project.Flag;
import com.bralevo.utils.binding.ObservableValue;
import com.bralevo.utils.binding.collections.ObservableList;
import com.bralevo.utils.binding.collections.ObservableListWrapper;
import com.bralevo.utils.binding.listeners.ChangeListener;
import com.bralevo.utils.binding.properties.BooleanProperty;
import com.bralevo.utils.binding.properties.ObjectProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Display {

    protected Config config = new Config();
    protected ObjectProperty<Window> focusedWindow = new ObjectProperty<>();
    protected ObservableList<Window> windows = new ObservableListWrapper<>(new ArrayList<>());

    protected Window primaryWindow;

    /**
     * Holds optional per-window configs. With the no-arg constructor the list is null, and every
     * window falls back to an empty Window.Config.
     */
    public static class Config {
        private final List<Window.Config> windows;

        public Config() {
            windows = null;
        }

        public Config(List<Window.Config> windows) {
            this.windows = Collections.unmodifiableList(windows);
        }

        public List<Window.Config> getWindows() {
            return windows;
        }
    }

    public Display() {
        // Must precede createPrimaryWindow(), because the Window constructor reads its config back
        // through getWindowConfig().
        config = Flag.DISPLAY.getValue();
        primaryWindow = createPrimaryWindow();
        windows.add(primaryWindow);
        // The listener is attached before focus is set, so the change to true reaches it and
        // focusedWindow starts as the primary window.
        listenFocus(primaryWindow);
        primaryWindow.setFocused(true);
    }


    /**
     * Gets device density
     *
     * @return device density multiplier
     */
    public float getDeviceDensity() {
        return 1;
    }

    public synchronized Window openWindow() {
        final Window window = createWindow();
        // Base createWindow() throws UnsupportedOperationException, so only subclasses that
        // override it can open windows. The new window is initialised and watched for focus before
        // it appears in the list.
        window.init();
        listenFocus(window);
        windows.add(window);
        return window;
    }

    public synchronized void closeWindow(Window w) {
        // Only the window's close hook runs before it leaves the list; focusedWindow is left as it
        // was.
        w.close();
        windows.remove(w);
    }

    protected Window createWindow() {
        throw new UnsupportedOperationException("Multiwindow is not supported");
    }

    public Window primaryWindow() {
        return primaryWindow;
    }

    public synchronized Window window(int id) {
        // Id 0 is answered with the primary window directly. Other ids are searched from index 1
        // on, since the constructor put the primary window at index 0. Example: with windows
        // [primary, w5], window(5) returns w5 and window(7) throws.
        if (id == 0) return primaryWindow;
        final int size = windows.size();
        if (size < 2) throw new RuntimeException("No window with specified identifier");
        Window result;
        for (int i=1;i<size;i++) {
            result = windows.get(i);
            if (result.id == id) return result;
        }
        throw new RuntimeException("No window with specified identifier");
    }

    protected Window createPrimaryWindow() {
        return new Window(this);
    }

    public boolean supportsExtraWindows() {
        return false;
    }

    public ObservableList<Window> windows() {
        return windows;
    }

    public ObjectProperty<Window> focusedWindowProperty() {
        return focusedWindow;
    }




    /**
     * From here on, display-level getters and setters act on the primary window only. Windows
     * opened through openWindow() are reached through window(id) or windows().
     */
    public int getMaxFrameRate() {
        return primaryWindow.getMaxFrameRate();
    }


    public void setScreenSize(int width, int height) {
        primaryWindow.setScreenSize(width, height);
    }

    public BooleanProperty fullScreenProperty() {
        return primaryWindow.fullScreenProperty();
    }

    public void alignWindow(Pos align) {
        primaryWindow.alignWindow(align);
    }

    public void setTitle(String title) {
        primaryWindow.setTitle(title);
    }

    public boolean isFullScreen() {
        return primaryWindow.isFullScreen();
    }

    public void setCursor(Cursor cursor) {
        primaryWindow.setCursor(cursor);
    }

    public IPoint2D getScreenSize() {
        return primaryWindow.getScreenSize();
    }

    public float getPixelRatio() {
        return primaryWindow.getPixelRatio();
    }

    public void setMaxFrameRate(int maxFrameRate) {
        primaryWindow.setMaxFrameRate(maxFrameRate);
    }

    public void setFullScreen(boolean fullScreen) {
        primaryWindow.setFullScreen(fullScreen);
    }

    public void requestWindowResize(int width, int height) {
        primaryWindow.requestWindowResize(width, height);
    }

    public void requestWindowResize(int width, int height, Runnable onComplete) {
        primaryWindow.requestWindowResize(width, height, onComplete);
    }

    public Point2DProperty screenSizeProperty() {
        return primaryWindow.screenSizeProperty();
    }

    public IPoint2D getWindowSize() {
        return primaryWindow.getWindowSize();
    }

    public Point2DProperty windowSizeProperty() {
        return primaryWindow.windowSizeProperty();
    }

    public void setPixelRatio(float density) {
        primaryWindow.setPixelRatio(density);
    }

    /**
     * Returns the viewport value of the primary window.
     *
     * @return viewport value
     */
    public float getViewportValue() {
        return primaryWindow.getViewportValue();
    }

    /**
     * Override this method in platform specific Display implementation
     * @param state full screen status
     */
    protected void invalidateFullScreen(boolean state) {
        primaryWindow.invalidateFullScreen(state);
    }

    public void setIcon(String src) {
        primaryWindow.setIcon(src);
    }


    protected void setWindowSize(int width, int height) {
        primaryWindow.setWindowSize(width, height);
    }


    private void listenFocus(final Window window) {
        window.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> v, Boolean oldVal, Boolean newVal) {
                // Only gaining focus updates the property; a window losing focus leaves the last
                // focused window in place.
                if (newVal) focusedWindow.setValue(window);
            }
        });
    }

    Window.Config getWindowConfig(int windowId) {
        // The window id doubles as the index into the configured list, so window 1 takes the
        // second entry. Without a config or a window list, an empty config with all values null is
        // returned.
        return (config != null && config.getWindows() != null)
                ? config.getWindows().get(windowId)
                : new Window.Config();
    }
}

/*
 * Hosts a widget's Android views in a FrameLayout that is added to or removed from the view group
 * holding the PlayN game view. The constructor builds the frame on the UI thread and hands it to
 * subclasses through initComponents. show, hide, setTransform and setSize post their view work
 * through runOnUiThread, so the visible flag changes at once while the view change happens later.
 */
package com.bralevo.ngm.uicore.platform.widgets;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bralevo.ngm.uicore.widget.controls.natives.NativeControl;
import com.bralevo.utils.MathUtils;

import playn.android.GameViewController;
import playn.core.InternalTransform;
import playn.core.PlayN;

public abstract class AndroidControl extends AbstractPlatformWidget {

    private final GameViewController viewController;

    /**
     * Shared by the frame; setSize edits its width and height in place and then requests a layout,
     * so no new params object is needed.
     */
    private final FrameLayout.LayoutParams params;

    private ViewGroup gameView;
    private ViewGroup parent;

    private boolean visible;

    public AndroidControl(final GameViewController viewController, NativeControl owner) {
        super(owner);
        this.viewController = viewController;
        this.params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The frame goes into the game view's parent, not the game view, so it sits as a sibling
        // of the game view.
        gameView = (ViewGroup) viewController.gameView().getParent();
        // parent is assigned only inside this runnable, so subclasses receive the new frame in
        // initComponents on the UI thread.
        invokeOnUI(new Runnable() {

            @Override
            public void run() {
                parent = new FrameLayout(viewController.getContext());
                parent.setLayoutParams(params);
                initComponents(parent);
            }
        });
    }

    public GameViewController activity() {
        return viewController;
    }

    @Override
    public void destroy() {
        //nothing to do
    }

    protected void invokeOnUI(Runnable action) {
        viewController.runOnUiThread(action);
    }

    protected void onHide() {
    }

    protected void onResize(int width, int height) {
    }

    protected abstract void initComponents(ViewGroup parent);

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void show() {
        // The flag keeps the frame from being added twice; it flips before the posted addView
        // runs.
        if (visible == false) {
            visible = true;
            invokeOnUI(new Runnable() {

                @Override
                public void run() {
                    gameView.addView(parent);
                }
            });
        }
    }

    @Override
    public void hide() {
        if (visible == true) {
            visible = false;
            invokeOnUI(new Runnable() {

                @Override
                public void run() {
                    // onHide runs on the UI thread before removal, while the subclass views are
                    // still attached.
                    onHide();
                    gameView.removeView(parent);
                }
            });
        }
    }

    @Override
    public void setTransform(final InternalTransform transform) {
        invokeOnUI(new Runnable() {

            @Override
            public void run() {
                // Only translation is applied; e.g. tx 100 at scale factor 2 moves the frame by
                // 200 pixels.
                float sf = PlayN.graphics().scaleFactor();
                parent.setTranslationX(sf * transform.tx());
                parent.setTranslationY(sf * transform.ty());
            }
        });
    }

    @Override
    public void setSize(final float width, final float height) {
        invokeOnUI(new Runnable() {

            @Override
            public void run() {
                float sf = PlayN.graphics().scaleFactor();
                // Game units are scaled to pixels, e.g. 50 x 20 at factor 1.5 gives 75 x 30, and
                // onResize receives those pixel values.
                int w = MathUtils.round(width * sf);
                int h = MathUtils.round(height * sf);
                params.width = w;
                params.height = h;
                parent.requestLayout();
                onResize(w, h);
            }
        });

    }
}

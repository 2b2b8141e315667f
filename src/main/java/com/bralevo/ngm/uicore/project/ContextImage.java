/*
 * Renders a widget into an offscreen G2D cache and registers the result as an image resource and a
 * slice under "#ctx." plus the name, e.g. "#ctx.menu" for name "menu". Setting the size rebuilds
 * the cache, its image wrapper and the slice, and setContent then resizes the widget to that size,
 * so the size must be set before the content. Redrawing is lazy: AsSlice.getOriginalImage calls
 * updateImage, which lays out and repaints at most once per Stage paint cycle. The AsImage wrapper
 * reports a version one above the current paint cycle.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.resources.ImageResource;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.MathUtils;

import playn.core.Image;
import playn.core.Pattern;
import playn.core.gl.AbstractImageGL;
import playn.core.gl.Scale;
import playn.core.util.Callback;

public class ContextImage implements Configurable<JMObject<JMNode>> {

    public static final String ID_PREFIX = "#ctx.";

    public static ContextImage setup(String name, Widget widget, float width, float height) {
        ContextImage contextImage = new ContextImage(name, width, height);
        contextImage.setContent(widget);
        register(contextImage);
        return contextImage;
    }

    public static ContextImage setup(String name, JMObject<JMNode> cfg) {
        ContextImage contextImage = new ContextImage(name);
        contextImage.setup(cfg);
        register(contextImage);
        return contextImage;
    }

    /**
     * Image and slice are keyed by the prefixed id and the context by the bare name, e.g.
     * "#ctx.menu" for the first two and "menu" for the third.
     */
    public static void register(ContextImage image) {
        Resources.getProvider().addImage(image.getId(), image.toResource());
        Resources.getProvider().addSlice(image.getId(), image.toSlice());
        Resources.getProvider().addContext(image.getName(), image);
    }
    private String name;
    private String id;
    private G2D g2d;
    private Image contextImage;
    private Image image;
    private ImageResource imageRes;
    private Slice slice;
    private Widget content;
    private ParentWidget contentAsParent;
    private int width,  height;
    /**
     * Paint cycle of the last redraw; -1 means none has happened yet.
     */
    private int lastPaintCycle = -1;

    public ContextImage(String name) {
        this.name = name;
        id = ID_PREFIX + name;
        // Built before any size is known; its image() reads the image field at call time, so it
        // follows images made by later setSize calls.
        setupImageRes();
    }

    public ContextImage(String name, float width, float height) {
        this(name);
        // The float sizes are turned into int values by MathUtils.ifloor before the cache is
        // built.
        setSize(MathUtils.ifloor(width), MathUtils.ifloor(height));
    }

    @Override
    public void setup(JMObject<JMNode> config) {
        // The "size" entry is applied first so that the content widget, built from the same
        // config, is resized to it.
        IPoint2D size = JMM.point2D(config.get("size"));
        setSize(MathUtils.ifloor(size.x()), MathUtils.ifloor(size.y()));
        setupContent(config);
    }

    private void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Each size change builds a new cache, a new wrapper and a new slice; the single image
        // resource is reused.
        setupImage();
        setupSlice();
    }

    private void setupImage() {
        g2d = createContext(width, height);
        contextImage = createContextImage();
        // The raw cache image is wrapped so its version follows the paint cycle.
        image = new AsImage(contextImage);
    }

    /**
     * Subclasses can override how the cache and its image are made; createContextImage runs after
     * g2d is assigned and reads it.
     */
    protected G2D createContext(int width, int height) {
        return G2D.createCache(RenderMode.AUTO, width, height);
    }

    protected Image createContextImage() {
        return g2d.getImage();
    }

    private void setContent(Widget widget) {
        content = widget;
        // The widget fills the whole image; a ParentWidget is laid out here and again before each
        // redraw.
        content.resize(width, height);
        if (content instanceof ParentWidget) {
            contentAsParent = (ParentWidget) content;
            contentAsParent.layout();
        }
    }

    private void setupContent(JMObject<JMNode> config) {
        setContent(Widgets.createAndSetupWidget(config));
    }

    private void setupImageRes() {
        imageRes = new AsResource();
        imageRes.setId(id);
    }

    private void setupSlice() {
        slice = new AsSlice();
        slice.setId(id);
        slice.setSource(imageRes);
        slice.setSize(width, height);
        slice.setOriginalSize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Image getContextImage() {
        return contextImage;
    }

    public ImageResource toResource() {
        return imageRes;
    }

    public Slice toSlice() {
        return slice;
    }

    protected void updateImage() {
        // With lastPaintCycle 7, the first call in cycle 8 lays out, clears and repaints, and a
        // second call in cycle 8 skips all of it.
        int curCycle = Stage.getPaintCycle();
        if (lastPaintCycle != curCycle) {
            lastPaintCycle = curCycle;
            if (contentAsParent != null) {
                contentAsParent.layout();
            }
            // Cleared first so the content draws on an empty cache.
            g2d.clear();
            content.repaint(g2d);
        }
    }

    /**
     * Forwards to the cache image, except that getVersion follows the paint cycle and subImage
     * returns a wrapped region.
     */
    private class AsImage implements Image {

        Image delegate;

        AsImage(Image delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean isCanvasImage() {
            return delegate.isCanvasImage();
        }

        @Override
        public boolean isSubimage() {
            return delegate.isSubimage();
        }

        @Override
        public float width() {
            return delegate.width();
        }

        @Override
        public float height() {
            return delegate.height();
        }

        @Override
        public Scale scale() {
            return delegate.scale();
        }

        @Override
        public boolean isReady() {
            return delegate.isReady();
        }

        @Override
        public void addCallback(Callback<? super Image> callback) {
            delegate.addCallback(callback);
        }

        @Override
        public void clearCallbacks() {
            delegate.clearCallbacks();
        }

        @Override
        public boolean repeatX() {
            return delegate.repeatX();
        }

        @Override
        public boolean repeatY() {
            return delegate.repeatY();
        }

        @Override
        public void setRepeat(boolean repeatX, boolean repeatY) {
            delegate.setRepeat(repeatX, repeatY);
        }

        @Override
        public Region subImage(float x, float y, float width, float height) {
            // Sub-images are wrapped too, so they keep this version rule while their bounds come
            // from the real region.
            return new AsSubImage(delegate, delegate.subImage(x, y, width, height));
        }

        @Override
        public Pattern toPattern() {
            return delegate.toPattern();
        }

        @Override
        public void getRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize) {
            delegate.getRgb(startX, startY, width, height, rgbArray, offset, scanSize);
        }

        @Override
        public Image transform(BitmapTransformer xform) {
            return delegate.transform(xform);
        }

        @Override
        public void setMipmapped(boolean mipmapped) {
            delegate.setMipmapped(mipmapped);
        }

        @Override
        public int ensureTexture() {
            return delegate.ensureTexture();
        }

        @Override
        public void clearTexture() {
            delegate.clearTexture();
        }

        @Override
        public int getVersion() {
            // The version moves every cycle; e.g. cycle 0 reports 1 and cycle 1 reports 2.
            return Stage.getPaintCycle() + 1;
        }

        @Override
        public AbstractImageGL toGLImage() {
            // Hands GL code the unwrapped cache image; the cast throws ClassCastException if it is
            // not an AbstractImageGL.
            return (AbstractImageGL) delegate;
        }

    }

    /**
     * Bounds come from the sub-region, but parent() returns the raw cache image rather than the
     * AsImage wrapper.
     */
    private class AsSubImage extends AsImage implements Image.Region {

        Region subDelegate;

        AsSubImage(Image delegate, Region subDelegate) {
            super(delegate);
            this.subDelegate = subDelegate;
        }

        @Override
        public float x() {
            return subDelegate.x();
        }

        @Override
        public float y() {
            return subDelegate.y();
        }

        @Override
        public float width() {
            return subDelegate.width();
        }

        @Override
        public float height() {
            return subDelegate.height();
        }

        @Override
        public void setBounds(float x, float y, float width, float height) {
            subDelegate.setBounds(x, y, width, height);
        }

        @Override
        public Image parent() {
            return delegate;
        }

    }

    /**
     * Always reports ready and returns the current image field of the enclosing ContextImage.
     */
    private class AsResource extends ImageResource {

        private static final String STUB_URL = "STUB";

        public AsResource() {
            super(STUB_URL);
        }

        @Override
        public boolean isImageReady() {
            return true;
        }

        @Override
        public Image image() {
            return ContextImage.this.image;
        }

    }

    private class AsSlice extends Slice {

        /**
         * Four fixed coordinate pairs, returned unchanged by getUvMap whatever the slice size.
         */
        private final float[] uvMap = new float[]{1, 0,    0, 0,    0, 1,    1, 1};

        @Override
        public float[] getUvMap() {
            return uvMap;
        }

        @Override
        public Image getOriginalImage() {
            // The once-per-cycle redraw runs before the image is handed out, so callers get
            // current content.
            updateImage();
            return super.getOriginalImage();
        }

    }

}

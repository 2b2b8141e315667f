/*
 * Abstract 2D drawing context plus the static configuration that all contexts share. On the static
 * side there are type factories for effects and fill styles, a global MODE that decides whether
 * invalid dimensions are logged or thrown, a snap-to-pixel rounding switch, an image-drawing
 * switch, and a lazily chosen G2DRoot through which canvases, surfaces and snapshots are created.
 * Each instance keeps a save/restore state stack, declares the primitives that subclasses
 * implement, and routes image and slice drawing through one shared SlicePainter, wrapping slices
 * in a temporary transform. Static canvas helpers draw multi-line text blocks with an optional
 * shadow, an eight-copy outline and a fill.
 */
package com.bralevo.ngm.uicore.graphic;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Background;
import com.bralevo.ngm.uicore.common.FlipDir;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.RadialDir;
import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.common.DrawTask;
import com.bralevo.ngm.uicore.graphic.common.EmptyImage;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.common.G2DStateStack;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ngm.uicore.graphic.effects.G2DEffect;
import com.bralevo.ngm.uicore.graphic.fill.FillStyle;
import com.bralevo.ngm.uicore.graphic.fill.Repetition;
import com.bralevo.ngm.uicore.graphic.paint.DefaultSlicePainter;
import com.bralevo.ngm.uicore.graphic.paint.SlicePainter;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.media.VideoImage;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.log.Log;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Reflection;
import com.bralevo.utils.reflection.TypeFactory;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.Image;
import playn.core.PixelBuffer;
import playn.core.PixelFilter;
import playn.core.PlayN;
import playn.core.Surface;
import playn.core.SurfaceImage;
import playn.core.TextLayout;
import playn.core.WritableImage;
import playn.core.gl.GL20Context;
import playn.core.util.TextBlock;

public abstract class G2D {

    /**
     * Built on the first errorImage() call as a snapshot of createErrorImage(), then reused.
     */
    private static Image ERROR_IMAGE;

    /**
     * Set through use() or lazily by root(); every static create and snapshot call goes through
     * it.
     */
    private static G2DRoot root;

    /**
     * Static and filled by the first G2D constructor, so the createSlicePainter override of
     * whichever subclass is constructed first serves all contexts.
     */
    private static SlicePainter slicePainter;
    protected static final Log log = Logger.getLogger(G2D.class);

    //Centralized reference to mode, for convenience
    public enum MODE {
        STRICT,
        QUIRKS;

        public boolean isStrict() {
            return this == STRICT;
        }

        public boolean isQuirks() {
            return this == QUIRKS;
        }
    }

    /**
     * QUIRKS makes needPaint log and skip invalid dimensions; STRICT makes it throw
     * IllegalArgumentException.
     */
    private static MODE mode = MODE.QUIRKS;

    //Centralized setting of snapToPixel, false by default
    private static boolean snapToPixel = false;

    private static final Image EMPTY_IMAGE = new EmptyImage();
    private static final VideoImage EMPTY_VIDEO_IMAGE = new EmptyImage.Video();

    /**
     * When false, needPaint still allows CanvasImage sources and refuses every other image type.
     */
    private static boolean drawImages = true;

    /**
     * Maps type strings to G2DEffect classes; reset() clears it.
     */
    private static final TypeFactory<G2DEffect> fEffects = new TypeFactory<G2DEffect>("[G2DEffectFactory] ");

    public static TypeFactory<G2DEffect> getEffectsTypeFactory() {
        return fEffects;
    }

    private static final TypeFactory<FillStyle> fStyles = new TypeFactory<FillStyle>("[FillStyleFactory]");

    public static TypeFactory<FillStyle> getFillStyleTypeFactory() {
        return fStyles;
    }

    //Convenience functions relaying to factory
    public static void registerEffect(String type, Class<? extends G2DEffect> clazz) {
        getEffectsTypeFactory().register(type, clazz);
    }

    public static <T extends G2DEffect> T createAndSetupEffect(JMObject<JMNode> config) {
        // The "type" key selects the registered class, and the whole config object is then passed
        // to setup on the new instance.
        String type = config.getString("type");
        if (type == null)
            throw new IllegalArgumentException("Effect type is undefined\n" + config);
        T effect = createEffect(type);
        effect.setup(config);
        return effect;
    }

    @SuppressWarnings("unchecked")
    public static <T extends G2DEffect> T createEffect(String type) {
        // A null type returns null without consulting the factory.
        return type == null ? null : (T) getEffectsTypeFactory().create(type);
    }

    //Convenience functions relaying to fillstyle factory
    public static void registerFillStyle(String type, Class<? extends FillStyle> clazz) {
        getFillStyleTypeFactory().register(type, clazz);
    }

    public static <T extends FillStyle> T createAndSetupFillStyle(JMObject<JMNode> config) {
        String type = config.getString("type");
        if (type == null)
            throw new IllegalArgumentException("FillStyle type is undefined\n" + config);
        T fill = createFillStyle(type);
        fill.setup(config);
        return fill;
    }

    @SuppressWarnings("unchecked")
    public static <T extends FillStyle> T createFillStyle(String type) {
        // The cast is unchecked, so a registered class that does not match T fails with
        // ClassCastException only where the caller assigns the result.
        return (T)getFillStyleTypeFactory().create(type);
    }

    /**
     * Only the two type registries are cleared; mode, snapping, image drawing and root keep their
     * values.
     */
    public static void reset() {
        getEffectsTypeFactory().unregisterAll();
        getFillStyleTypeFactory().unregisterAll();
    }


    public static MODE getMode() {
        return mode;
    }

    public static void setMode(MODE mode) {
        G2D.mode = mode;
    }

    public static void disableImages(boolean disabled) {
        // The argument is inverted: disableImages(true) stores drawImages = false.
        drawImages = !disabled;
    }

    public static boolean isDrawImages() {
        return drawImages;
    }


    public static Image emptyImage() {
        return EMPTY_IMAGE;
    }

    public static VideoImage emptyVideoImage() {
        return EMPTY_VIDEO_IMAGE;
    }

    public static Image errorImage() {
        if (ERROR_IMAGE == null) {
            ERROR_IMAGE = snapshot(createErrorImage());
        }
        return ERROR_IMAGE;
    }

    public static boolean isSnapToPixel() {
        return snapToPixel;
    }

    public static void setSnapToPixel(boolean snapToPixel) {
        G2D.snapToPixel = snapToPixel;
    }

    public static float snapPos(float val) {
        // When snapping is on, the value goes through MathUtils.round; otherwise it comes back
        // unchanged. snapSize applies the same rule.
        return isSnapToPixel() ? MathUtils.round(val) : val;
    }

    public static float snapSize(float val) {
        return isSnapToPixel() ? MathUtils.round(val) : val;
    }

    public abstract void clear();

    public abstract void clearRect(float x, float y, float w, float h);

    public abstract void clipEnd();

    public abstract void clipStart(float x, float y, float w, float h);

    public abstract void clipStart(Shape shape);

    public void dispose() {
        // Hands the current top state to G2DState.release and drops the stack, so getState, save
        // and restore on this context fail with NullPointerException afterwards.
        G2DState.release(stateStack.get());
        stateStack = null;
    }

    public abstract void drawImage(Image image, float x, float y, float w, float h);

    public abstract void drawImage(Image image, float x, float y, float w, float h,
            float sx, float sy, float sw, float sh);

    public abstract void drawLine(float x0, float y0, float x1, float y1);

    public abstract void fillCircle(float x, float y, float radius);

    public abstract void fillRect(float x, float y, float w, float h);

    public abstract void fillShape(Shape shape);

    public boolean hasCanvas() {
        return false;
    }

    public boolean hasSurface() {
        return false;
    }

    public abstract int height();

    public abstract WritableImage getImage();

    public abstract void strokeCircle(float x, float y, float radius);

    public abstract void strokeRect(float x, float y, float w, float h);

    public abstract void strokeShape(Shape shape);

    /**
     * Border insets used as the slice border when drawSlice paints the error image for a slice
     * that has an error.
     */
    protected Insets errorBorder = new Insets(2f);

    /**
     * The stack starts with one state that holds a fresh Transform2D; getState and getTransform
     * read its top, and save/restore push and pop it.
     */
    private G2DStateStack stateStack = new G2DStateStack(G2DState.take(new Transform2D()));

    public boolean isReady() {
        return true;
    }

    /**
     * Final wrappers, so subclasses hook in only through onStart and onFinish.
     */
    public final void start() {
        onStart();
    }

    public final void finish() {
        onFinish();
    }

    protected void onStart() {}

    protected void onFinish() {}

    public Canvas getCanvas() {
        return null;
    }

    public Surface getSurface() {
        return null;
    }

    public G2DState getState() {
        return stateStack.get();
    }

    public Transform2D getTransform() {
        return getState().transform();
    }

    /**
     * Each save must be matched by a restore, as drawSlice does around its transformed drawing.
     */
    public G2DState save() {
        return stateStack.save();
    }

    public G2DState restore() {
        return stateStack.restore();
    }

    public boolean needRepaint() {
        return true;
    }

    protected static boolean needPaint(Image image, float x, float y, float w, float h) {
        // Returns false for images that are not ready. A non-positive w or h warns in quirks mode,
        // throws in strict mode, and otherwise returns false. Valid sizes paint when image drawing
        // is enabled or the image is a CanvasImage.
        boolean paint = false;
        if (image.isReady()) { //need valid source image
            if (w <= 0 || h <= 0) {
                String src = "image:"+image+"\nx:"+x+" y:"+y+" w:"+w+" h:"+h;
                if (getMode().isQuirks())  {
                    log.warn("Quirk detected: " + src);
                } else {
                    throw new IllegalArgumentException("[G2D] Invalid dimensions: " + src);
                }
            } else {
                paint = isDrawImages() || image instanceof CanvasImage;
            }
        }
        return paint;
    }

    /**
     * Validate source image state before performing actions
     */
    protected static boolean needPaint(Image image, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
        boolean paint = false;
        if (image.isReady()) { //need valid source image
            // The source-range check runs first and only warns, whatever the mode. For example, a
            // 100-wide image with sx 60 and sw 50 reaches 110 > 100 and is skipped. A negative sx
            // or sy is caught by the next branch.
            if (sx+sw > image.width() || sy+sh > image.height()) {
                String src = "image:"+image+"\nx:"+x+" y:"+y+" w:"+w+" h:"+h+", sx:"+sx+" sy:"+sy+" sw:"+sw+" sh:"+sh;
                log.warn("Source out of range image: " + src);
            } else if (w <= 0 || h <= 0 || sx < 0 || sy < 0 || sw <= 0 || sh <= 0) {
                String src = "image:"+image+"\nx:"+x+" y:"+y+" w:"+w+" h:"+h+", sx:"+sx+" sy:"+sy+" sw:"+sw+" sh:"+sh;
                if (getMode().isQuirks()) {
                    log.warn("Quirk detected: " + src);
                } else {
                    throw new IllegalArgumentException("[G2D] Invalid dimensions: " + src);
                }
            } else {
                paint = isDrawImages() || image instanceof CanvasImage;
            }
        }
        return paint;
    }

    protected static boolean needPaint(float x, float y, float w, float h) {
        //Quirks mode skips empty areas
        if (getMode().isQuirks() && (w <= 0 || h <= 0))  {
            String src = "x:"+x+" y:"+y+" w:"+w+" h:"+h;
            log.warn("Quirk detected: " + src);
            return false;
        }
        return true;
    }

    protected static boolean needPaintLine(float x0, float y0, float x1, float y1) {
        return true;
    }

    public abstract int width();

    public void draw(DrawTask task) {
        task.paint(this);
    }

    public void drawImage(Image image, float x, float y) {
        // Draws the image at its natural size.
        drawImage(image, x, y, image.width(), image.height());
    }

    public void drawImage(Image image) {
        drawImage(image, 0, 0);
    }

    @Deprecated
    public void drawLine(float x0, float y0, float x1, float y1, int color, float strokeWidth) {
        // The stroke stays set in the current state after the call, as do the colors set by the
        // helpers below; wrap the call in save/restore to keep them local.
        getState().setStroke(color, strokeWidth);
        drawLine(x0, y0, x1, y1);
    }



    public void strokeShape(Shape shape, int color, float strokeWidth) {
        getState().setStroke(color, strokeWidth);
        strokeShape(shape);
    }

    public void fillRect(float x, float y, float w, float h, int color) {
        getState().setFillColor(color);
        fillRect(x, y, w, h);
    }

    public void fillShape(Shape shape, int color) {
        getState().setFillColor(color);
        fillShape(shape);
    }


    protected G2D() {
        // The painter is created only once, by the first context constructed.
        if (slicePainter == null) {
            slicePainter = createSlicePainter();
        }
    }

    protected SlicePainter createSlicePainter() {
        return new DefaultSlicePainter(log);
    }

    /**
     * Paints an image in various ways (slice/pattern, fill/fit/crop)
     */
    public void drawImage(Image image, float x, float y, float w, float h, Insets border, Insets insets, Repetition.XY repeat, float sx, float sy, float sw, float sh) {
        // This and the ctx overload both hand off to the shared painter; the ctx overload paints
        // into the given context instead of this one.
        slicePainter.paintSlice(this, image, x, y, w, h, border, insets, repeat, sx, sy, sw, sh);
    }

    public void drawImage(G2D ctx, Image image, float x, float y, float w, float h, Insets border, Insets insets, Repetition.XY repeat, float sx, float sy, float sw, float sh) {
        slicePainter.paintSlice(ctx, image, x, y, w, h, border, insets, repeat, sx, sy, sw, sh);
    }

    public void drawImage(Image image, float x, float y, float w, float h, Insets border, Insets insets, Repetition.XY repeat) {
        // Uses the whole image as the source rectangle.
        drawImage(image, x, y, w, h, border, insets, repeat, 0, 0, image.width(), image.height());
    }

    public void drawSlice(Slice slice) {
        drawSlice(slice, slice.width(), slice.height());
    }

    public void drawSlice(Slice slice, float w, float h) {
        drawSlice(slice, 0, 0, w, h);
    }

    public void drawSlice(Slice slice, float x, float y, float w, float h) {
        drawSlice(slice, x, y, w, h, Repetition.XY.STRETCH);
    }

    public void drawSlice(Slice slice, float x, float y, float w, float h, Repetition.XY repeat) {
        // The source rectangle is the slice's full original size, and the border is passed only
        // when isBorder() is true.
        IPoint2D srcSize = slice.getOriginalSize();
        drawSlice(slice, x, y, w, h, slice.isBorder() ? slice.getBorder() : null, slice.getInsets(), repeat, 0, 0, srcSize.x(), srcSize.y());
    }

    /**
     * Paints a slice, applying its offset, rotation and flip to the destination area
     */
    public void drawSlice(Slice slice, float x, float y, float w, float h, Insets border, Insets insets, Repetition.XY repeat, float sx, float sy, float sw, float sh) {
        // A slice that is not ready draws nothing. A slice with an error draws the error image
        // across the whole target instead.
        if (!slice.isReady()) {
            return;
        }
        if (slice.hasError()) {
            drawImage(errorImage(), x, y, w, h, errorBorder, Insets.EMPTY, repeat, 0, 0, errorImage().width(), errorImage().height());
            return;
        }
        IPoint2D dstSize = slice.size();
        IPoint2D offset = slice.offset();
        // The rotation applied is the slice rotation after swap(); a null rotation means no
        // rotation.
        RadialDir rotation = slice.getRotation() == null ? null : slice.getRotation().swap();
        FlipDir flip = slice.getFlip();
        // A transform is needed for a flip, a rotation, a non-zero offset, or a slice size that
        // differs from the source size sw x sh; otherwise the image is drawn straight into x, y,
        // w, h.
        boolean transformDst = flip != null || rotation != null || !offset.equals(0, 0) || !dstSize.equals(sw, sh);
        float dx = x;
        float dy = y;
        float dw = w;
        float dh = h;
        if (transformDst) {
            // Scale ratios from the slice size to the requested size. Example: slice 20x10 drawn
            // at w 40, h 30 gives wr 2 and hr 3; offset (5,2) moves the origin to x+10, y+6; with
            // source 16x8 and no rotation, dw = 32 and dh = 24.
            float wr = w / dstSize.x();
            float hr = h / dstSize.y();
            dx = x + offset.x() * wr;
            dy = y + offset.y() * hr;
            save();
            Transform2D t = getTransform();
            if (rotation != null) {
                // With rotation the ratios cross over, because the source width ends up along the
                // target height.
                dw = sw * hr;
                dh = sh * wr;
                // A clockwise slice rotation shifts down by dw and any other shifts right by dh,
                // before rotating about (dx, dy).
                if (slice.getRotation() == RadialDir.CLOCKWISE) {
                    t.translate(0, dw);
                } else {
                    t.translate(dh, 0);
                }
                t.rotate(rotation.radians(), dx, dy);
            } else {
                dw = sw * wr;
                dh = sh * hr;
            }
            if (flip != null) {
                // Each flip shifts by the drawn extent on the flipped axis, then mirrors about dx
                // and/or dy.
                switch (flip) {
                    case X:
                        t.translate(dw, 0);
                        t.scale(-1, 1, dx, 0);
                        break;
                    case Y:
                        t.translate(0, dh);
                        t.scale(1, -1, 0, dy);
                        break;
                    case XY:
                        t.translate(dw, dh);
                        t.scale(-1, -1, dx, dy);
                        break;
                    default:
                        break;
                }
            }
        }
        drawImage(slice.getImage(), dx, dy, dw, dh, border, insets, repeat, sx, sy, sw, sh);
        // Restores only when save() ran above, so the stack stays balanced.
        if (transformDst) {
            restore();
        }
    }

    @Deprecated
    public void drawBackground(Background bg, float tx, float ty, float w, float h) {
        // A null background draws nothing.
        if (bg != null) {
            bg.paint(this, tx, ty, w, h);
        }
    }


    /**
     * Overridable static root factory, to provide specialized implementation of common operations
     */

    public static void use(G2DRoot g2d) {
        // Replaces the root used by every later static create and snapshot call; calling it before
        // the first root() avoids building the default.
        root = g2d;
    }

    public static G2DRoot instance() {
        return root();
    }

    public static G2DRoot root() {
        if (root == null) {
            // Decided once: a GL context selects the surface root and its absence selects the
            // canvas root, and the result is cached.
            root = hasGLContext() ? new G2DRootSurface() : new G2DRootCanvas();
        }
        return root;
    }

    public static boolean hasGLContext() {
        return getGLContext() != null;
    }

    public static GL20Context getGLContext() {
        return (GL20Context) PlayN.graphics().ctx();
    }

    public static boolean isSurfaceSupported() {
        return root().hasSurface();
    }

    /* Ready-to-use context factory */

    public static G2D createCache(RenderMode ctxType, int width, int height) {
        G2D d;
        // AUTO uses a surface only when the root supports it; GPU always asks for a surface; every
        // other mode gets a canvas.
        switch (ctxType) {
            case AUTO:
                d = isSurfaceSupported() ? createSurface(width, height) : createCanvas(width, height);
                break;
            case GPU:
                d = createSurface(width, height);
                break;
            default:
                d = createCanvas(width, height);
                break;
        }
        return d;
    }

    public static G2D createCache(RenderMode ctxType) {
        // Starts at 1x1.
        return createCache(ctxType, 1, 1);
    }

    public static G2DCanvas createCache(int width, int height) {
        // Overloads without a RenderMode always create a canvas.
        return createCanvas(width, height);
    }

    public static G2DCanvas createCache() {
        return createCache(1, 1);
    }


    public static G2DCanvas createCanvas(int width, int height) {
        return root().createG2DCanvas(width, height);
    }

    public static G2DSurface createSurface(int width, int height) {
        return root().createG2DSurface(width, height);
    }

    public static CanvasImage createCanvasImage(int width, int height) {
        // Sizes are clamped to at least 1, so 0 or -5 becomes 1.
        return PlayN.graphics().createImage(Math.max(1, width), Math.max(1, height));
    }

    public static SurfaceImage createSurfaceImage(int width, int height) {
        return PlayN.graphics().createSurface(Math.max(1, width), Math.max(1, height));
    }

    public static Image snapshot(Image ci) {
        return root().snapshotImage(ci);
    }

    public abstract G2D resize(int width, int height);

    public PixelBuffer getPixels(int x, int y, int width, int height) {
        return getImage().getPixels(x, y, width, height);
    }

    public void setPixels(PixelBuffer buffer, int x, int y) {
        getImage().setPixels(buffer, x, y);
    }

    public void filterPixels(PixelFilter filter, int x, int y, int width, int height) {
        getImage().filterPixels(filter, x, y, width, height);
    }

    public Image snapshotImage(Image image) {
        // Only CanvasImage sources are snapshotted; any other image is returned as it is.
        return image instanceof CanvasImage ? ((CanvasImage)image).snapshot() : image;
    }

    @Override
    public String toString() {
        return Reflection.simpleName(this);
    }

    private static Image createErrorImage() {
        // Builds a 50x50 canvas with a red outline inset by one pixel and the red text " ERROR"
        // laid out at width 300. The text is scaled to fill the box, e.g. bounds 100x20 give sx
        // 0.5 and sy 2.5.
        G2D ctx = createCache(50, 50);
        ctx.getState().setStrokeColor(0xFFFF0000);
        ctx.strokeRect(0, 0, ctx.width()-1, ctx.height()-1);
        com.bralevo.ngm.uicore.graphic.text.TextLayout layout = new TextFormat().setColor(0xFFFF0000).getLayout(" ERROR", 300);
        IPoint2D bounds = layout.getBounds(null);
        float sx = ctx.width()/bounds.x();
        float sy = ctx.height()/bounds.y();
        ctx.getTransform().scale(sx, sy);
        layout.drawText(ctx, 0, 0, HPos.CENTER, sx, sy);
        return ctx.getImage();
    }

    public void fillText(TextLayout text, float x, float y) {

    }

    public void strokeText(TextLayout text, float x, float y) {

    }

    public static void strokeText(Canvas canvas, TextBlock b, HPos align, float x, float y) {
        float sy = y + b.bounds.y();
        for (TextLayout line : b.lines) {
            float sx = b.bounds.x() + x + align.offset(b.textWidth(), line.width());
            canvas.strokeText(line, sx, sy);
            sy += line.ascent() + line.descent() + line.leading();
        }
    }

    public static void fillText(Canvas canvas, TextBlock b, HPos align, float x, float y) {
        float sy = y + b.bounds.y();
        for (TextLayout line : b.lines) {
            float sx = b.bounds.x() + x + align.offset(b.textWidth(), line.width());
            canvas.fillText(line, sx, sy);
            sy += line.ascent() + line.descent() + line.leading();
        }
    }

    public static void drawText(Canvas canvas, float ox, float oy, TextFormat format, TextBlock layout, HPos align, float sx, float sy) {
        // Both origins move by half the stroke thickness, and every position is divided by sx and
        // sy. Draw order is shadow, then eight outline copies at ±thickness, then the fill, so
        // later layers cover earlier ones. Example: thickness 2, ox 10, sx 1 gives x 11, with
        // outline copies at 9 and 13.
        float thickness = 0;
        if (format.hasStroke()) {
            thickness = format.getStroke().getThickness();
        }
        float x = ox + thickness / 2;
        float y = oy + thickness / 2;
        float scx = x / sx;
        float scy = y / sy;
        if (format.hasShadow()) {
            canvas.setFillColor(format.getShadow().getColor());
            // Offset index 0 is added to x and index 1 to y before the division by the scale.
            int[] offset = format.getShadow().getOffset();
            float shx = (offset[0] + x) / sx;
            float shy = (offset[1] + y) / sy;
            G2D.fillText(canvas, layout, align, shx, shy);
        }
        if (format.hasStroke()) {
            float ptscx = (x + thickness) / sx;
            float ptscy = (y + thickness) / sy;
            float mtscx = (x - thickness) / sx;
            float mtscy = (y - thickness) / sy;
            canvas.setFillColor(format.getStroke().getColor());
            G2D.fillText(canvas, layout, align, mtscx, scy);
            G2D.fillText(canvas, layout, align, ptscx, scy);
            G2D.fillText(canvas, layout, align, scx, mtscy);
            G2D.fillText(canvas, layout, align, scx, ptscy);
            G2D.fillText(canvas, layout, align, mtscx, mtscy);
            G2D.fillText(canvas, layout, align, mtscx, ptscy);
            G2D.fillText(canvas, layout, align, ptscx, mtscy);
            G2D.fillText(canvas, layout, align, ptscx, ptscy);
        }
        if (format.hasFill()) {
            canvas.setFillColor(format.getColor());
            G2D.fillText(canvas, layout, align, scx, scy);
        }
    }


}

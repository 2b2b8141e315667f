/*
 * Draws 2D primitives, images and slices onto an off-screen PlayN surface image by turning the
 * shared G2D state into GL surface calls. Most drawing methods follow the same path: prepare()
 * copies the current transform, opacity and composite onto the surface, the primitive is issued,
 * and flush() pushes the batch out. Strokes are drawn as textured quads or triangle strips whose
 * color comes from the stroke color combined into the surface tint, which is put back afterwards.
 * Two static patterns built once through PlayN canvases texture those strokes, so PlayN graphics
 * must be available before the first instance is made. Clipping is an axis-aligned screen
 * rectangle tracked by a nesting counter.
 */
package com.bralevo.ngm.uicore.graphic;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.graphic.common.G2DComposite;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.shaders.MaskedTrisShader;
import com.bralevo.ngm.uicore.graphic.shapes.IRectangle;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;
import com.bralevo.ngm.uicore.graphic.shapes.triangulator.EarClippingTriangulator;
import com.bralevo.ngm.uicore.graphic.shapes.triangulator.ITriangulator;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.utils.PointUtils;
import com.bralevo.ngm.uicore.utils.tracking.Stats;
import com.bralevo.ui.Color;
import com.bralevo.utils.MathUtils;
import com.bralevo.utils.collections.FloatArray;
import com.bralevo.utils.collections.IntArray;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.Image;
import playn.core.InternalTransform;
import playn.core.Pattern;
import playn.core.PlayN;
import playn.core.Surface;
import playn.core.SurfaceImage;
import playn.core.Tint;
import playn.core.gl.GL20;
import playn.core.gl.GLShader;
import playn.core.gl.IndexedTrisShader;

import pythagoras.f.PathIterator;

/**
 * Surface GPU based graphic context
 * dependent on Playn implementation
 */
public class G2DSurface extends G2D implements G2DCache {

    /**
     * Textures every smooth stroke; built by initPatterns from the 16x16 table and shared by all
     * instances.
     */
    private static Pattern pCircle;
    /**
     * One-pixel pattern used by drawLine and strokeRect; the constructor's null check on it stands
     * for both patterns because initPatterns assigns it after pCircle.
     */
    private static Pattern pRect;

    /**
     * Off-screen target for all drawing; null after destroyBuffer, and surface() cannot be used
     * then until setImage supplies a new image.
     */
    private SurfaceImage buffer;

    /**
     * Turns a flattened shape outline into index triples for fillTriangles.
     */
    private ITriangulator triangulator = new EarClippingTriangulator();

    /**
     * Size cached from the image in setImage, truncated to whole pixels; resize compares against
     * these to decide whether a new image is needed.
     */
    private int width;
    private int height;

    /**
     * Created on first use by getMaskedShader and kept for the life of the instance.
     */
    private IndexedTrisShader maskedShader;

    /**
     * Static strip indices and texels shared by every smooth line; they depend only on the fixed
     * 8-vertex layout from verticesForSingleLine, not on the line itself.
     */
    private static final int[] slIndices = indicesForSingleLine();
    private static final float[] slTexels = texelsForSingleLine();

    /**
     * Scratch corner coordinates for drawSlice, filled by updateVs; reused across calls so nothing
     * is allocated, which also means the fast slice path is not reentrant.
     */
    float[] tempVs = new float[8];
    /**
     * Two triangles over the four corners of tempVs: bottom-right, bottom-left, top-left, then
     * top-left, top-right and back to bottom-right.
     */
    int[] tempIdxs = {0, 1, 2, 2, 3, 0};

    /**
     * Receives one segment from PathIterator.currentSegment, which writes up to three coordinate
     * pairs.
     */
    protected float[] tmpBuf6 = new float[6];
    /**
     * Output of clipBounds for clipStart, laid out as x, y, width, height.
     */
    private float[] tmpBounds = new float[4];
    /**
     * The four transformed rectangle corners used inside clipBounds.
     */
    private float[] tmpClipBounds = new float[8];
    /**
     * Number of clip regions started and not yet ended; clipEnd only ends a region while this is
     * positive.
     */
    private int clipCnt = 0;

    /**
     * The patterns are built before the image is set so they exist before any draw; the image must
     * be non-null because setImage reads its size.
     */
    protected G2DSurface(SurfaceImage image) {
        if (pRect == null) {
            initPatterns();
        }
        setImage(image);
    }

    @Override
    public G2D ctx() {
        return this;
    }

    /**
     * A new image is made only when there is none, for example after dispose, or the size differs,
     * so repeated calls with the same size keep the current contents; setImage releases the old
     * image first.
     */
    @Override
    public G2DSurface resize(int width, int height) {
        if (getImage() == null || width() != width || height() != height) {
            setImage(createSurfaceImage(width, height));
        }
        return this;
    }

    /**
     * Releases the current image before adopting the new one, so an instance never holds two
     * buffers.
     */
    protected void setImage(SurfaceImage image) {
        destroyBuffer();
        buffer = image;
        width = (int) image.width();
        height = (int) image.height();
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public boolean hasSurface() {
        return true;
    }

    @Override
    public Surface getSurface() {
        return surface();
    }

    @Override
    public SurfaceImage getImage() {
        return buffer;
    }

    public Surface surface() {
        return buffer.surface();
    }


    @Override
    public void dispose() {
        // The image is released before the parent's cleanup runs.
        destroyBuffer();
        super.dispose();
    }

    /**
     * Callbacks are cleared before destroy; the field is reset even when it was already null, so a
     * second call only sets null again.
     */
    protected void destroyBuffer() {
        if (buffer != null) {
            buffer.clearCallbacks();
            buffer.destroy();
        }
        buffer = null;
    }

    /**
     * Copies the 2x3 affine matrix of the current transform, the opacity as surface alpha and the
     * composite as a blend function; it returns the same surface so a draw call can be chained
     * onto it.
     */
    protected Surface applyState(Surface surface) {
        G2DState state = getState();
        InternalTransform t = getTransform();
        surface.setTransform(t.m00(), t.m01(), t.m10(), t.m11(), t.tx(), t.ty());
        surface.setAlpha(state.getOpacity());
        applyBlending(surface, state.getComposite());
        return surface;
    }

    /**
     * Picks GL source and destination blend factors per composite, matching premultiplied alpha.
     * With NORMAL, a source of alpha 0.25 keeps 75 percent of the destination and adds the source;
     * any composite not listed keeps that same ONE, ONE_MINUS_SRC_ALPHA pair.
     */
    protected void applyBlending(Surface surface, G2DComposite composite) {
        int sfactor = GL20.GL_ONE;
        int dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;

        switch (composite) {
            // A destination factor of ZERO discards what is underneath, so drawn pixels replace
            // it.
            case SRC:
                sfactor = GL20.GL_ONE;
                dfactor = GL20.GL_ZERO;
                break;
            case DST_ATOP:
                sfactor = GL20.GL_ONE_MINUS_DST_ALPHA;
                dfactor = GL20.GL_SRC_ALPHA;
                break;
            case DST_OVER:
                sfactor = GL20.GL_ONE_MINUS_DST_ALPHA;
                dfactor = GL20.GL_ONE;
                break;
            case SRC_IN:
                sfactor = GL20.GL_DST_ALPHA;
                dfactor = GL20.GL_ZERO;
                break;
            case DST_IN:
                sfactor = GL20.GL_ZERO;
                dfactor = GL20.GL_SRC_ALPHA;
                break;
            case SRC_OUT:
                sfactor = GL20.GL_ONE_MINUS_DST_ALPHA;
                dfactor = GL20.GL_ZERO;
                break;
            case DST_OUT:
                sfactor = GL20.GL_ZERO;
                dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case SRC_ATOP:
                sfactor = GL20.GL_DST_ALPHA;
                dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case XOR:
                sfactor = GL20.GL_ONE_MINUS_DST_ALPHA;
                dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case LIGHTER:
                sfactor = GL20.GL_SRC_ALPHA;
                dfactor = GL20.GL_ONE;
                break;
            case NORMAL:
                sfactor = GL20.GL_ONE;
                dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case MULTIPLY:
                sfactor = GL20.GL_DST_COLOR;
                dfactor = GL20.GL_ONE_MINUS_SRC_ALPHA;
                break;
            case SCREEN:
                sfactor = GL20.GL_ONE;
                dfactor = GL20.GL_ONE_MINUS_SRC_COLOR;
                break;
            default:
                break;
        }

        surface.setBlendFunc(sfactor, dfactor);
    }


    /**
     * Called before each primitive so state changes made since the last draw take effect.
     */
    public Surface prepare() {
        return applyState(surface());
    }

    /**
     * Pushes geometry batched by the surface; most drawing methods call it right after their draw.
     */
    public void flush() {
        surface()
                .flush();
    }

    /**
     * Stays in effect for later draws until another shader or null is set.
     */
    public void setShader(GLShader shader) {
        surface().setShader(shader);
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h) {
        // Position and size are snapped before the visibility test so the test and the draw use
        // identical values.
        float snx = snapPos(x);
        float sny = snapPos(y);
        float snw = snapSize(w);
        float snh = snapSize(h);

        if (needPaint(image, snx, sny, snw, snh)) {
            // The flag is read once so paintStart and paintStop stay paired even if tracking is
            // switched during the draw.
            boolean stats = Stats.isActive();
            if (stats) {
                Stats.paintStart(image);
            }
            prepare().drawImage(image, snx, sny, snw, snh);
            flush();
            if (stats) {
                Stats.paintStop(image);
            }
        }
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
        // As in the five-argument version, but the source rectangle inside the image is snapped
        // too and takes part in the visibility test.
        float snx = snapPos(x);
        float sny = snapPos(y);
        float snw = snapSize(w);
        float snh = snapSize(h);
        float snsx = snapPos(sx);
        float snsy = snapPos(sy);
        float snsw = snapSize(sw);
        float snsh = snapSize(sh);

        if (needPaint(image, snx, sny, snw, snh, snsx, snsy, snsw, snsh)) {
            boolean stats = Stats.isActive();
            if (stats) {
                Stats.paintStart(image);
            }
            prepare().drawImage(image, snx, sny, snw, snh, snsx, snsy, snsw, snsh);
            flush();
            if (stats) {
                Stats.paintStop(image);
            }
        }
    }

    @Override
    public void clear() {
        // Clears the whole surface without applying state first, so the current transform and
        // opacity play no part.
        surface().clear();
    }

    @Override
    public void clearRect(float x, float y, float w, float h) {
        // Unlike clear, state is applied first, so the rectangle is given in transformed
        // coordinates.
        prepare()
                .clearRect(x, y, w, h);
        flush();
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        if (needPaintLine(x0, y0, x1, y1)) {
            Surface s = prepare();
            G2DState state = getState();
            int color = state.getStrokeColor();
            float w = state.getStrokeWidth();

            // The stroke color is folded into the surface tint and drawn with the one-pixel
            // pattern; the previous tint is put back so later fills are not colored by it.
            int tint = s.getTint();
            s.setTint(Tint.combine(color, tint));
            s.setFillPattern(pRect);
            s.drawLine(x0, y0, x1, y1, w);
            s.setTint(tint);

            flush();
        }
    }

    @Override
    public void fillRect(float x, float y, float w, float h) {
        // Fills with the state's fill color only when needPaint accepts the rectangle.
        if (needPaint(x, y, w, h)) {
            Surface s = prepare();
            s.setFillColor(getState().getFillColor());
            s.fillRect(x, y, w, h);
            flush();
        }
    }

    private void updateVs(float x, float y, float w, float h) {
        // Corners go in the order tempIdxs expects; for x=10, y=20, w=30, h=40 the pairs are
        // (40,60), (10,60), (10,20), (40,20).
        tempVs[0] = x + w;
        tempVs[1] = y + h;
        tempVs[2] = x;
        tempVs[3] = y + h;
        tempVs[4] = x;
        tempVs[5] = y;
        tempVs[6] = x + w;
        tempVs[7] = y;
    }

    @Override
    public void drawSlice(Slice slice, float x, float y, float w, float h) {
        // The fast path applies only when the slice is not a border and its insets are the EMPTY
        // instance itself, compared by reference; every other slice goes to the parent
        // implementation.
        if (!slice.isBorder() && slice.getInsets() == Insets.EMPTY) {
            // In the fast path an image that is not ready yet draws nothing.
            if (slice.getOriginalImage().isReady()) {
                updateVs(x, y, w, h);
                Surface surf = prepare();
                surf.setFillPattern(slice.getOriginalImage().toPattern());
                // The slice's UV map gives one texture coordinate pair per corner, so it must
                // follow the corner order of updateVs.
                surf.fillTriangles(tempVs, slice.getUvMap(), tempIdxs);
            }
        } else {
            super.drawSlice(slice, x, y, w, h);
        }
    }

    @Override
    public void strokeRect(float x, float y, float w, float h) {
        if (needPaint(x, y, w, h)) {
            Surface s = prepare();
            G2DState state = getState();
            int color = state.getStrokeColor();
            float sw = state.getStrokeWidth();

            int tint = s.getTint();
            s.setTint(Tint.combine(color, tint));
            s.setFillPattern(pRect);
            // The sides run top, right, bottom, left, each as a separate line of the stroke width,
            // with the tint handled as in drawLine.
            s.drawLine(x, y, x + w, y, sw);
            s.drawLine(x + w, y, x + w, y + h, sw);
            s.drawLine(x + w, y + h, x, y + h, sw);
            s.drawLine(x, y + h, x, y, sw);

            s.setTint(tint);
            flush();
        }
    }

    @Override
    public void strokeCircle(float x, float y, float radius) {
    }

    @Override
    public void fillCircle(float x, float y, float radius) {
    }

    @Override
    public void fillShape(Shape path) {
        Surface s = prepare();
        // The fill color is set on the surface here because fillShapeInternal only issues
        // geometry.
        s.setFillColor(getState().getFillColor());
        fillShapeInternal(s, path);
        flush();
    }

    @Override
    public void strokeShape(Shape path) {
        // Traces the outline segment by segment, drawing each as a smooth line textured by the
        // circle pattern, with the stroke color folded into the tint.
        Surface s = prepare();

        int color = getState().getStrokeColor();
        float w = getState().getStrokeWidth();

        int tint = s.getTint();
        s.setTint(Tint.combine(color, tint));
        s.setFillPattern(pCircle);

        // With flatness 1 curves come back approximated by line segments; only move, line and
        // close segments are drawn.
        PathIterator pi = path.pathIterator(null, 1f);
        // sx, sy track the current point and mx, my the start of the current subpath. Example:
        // move (0,0), line (10,0), line (10,10), close draws (0,0)-(10,0), (10,0)-(10,10) and then
        // (10,10)-(0,0).
        float sx = 0, sy = 0, mx = 0, my = 0;
        while (!pi.isDone()) {
            int cmd = pi.currentSegment(tmpBuf6);
            switch (cmd) {
                case PathIterator.SEG_MOVETO:
                    sx = tmpBuf6[0];
                    sy = tmpBuf6[1];
                    mx = sx;
                    my = sy;
                    break;
                case PathIterator.SEG_LINETO:
                    drawSmoothLine(s, sx, sy, tmpBuf6[0], tmpBuf6[1], w);
                    sx = tmpBuf6[0];
                    sy = tmpBuf6[1];
                    break;
                case PathIterator.SEG_CLOSE:
                    // A close when the current point is already the subpath start adds nothing, so
                    // no zero-length segment is drawn.
                    if(mx == sx && my == sy) break;
                    drawSmoothLine(s, sx, sy, mx, my, w);
                    sx = mx;
                    sy = my;
                    break;
                default:
                    break;
            }
            pi.next();
        }
        s.setTint(tint);
    }


    protected void fillShapeInternal(Surface s, Shape path) {
        // Vertices come back as x,y pairs; the triangulator returns index triples into those
        // pairs, and fillTriangles uses whatever fill the caller set on the surface.
        FloatArray v = path.getVertices(null, 0.8f);
        float[] verts = v.toArray();

        IntArray ind = triangulator.computeTriangles(verts);
        s.fillTriangles(verts, ind.toArray());
    }

    private void debugFillPath(Shape path, int color) {
        Surface s = surface();
        FloatArray v = path.getVertices(null, 1);
        IntArray ind = triangulator.computeTriangles(v);
        float[] verts = v.toArray();

        int length = ind.size;
        // The integer division below drops any leftover indices when the count is not a multiple
        // of 3; the warning only reports it.
        if (length % 3 != 0) {
            log.warn("Result of triangulation is not a multiple of 3");
        }

        int[] indices = ind.toArray();
        int tris = length / 3;

        int[] chunk = new int[3];
        if (tris > 0) {
            // Each iteration sets a tint with the hue of color and a brightness argument rising
            // from 0.3 by 0.7/tris; with 4 triangles that gives 0.3, 0.475, 0.65 and 0.825, and
            // the tint is restored after each fill.
            float f = 360f / (float) tris;
            float bd = 0.7f / (float) tris;
            float hue = Color.hue(color);
            for (int i = 0; i < tris; i++) {
                int tint = s.getTint();
                s.setTint(Tint.combine(tint, Color.ahsb(.8f, hue, 1f, .3f + (float) i * bd)));
                s.fillTriangles(verts, chunk);
                s.setTint(tint);
            }
        }
    }

    public void drawSmoothLine(float x1, float y1, float x2, float y2, int color,
                               float lineThickness, boolean gradient) {

        // save and restore bracket the state, tint and shader changes so nothing carries over to
        // later draws; the masked shader is set only for this one fill, and nothing is flushed
        // here.
        GLShader shader = getMaskedShader();
        Surface c = surface();
        c.save();
        applyState(c);
        c.setShader(shader);
        int tint = c.getTint();
        c.setTint(Tint.combine(color, tint));
        c.setFillPattern(pCircle);


        float[] vertices = verticesForSingleLine(x1, y1, x2, y2, lineThickness);

        c.fillTriangles(vertices, slTexels, slIndices);

        c.setShader(null);
        c.setTint(tint);
        c.restore();
    }

    public void drawSmoothLine(Surface c, float x1, float y1, float x2, float y2,
                               float lineThickness) {
        // Variant for callers that already prepared the surface, tint and pattern, as strokeShape
        // does; it only builds the strip and fills it.
        float[] vertices = verticesForSingleLine(x1, y1, x2, y2, lineThickness);
        c.fillTriangles(vertices, slTexels, slIndices);
    }

    @Override
    protected void onStart() {
        // Clears the entire surface.
        clear();
    }

    public float[] clipBounds(float[] mm, float x, float y, float w, float h) {
        // Maps the rectangle's four corners through the current transform and writes their
        // axis-aligned bounding box into mm as x, y, width, height. Example: with scale 2 and
        // translation (5,5), the rectangle 0,0,10,10 gives corners (5,5), (25,5), (5,25), (25,25)
        // and mm = 5, 5, 20, 20; a rotation yields a box larger than the rectangle.
        float r = x + w, b = y + h;
        tmpClipBounds[0] = x;
        tmpClipBounds[1] = y;
        tmpClipBounds[2] = r;
        tmpClipBounds[3] = y;
        tmpClipBounds[4] = x;
        tmpClipBounds[5] = b;
        tmpClipBounds[6] = r;
        tmpClipBounds[7] = b;
        getTransform().transform(tmpClipBounds, 0, tmpClipBounds, 0, 4);
        // Min and max start from the first corner; the loop folds in the other three.
        mm[0] = mm[2] = tmpClipBounds[0];
        mm[1] = mm[3] = tmpClipBounds[1];
        for (int i = 2; i < 8; i += 2) {
            mm[0] = Math.min(mm[0], tmpClipBounds[i]);
            mm[1] = Math.min(mm[1], tmpClipBounds[i + 1]);
            mm[2] = Math.max(mm[2], tmpClipBounds[i]);
            mm[3] = Math.max(mm[3], tmpClipBounds[i + 1]);
        }
        // Turns the max corner into width and height.
        mm[2] -= mm[0];
        mm[3] -= mm[1];
        return mm;
    }

    @Override
    public void clipStart(float x, float y, float w, float h) {
        clipBounds(tmpBounds, x, y, w, h);
        // The origin is truncated to int while the size is rounded up, so bounds 2.7, 3.2, 10.1,
        // 5.0 become 2, 3, 11, 5.
        getGLContext()
                .startClipped((int) tmpBounds[0], (int) tmpBounds[1],
                        MathUtils.iceil(tmpBounds[2]), MathUtils.iceil(tmpBounds[3]));
        clipCnt++;
    }

    @Override
    public void clipStart(Shape shape) {
        // Only rectangles can clip; any other shape logs a warning and starts no region, leaving
        // the counter unchanged.
        if (shape instanceof IRectangle) {
            IRectangle rect = (IRectangle) shape;
            clipStart(rect.x(), rect.y(), rect.width(), rect.height());
        } else {
            log.warn("G2DSurface can't use non-rectangular shapes as clip now");
        }
    }

    @Override
    public void clipEnd() {
        // Calls beyond the number of started regions are ignored.
        if (clipCnt > 0) {
            getGLContext().endClipped();
            clipCnt--;
        }
    }

    /*
     * Builds the 8 vertices of a triangle strip covering a line of the given
     * width with caps at both ends, textured by the circle pattern.
     */
    private float[] verticesForSingleLine(float x0, float y0, float x1, float y1, float width) {
        // cap first point
        IPoint2D a = new Point2D(x0, y0);

        // cap second point
        IPoint2D b = new Point2D(x1, y1);

        // A right-to-left line has its end points exchanged so the strip is built from the left
        // end.
        if (x1 < x0) {
            PointUtils.swap(a, b);
        }

        // direction vector
        IPoint2D E = PointUtils.sub(b, a, new Point2D());
        // E becomes the unit direction from a to b scaled to half the width, so it reaches from
        // the center line to the edge.
        PointUtils.mul(PointUtils.normalize(E), width / 2f, E);

        // normal vectors
        IPoint2D N = new Point2D(-E.y(), E.x());
        // N is E turned a quarter turn and S its opposite, reaching half a width to either side of
        // the line.
        IPoint2D S = PointUtils.negate(N, new Point2D());

        // normal extended vectors
        IPoint2D NE = PointUtils.add(N, E, new Point2D());
        // Each corner offset adds half a width along the line to a side offset, which pushes the
        // caps past both end points.
        IPoint2D NW = PointUtils.sub(N, E, new Point2D());
        IPoint2D SW = PointUtils.negate(NE, new Point2D());
        IPoint2D SE = PointUtils.negate(NW, new Point2D());

        // vertices arrays
        final int verticesCount = 8;
        final int coordsCount = 2;
        final int floatsCount = verticesCount * coordsCount;

        // Example: from (0,0) to (10,0) with width 4, E=(2,0) and N=(0,2), giving points (-2,-2),
        // (-2,2), (0,-2), (0,2), (10,-2), (10,2), (12,-2), (12,2).
        IPoint2D[] points = new IPoint2D[verticesCount];

        // cap points
        points[0] = PointUtils.add(a, SW, new Point2D());
        points[1] = PointUtils.add(a, NW, new Point2D());
        points[2] = PointUtils.add(a, S, new Point2D());
        points[3] = PointUtils.add(a, N, new Point2D());

        // end cap points
        points[4] = PointUtils.add(b, S, new Point2D());
        points[5] = PointUtils.add(b, N, new Point2D());
        points[6] = PointUtils.add(b, SE, new Point2D());
        points[7] = PointUtils.add(b, NE, new Point2D());

        float[] vertices = new float[floatsCount];

        // Flattens the points into x,y pairs in the order slTexels assumes.
        for (int i = 0; i < verticesCount; i++) {
            int xOffset = i * coordsCount;
            int yOffset = xOffset + 1;
            vertices[xOffset] = points[i].x();
            vertices[yOffset] = points[i].y();
        }

        return vertices;
    }

    /**
     * Builds both static patterns through PlayN canvases; the constructor runs it the first time
     * any instance is made.
     */
    private static void initPatterns() {
        int white = 0xFFFFFFFF;
        int transparent = 0x00000000;
        int shade1 = 0xBCFFFFFF;
        int shade2 = 0x9CFFFFFF;
        int shade3 = 0x79FFFFFF;
        int shade4 = 0x9FFFFFFF;
        int shade5 = 0x0DFFFFFF;
        int shade6 = 0xEEFFFFFF;
        int shade7 = 0x99FFFFFF;

        int[] circle = {
                transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent,
                transparent, transparent, transparent, transparent, transparent, shade5, shade3, shade4, shade4, shade3, shade5, transparent, transparent, transparent, transparent, transparent,
                transparent, transparent, transparent, transparent, shade7, shade6, white, white, white, white, shade6, shade7, transparent, transparent, transparent, transparent,
                transparent, transparent, transparent, shade1, white, white, white, white, white, white, white, white, shade1, transparent, transparent, transparent,
                transparent, transparent, shade2, white, white, white, white, white, white, white, white, white, white, shade2, transparent, transparent,
                transparent, shade5, shade6, white, white, white, white, white, white, white, white, white, white, shade6, shade5, transparent,
                transparent, shade3, white, white, white, white, white, white, white, white, white, white, white, white, shade3, transparent,
                transparent, shade4, white, white, white, white, white, white, white, white, white, white, white, white, shade4, transparent,
                transparent, shade4, white, white, white, white, white, white, white, white, white, white, white, white, shade4, transparent,
                transparent, shade3, white, white, white, white, white, white, white, white, white, white, white, white, shade3, transparent,
                transparent, shade5, shade6, white, white, white, white, white, white, white, white, white, white, shade6, shade5, transparent,
                transparent, transparent, shade2, white, white, white, white, white, white, white, white, white, white, shade2, transparent, transparent,
                transparent, transparent, transparent, shade1, white, white, white, white, white, white, white, white, shade1, transparent, transparent, transparent,
                transparent, transparent, transparent, transparent, shade7, shade6, white, white, white, white, shade6, shade7, transparent, transparent, transparent, transparent,
                transparent, transparent, transparent, transparent, transparent, shade5, shade3, shade4, shade4, shade3, shade5, transparent, transparent, transparent, transparent, transparent,
                transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent, transparent
        };

        // The 256-entry table is read column by column by createImage.
        pCircle = createImage(16, 16, circle)
                .toPattern();

        pRect = fillImage(1, 1, 0xFFFFFFFF)
                .toPattern();

        int[] cornerPixels = {
                shade6, shade4, shade4, shade6,
                shade4, white, white, shade4,
                shade4, white, white, shade4,
                shade6, shade4, shade4, shade6
        };
    }

    /**
     * Paints one solid rectangle on a new canvas image and returns a snapshot of it.
     */
    protected static Image fillImage(int w, int h, int color) {
        CanvasImage cimg = PlayN.graphics().createImage(w, h);
        Canvas c = cimg.canvas();
        c.setFillColor(color);
        c.fillRect(0, 0, w, h);
        return cimg.snapshot();
    }

    /**
     * data must hold at least w*h colors read column by column: pixel (x, y) comes from data[x*h +
     * y]. Each pixel is drawn as a one-pixel point before the snapshot is taken.
     */
    protected static Image createImage(int w, int h, int[] data) {
        CanvasImage cimg = PlayN.graphics().createImage(w, h);
        Canvas c = cimg.canvas();
        int i = 0;
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                c.setFillColor(data[i]);
                c.setStrokeColor(data[i]);
                c.setStrokeWidth(1);
                c.drawPoint(x, y);
                i++;
            }
        }
        return cimg.snapshot();
    }

    /**
     * Indexes the 8 strip vertices as 6 overlapping triangles, (0,1,2), (1,2,3) up to (5,6,7), so
     * each new vertex forms a triangle with the previous two.
     */
    private static int[] indicesForSingleLine() {
        final int trianglesCount = 6;
        final int indicesPerTriangle = 3;
        final int indicesCount = trianglesCount * indicesPerTriangle;

        int[] indices = new int[indicesCount];

        for (int i = 0; i < trianglesCount; i++) {
            indices[i * indicesPerTriangle + 0] = i;
            indices[i * indicesPerTriangle + 1] = i + 1;
            indices[i * indicesPerTriangle + 2] = i + 2;
        }

        return indices;
    }

    /**
     * One u,v pair per strip vertex in the order of verticesForSingleLine: u is 0 at the start
     * cap, 0.5 along the whole body and 1 at the end cap, and v is 0 on the S side and 1 on the N
     * side.
     */
    private static float[] texelsForSingleLine() {
        return new float[]{
                .0f, .0f,
                .0f, 1.0f,
                .5f, .0f,
                .5f, 1.0f,
                .5f, .0f,
                .5f, 1.0f,
                1.0f, .0f,
                1.0f, 1.0f
        };
    }

    /**
     * Created on the first call from the color variant of drawSmoothLine, using PlayN's GL
     * context.
     */
    private IndexedTrisShader getMaskedShader() {
        if (maskedShader == null) {
            maskedShader = new MaskedTrisShader(PlayN.graphics().ctx());
        }
        return maskedShader;
    }
}

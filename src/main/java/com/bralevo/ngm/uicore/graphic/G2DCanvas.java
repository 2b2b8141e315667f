/*
 * Draws onto a PlayN CanvasImage by copying the inherited G2D state into the canvas right before
 * each operation. The canvas save stack is split in two: clip levels counted by clipDepth, and at
 * most one drawing-state level above them, tracked by stateSaved. prepare replaces that state
 * level on each call, clipStart and clipEnd pop it before pushing or popping a clip, and resize
 * discards both along with the old image.
 */
package com.bralevo.ngm.uicore.graphic;

import com.bralevo.ngm.uicore.common.Transform2D;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.graphic.shapes.Shape;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.Image;
import playn.core.TextLayout;
import playn.core.WritableImage;

import pythagoras.f.PathIterator;

/**
 * A context drawing on the CPU into a PlayN canvas image. The current state (transform,
 * opacity, colors, line style) is applied to the canvas before each drawing.
 */
public class G2DCanvas extends G2D implements G2DCache {

    private CanvasImage image;
    /**
     * Number of clip save levels currently pushed; clipEnd pops one only while it is positive.
     */
    private int clipDepth;
    /**
     * True while a drawing-state save level sits above the clips and must be restored before the
     * clips are touched.
     */
    private boolean stateSaved;

    protected G2DCanvas(CanvasImage image) {
        this.image = image;
    }

    @Override
    public G2D ctx() {
        return this;
    }

    @Override
    public boolean hasCanvas() {
        return true;
    }

    @Override
    public Canvas getCanvas() {
        return image.canvas();
    }

    @Override
    public CanvasImage getImage() {
        return image;
    }

    @Override
    public int width() {
        return (int) image.width();
    }

    @Override
    public int height() {
        return (int) image.height();
    }

    @Override
    public G2DCanvas resize(int width, int height) {
        // A same-size call keeps the image and its content; otherwise the fresh canvas has no
        // saved levels, so both counters are reset.
        if (width() != width || height() != height) {
            image = createCanvasImage(width, height);
            stateSaved = false;
            clipDepth = 0;
        }
        return this;
    }

    /**
     * The canvas with the current state applied.
     */
    protected Canvas prepare() {
        Canvas c = image.canvas();
        G2DState state = getState();
        Transform2D t = getTransform();
        // The drawing state sits in its own save level above the clips, so it is replaced
        // whole for each drawing while clips stay.
        if (stateSaved) {
            // Without this restore, canvas.transform would multiply onto the previous drawing's
            // transform, e.g. two drawings each translated by 10 would put the second at 20.
            c.restore();
        }
        c.save();
        stateSaved = true;
        c.transform(t.m00(), t.m01(), t.m10(), t.m11(), t.tx(), t.ty());
        c.setAlpha(state.getOpacity());
        c.setCompositeOperation(state.getComposite().toPlayN());
        c.setStrokeColor(state.getStrokeColor());
        c.setStrokeWidth(state.getStrokeWidth());
        c.setLineCap(state.getLineCap().toPlayN());
        c.setLineJoin(state.getLineJoin().toPlayN());
        c.setMiterLimit(state.getMiterLimit());
        c.setFillColor(state.getFillColor());
        return c;
    }

    private Canvas prepareFill(float w, float h) {
        Canvas c = prepare();
        // A fill style, when set, is applied after the fill color and sized to w by h, which
        // callers pass as the size of what is drawn.
        if (getState().getFillStyle() != null) {
            getState().getFillStyle().applyTo(c, w, h);
        }
        return c;
    }

    @Override
    public void clear() {
        // Goes straight to the canvas without prepare, so no state level is pushed.
        image.canvas().clear();
    }

    @Override
    public void clearRect(float x, float y, float w, float h) {
        prepare().clearRect(x, y, w, h);
    }

    private Canvas clipLevel() {
        Canvas c = image.canvas();
        if (stateSaved) {
            // Pops the drawing state first so the new clip level sits directly above earlier clips
            // and the next prepare pushes above it.
            c.restore();
            stateSaved = false;
        }
        c.save();
        clipDepth++;
        return c;
    }

    /**
     * Clips to the rectangle under the current transform; the clip is set in device space so it
     * stays while later drawings change the transform.
     */
    @Override
    public void clipStart(float x, float y, float w, float h) {
        Canvas c = clipLevel();
        // Corners go through getTransform here because the clip level carries no drawing
        // transform; a rect (0,0,10,10) under a translate of 5 clips device area (5,5) to (15,15).
        c.clip(toPath(c, new com.bralevo.ngm.uicore.graphic.shapes.Path().moveTo(x, y).lineTo(x + w, y)
                .lineTo(x + w, y + h).lineTo(x, y + h).close(), getTransform()));
    }

    @Override
    public void clipStart(Shape shape) {
        Canvas c = clipLevel();
        c.clip(toPath(c, shape, getTransform()));
    }

    @Override
    public void clipEnd() {
        Canvas c = image.canvas();
        if (stateSaved) {
            c.restore();
            stateSaved = false;
        }
        // A clipEnd with no clip left only drops the state level.
        if (clipDepth > 0) {
            clipDepth--;
            c.restore();
        }
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h) {
        if (needPaint(image, x, y, w, h)) {
            // Only the destination rectangle is snapped; the source rectangle passes unchanged.
            prepare().drawImage(image, snapPos(x), snapPos(y), snapSize(w), snapSize(h));
        }
    }

    @Override
    public void drawImage(Image image, float x, float y, float w, float h, float sx, float sy, float sw, float sh) {
        if (needPaint(image, x, y, w, h, sx, sy, sw, sh)) {
            prepare().drawImage(image, snapPos(x), snapPos(y), snapSize(w), snapSize(h), sx, sy, sw, sh);
        }
    }

    @Override
    public void drawLine(float x0, float y0, float x1, float y1) {
        if (needPaintLine(x0, y0, x1, y1)) {
            prepare().drawLine(x0, y0, x1, y1);
        }
    }

    @Override
    public void fillCircle(float x, float y, float radius) {
        // The fill style is sized to the circle's bounding square, e.g. radius 5 gives 10 by 10.
        prepareFill(radius * 2, radius * 2).fillCircle(x, y, radius);
    }

    @Override
    public void fillRect(float x, float y, float w, float h) {
        if (needPaint(x, y, w, h)) {
            prepareFill(w, h).fillRect(x, y, w, h);
        }
    }

    @Override
    public void fillShape(Shape shape) {
        // The fill style spans the whole context because the shape's bounds are not measured.
        Canvas c = prepareFill(width(), height());
        c.fillPath(toPath(c, shape));
    }

    @Override
    public void strokeCircle(float x, float y, float radius) {
        prepare().strokeCircle(x, y, radius);
    }

    @Override
    public void strokeRect(float x, float y, float w, float h) {
        prepare().strokeRect(x, y, w, h);
    }

    @Override
    public void strokeShape(Shape shape) {
        Canvas c = prepare();
        c.strokePath(toPath(c, shape));
    }

    @Override
    public void fillText(TextLayout text, float x, float y) {
        prepareFill(text.width(), text.height()).fillText(text, x, y);
    }

    @Override
    public void strokeText(TextLayout text, float x, float y) {
        prepare().strokeText(text, x, y);
    }

    private static playn.core.Path toPath(Canvas c, Shape shape) {
        return toPath(c, shape, null);
    }

    private static playn.core.Path toPath(Canvas c, Shape shape, Transform2D t) {
        playn.core.Path p = c.createPath();
        // pathIterator(null) yields the shape's untransformed coordinates, and each segment maps
        // one to one onto a PlayN path call.
        PathIterator pi = shape.pathIterator(null);
        float[] v = new float[6];
        while (!pi.isDone()) {
            int seg = pi.currentSegment(v);
            if (t != null) {
                // Transforms three points in place, covering the six coordinates a cubic segment
                // can use; slots a segment does not use are transformed too but not read.
                t.transform(v, 0, v, 0, 3);
            }
            switch (seg) {
                case PathIterator.SEG_MOVETO:
                    p.moveTo(v[0], v[1]);
                    break;
                case PathIterator.SEG_LINETO:
                    p.lineTo(v[0], v[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    p.quadraticCurveTo(v[0], v[1], v[2], v[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    p.bezierTo(v[0], v[1], v[2], v[3], v[4], v[5]);
                    break;
                case PathIterator.SEG_CLOSE:
                    p.close();
                    break;
            }
            pi.next();
        }
        return p;
    }
}

/*
 * Backs a PlayN canvas image with an ARGB BufferedImage, so drawing calls change real pixels that
 * getRgb can read back. The inner AwtCanvas keeps a State of transform, clip, colours, stroke,
 * alpha and composite; save and restore push and pop copies of it on a stack. Each draw builds a
 * fresh Graphics2D from that state, paints and disposes it. Both setRgb and every canvas change
 * bump the shared version counter. Paths from createPath are recorded as Java2D paths and read
 * back when they are filled, stroked or used as clips.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;

import playn.core.Canvas;
import playn.core.CanvasImage;
import playn.core.Gradient;
import playn.core.Image;
import playn.core.Path;
import playn.core.Pattern;
import playn.core.TextLayout;
import playn.core.gl.Scale;
import playn.core.util.Callback;

/**
 * Canvas image of the headless platform, drawn with Java2D into a {@link BufferedImage} (works
 * with java.awt.headless), so the engine's CPU drawing really happens and its pixels can be read
 * back by tests. Images that are not AWT canvas images are drawn as nothing; text is drawn with
 * the AWT font of the layout's font (see {@link AwtTextManager}).
 */
public class AwtCanvasImage implements CanvasImage {

    private BufferedImage image;
    private final AwtCanvas canvas;
    private boolean repeatX, repeatY;
    /**
     * Raised on each pixel change, both by setRgb and by the canvas; getVersion reports it.
     */
    private int version;

    public AwtCanvasImage(float width, float height) {
        // Sizes are rounded up and kept at least one pixel, since BufferedImage rejects zero
        // sizes: 10.2 by 0 becomes 11 by 1.
        image = new BufferedImage(Math.max(1, (int) Math.ceil(width)), Math.max(1, (int) Math.ceil(height)),
                BufferedImage.TYPE_INT_ARGB);
        canvas = new AwtCanvas();
    }

    @Override
    public Canvas canvas() {
        return canvas;
    }

    @Override
    public Image snapshot() {
        // The copy carries only the pixels; its repeat flags, canvas state and version start
        // fresh.
        AwtCanvasImage copy = new AwtCanvasImage(width(), height());
        Graphics2D g = copy.image.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }

    @Override
    public void setRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize) {
        image.setRGB(startX, startY, width, height, rgbArray, offset, scanSize);
        version++;
    }

    @Override
    public void getRgb(int startX, int startY, int width, int height, int[] rgbArray, int offset, int scanSize) {
        image.getRGB(startX, startY, width, height, rgbArray, offset, scanSize);
    }

    @Override
    public float width() {
        return image.getWidth();
    }

    @Override
    public float height() {
        return image.getHeight();
    }

    @Override
    public Scale scale() {
        return Scale.ONE;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void addCallback(Callback<? super Image> callback) {
        // The image is always ready, so the callback runs at once, before addCallback returns.
        callback.onSuccess(this);
    }

    @Override
    public boolean repeatX() {
        return repeatX;
    }

    @Override
    public boolean repeatY() {
        return repeatY;
    }

    @Override
    public void setRepeat(boolean repeatX, boolean repeatY) {
        this.repeatX = repeatX;
        this.repeatY = repeatY;
    }

    @Override
    public Region subImage(float x, float y, float width, float height) {
        throw new UnsupportedOperationException("Headless canvas images have no regions");
    }

    @Override
    public Pattern toPattern() {
        // The pattern reads the repeat fields each time it is asked, so a later setRepeat shows
        // through it.
        return new Pattern() {
            @Override
            public boolean repeatX() {
                return repeatX;
            }

            @Override
            public boolean repeatY() {
                return repeatY;
            }
        };
    }

    @Override
    public Image transform(BitmapTransformer xform) {
        // Returns an unchanged copy of the pixels; the transformer is not consulted.
        return snapshot();
    }

    @Override
    public void setMipmapped(boolean mipmapped) {
    }

    @Override
    public int ensureTexture() {
        // Nothing is uploaded to a GPU, so there is no texture id to return.
        return 0;
    }

    @Override
    public void clearTexture() {
    }

    @Override
    public int getVersion() {
        return version;
    }

    /** A path recorded as a Java2D path. */
    static class AwtPath implements Path {
        /**
         * Package visible so the canvas can take the Java2D path back out. clip, fillPath and
         * strokePath cast to this class, so they need paths made by createPath.
         */
        final Path2D.Float path = new Path2D.Float();

        @Override
        public Path reset() {
            path.reset();
            return this;
        }

        @Override
        public Path close() {
            path.closePath();
            return this;
        }

        @Override
        public Path moveTo(float x, float y) {
            path.moveTo(x, y);
            return this;
        }

        @Override
        public Path lineTo(float x, float y) {
            path.lineTo(x, y);
            return this;
        }

        @Override
        public Path quadraticCurveTo(float cpx, float cpy, float x, float y) {
            path.quadTo(cpx, cpy, x, y);
            return this;
        }

        @Override
        public Path bezierTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
            path.curveTo(c1x, c1y, c2x, c2y, x, y);
            return this;
        }
    }

    /**
     * The drawing settings that save and restore stack. Defaults are opaque black fill and stroke,
     * width 1, butt caps, miter joins with limit 10, full alpha and source-over.
     */
    private static final class State {
        AffineTransform transform = new AffineTransform();
        Shape clip;
        int fillColor = 0xFF000000;
        int strokeColor = 0xFF000000;
        float strokeWidth = 1;
        int cap = BasicStroke.CAP_BUTT;
        int join = BasicStroke.JOIN_MITER;
        float miter = 10;
        float alpha = 1;
        Canvas.Composite composite = Canvas.Composite.SRC_OVER;

        State copy() {
            State s = new State();
            // The transform is copied because rotate, scale, translate and transform change it in
            // place. The clip can be shared because clipTo always replaces it with a new shape and
            // never changes the old one.
            s.transform = new AffineTransform(transform);
            s.clip = clip;
            s.fillColor = fillColor;
            s.strokeColor = strokeColor;
            s.strokeWidth = strokeWidth;
            s.cap = cap;
            s.join = join;
            s.miter = miter;
            s.alpha = alpha;
            s.composite = composite;
            return s;
        }
    }

    /**
     * An inner class, so it paints straight into the enclosing image and bumps the same version
     * counter.
     */
    class AwtCanvas implements Canvas {
        private final Deque<State> stack = new ArrayDeque<State>();
        private State state = new State();
        /**
         * Counts draw calls, including those that end up painting nothing; clears are not counted.
         */
        int draws;

        private Graphics2D g() {
            // A new Graphics2D for each draw, so no settings leak between calls; each caller
            // disposes it.
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setTransform(state.transform);
            // The clip is stored in device coordinates, so it is set under the identity transform
            // and the drawing transform is put back afterwards; set under the drawing transform,
            // it would be moved a second time.
            if (state.clip != null) {
                g.setTransform(new AffineTransform());
                g.setClip(state.clip);
                g.setTransform(state.transform);
            }
            g.setComposite(composite());
            return g;
        }

        private AlphaComposite composite() {
            int rule;
            switch (state.composite) {
                case SRC: rule = AlphaComposite.SRC; break;
                case DST_ATOP: rule = AlphaComposite.DST_ATOP; break;
                case DST_OVER: rule = AlphaComposite.DST_OVER; break;
                case SRC_IN: rule = AlphaComposite.SRC_IN; break;
                case DST_IN: rule = AlphaComposite.DST_IN; break;
                case SRC_OUT: rule = AlphaComposite.SRC_OUT; break;
                case DST_OUT: rule = AlphaComposite.DST_OUT; break;
                case SRC_ATOP: rule = AlphaComposite.SRC_ATOP; break;
                case XOR: rule = AlphaComposite.XOR; break;
                default: rule = AlphaComposite.SRC_OVER; break;
            }
            // Alpha is clamped to 0..1 because AlphaComposite.getInstance throws outside that
            // range: 1.5 becomes 1 and -0.2 becomes 0. Any composite not matched above draws as
            // source-over.
            return AlphaComposite.getInstance(rule, Math.max(0f, Math.min(1f, state.alpha)));
        }

        private void fill(Shape s) {
            Graphics2D g = g();
            g.setColor(new Color(state.fillColor, true));
            g.fill(s);
            g.dispose();
            drawn();
        }

        private void stroke(Shape s) {
            Graphics2D g = g();
            g.setColor(new Color(state.strokeColor, true));
            // The miter limit is raised to at least 1 because BasicStroke rejects smaller limits
            // with miter joins.
            g.setStroke(new BasicStroke(state.strokeWidth, state.cap, state.join, Math.max(1, state.miter)));
            g.draw(s);
            g.dispose();
            drawn();
        }

        private void drawn() {
            draws++;
            version++;
        }

        @Override
        public Canvas clear() {
            // Ignores transform, clip and composite, so every pixel of the image becomes fully
            // transparent. This counts as a change but not as a draw.
            Graphics2D g = image.createGraphics();
            g.setComposite(AlphaComposite.Clear);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            version++;
            return this;
        }

        @Override
        public Canvas clearRect(float x, float y, float width, float height) {
            // Unlike clear, the rectangle goes through the current transform and clip; the Clear
            // composite then wipes it whatever the state's composite is.
            Graphics2D g = g();
            g.setComposite(AlphaComposite.Clear);
            g.fill(new Rectangle2D.Float(x, y, width, height));
            g.dispose();
            version++;
            return this;
        }

        private void clipTo(Shape local) {
            // Each clip narrows the previous one. For example, clipRect(0,0,10,10), then
            // translate(5,0) and clipRect(0,0,10,10), leave only the device strip from x 5 to 10.
            Shape dev = state.transform.createTransformedShape(local);
            if (state.clip == null) {
                state.clip = dev;
            } else {
                java.awt.geom.Area a = new java.awt.geom.Area(state.clip);
                a.intersect(new java.awt.geom.Area(dev));
                state.clip = a;
            }
        }

        @Override
        public Canvas clip(Path clipPath) {
            clipTo(((AwtPath) clipPath).path);
            return this;
        }

        @Override
        public Canvas clipRect(float x, float y, float width, float height) {
            clipTo(new Rectangle2D.Float(x, y, width, height));
            return this;
        }

        @Override
        public Path createPath() {
            return new AwtPath();
        }

        @Override
        public Canvas drawImage(Image img, float dx, float dy) {
            return drawImage(img, dx, dy, img.width(), img.height());
        }

        @Override
        public Canvas drawImageCentered(Image img, float dx, float dy) {
            // Centred on the point: a 20 by 10 image at (50,50) gets its top left at (40,45).
            return drawImage(img, dx - img.width() / 2, dy - img.height() / 2);
        }

        @Override
        public Canvas drawImage(Image img, float dx, float dy, float dw, float dh) {
            return drawImage(img, dx, dy, dw, dh, 0, 0, img.width(), img.height());
        }

        @Override
        public Canvas drawImage(Image img, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
            // Only AWT canvas images carry pixels here. Other images, and source rectangles with
            // no width or height, paint nothing but still count as drawn.
            BufferedImage src = img instanceof AwtCanvasImage ? ((AwtCanvasImage) img).image : null;
            if (src != null && sw > 0 && sh > 0) {
                Graphics2D g = g();
                // Maps the source corner (sx,sy) to (dx,dy) and scales by dw/sw and dh/sh, on top
                // of the canvas transform. For example, dx 10, sw 20 and dw 40 give scale 2, so
                // source x sx+5 lands at x 20.
                AffineTransform t = new AffineTransform();
                t.translate(dx, dy);
                t.scale(dw / sw, dh / sh);
                t.translate(-sx, -sy);
                // Clipping to the destination rectangle keeps source pixels outside (sx,sy,sw,sh)
                // from showing beyond it.
                g.clip(new Rectangle2D.Float(dx, dy, dw, dh));
                g.drawImage(src, t, null);
                g.dispose();
            }
            drawn();
            return this;
        }

        @Override
        public Canvas drawLine(float x0, float y0, float x1, float y1) {
            stroke(new Line2D.Float(x0, y0, x1, y1));
            return this;
        }

        @Override
        public Canvas drawPoint(float x, float y) {
            // A point is a filled 1 by 1 square at (x,y) in the fill colour.
            fill(new Rectangle2D.Float(x, y, 1, 1));
            return this;
        }

        @Override
        public Canvas drawText(String text, float x, float y) {
            if (AwtTextManager.hasAwtFonts()) {
                Graphics2D g = g();
                g.setColor(new Color(state.fillColor, true));
                // Here y is the baseline, and the Graphics2D default font is used.
                g.drawString(text, x, y);
                g.dispose();
            }
            drawn();
            return this;
        }

        @Override
        public Canvas fillCircle(float x, float y, float radius) {
            fill(new Ellipse2D.Float(x - radius, y - radius, radius * 2, radius * 2));
            return this;
        }

        @Override
        public Canvas fillPath(Path path) {
            fill(((AwtPath) path).path);
            return this;
        }

        @Override
        public Canvas fillRect(float x, float y, float width, float height) {
            fill(new Rectangle2D.Float(x, y, width, height));
            return this;
        }

        @Override
        public Canvas fillRoundRect(float x, float y, float width, float height, float radius) {
            // RoundRectangle2D takes arc diameters, hence twice the radius.
            fill(new RoundRectangle2D.Float(x, y, width, height, radius * 2, radius * 2));
            return this;
        }

        @Override
        public Canvas fillText(TextLayout text, float x, float y) {
            if (!AwtTextManager.hasAwtFonts()) {
                drawn();
                return this;
            }
            Graphics2D g = g();
            g.setColor(new Color(state.fillColor, true));
            g.setFont(AwtTextManager.awtFont(text.format() == null ? null : text.format().font));
            // Adding the layout's ascent makes y the top of the text rather than its baseline.
            g.drawString(text.text(), x, y + text.ascent());
            g.dispose();
            drawn();
            return this;
        }

        @Override
        public float height() {
            return image.getHeight();
        }

        @Override
        public Canvas restore() {
            // A restore without a matching save keeps the current state.
            if (!stack.isEmpty()) {
                state = stack.pop();
            }
            return this;
        }

        @Override
        public Canvas rotate(float radians) {
            // Like scale, translate and transform, this acts in the current local space, ahead of
            // what the transform already holds.
            state.transform.rotate(radians);
            return this;
        }

        @Override
        public Canvas save() {
            // The saved state goes on the stack and drawing continues with a copy, so changes made
            // after save never reach the saved state.
            stack.push(state);
            state = state.copy();
            return this;
        }

        @Override
        public Canvas scale(float x, float y) {
            state.transform.scale(x, y);
            return this;
        }

        @Override
        public Canvas setAlpha(float alpha) {
            state.alpha = alpha;
            return this;
        }

        @Override
        public Canvas setCompositeOperation(Composite composite) {
            state.composite = composite;
            return this;
        }

        @Override
        public Canvas setFillColor(int color) {
            state.fillColor = color;
            return this;
        }

        @Override
        public Canvas setFillGradient(Gradient gradient) {
            // Gradients and patterns are ignored, so fills stay in the solid fill colour.
            return this;
        }

        @Override
        public Canvas setFillPattern(Pattern pattern) {
            return this;
        }

        @Override
        public Canvas setLineCap(LineCap cap) {
            // Null or BUTT gives butt caps.
            state.cap = cap == LineCap.ROUND ? BasicStroke.CAP_ROUND
                    : cap == LineCap.SQUARE ? BasicStroke.CAP_SQUARE : BasicStroke.CAP_BUTT;
            return this;
        }

        @Override
        public Canvas setLineJoin(LineJoin join) {
            // Null or MITER gives miter joins.
            state.join = join == LineJoin.ROUND ? BasicStroke.JOIN_ROUND
                    : join == LineJoin.BEVEL ? BasicStroke.JOIN_BEVEL : BasicStroke.JOIN_MITER;
            return this;
        }

        @Override
        public Canvas setMiterLimit(float miter) {
            state.miter = miter;
            return this;
        }

        @Override
        public Canvas setStrokeColor(int color) {
            state.strokeColor = color;
            return this;
        }

        @Override
        public Canvas setStrokeWidth(float strokeWidth) {
            state.strokeWidth = strokeWidth;
            return this;
        }

        @Override
        public Canvas strokeCircle(float x, float y, float radius) {
            stroke(new Ellipse2D.Float(x - radius, y - radius, radius * 2, radius * 2));
            return this;
        }

        @Override
        public Canvas strokePath(Path path) {
            stroke(((AwtPath) path).path);
            return this;
        }

        @Override
        public Canvas strokeRect(float x, float y, float width, float height) {
            stroke(new Rectangle2D.Float(x, y, width, height));
            return this;
        }

        @Override
        public Canvas strokeRoundRect(float x, float y, float width, float height, float radius) {
            stroke(new RoundRectangle2D.Float(x, y, width, height, radius * 2, radius * 2));
            return this;
        }

        @Override
        public Canvas strokeText(TextLayout text, float x, float y) {
            if (!AwtTextManager.hasAwtFonts()) {
                drawn();
                return this;
            }
            Graphics2D g = g();
            g.setColor(new Color(state.strokeColor, true));
            // The glyphs are filled in the stroke colour rather than outlined, so stroke width,
            // caps and joins do not apply.
            g.setFont(AwtTextManager.awtFont(text.format() == null ? null : text.format().font));
            g.drawString(text.text(), x, y + text.ascent());
            g.dispose();
            drawn();
            return this;
        }

        @Override
        public Canvas transform(float m11, float m12, float m21, float m22, float dx, float dy) {
            // Concatenation puts the new matrix first, so it acts in the current local space, as
            // translate and scale do.
            state.transform.concatenate(new AffineTransform(m11, m12, m21, m22, dx, dy));
            return this;
        }

        @Override
        public Canvas translate(float x, float y) {
            state.transform.translate(x, y);
            return this;
        }

        @Override
        public float width() {
            return image.getWidth();
        }
    }
}

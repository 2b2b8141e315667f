/*
 * Holds one canvas's drawing state and turns it into a configured Paint on demand. Stroke width,
 * cap, join and miter are written straight into the Paint, while colours, gradient, pattern, alpha
 * and composite are kept as fields and applied by prepareFill, prepareStroke or prepareImage just
 * before each draw. The copy constructor duplicates the Paint but shares the gradient and pattern
 * references, so the copy's paint settings change apart from the original's. Composites map to
 * Android transfer modes through a table built once when the class loads.
 */
package playn.android;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import playn.core.Canvas.Composite;
import playn.core.Canvas.LineCap;
import playn.core.Canvas.LineJoin;

/**
 * The drawing state of an {@link AndroidCanvas} (the fork's counterpart of PlayN's): colours,
 * gradient or pattern, alpha and composite. The fork's {@link Composite} adds blend modes that
 * Android's {@link PorterDuff.Mode} lacks; each of those draws as the nearest Android mode
 * (normal over, lighter as add), or as source-over where Android has none.
 */
class AndroidCanvasState {

    /**
     * Indexed by Composite ordinal and filled for every constant, so a lookup never misses.
     */
    static final PorterDuffXfermode[] xfermodes;
    static final int PAINT_FLAGS = Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG;

    static {
        Composite[] composites = Composite.values();
        xfermodes = new PorterDuffXfermode[composites.length];
        for (Composite composite : composites) {
            xfermodes[composite.ordinal()] = new PorterDuffXfermode(mode(composite));
        }
    }

    Paint paint;
    int fillColor;
    int strokeColor;
    AndroidGradient gradient;
    AndroidPattern pattern;
    float alpha;
    Composite composite;

    AndroidCanvasState() {
        // Defaults: opaque black fill, opaque white stroke, no gradient or pattern, source-over,
        // full alpha.
        this(new Paint(PAINT_FLAGS), 0xff000000, 0xffffffff, null, null, Composite.SRC_OVER, 1);
    }

    AndroidCanvasState(AndroidCanvasState toCopy) {
        this(new Paint(toCopy.paint), toCopy.fillColor, toCopy.strokeColor, toCopy.gradient, toCopy.pattern,
                toCopy.composite, toCopy.alpha);
    }

    AndroidCanvasState(Paint paint, int fillColor, int strokeColor, AndroidGradient gradient, AndroidPattern pattern,
                       Composite composite, float alpha) {
        this.paint = paint;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.gradient = gradient;
        this.pattern = pattern;
        this.composite = composite;
        this.alpha = alpha;
    }

    /**
     * NORMAL and LIGHTER are mapped by hand. Any other composite takes the PorterDuff mode of the
     * same name, for example SRC_OVER to SRC_OVER, and falls back to SRC_OVER when Android has no
     * mode of that name.
     */
    private static PorterDuff.Mode mode(Composite composite) {
        switch (composite) {
            case NORMAL:
                return PorterDuff.Mode.SRC_OVER;
            case LIGHTER:
                return PorterDuff.Mode.ADD;
            default:
                for (PorterDuff.Mode mode : PorterDuff.Mode.values()) {
                    if (mode.name().equals(composite.name())) {
                        return mode;
                    }
                }
                return PorterDuff.Mode.SRC_OVER;
        }
    }

    void setFillColor(int color) {
        this.fillColor = color;
    }

    void setFillGradient(AndroidGradient gradient) {
        this.gradient = gradient;
    }

    void setFillPattern(AndroidPattern pattern) {
        this.pattern = pattern;
    }

    void setLineCap(LineCap cap) {
        // Any cap other than ROUND or SQUARE draws as BUTT.
        paint.setStrokeCap(cap == LineCap.ROUND ? Paint.Cap.ROUND : cap == LineCap.SQUARE ? Paint.Cap.SQUARE : Paint.Cap.BUTT);
    }

    void setLineJoin(LineJoin join) {
        // Any join other than BEVEL or ROUND draws as MITER.
        paint.setStrokeJoin(join == LineJoin.BEVEL ? Paint.Join.BEVEL : join == LineJoin.ROUND ? Paint.Join.ROUND : Paint.Join.MITER);
    }

    void setMiterLimit(float miter) {
        paint.setStrokeMiter(miter);
    }

    void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    void setCompositeOperation(Composite composite) {
        this.composite = composite;
    }

    void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    Paint prepareFill() {
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(convertComposite(composite));
        // A gradient wins over a pattern, which wins over the plain fill colour; setting one does
        // not clear the others.
        if (gradient != null) {
            paint.setShader(gradient.shader);
            // With a shader, alpha scales full opacity: 0.5 gives (int) 127.5 = 127.
            paint.setAlpha((int) (alpha * 255));
        } else if (pattern != null) {
            paint.setShader(pattern.shader);
            paint.setAlpha((int) (alpha * 255));
        } else {
            paint.setShader(null);
            paint.setColor(fillColor);
            // With a plain colour, alpha scales the colour's own alpha byte: 0.5 on a colour with
            // alpha 0x80 gives 64. The unsigned shift reads 0xff as 255, not -1. At alpha 1 the
            // colour's alpha stays as it is.
            if (alpha < 1) {
                paint.setAlpha((int) (alpha * (fillColor >>> 24)));
            }
        }
        return paint;
    }

    Paint prepareStroke() {
        // Strokes ignore gradient and pattern, so any shader left by an earlier fill is cleared
        // first.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        if (alpha < 1) {
            paint.setAlpha((int) (alpha * (strokeColor >>> 24)));
        }
        paint.setXfermode(convertComposite(composite));
        return paint;
    }

    Paint prepareImage() {
        // Alpha scales full opacity: 0.25 gives 63.
        paint.setAlpha((int) (alpha * 255));
        paint.setXfermode(convertComposite(composite));
        return paint;
    }

    private Xfermode convertComposite(Composite composite) {
        return xfermodes[composite.ordinal()];
    }
}

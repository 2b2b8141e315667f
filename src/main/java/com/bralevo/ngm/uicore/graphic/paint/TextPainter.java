package com.bralevo.ngm.uicore.graphic.paint;

import com.bralevo.ngm.uicore.common.Bias;
import com.bralevo.ngm.uicore.common.HPos;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.text.TextLayout;
import com.bralevo.ngm.uicore.resources.TextFormat;

/**
 * Lays out and paints the text of a labeled widget in an area: wraps it at the wrap width (when
 * wrapping is on), aligns it and, with text fit on, scales the text to fit the area (shrink),
 * fill it (grow), and either keep its proportions or scale each axis alone.
 * <p>
 * The fit is measured against the fit base size when one is set, else against the area.
 */
public class TextPainter {

    public static final int FIT_UNPROPORTIONAL = 1;
    public static final int FIT_GROW = 2;
    public static final int FIT_SHRINK = 4;

    /**
     * Size of the laid out text before any fit scale.
     */
    public static class Measurements {
        private final float width, height;

        Measurements(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public float width() {
            return width;
        }

        public float height() {
            return height;
        }
    }

    private String text;
    private TextFormat format = TextFormat.DEFAULT;
    private Pos alignment = Pos.TOP_LEFT;
    private float width, height;
    private float wrapWidth = -1;
    private boolean nowrap = true;
    private int fit;
    private Bias fitBias = Bias.FILLIN;
    private IPoint2D fitBase;
    private float requiredFontHeight;

    private TextLayout layout;
    private boolean renderChanged = true;

    public void setTextData(String text, TextFormat format) {
        this.text = text;
        this.format = format == null ? TextFormat.DEFAULT : format;
        layoutChanged();
    }

    public String getText() {
        return text;
    }

    public void setAlignment(Pos alignment) {
        this.alignment = alignment == null ? Pos.TOP_LEFT : alignment;
        renderChanged = true;
    }

    public Pos getAlignment() {
        return alignment;
    }

    public void setSize(float width, float height) {
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            if (shouldWrap() && wrapWidth < 0) {
                layoutChanged();
            }
            renderChanged = true;
        }
    }

    /**
     * Wrap at the given width; a negative width wraps at the area width.
     */
    public void setWrapWidth(float wrapWidth) {
        this.wrapWidth = wrapWidth;
        this.nowrap = false;
        layoutChanged();
    }

    public void setNowrap(boolean nowrap) {
        this.nowrap = nowrap;
        layoutChanged();
    }

    public boolean shouldWrap() {
        return !nowrap;
    }

    public float getWrapWidth() {
        return wrapWidth;
    }

    private float effectiveWrapWidth() {
        if (!shouldWrap()) {
            return Float.MAX_VALUE;
        }
        float w = wrapWidth >= 0 ? wrapWidth : width;
        return w > 0 ? w : Float.MAX_VALUE;
    }

    public void setFit(int fit) {
        this.fit = fit;
        renderChanged = true;
    }

    public boolean isFitEnabled() {
        return (fit & (FIT_SHRINK | FIT_GROW)) != 0;
    }

    public boolean isFitShrink() {
        return (fit & FIT_SHRINK) != 0;
    }

    public boolean isFitGrow() {
        return (fit & FIT_GROW) != 0;
    }

    public boolean isFitProportional() {
        return (fit & FIT_UNPROPORTIONAL) == 0;
    }

    public void setFitBias(Bias bias) {
        this.fitBias = bias == null ? Bias.FILLIN : bias;
        renderChanged = true;
    }

    public Bias getFitBias() {
        return fitBias;
    }

    public void setFitBase(float w, float h) {
        fitBase = new Point2D(w, h);
        renderChanged = true;
    }

    public IPoint2D getFitBase() {
        return fitBase;
    }

    /**
     * The text must be laid out again (text, format or wrap changed).
     */
    public void layoutChanged() {
        layout = null;
        renderChanged = true;
    }

    protected TextLayout getLayout() {
        if (layout == null && text != null) {
            layout = format.getLayout(text, effectiveWrapWidth());
        }
        return layout;
    }

    public Measurements getMeasurements() {
        TextLayout l = getLayout();
        return l == null ? new Measurements(0, 0) : new Measurements(l.width(), l.height());
    }

    /**
     * Font height the text would have with its fit scale.
     */
    public float getPrefFontHeight() {
        float[] s = scale();
        return format.getSize() * Math.min(s[0], s[1]);
    }

    public float getRequiredFontHeight() {
        return requiredFontHeight;
    }

    /**
     * A font height the text must not exceed (set by a label group to equalize its labels); 0
     * for none.
     */
    public void setRequiredFontHeight(float requiredFontHeight) {
        if (this.requiredFontHeight != requiredFontHeight) {
            this.requiredFontHeight = requiredFontHeight;
            renderChanged = true;
        }
    }

    /**
     * Fit scale of the text along x and y.
     */
    protected float[] scale() {
        Measurements m = getMeasurements();
        float sx = 1, sy = 1;
        if (isFitEnabled() && m.width() > 0 && m.height() > 0) {
            float bw = fitBase != null ? fitBase.x() : width;
            float bh = fitBase != null ? fitBase.y() : height;
            float kx = bw / m.width(), ky = bh / m.height();
            if (fitBias == Bias.LANDSCAPE) {
                ky = kx;
            } else if (fitBias == Bias.PORTRAIT) {
                kx = ky;
            }
            if (isFitProportional()) {
                float k = Math.min(kx, ky);
                kx = k;
                ky = k;
            }
            sx = limit(kx);
            sy = limit(ky);
        }
        if (requiredFontHeight > 0 && format.getSize() > 0) {
            float k = requiredFontHeight / format.getSize();
            if (k < Math.min(sx, sy)) {
                sx = k;
                sy = k;
            }
        }
        return new float[]{sx, sy};
    }

    private float limit(float k) {
        if (k < 1 && !isFitShrink()) {
            return 1;
        }
        if (k > 1 && !isFitGrow()) {
            return 1;
        }
        return k;
    }

    /**
     * Paints the text aligned in the area at x, y of the given size.
     *
     * @return true when the painted text changed since the previous paint
     */
    public boolean paint(G2D g2d, float x, float y, float w, float h) {
        TextLayout l = getLayout();
        if (l == null) {
            return false;
        }
        float[] s = scale();
        float tw = l.width() * s[0], th = l.height() * s[1];
        float ox = x + alignment.getHpos().offset(w, tw);
        float oy = y + alignment.getVpos().offset(h, th);
        HPos hpos = alignment.getHpos();
        g2d.save();
        g2d.getTransform().translate(ox, oy).scale(s[0], s[1]);
        l.drawText(g2d, 0, 0, hpos, 1, 1);
        g2d.restore();
        boolean changed = renderChanged;
        renderChanged = false;
        return changed;
    }

    /**
     * Drops the laid out text; it is laid out again when next needed.
     */
    public void disposeCache() {
        layoutChanged();
    }

    public void destroy() {
        layout = null;
        text = null;
    }
}

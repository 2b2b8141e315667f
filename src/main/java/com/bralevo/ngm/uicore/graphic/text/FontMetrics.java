package com.bralevo.ngm.uicore.graphic.text;

/**
 * Vertical metrics of a font and the widths of its "m" and space characters.
 */
public class FontMetrics {

    private final float ascent, descent, leading, emWidth, scWidth;

    public FontMetrics(float ascent, float descent, float leading, float emWidth, float scWidth) {
        this.ascent = ascent;
        this.descent = descent;
        this.leading = leading;
        this.emWidth = emWidth;
        this.scWidth = scWidth;
    }

    public float ascent() {
        return ascent;
    }

    public float descent() {
        return descent;
    }

    public float leading() {
        return leading;
    }

    /**
     * Height of one line: ascent, descent and leading.
     */
    public float height() {
        return ascent + descent + leading;
    }

    public float emWidth() {
        return emWidth;
    }

    /**
     * Width of a space.
     */
    public float scWidth() {
        return scWidth;
    }
}

package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.common.FontStyle;

import playn.core.PlayN;

/**
 * A font of a family, style and size that measures text. With a running platform it measures
 * through the platform's fonts; without a platform it uses the font's nominal metrics: ascent
 * 0.8, descent 0.2 of the size and an average glyph width of 0.55 of the size.
 */
public class Font {

    private final String family;
    private final FontStyle style;
    private final float size;
    private FontMetrics metrics;
    private playn.core.TextFormat playnFormat;
    private playn.core.Font playnFont;

    public Font(String family, FontStyle style, float size) {
        this.family = family;
        this.style = style == null ? FontStyle.PLAIN : style;
        this.size = size;
    }

    public FontStyle getStyle() {
        return style;
    }

    public float getSize() {
        return size;
    }

    private playn.core.TextFormat playn() {
        if (playnFormat == null && PlayN.platform() != null) {
            playnFont = PlayN.graphics().createFont(family, style.toPlayN(), size);
            playnFormat = new playn.core.TextFormat().withFont(playnFont);
        }
        return playnFormat;
    }

    public FontMetrics getMetrics() {
        if (metrics == null) {
            playn.core.TextFormat f = playn();
            if (f != null) {
                playn.core.TextLayout l = PlayN.graphics().layoutText("Mg", f);
                metrics = new FontMetrics(l.ascent(), l.descent(), l.leading(), measureText("m", true), measureText(" ", true));
            } else {
                metrics = new FontMetrics(size * 0.8f, size * 0.2f, 0, size * 0.8f, size * 0.28f);
            }
        }
        return metrics;
    }

    /**
     * Width of the text on one line.
     */
    public float measureText(String text, boolean antialiased) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        playn.core.TextFormat f = playn();
        if (f != null) {
            return playnFont.measureText(text, antialiased);
        }
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += text.charAt(i) == ' ' ? size * 0.28f : size * 0.55f;
        }
        return w;
    }

    @Override
    public String toString() {
        return family + " " + style + " " + size;
    }
}

package com.bralevo.ngm.uicore.platform.stub.graphics;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import playn.core.AbstractFont;
import playn.core.AbstractTextLayout;
import playn.core.Consumer;
import playn.core.Font;
import playn.core.Graphics;
import playn.core.TextFormat;
import playn.core.TextLayout;
import playn.core.TextManager;
import playn.core.TextWrap;
import playn.core.util.Callback;
import pythagoras.f.Rectangle;

/**
 * Text of the headless platform measured with Java2D font metrics (works with
 * java.awt.headless): fonts have real widths, layouts real bounds, and wrapped text is broken at
 * spaces to fit the wrap width. Fonts registered from files are answered with their family
 * name; text is measured with the AWT font of that family (or the default one).
 */
public class AwtTextManager extends TextManager {

    private static final Graphics2D METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    /** False once AWT could not load fonts (a system without fonts): then a fixed-pitch estimate is used. */
    private static volatile boolean awtFonts = true;

    private final Graphics graphics;

    public AwtTextManager(Graphics graphics) {
        this.graphics = graphics;
    }

    /** The AWT font a PlayN font stands for. */
    public static java.awt.Font awtFont(Font font) {
        if (font == null) {
            return METRICS.getFont().deriveFont(12f);
        }
        int style;
        switch (font.style()) {
            case BOLD: style = java.awt.Font.BOLD; break;
            case ITALIC: style = java.awt.Font.ITALIC; break;
            case BOLD_ITALIC: style = java.awt.Font.BOLD | java.awt.Font.ITALIC; break;
            default: style = java.awt.Font.PLAIN; break;
        }
        return new java.awt.Font(font.name(), style, 1).deriveFont(font.size());
    }

    /** Width, ascent, descent and leading of text in a font. */
    static final class Metrics {
        private final FontMetrics fm;
        private final float size;

        Metrics(FontMetrics fm, float size) {
            this.fm = fm;
            this.size = size;
        }

        float width(String text) {
            return fm != null ? fm.stringWidth(text) : text.length() * size * 0.6f;
        }

        float ascent() {
            return fm != null ? fm.getAscent() : size * 0.8f;
        }

        float descent() {
            return fm != null ? fm.getDescent() : size * 0.2f;
        }

        float leading() {
            return fm != null ? fm.getLeading() : 0;
        }
    }

    static Metrics metrics(Font font) {
        float size = font == null ? 12f : font.size();
        if (awtFonts) {
            try {
                synchronized (METRICS) {
                    return new Metrics(METRICS.getFontMetrics(awtFont(font)), size);
                }
            } catch (Throwable noFonts) {
                awtFonts = false;
            }
        }
        return new Metrics(null, size);
    }

    /** Whether text is measured (and drawn) with real AWT fonts. */
    public static boolean hasAwtFonts() {
        return awtFonts;
    }

    @Override
    public Font createFont(String name, Font.Style style, float size) {
        return new AwtFont(graphics, name, style, size);
    }

    @Override
    public void registerFont(Callback<String> onLoad, String family, String url) {
        if (onLoad != null) {
            onLoad.onSuccess(family);
        }
    }

    @Override
    public void registerFont(Callback<String> onLoad, String family, Font.Style style, String... styleUrls) {
        if (onLoad != null) {
            onLoad.onSuccess(family);
        }
    }

    @Override
    public TextLayout layoutText(String text, TextFormat format) {
        return new AwtTextLayout(normalizeEOL(text), format);
    }

    @Override
    public void layoutText(Consumer<TextLayout> output, String text, TextFormat format, TextWrap wrap) {
        for (String line : breakLines(normalizeEOL(text), format, wrap)) {
            if (!output.consume(new AwtTextLayout(line, format))) {
                return;
            }
        }
    }

    /** Lines of the text: at newlines, and at spaces where a line would pass the wrap width. */
    static List<String> breakLines(String text, TextFormat format, TextWrap wrap) {
        List<String> lines = new ArrayList<String>();
        float width = wrap == null ? 0 : wrap.width;
        Metrics fm = metrics(format.font);
        for (String para : text.split("\n", -1)) {
            if (width <= 0 || fm.width(para) <= width) {
                lines.add(para);
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && fm.width(candidate) > width) {
                    lines.add(line.toString());
                    line.setLength(0);
                    line.append(word);
                } else {
                    line.setLength(0);
                    line.append(candidate);
                }
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /** A font measured by AWT. */
    public static class AwtFont extends AbstractFont {

        public AwtFont(Graphics graphics, String name, Style style, float size) {
            super(graphics, name, style, size);
        }

        @Override
        public float measureText(String text, boolean antialias) {
            return metrics(this).width(text);
        }
    }

    /** One line of text with its AWT-measured bounds. */
    public static class AwtTextLayout extends AbstractTextLayout {

        private final float ascent, descent, leading;

        public AwtTextLayout(String text, TextFormat format) {
            this(text, format, metrics(format.font));
        }

        private AwtTextLayout(String text, TextFormat format, Metrics fm) {
            super(text, format, new Rectangle(0, 0, fm.width(text), fm.ascent() + fm.descent()));
            this.ascent = fm.ascent();
            this.descent = fm.descent();
            this.leading = fm.leading();
        }

        @Override
        public float ascent() {
            return ascent;
        }

        @Override
        public float descent() {
            return descent;
        }

        @Override
        public float leading() {
            return leading;
        }
    }
}

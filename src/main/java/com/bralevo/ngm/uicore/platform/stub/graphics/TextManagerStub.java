/*
 * Provides a TextManager whose fonts measure every string as 0 wide and whose layouts have ascent
 * 1, descent 0 and leading 0. Both layoutText forms make a StubTextLayout with null bounds. The
 * Consumer form calls the receiver before it returns and ignores the TextWrap. Registering a font
 * does nothing and never calls onLoad.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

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

public class TextManagerStub extends TextManager {

    /**
     * Stored only so createFont can pass it to each StubFont.
     */
    private Graphics graphics;

    public TextManagerStub(Graphics graphics) {
        this.graphics = graphics;
    }

    @Override
    public Font createFont(String name, Font.Style style, float size) {
        return new StubFont(graphics, name, style, size);
    }

    @Override
    public void registerFont(Callback<String> onLoad, String path, String name) {
    }

    @Override
    public void registerFont(Callback<String> onLoad, String name, Font.Style style, String... resources) {
    }

    @Override
    public TextLayout layoutText(String text, TextFormat format) {
        return new StubTextLayout(text, format, null);
    }

    @Override
    public void layoutText(Consumer<TextLayout> receiver, String text, TextFormat format, TextWrap wrap) {
        // The receiver gets its layout synchronously, and the wrap is not used, so text is never
        // split into lines.
        receiver.consume(new StubTextLayout(text, format, null));
    }

    static class StubFont extends AbstractFont {

        protected StubFont(Graphics graphics, String name, Style style, float size) {
            super(graphics, name, style, size);
        }

        @Override
        public float measureText(String text, boolean sizeAll) {
            // Every string measures 0, whatever its length and whatever sizeAll says.
            return 0;
        }
    }

    static class StubTextLayout extends AbstractTextLayout {

        protected StubTextLayout(String text, TextFormat format, Rectangle bounds) {
            super(text, format, bounds);
        }

        @Override
        public float ascent() {
            // Ascent 1, descent 0 and leading 0 add up to 1 for each line.
            return 1;
        }

        @Override
        public float descent() {
            return 0;
        }

        @Override
        public float leading() {
            return 0;
        }
    }
}

/*
 * Breaks text into lines and hands each one to a Visitor, stopping as soon as the visitor returns
 * anything other than CONTINUE. breakLines splits the text at new lines, and breakParagraph fills
 * each line greedily word by word. A word is the text up to and including its following space.
 * Widths come from the abstract measureLineWidth, which Line calls lazily. Simple measures the
 * trailing-space-free text in one TextFormat and collects every line into a list.
 */
package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.utils.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks text into lines that fit a width: at new lines, and at spaces where a line would get
 * too wide; a word wider than the width is broken between characters.
 */
public abstract class LineBreaker {

    /**
     * What to drop from the text before breaking.
     */
    public enum Trim {
        NONE, LEAD_NEWLINE
    }

    /**
     * One broken line; its text keeps a trailing space that ended it.
     */
    public static class Line {
        private final String text;
        /**
         * -1 marks the width as not yet measured; width() fills it in once through the owner.
         */
        private float width = -1;
        private final LineBreaker owner;

        public Line(LineBreaker owner, String text) {
            this.owner = owner;
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * The text without trailing spaces and new lines.
         */
        public String getCleanText() {
            int end = text.length();
            while (end > 0 && (text.charAt(end - 1) == ' ' || text.charAt(end - 1) == '\n')) {
                end--;
            }
            return text.substring(0, end);
        }

        public float width() {
            if (width < 0) {
                width = owner.measureLineWidth(this);
            }
            return width;
        }

        /**
         * Width with the trailing spaces, each scWidth wide.
         */
        public float fullWidth(float scWidth) {
            int spaces = 0;
            // Counts only the trailing spaces, since the loop stops at the first other character,
            // new lines included.
            for (int i = text.length() - 1; i >= 0 && text.charAt(i) == ' '; i--) {
                spaces++;
            }
            return width() + spaces * scWidth;
        }

        @Override
        public String toString() {
            return "'" + text + "'";
        }
    }

    public abstract float emWidth();

    public abstract float spaceWidth();

    public abstract float measureLineWidth(Line line);

    /**
     * Gives each line to the visitor until it answers other than CONTINUE.
     */
    public void breakLines(Visitor<Line> visitor, String text, Trim trim, float wrapWidth) {
        // A null text produces no lines and no visitor calls.
        if (text == null) {
            return;
        }
        String t = text;
        if (trim == Trim.LEAD_NEWLINE) {
            // LEAD_NEWLINE drops every leading new line, so no empty lines are emitted at the top.
            while (t.startsWith("\n")) {
                t = t.substring(1);
            }
        }
        // The -1 limit keeps trailing empty strings, so "a\n" gives the paragraphs "a" and "", and
        // both become lines.
        String[] paragraphs = t.split("\n", -1);
        for (String p : paragraphs) {
            if (!breakParagraph(visitor, p, wrapWidth)) {
                return;
            }
        }
    }

    private boolean breakParagraph(Visitor<Line> visitor, String p, float wrapWidth) {
        // An empty paragraph still yields one empty line, which keeps blank lines in the output.
        if (p.isEmpty()) {
            return visit(visitor, new Line(this, ""));
        }
        int start = 0;
        while (start < p.length()) {
            int end = start;
            int lastFit = -1;
            while (end < p.length()) {
                // Example with unit-width characters and a width of 5: for "aa bb cc", "aa "
                // measures 2 and "aa bb " measures 5, so both fit; "aa bb cc" measures 8, so the
                // line is "aa bb " and "cc" starts the next one.
                int next = p.indexOf(' ', end);
                int wordEnd = next < 0 ? p.length() : next + 1;
                Line candidate = new Line(this, p.substring(start, wordEnd));
                // An overflowing word ends the line only if earlier words already fit; the first
                // word of a line is always taken.
                if (candidate.width() > wrapWidth && lastFit >= 0) {
                    break;
                }
                lastFit = wordEnd;
                end = wordEnd;
                // The first word was too wide on its own; it is taken anyway and shortened by the
                // character split below.
                if (candidate.width() > wrapWidth) {
                    break;
                }
            }
            int cut = lastFit < 0 ? p.length() : lastFit;
            Line line = new Line(this, p.substring(start, cut));
            // This grows the cut one character at a time while the longer text still fits, always
            // keeping at least one character so each pass moves forward. For example, with room
            // for 3 characters, "abcdefg" becomes "abc", "def" and "g".
            if (line.width() > wrapWidth && cut - start > 1) {
                cut = start + 1;
                while (cut < p.length() && new Line(this, p.substring(start, cut + 1)).width() <= wrapWidth) {
                    cut++;
                }
                line = new Line(this, p.substring(start, cut));
            }
            if (!visit(visitor, line)) {
                return false;
            }
            start = cut;
        }
        return true;
    }

    private static boolean visit(Visitor<Line> visitor, Line line) {
        // Any result other than CONTINUE ends the breaking for the rest of the text.
        return visitor.visit(line) == Visitor.Result.CONTINUE;
    }

    /**
     * Breaks text in one format.
     */
    public static class Simple extends LineBreaker {

        private final TextFormat format;

        public Simple(TextFormat format) {
            this.format = format;
        }

        /**
         * The visitor always continues, so the list holds every line of the text.
         */
        public List<Line> getLines(String text, float wrapWidth) {
            final List<Line> lines = new ArrayList<Line>();
            breakLines(new Visitor<Line>() {
                @Override
                public Result visit(Line item) {
                    lines.add(item);
                    return Result.CONTINUE;
                }
            }, text, Trim.NONE, wrapWidth);
            return lines;
        }

        @Override
        public float emWidth() {
            return format.getFontMetrics().emWidth();
        }

        @Override
        public float spaceWidth() {
            return format.getFontMetrics().scWidth();
        }

        @Override
        public float measureLineWidth(Line line) {
            // Measuring the clean text keeps trailing spaces and new lines out of the width;
            // fullWidth adds the spaces back.
            return format.measureWidth(line.getCleanText());
        }
    }
}

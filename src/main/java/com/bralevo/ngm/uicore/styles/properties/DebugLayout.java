/*
 * Holds the set of layout parts to outline, each with its own color, for debug painting of rich
 * text. parse builds one from a word list and adds a Target for each recognized word. The EnumMap
 * keeps at most one target per type, in enum order, so a repeated word replaces its earlier color.
 * NONE has no targets, so isEnabled is false for it.
 */
package com.bralevo.ngm.uicore.styles.properties;

import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Debug outlines of a rich text layout: which parts of the boxes are outlined and in which
 * colors. Parsed from "box margin padding inline inline-box baseline", each optionally followed
 * by a color ("box #f00 baseline #0f0").
 */
public class DebugLayout {

    public enum TargetType {
        BOX, MARGIN, PADDING, INLINE, INLINE_BOX, BASELINE
    }

    /**
     * Color given to a target when no color word follows it or when that color fails to parse.
     */
    public static final int DEFAULT_COLOR = 0xFFFF00FF;

    public static final DebugLayout NONE = new DebugLayout();

    /**
     * One outlined part and its color.
     */
    public static class Target {
        private final TargetType type;
        private final int color;

        public Target(TargetType type, int color) {
            this.type = type;
            this.color = color;
        }

        public TargetType getType() {
            return type;
        }

        public int getColor() {
            return color;
        }
    }

    private final Map<TargetType, Target> targets = new EnumMap<TargetType, Target>(TargetType.class);
    /**
     * No method in this class changes this field, so getColor always returns DEFAULT_COLOR.
     */
    private int color = DEFAULT_COLOR;

    public DebugLayout add(TargetType type, int color) {
        targets.put(type, new Target(type, color));
        return this;
    }

    public boolean isEnabled() {
        return !targets.isEmpty();
    }

    public boolean isActive(TargetType type) {
        return targets.containsKey(type);
    }

    public Target getTarget(TargetType type) {
        return targets.get(type);
    }

    public Collection<Target> getTargets() {
        return Collections.unmodifiableCollection(targets.values());
    }

    public int getColor() {
        return color;
    }

    public static DebugLayout parse(String s) {
        DebugLayout d = new DebugLayout();
        if (s == null) {
            return d;
        }
        String[] words = s.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            // Words are matched after upper-casing and turning hyphens into underscores, so
            // "inline-box" finds INLINE_BOX.
            String w = words[i].toUpperCase().replace('-', '_');
            for (TargetType t : TargetType.values()) {
                if (t.name().equals(w)) {
                    int c = DEFAULT_COLOR;
                    // A word starting with "#" right after a target is taken as that target's
                    // color and skipped by advancing i, so it is never tried as a target. For
                    // example, "box #f00 baseline" gives BOX with the parsed color and BASELINE
                    // with DEFAULT_COLOR; unrecognized words are skipped.
                    if (i + 1 < words.length && words[i + 1].startsWith("#")) {
                        Integer pc = new ParserHelper(words[++i]).parseColor();
                        if (pc != null) {
                            c = pc;
                        }
                    }
                    d.add(t, c);
                }
            }
        }
        return d;
    }

    @Override
    public String toString() {
        // Lists only the target types, in enum order, without their colors.
        return targets.keySet().toString();
    }
}

/*
 * Defines named engine settings that resolve their value once and then cache it. getValue first
 * parses the project argument with the flag's id. When that argument is missing or unreadable, it
 * falls back to the "flags" object of the project config, and finally to the default given at
 * construction. Each constructor appends its flag to a static list, which invalidateCaches, values
 * and logStatus walk. Subclasses supply only parse, which turns a JMValue into a boolean, number,
 * text or display setup.
 */
package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.ngm.uicore.common.Pos;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.platform.device.Window;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A switch or setting of the engine. Its value comes from the project arguments when given there
 * (user defined), else from the "flags" object of the project config, else from its default.
 * Values are cached until {@link #invalidateCaches()}.
 */
public abstract class Flag<T> {

    /**
     * Declared before the constants below so it exists when their constructors add themselves;
     * static fields initialize in textual order, and a later declaration would still be null at
     * that point.
     */
    private static final List<Flag<?>> all = new ArrayList<Flag<?>>();

    public static final Dev DEV = new Dev("dev");
    public static final Bool DEBUG = new Bool("debug", false);
    public static final Bool G2D_CACHE = new Bool("g2d.cache", true);
    public static final Bool AUDIO = new Bool("audio", true);
    public static final Bool AUDIO_LOADABLE = new Bool("audio.loadable", true);
    public static final Bool POLYPHONY = new Bool("audio.polyphony", true);
    public static final Bool PACKLOAD_PRELOAD_TEXTURE = new Bool("packload.preload.texture", false);
    public static final Bool PACKLOAD_PRELOAD_ALL = new Bool("packload.preload.all", false);
    public static final Num MAXFPS = new Num("maxfps", 60);
    public static final Str AUDIO_FILETYPE = new Str("audio.filetype", "mp3");
    public static final Str VIDEO_FILETYPE = new Str("video.filetype", "mp4");
    public static final Str INPUT_EDITOR = new Str("input.editor", null);
    public static final DisplayFlag DISPLAY = new DisplayFlag("display");

    private final String id;
    private final T deflt;
    /**
     * Kept apart from value because a flag can resolve to null (dev, input.editor and display have
     * null defaults), and that null has to be cached too.
     */
    private boolean cached;
    private T value;

    protected Flag(String id, T deflt) {
        this.id = id;
        this.deflt = deflt;
        all.add(this);
    }

    public String getId() {
        return id;
    }

    public T getDefault() {
        return deflt;
    }

    /**
     * True when the project arguments set this flag.
     */
    public boolean isUserDefined() {
        return Project.hasArg(id);
    }

    public T getValue() {
        if (!cached) {
            value = compute();
            cached = true;
        }
        return value;
    }

    private T compute() {
        if (isUserDefined()) {
            // An argument that parse rejects falls through to config and default; audio given as
            // "maybe" yields the config value, or else true.
            T v = parse(Project.arg(id));
            if (v != null) {
                return v;
            }
        }
        T c = getConfigValue();
        return c != null ? c : deflt;
    }

    /**
     * The value from the project config, ignoring arguments, or null.
     */
    public T getConfigValue() {
        // Read fresh on every call, not cached, so it follows the current project config.
        JMObject<JMNode> cfg = Project.config();
        JMObject<JMNode> flags = cfg == null ? null : com.bralevo.ngm.uicore.project.JMM.<JMNode>toObject(cfg.get("flags"));
        if (flags != null && flags.contains(id)) {
            return parse(flags.getValue(id));
        }
        return null;
    }

    /**
     * Converts an argument or config value; null when it cannot be read.
     */
    protected abstract T parse(JMValue value);

    void invalidate() {
        // The next getValue recomputes from arguments, config and default.
        cached = false;
        value = null;
    }

    public static void invalidateCaches() {
        for (Flag<?> f : all) {
            f.invalidate();
        }
    }

    public static List<Flag<?>> values() {
        return Collections.unmodifiableList(all);
    }

    public static void logStatus() {
        StringBuilder sb = new StringBuilder("Flags:");
        for (Flag<?> f : all) {
            // Printing calls getValue, so logging fills every flag's cache.
            sb.append("\n  ").append(f.id).append(" = ").append(f.getValue()).append(f.isUserDefined() ? " (user)" : "");
        }
        Logger.info(sb.toString());
    }

    @Override
    public String toString() {
        return id + "=" + getValue();
    }

    /**
     * An on/off flag: "on", "true", "yes", "1" are on; "off", "false", "no", "0" are off; a bare
     * argument without a value is on.
     */
    public static class Bool extends Flag<Boolean> {

        public Bool(String id, boolean deflt) {
            super(id, deflt);
        }

        @Override
        protected Boolean parse(JMValue value) {
            if (value == null || value.isNull()) {
                return null;
            }
            if (value.isBoolean()) {
                return value.asBoolean();
            }
            if (value.isNumber()) {
                // Numbers count as on unless zero: 2 is on, 0 is off.
                return value.asInt() != 0;
            }
            String s = value.asText("").trim().toLowerCase();
            // An empty text counts as on, so a bare argument without a value turns the flag on;
            // unknown texts give null, and the next source is tried.
            if (s.isEmpty() || "on".equals(s) || "true".equals(s) || "yes".equals(s) || "1".equals(s)) {
                return Boolean.TRUE;
            }
            if ("off".equals(s) || "false".equals(s) || "no".equals(s) || "0".equals(s)) {
                return Boolean.FALSE;
            }
            return null;
        }

        public boolean isActive() {
            // The value is never null, since the default is a primitive boolean boxed at
            // construction, so the unboxing cannot throw.
            return getValue();
        }

        /**
         * On by the project config (or default), whatever the arguments say.
         */
        public boolean isConfigActive() {
            // Arguments are not consulted, so a user override does not change this answer.
            Boolean c = getConfigValue();
            return c != null ? c : getDefault();
        }
    }

    /**
     * Developer mode; its value lists options, e.g. "on" or "cached" (also marks cached widgets).
     */
    public static class Dev extends Flag<String> {

        public Dev(String id) {
            super(id, null);
        }

        @Override
        protected String parse(JMValue value) {
            return value == null || value.isNull() ? null : value.asText("");
        }

        public boolean isActive() {
            String v = getValue();
            // With no argument, config or default, dev mode is off.
            if (v == null) {
                return false;
            }
            String s = v.trim().toLowerCase();
            // Any other text counts as active, including the empty text from a bare argument;
            // "cached" and "on,cached" are both active.
            return !("off".equals(s) || "false".equals(s) || "0".equals(s) || "no".equals(s));
        }

        public boolean isShowCached() {
            String v = getValue();
            // isActive runs first, so v is non-null when toLowerCase is called; "on,cached" shows
            // cached widgets, "on" does not.
            return isActive() && v.toLowerCase().contains("cached");
        }
    }

    public static class Num extends Flag<Number> {

        public Num(String id, Number deflt) {
            super(id, deflt);
        }

        @Override
        protected Number parse(JMValue value) {
            if (value == null || value.isNull()) {
                return null;
            }
            if (value.isNumber()) {
                // Keeps the boxed type the node stores, so callers should read it through Number
                // methods.
                return (Number) value.getValue();
            }
            try {
                // Text is read as a float: "30" gives 30.0, while "abc" gives null, so config or
                // default applies.
                return Float.valueOf(value.asText("").trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    public static class Str extends Flag<String> {

        public Str(String id, String deflt) {
            super(id, deflt);
        }

        @Override
        protected String parse(JMValue value) {
            // Null or JSON null gives null, so config or default applies.
            return value == null || value.isNull() ? null : value.asText();
        }
    }

    /**
     * Window setup of the display: "WIDTHxHEIGHT", optionally followed by an alignment and
     * "fullscreen", e.g. "800x600 center"; several windows are separated by ';'.
     */
    public static class DisplayFlag extends Flag<Display.Config> {

        public DisplayFlag(String id) {
            super(id, null);
        }

        @Override
        protected Display.Config parse(JMValue value) {
            if (value == null || value.isNull()) {
                return null;
            }
            List<Window.Config> windows = new ArrayList<Window.Config>();
            int screen = 0;
            // Each ';'-separated segment becomes one window, numbered by order from screen 0.
            // "800x600 center;1024x768 fullscreen" gives screen 0 at 800 by 600 with the center
            // alignment and screen 1 at 1024 by 768, full screen.
            for (String w : value.asText("").split(";")) {
                Integer width = null, height = null;
                Pos align = null;
                Boolean full = null;
                for (String part : w.trim().split("\\s+")) {
                    if (part.isEmpty()) {
                        continue;
                    }
                    int x = part.toLowerCase().indexOf('x');
                    // Only an 'x' after at least one character can mark a size, and the part is
                    // taken as a size only when both sides parse as integers.
                    if (x > 0) {
                        try {
                            width = Integer.valueOf(part.substring(0, x));
                            height = Integer.valueOf(part.substring(x + 1));
                            continue;
                        } catch (NumberFormatException e) {
                            // not a size, try the other parts
                        }
                    }
                    if ("fullscreen".equalsIgnoreCase(part)) {
                        full = Boolean.TRUE;
                    } else {
                        // Every other word goes to Pos.parse along with the alignment read so far.
                        align = Pos.parse(part, align);
                    }
                }
                // Parts that were not given stay null in the window config.
                windows.add(new Window.Config(align, width, height, full, screen++));
            }
            return new Display.Config(windows);
        }
    }
}

package com.bralevo.ngm.uicore.project;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMBasicArray;
import com.bralevo.jmnode.nodes.basic.JMBasicObject;
import com.bralevo.jmnode.nodes.basic.JMBool;
import com.bralevo.jmnode.nodes.basic.JMNumber;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.resources.TextFormat;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

/**
 * Helpers that read engine values from project config nodes (JMM is the engine's JSON config
 * format) and build nodes from values.
 */
public final class JMM {

    private JMM() {
    }

    // ---------------------------------------------------------------- parsing

    /**
     * Parses a JSON object text.
     *
     * @throws IllegalArgumentException when the text is not a JSON object
     */
    public static JMObject<JMNode> parse(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) {
            throw new IllegalArgumentException("JMM root must be an object");
        }
        return convertObject(e.getAsJsonObject());
    }

    /**
     * Parses any JSON text into a node.
     */
    public static JMNode parseNode(String text) {
        return convert(JsonParser.parseString(text));
    }

    private static JMNode convert(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return JMNull.NULL;
        }
        if (e.isJsonObject()) {
            return convertObject(e.getAsJsonObject());
        }
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            JMBasicArray<JMNode> r = new JMBasicArray<JMNode>();
            for (JsonElement x : a) {
                r.add(convert(x));
            }
            return r;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return JMBool.valueOf(p.getAsBoolean());
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < Long.MAX_VALUE && !p.getAsString().contains(".")) {
                long l = p.getAsLong();
                return new JMNumber(l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Number) (int) l : (Number) l);
            }
            return new JMNumber(d);
        }
        return new JMText(p.getAsString());
    }

    private static JMObject<JMNode> convertObject(JsonObject o) {
        JMBasicObject<JMNode> r = new JMBasicObject<JMNode>();
        for (Map.Entry<String, JsonElement> en : o.entrySet()) {
            r.put(en.getKey(), convert(en.getValue()));
        }
        return r;
    }

    /**
     * Parses Java properties text ("key=value" lines, '#' comments) into an object of texts.
     */
    public static JMObject<JMNode> parseProperties(String text) {
        JMBasicObject<JMNode> r = new JMBasicObject<JMNode>();
        for (String line : text.split("\\r?\\n")) {
            String t = line.trim();
            if (t.isEmpty() || t.startsWith("#") || t.startsWith("!")) {
                continue;
            }
            int i = t.indexOf('=');
            if (i < 0) {
                i = t.indexOf(':');
            }
            if (i < 0) {
                r.put(t, "");
            } else {
                r.put(t.substring(0, i).trim(), t.substring(i + 1).trim());
            }
        }
        return r;
    }

    /**
     * Writes the node as JSON text.
     */
    public static String format(JMNode node) {
        StringBuilder sb = new StringBuilder();
        node.write(sb);
        return sb.toString();
    }

    /**
     * Merges src into target: objects are merged key by key, anything else in src replaces the
     * value in target.
     *
     * @return target
     */
    @SuppressWarnings("unchecked")
    public static JMObject<JMNode> merge(JMObject<JMNode> target, JMObject<JMNode> src) {
        if (src == null) {
            return target;
        }
        for (Map.Entry<String, JMNode> en : src) {
            JMNode old = target.get(en.getKey());
            JMNode val = en.getValue();
            if (old != null && old.isObject() && val != null && val.isObject()) {
                merge((JMObject<JMNode>) old, (JMObject<JMNode>) val);
            } else {
                target.put(en.getKey(), val == null ? null : val.copy());
            }
        }
        return target;
    }

    // ---------------------------------------------------------------- casts

    /**
     * The node as an object, or null when it is no object.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JMNode> JMObject<T> toObject(JMNode node) {
        return node != null && node.isObject() ? (JMObject<T>) node : null;
    }

    /**
     * The node as an array; a single non-null node becomes an array of one, null gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends JMNode> JMArray<T> toArray(JMNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        if (node.isArray()) {
            return (JMArray<T>) node;
        }
        JMBasicArray<T> r = new JMBasicArray<T>();
        r.add((T) node);
        return r;
    }

    private static JMValue value(JMNode n) {
        return n != null && n.isValue() ? (JMValue) n : JMNull.NULL;
    }

    // ---------------------------------------------------------------- values

    /**
     * Reads a point from "x y" / "x,y" text, an [x, y] array or an {"x":..,"y":..} object; a
     * single number is used for both. Returns null for a missing node.
     */
    public static IPoint2D point2D(JMNode node) {
        return point2D(node, null);
    }

    /**
     * Same as {@link #point2D(JMNode)} but fills the given point, which is returned unchanged when
     * the node is missing.
     */
    public static IPoint2D point2D(JMNode node, IPoint2D into) {
        if (node == null || node.isNull()) {
            return into;
        }
        IPoint2D p = into != null ? into : new Point2D();
        if (node.isArray()) {
            float[] a = floatArray(node);
            if (a.length == 1) {
                p.set(a[0], a[0]);
            } else if (a.length >= 2) {
                p.set(a[0], a[1]);
            }
        } else if (node.isObject()) {
            JMObject<JMNode> o = toObject(node);
            p.set(o.getFloat("x", p.x()), o.getFloat("y", p.y()));
        } else {
            JMValue v = (JMValue) node;
            if (v.isNumber()) {
                p.set(v.asFloat(), v.asFloat());
            } else {
                ParserHelper h = new ParserHelper(v.asText("").trim());
                float x = h.nextFloat();
                float y = h.isFinished() ? x : h.nextFloat();
                p.set(x, y);
            }
        }
        return p;
    }

    public static JMNode jmNode(IPoint2D p) {
        JMBasicArray<JMNode> a = new JMBasicArray<JMNode>();
        a.add(new JMNumber(p.x()));
        a.add(new JMNumber(p.y()));
        return a;
    }

    public static JMNode jmNumber(Number n) {
        return new JMNumber(n);
    }

    public static JMNode jmNumber(float n) {
        return new JMNumber(n);
    }

    public static JMNode jmNumber(int n) {
        return new JMNumber(n);
    }

    /**
     * Numbers of an array node, or of a text of numbers; a single number gives one element.
     */
    public static float[] floatArray(JMNode node) {
        if (node == null || node.isNull()) {
            return new float[0];
        }
        if (node.isArray()) {
            JMArray<JMNode> a = toArray(node);
            float[] r = new float[a.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = a.getValue(i).asFloat(0f);
            }
            return r;
        }
        JMValue v = value(node);
        if (v.isNumber()) {
            return new float[]{v.asFloat()};
        }
        ParserHelper h = new ParserHelper(v.asText("").trim());
        float[] tmp = new float[64];
        int n = 0;
        while (!h.isFinished() && n < tmp.length) {
            tmp[n++] = h.nextFloat();
        }
        float[] r = new float[n];
        System.arraycopy(tmp, 0, r, 0, n);
        return r;
    }

    public static int[] intArray(JMNode node) {
        float[] f = floatArray(node);
        int[] r = new int[f.length];
        for (int i = 0; i < f.length; i++) {
            r[i] = (int) f[i];
        }
        return r;
    }

    /**
     * Fills deflt from the start of the array node; elements the node does not have keep their
     * values.
     */
    public static float[] array(JMNode node, float[] deflt) {
        float[] v = floatArray(node);
        System.arraycopy(v, 0, deflt, 0, Math.min(v.length, deflt.length));
        return deflt;
    }

    public static int[] array(JMNode node, int[] deflt) {
        int[] v = intArray(node);
        System.arraycopy(v, 0, deflt, 0, Math.min(v.length, deflt.length));
        return deflt;
    }

    public static boolean[] array(JMNode node, boolean[] deflt) {
        if (node != null && node.isArray()) {
            JMArray<JMNode> a = toArray(node);
            for (int i = 0; i < Math.min(a.size(), deflt.length); i++) {
                deflt[i] = a.getValue(i).asBoolean(deflt[i]);
            }
        } else if (node != null && node.isValue()) {
            boolean b = value(node).asBoolean(deflt.length > 0 && deflt[0]);
            for (int i = 0; i < deflt.length; i++) {
                deflt[i] = b;
            }
        }
        return deflt;
    }

    /**
     * Texts of an array node, or the one text of a value node.
     */
    public static String[] stringArray(JMNode node) {
        if (node == null || node.isNull()) {
            return new String[0];
        }
        if (node.isArray()) {
            JMArray<JMNode> a = toArray(node);
            String[] r = new String[a.size()];
            for (int i = 0; i < r.length; i++) {
                r[i] = a.getValue(i).asText();
            }
            return r;
        }
        return new String[]{value(node).asText()};
    }

    public static <C extends Collection<Integer>> C intCollection(JMNode node, C into) {
        for (int v : intArray(node)) {
            into.add(v);
        }
        return into;
    }

    public static <C extends Collection<String>> C stringCollection(JMNode node, C into) {
        for (String s : stringArray(node)) {
            into.add(s);
        }
        return into;
    }

    /**
     * A color from a number (0xAARRGGBB) or a web color text ("#rgb", "#argb", "#rrggbb",
     * "#aarrggbb"); deflt when the value is missing or cannot be read.
     */
    public static int webColor(JMValue value, int deflt) {
        if (value == null || value.isNull()) {
            return deflt;
        }
        if (value.isNumber()) {
            return (int) value.asLong();
        }
        Integer c = new ParserHelper(value.asText("").trim()).parseColor(null);
        return c == null ? deflt : c;
    }

    /**
     * A text format from an object node, or from the id of a registered text format.
     */
    public static TextFormat textFormat(JMNode node) {
        if (node == null || node.isNull()) {
            return null;
        }
        if (node.isObject()) {
            TextFormat tf = new TextFormat();
            tf.setup(JMM.<JMNode>toObject(node));
            return tf;
        }
        return Resources.textFormat(value(node).asText());
    }
}

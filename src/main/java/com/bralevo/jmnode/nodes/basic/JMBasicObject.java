/*
 * Object node over a LinkedHashMap from key to child. Each put stores JMNull.NULL for a null
 * child, and the constructors, putAll and mergeWith store through put. The typed getters go
 * through valueOrNull, which treats a missing key, a nested object or array, and JSON null alike,
 * then convert with JMValue's as-methods. The boxed getters return null for values that do not
 * convert; the primitive ones return the default.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.JMNodeType;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.jmnode.nodes.JMValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object backed by a LinkedHashMap, so keys keep the order they were put in.
 *
 * @param <T> the children type
 */
@SuppressWarnings("unchecked")
public class JMBasicObject<T extends JMNode> extends JMObject<T> {

    private final Map<String, T> map = new LinkedHashMap<>();

    public JMBasicObject() {
    }

    public JMBasicObject(String key, T value) {
        // Uses put, so a null value is stored as JMNull.NULL.
        put(key, value);
    }

    public JMBasicObject(Map<String, ? extends T> values) {
        for (Map.Entry<String, ? extends T> e : values.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    @Override
    public JMNodeType nodeType() {
        return JMNodeType.OBJECT;
    }

    @Override
    public boolean isObject() {
        return true;
    }

    @Override
    public boolean isArray() {
        return false;
    }

    @Override
    public boolean isValue() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public <R extends T> R get(String key) {
        return (R) map.get(key);
    }

    @Override
    public <R extends T> R get(String key, R deflt) {
        // Decides on the key alone, so a key holding JSON null returns JMNull.NULL, not deflt.
        return map.containsKey(key) ? (R) map.get(key) : deflt;
    }

    @Override
    public boolean isObject(String key) {
        final JMNode node = map.get(key);
        return node != null && node.isObject();
    }

    @Override
    public boolean isArray(String key) {
        final JMNode node = map.get(key);
        return node != null && node.isArray();
    }

    @Override
    public boolean isValue(String key) {
        final JMNode node = map.get(key);
        return node != null && node.isValue();
    }

    @Override
    public boolean contains(String key) {
        return map.containsKey(key);
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Set<String> fields() {
        // fields, values and iterator hand out live views of the map: removing through them
        // removes from this object.
        return map.keySet();
    }

    @Override
    public Collection<T> values() {
        return map.values();
    }

    @Override
    public Iterator<Map.Entry<String, T>> iterator() {
        return map.entrySet().iterator();
    }

    @Override
    public JMValue getValue(String key) {
        final JMNode node = map.get(key);
        return node instanceof JMValue ? (JMValue) node : JMNull.NULL;
    }

    private JMValue valueOrNull(String key) {
        final JMNode node = map.get(key);
        // Missing keys, nested objects or arrays, and JSON null all come back as null, so the
        // getters fall back the same way for each.
        return node instanceof JMValue && !node.isNull() ? (JMValue) node : null;
    }

    @Override
    public String getString(String key) {
        return getString(key, null);
    }

    @Override
    public String getString(String key, String deflt) {
        final JMValue v = valueOrNull(key);
        // Numbers come back as text through asText, e.g. 3.0 as "3", and true as "true".
        return v == null ? deflt : v.asText(deflt);
    }

    @Override
    public Integer getInt(String key) {
        final JMValue v = valueOrNull(key);
        // Returns null rather than 0 when the value does not read as a number: "abc" and true give
        // null, and "2.7" gives 2.
        return v == null || !JMHelper.isNumeric(v) ? null : v.asInt();
    }

    @Override
    public int getInt(String key, int deflt) {
        final JMValue v = valueOrNull(key);
        // Unlike getInt(key), booleans convert here: true gives 1 through toNumber, while text
        // that does not parse gives deflt.
        return v == null ? deflt : v.asInt(deflt);
    }

    @Override
    public Long getLong(String key) {
        final JMValue v = valueOrNull(key);
        // Same rule as getInt(key), but numeric text such as "12" is parsed as a whole long first.
        return v == null || !JMHelper.isNumeric(v) ? null : v.asLong();
    }

    @Override
    public long getLong(String key, long deflt) {
        final JMValue v = valueOrNull(key);
        return v == null ? deflt : v.asLong(deflt);
    }

    @Override
    public Float getFloat(String key) {
        final JMValue v = valueOrNull(key);
        return v == null || !JMHelper.isNumeric(v) ? null : v.asFloat();
    }

    @Override
    public float getFloat(String key, float deflt) {
        final JMValue v = valueOrNull(key);
        return v == null ? deflt : v.asFloat(deflt);
    }

    @Override
    public Double getDouble(String key) {
        final JMValue v = valueOrNull(key);
        return v == null || !JMHelper.isNumeric(v) ? null : v.asDouble();
    }

    @Override
    public double getDouble(String key, double deflt) {
        final JMValue v = valueOrNull(key);
        return v == null ? deflt : v.asDouble(deflt);
    }

    @Override
    public Boolean getBoolean(String key) {
        final JMValue v = valueOrNull(key);
        if (v == null) {
            return null;
        }
        // Accepts a boolean, any number, or text that is true or false ignoring case and spaces.
        // Anything else gives null, such as "yes" or the text "1". The number 0 gives false.
        if (!v.isBoolean() && !v.isNumber() && !"true".equalsIgnoreCase(v.asText("").trim())
                && !"false".equalsIgnoreCase(v.asText("").trim())) {
            return null;
        }
        return v.asBoolean();
    }

    @Override
    public boolean getBoolean(String key, boolean deflt) {
        final JMValue v = valueOrNull(key);
        // Text that is not true or false gives deflt, while any non-zero number gives true.
        return v == null ? deflt : v.asBoolean(deflt);
    }

    @Override
    public T put(String key, T value) {
        // Returns the previous child, which is JMNull.NULL rather than null when the key held JSON
        // null.
        return map.put(key, value == null ? (T) JMNull.NULL : value);
    }

    @Override
    public T put(String key, String value) {
        return put(key, (T) JMText.valueOf(value));
    }

    @Override
    public T put(String key, Number value) {
        return put(key, (T) JMNumber.valueOf(value));
    }

    @Override
    public T put(String key, boolean value) {
        return put(key, (T) JMBool.valueOf(value));
    }

    @Override
    public void putAll(JMObject<? extends T> other) {
        for (String key : other.fields()) {
            // Stores the other object's child nodes themselves, not copies, so both objects then
            // share them.
            put(key, (T) other.get(key));
        }
    }

    @Override
    public JMObject<T> mergeWith(JMObject<? extends T> other) {
        for (String key : other.fields()) {
            final JMNode theirs = other.get(key);
            final JMNode ours = map.get(key);
            // Where both sides hold an object, the existing one is merged in place and keeps its
            // identity. For example, merging {"a":{"y":3},"b":4} into {"a":{"x":1,"y":2}} gives
            // {"a":{"x":1,"y":3},"b":4}.
            if (ours instanceof JMObject && theirs instanceof JMObject) {
                ((JMObject<JMNode>) ours).mergeWith((JMObject<JMNode>) theirs);
            } else {
                // In every other case the other's child is copied before storing, so the stored
                // child is not shared with other. An object replacing a value, or a value
                // replacing an object, takes the other's side whole.
                put(key, (T) (theirs == null ? null : theirs.copy()));
            }
        }
        return this;
    }

    @Override
    public T remove(String key) {
        return map.remove(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public JMBasicObject<T> copy() {
        final JMBasicObject<T> res = new JMBasicObject<>();
        for (Map.Entry<String, T> e : map.entrySet()) {
            // Deep copy: each child is copied through its own copy(), keeping key order.
            res.map.put(e.getKey(), (T) e.getValue().copy());
        }
        return res;
    }

    @Override
    public void write(StringBuilder out) {
        out.append('{');
        boolean first = true;
        for (Map.Entry<String, T> e : map.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            // Keys are escaped with writeString, and entries come out in insertion order with no
            // spaces.
            JMHelper.writeString(e.getKey(), out);
            out.append(':');
            e.getValue().write(out);
        }
        out.append('}');
    }

    @Override
    public boolean equals(Object o) {
        // Map equality compares entries regardless of key order, so two JMBasicObjects with equal
        // children under the same keys are equal even when built in a different order.
        return this == o || o instanceof JMBasicObject && map.equals(((JMBasicObject<?>) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

}

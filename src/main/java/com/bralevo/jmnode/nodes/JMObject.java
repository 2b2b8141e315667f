package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.JMNodeType;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A JSON object: children by key, in insertion order. The typed getters read value children and
 * return null (or the default) when the key is missing, null or of another kind.
 *
 * @param <T> the children type
 */
public abstract class JMObject<T extends JMNode> extends JMNode implements Iterable<Map.Entry<String, T>> {

    @Override
    public JMNodeType nodeType() {
        return JMNodeType.OBJECT;
    }


    public abstract <R extends T> R get(String key);

    /**
     * @return the child, or deflt when the key is missing
     */
    public abstract <R extends T> R get(String key, R deflt);

    /**
     * @return true when the key holds an object node
     */
    public abstract boolean isObject(String key);

    /**
     * @return true when the key holds an array node
     */
    public abstract boolean isArray(String key);

    /**
     * @return true when the key holds a value node (the null value included)
     */
    public abstract boolean isValue(String key);

    public abstract boolean contains(String key);

    public abstract int size();

    public abstract boolean isEmpty();

    /**
     * @return the keys, in insertion order
     */
    public abstract Set<String> fields();

    public abstract Collection<T> values();

    /**
     * @return the value child, or {@link JMNull#NULL} when the key is missing or is no value
     */
    public abstract JMValue getValue(String key);

    public abstract String getString(String key);

    public abstract String getString(String key, String deflt);

    public abstract Integer getInt(String key);

    public abstract int getInt(String key, int deflt);

    public abstract Long getLong(String key);

    public abstract long getLong(String key, long deflt);

    public abstract Float getFloat(String key);

    public abstract float getFloat(String key, float deflt);

    public abstract Double getDouble(String key);

    public abstract double getDouble(String key, double deflt);

    public abstract Boolean getBoolean(String key);

    public abstract boolean getBoolean(String key, boolean deflt);

    /**
     * Stores a child; a null node is stored as {@link JMNull#NULL}.
     *
     * @return the child the key held before, or null
     */
    public abstract T put(String key, T value);

    public abstract T put(String key, String value);

    public abstract T put(String key, Number value);

    public abstract T put(String key, boolean value);

    public abstract void putAll(JMObject<? extends T> other);

    /**
     * Merges a copy of the other object into this one: where both hold an object under a key the
     * two are merged the same way, otherwise the other's child replaces this one's.
     *
     * @return this object
     */
    public abstract JMObject<T> mergeWith(JMObject<? extends T> other);

    public abstract T remove(String key);

    public abstract void clear();

    @Override
    public abstract JMObject<T> copy();
}

/*
 * Array node holding its elements in an ArrayList. The constructors, add and set all swap a null
 * element for JMNull.NULL, so copy and write can call methods on stored elements without a null
 * check.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.JMNodeType;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array backed by an ArrayList.
 *
 * @param <T> the element type
 */
@SuppressWarnings("unchecked")
public class JMBasicArray<T extends JMNode> extends JMArray<T> {

    private final List<T> list = new ArrayList<>();

    public JMBasicArray() {
    }

    @SafeVarargs
    public JMBasicArray(T... values) {
        for (T value : values) {
            // Goes through add so null entries become JMNull.NULL.
            add(value);
        }
    }

    public JMBasicArray(Collection<? extends T> values) {
        for (T value : values) {
            add(value);
        }
    }

    @Override
    public JMNodeType nodeType() {
        return JMNodeType.ARRAY;
    }

    @Override
    public boolean isObject() {
        return false;
    }

    @Override
    public boolean isArray() {
        return true;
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
    public <R extends T> R get(int index) {
        // Unchecked cast to the type the caller asks for; an index out of range throws
        // IndexOutOfBoundsException from the list.
        return (R) list.get(index);
    }

    @Override
    public JMValue getValue(int index) {
        // Unlike get, an index out of range returns JMNull.NULL instead of throwing.
        if (index < 0 || index >= list.size()) {
            return JMNull.NULL;
        }
        final JMNode node = list.get(index);
        return node instanceof JMValue ? (JMValue) node : JMNull.NULL;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public void add(T value) {
        list.add(value == null ? (T) JMNull.NULL : value);
    }

    @Override
    public void add(Number value) {
        add((T) JMNumber.valueOf(value));
    }

    @Override
    public void add(String value) {
        add((T) JMText.valueOf(value));
    }

    @Override
    public void add(boolean value) {
        add((T) JMBool.valueOf(value));
    }

    @Override
    public void add(int index, T value) {
        list.add(index, value == null ? (T) JMNull.NULL : value);
    }

    @Override
    public T set(int index, T value) {
        return list.set(index, value == null ? (T) JMNull.NULL : value);
    }

    @Override
    public T remove(int index) {
        return list.remove(index);
    }

    @Override
    public void clear() {
        list.clear();
    }

    @Override
    public List<T> asList() {
        // Returns the backing list itself, not a copy, so changes through it act on this array.
        return list;
    }

    @Override
    public Iterator<T> iterator() {
        return list.iterator();
    }

    @Override
    public JMBasicArray<T> copy() {
        final JMBasicArray<T> res = new JMBasicArray<>();
        for (T value : list) {
            // Each element is copied with its own copy(), so nested arrays and objects are copied
            // too. The copies go into the list directly because the stored elements are already
            // non-null.
            res.list.add((T) value.copy());
        }
        return res;
    }

    @Override
    public void write(StringBuilder out) {
        out.append('[');
        for (int i = 0; i < list.size(); i++) {
            // A comma goes before every element but the first; no spaces are written.
            if (i > 0) {
                out.append(',');
            }
            list.get(i).write(out);
        }
        out.append(']');
    }

    @Override
    public boolean equals(Object o) {
        // Equal only to another JMBasicArray with equal elements in the same order.
        return this == o || o instanceof JMBasicArray && list.equals(((JMBasicArray<?>) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

}

package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.JMNodeType;

import java.util.List;

/**
 * A JSON array.
 *
 * @param <T> the element type
 */
public abstract class JMArray<T extends JMNode> extends JMNode implements Iterable<T> {

    @Override
    public JMNodeType nodeType() {
        return JMNodeType.ARRAY;
    }


    public abstract <R extends T> R get(int index);

    /**
     * @return the element as a value, or {@link JMNull#NULL} when it is missing or is no value
     */
    public abstract JMValue getValue(int index);

    public abstract int size();

    public abstract boolean isEmpty();

    /**
     * Appends an element; a null node is stored as {@link JMNull#NULL}.
     */
    public abstract void add(T value);

    /**
     * Appends a number (null as {@link JMNull#NULL}).
     */
    public abstract void add(Number value);

    /**
     * Appends a text (null as {@link JMNull#NULL}).
     */
    public abstract void add(String value);

    public abstract void add(boolean value);

    public abstract void add(int index, T value);

    public abstract T set(int index, T value);

    public abstract T remove(int index);

    public abstract void clear();

    public abstract List<T> asList();

    @Override
    public abstract JMArray<T> copy();
}

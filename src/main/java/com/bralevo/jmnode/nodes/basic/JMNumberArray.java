/*
 * Array node of numbers, filled one element at a time through the inherited add overloads in
 * argument or iteration order. With no arguments or an empty collection, the array stays empty.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMValue;

import java.util.Collection;

/**
 * An array of numbers (null elements allowed).
 */
public class JMNumberArray extends JMBasicArray<JMValue> {

    public JMNumberArray() {
    }

    public JMNumberArray(int... values) {
        for (int v : values) {
            add(v);
        }
    }

    public JMNumberArray(float... values) {
        for (float v : values) {
            add(v);
        }
    }

    public JMNumberArray(Collection<? extends Number> values) {
        for (Number v : values) {
            add(v);
        }
    }
}

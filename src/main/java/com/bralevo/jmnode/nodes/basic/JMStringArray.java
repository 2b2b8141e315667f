/*
 * Array node of texts, filled one element at a time through the inherited add in argument or
 * iteration order, null elements included.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMValue;

import java.util.Collection;

/**
 * An array of texts (null elements allowed).
 */
public class JMStringArray extends JMBasicArray<JMValue> {

    public JMStringArray() {
    }

    public JMStringArray(String... values) {
        for (String v : values) {
            add(v);
        }
    }

    public JMStringArray(Collection<String> values) {
        for (String v : values) {
            add(v);
        }
    }
}

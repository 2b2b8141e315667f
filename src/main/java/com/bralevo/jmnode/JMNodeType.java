package com.bralevo.jmnode;

/**
 * Kind of a node: an object (keyed children), an array (indexed children) or a value (text,
 * number, boolean or null).
 */
public enum JMNodeType {
    OBJECT, ARRAY, VALUE;

    public boolean isObject() {
        return this == OBJECT;
    }

    public boolean isArray() {
        return this == ARRAY;
    }

    public boolean isValue() {
        return this == VALUE;
    }
}

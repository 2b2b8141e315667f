package com.bralevo.jmnode.nodes;

/**
 * Kind of a value node.
 */
public enum JMValueType {
    NULL, TEXT, NUMBER, BOOL
}

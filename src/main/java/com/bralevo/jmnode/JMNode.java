package com.bralevo.jmnode;

/**
 * A node of a JSON document. {@link #toString()} of every node gives its JSON text;
 * {@link JMHelper#parse(String)} reads one back.
 */
public abstract class JMNode {

    public abstract JMNodeType nodeType();

    public boolean isObject() {
        return nodeType().isObject();
    }

    public boolean isArray() {
        return nodeType().isArray();
    }

    public boolean isValue() {
        return nodeType().isValue();
    }

    /**
     * @return true for the JSON null value
     */
    public boolean isNull() {
        return false;
    }

    /**
     * @return a deep copy of this node
     */
    public abstract JMNode copy();

    /**
     * Appends the JSON text of this node.
     */
    public abstract void write(StringBuilder out);

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }
}

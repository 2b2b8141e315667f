/*
 * The single shared instance stands for JSON null; copy returns that same instance.
 */
package com.bralevo.jmnode.nodes;

/**
 * The JSON null value.
 */
public final class JMNull extends JMValue {

    public static final JMNull NULL = new JMNull();

    private JMNull() {
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public JMNull copy() {
        return this;
    }
}

/*
 * Boolean node with only two instances, TRUE and FALSE, because the constructor is private;
 * valueOf picks one of them, and copy returns the same instance because the value is final.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMValue;


/**
 * A boolean value; the two instances are shared.
 */
public final class JMBool extends JMValue {

    public static final JMBool TRUE = new JMBool(true);
    public static final JMBool FALSE = new JMBool(false);

    private final boolean value;

    private JMBool(boolean value) {
        this.value = value;
    }

    public static JMBool valueOf(boolean value) {
        return value ? TRUE : FALSE;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public JMBool copy() {
        return this;
    }
}

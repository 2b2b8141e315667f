/*
 * Number node wrapping a non-null Number. The constructor rejects null with a
 * NullPointerException, while valueOf maps null to the shared JMNull.NULL. copy returns the node
 * itself because its only field is final.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMValue;

/**
 * A number value.
 */
public class JMNumber extends JMValue {

    private final Number value;

    public JMNumber(Number value) {
        if (value == null) {
            throw new NullPointerException("number is null, use JMNull.NULL");
        }
        this.value = value;
    }

    /**
     * @return a number node, or {@link JMNull#NULL} for null
     */
    public static JMValue valueOf(Number value) {
        return value == null ? JMNull.NULL : new JMNumber(value);
    }

    @Override
    public Number getValue() {
        return value;
    }

    @Override
    public JMNumber copy() {
        return this;
    }
}

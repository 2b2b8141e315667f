/*
 * Text node wrapping a non-null String. The constructor rejects null with a NullPointerException,
 * while valueOf maps null to the shared JMNull.NULL. copy returns this because the field is final
 * and String is immutable.
 */
package com.bralevo.jmnode.nodes.basic;

import com.bralevo.jmnode.nodes.JMNull;
import com.bralevo.jmnode.nodes.JMValue;

/**
 * A text value.
 */
public class JMText extends JMValue {

    private final String value;

    public JMText(String value) {
        if (value == null) {
            throw new NullPointerException("text is null, use JMNull.NULL");
        }
        this.value = value;
    }

    /**
     * @return a text node, or {@link JMNull#NULL} for null
     */
    public static JMValue valueOf(String value) {
        return value == null ? JMNull.NULL : new JMText(value);
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public JMText copy() {
        return this;
    }
}

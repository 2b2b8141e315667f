/*
 * Leaf node whose subclasses supply only getValue; kind checks, conversions, writing, equality and
 * hashing all derive from that one Java object. The numeric as-methods go through toNumber, so
 * text, booleans and numbers convert alike, and write hands the value to JMHelper.writeValue.
 */
package com.bralevo.jmnode.nodes;

import com.bralevo.jmnode.JMHelper;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.JMNodeType;

/**
 * A leaf node: text, number, boolean or null. Each as-method converts the value where it can
 * (text "12" reads as the number 12, numbers read as text) and otherwise returns the default.
 */
public abstract class JMValue extends JMNode {

    /**
     * @return the plain Java value: String, Number, Boolean, or null
     */
    public abstract Object getValue();

    @Override
    public abstract JMValue copy();

    @Override
    public JMNodeType nodeType() {
        return JMNodeType.VALUE;
    }

    @Override
    public boolean isNull() {
        // Any subclass whose value is Java null counts as JSON null, not only JMNull.
        return getValue() == null;
    }

    public JMValueType valueType() {
        final Object value = getValue();
        if (value == null) {
            return JMValueType.NULL;
        }
        // Checked in this order, so any object that is neither a Number nor a Boolean reports
        // TEXT.
        if (value instanceof Number) {
            return JMValueType.NUMBER;
        }
        if (value instanceof Boolean) {
            return JMValueType.BOOL;
        }
        return JMValueType.TEXT;
    }

    public boolean isText() {
        return getValue() instanceof String;
    }

    public boolean isNumber() {
        return getValue() instanceof Number;
    }

    public boolean isBoolean() {
        return getValue() instanceof Boolean;
    }

    public String asText() {
        return asText(null);
    }

    public String asText(String deflt) {
        final Object value = getValue();
        if (value == null) {
            return deflt;
        }
        // Numbers go through numberToString, so 3.0 reads as "3"; booleans give "true" or "false".
        if (value instanceof Number) {
            return JMHelper.numberToString((Number) value);
        }
        return value.toString();
    }

    /**
     * @return the value as a number, or null when it is none and text does not parse as one
     */
    protected Number toNumber() {
        final Object value = getValue();
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            // Booleans convert as 1 and 0.
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                // Text is trimmed and parsed as a double, so " 12 " gives 12.0 and "abc" gives
                // null.
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public int asInt() {
        return asInt(0);
    }

    public int asInt(int deflt) {
        final Number n = toNumber();
        // intValue truncates toward zero, so "2.9" gives 2.
        return n == null ? deflt : n.intValue();
    }

    public long asLong() {
        return asLong(0L);
    }

    public long asLong(long deflt) {
        final Object value = getValue();
        // Text is parsed as a long first so large whole numbers keep every digit:
        // "9007199254740993" stays exact here, where the double route would give 9007199254740992.
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                // not a whole number in long range; use the general conversion
            }
        }
        final Number n = toNumber();
        return n == null ? deflt : n.longValue();
    }

    public float asFloat() {
        return asFloat(0f);
    }

    public float asFloat(float deflt) {
        final Number n = toNumber();
        return n == null ? deflt : n.floatValue();
    }

    public double asDouble() {
        return asDouble(0d);
    }

    public double asDouble(double deflt) {
        final Number n = toNumber();
        return n == null ? deflt : n.doubleValue();
    }

    public boolean asBoolean() {
        return asBoolean(false);
    }

    public boolean asBoolean(boolean deflt) {
        final Object value = getValue();
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number is true, so 0.5 gives true and 0 gives false.
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            final String s = ((String) value).trim();
            // Text matches true or false ignoring case and surrounding spaces; other text such as
            // "yes" or "1" falls to the default.
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return deflt;
    }

    @Override
    public void write(StringBuilder out) {
        JMHelper.writeValue(getValue(), out);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof JMValue)) {
            return false;
        }
        final Object a = getValue();
        final Object b = ((JMValue) o).getValue();
        // Numbers compare by double value, so Integer 1 equals Double 1.0 and Long 1.
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        final Object value = getValue();
        if (value instanceof Number) {
            // Numbers hash through their double value so that values equals treats as the same,
            // such as 1 and 1.0, hash alike.
            return Double.valueOf(((Number) value).doubleValue()).hashCode();
        }
        return value == null ? 0 : value.hashCode();
    }

}

/*
 * Holds one mutable pair of strings with no checks; both may be null, and the no-arg constructor
 * leaves them null until the setters run.
 */
package com.bralevo.system.common.types.galaxy;

import java.io.Serializable;

/**
 * One key and its value, both strings.
 */
public class KeyValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Both parts print as given, so a null shows as "null".
        return "KeyValue [key=" + key + ", value=" + value + "]";
    }
}

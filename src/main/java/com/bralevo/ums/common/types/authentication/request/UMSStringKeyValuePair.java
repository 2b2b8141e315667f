/*
 * Holds one string key and its string value and is the element type of the mappings list in
 * ISetSessionParametersRequest. The no-argument constructor leaves both fields null, and they
 * change only through the setters. toString prints both, with null shown as the text null.
 */
package com.bralevo.ums.common.types.authentication.request;

import java.io.Serializable;

/**
 * One session parameter: a key and its value.
 */
public class UMSStringKeyValuePair implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String value;

    public UMSStringKeyValuePair() {
    }

    public UMSStringKeyValuePair(String key, String value) {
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
        return "UMSStringKeyValuePair [key=" + key + ", value=" + value + "]";
    }
}

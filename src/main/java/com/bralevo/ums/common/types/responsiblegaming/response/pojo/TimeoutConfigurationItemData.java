/*
 * Serializable type for one timeout choice. It has no instance fields, so its text form is always
 * TimeoutConfigurationItemData [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * One timeout choice.
 */
public class TimeoutConfigurationItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    public TimeoutConfigurationItemData() {
    }

    @Override
    public String toString() {
        return "TimeoutConfigurationItemData [" + "" + "]";
    }
}

/*
 * Serializable type for one session timer choice. It declares no instance fields, so toString
 * always returns the class name followed by empty brackets.
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * One session timer choice.
 */
public class SessionTimerConfigurationItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    public SessionTimerConfigurationItemData() {
    }

    @Override
    public String toString() {
        return "SessionTimerConfigurationItemData [" + "" + "]";
    }
}

/*
 * Serializable type for one reality check choice. It declares no instance fields, so toString
 * always returns the class name followed by empty brackets.
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * One reality check choice.
 */
public class RealityCheckConfigurationItemData implements Serializable {

    private static final long serialVersionUID = 1L;

    public RealityCheckConfigurationItemData() {
    }

    @Override
    public String toString() {
        return "RealityCheckConfigurationItemData [" + "" + "]";
    }
}

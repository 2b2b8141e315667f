/*
 * Serializable type naming one limit to ask for. It declares no instance fields, and toString
 * always returns LimitDescription [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response.pojo;

import java.io.Serializable;

/**
 * Names one limit to ask for.
 */
public class LimitDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    public LimitDescription() {
    }

    @Override
    public String toString() {
        return "LimitDescription [" + "" + "]";
    }
}

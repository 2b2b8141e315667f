package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Base of the validation data the UMS sends when the user must act before going on.
 */
public class ValidationDataInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ValidationDataInfo() {
    }

    @Override
    public String toString() {
        return "ValidationDataInfo [" + "" + "]";
    }
}

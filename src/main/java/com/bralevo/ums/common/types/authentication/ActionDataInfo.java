package com.bralevo.ums.common.types.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Base of the data carried by a UMS action.
 */
public class ActionDataInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ActionDataInfo() {
    }

    @Override
    public String toString() {
        return "ActionDataInfo [" + "" + "]";
    }
}

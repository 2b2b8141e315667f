/*
 * An IInfo type with no fields for the session validation required action; toString always returns
 * the constant ActionNotifySessionValidationRequiredMessageInfo [] and carries no data.
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Data of one UMS action.
 */
public class ActionNotifySessionValidationRequiredMessageInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ActionNotifySessionValidationRequiredMessageInfo() {
    }

    @Override
    public String toString() {
        return "ActionNotifySessionValidationRequiredMessageInfo [" + "" + "]";
    }
}

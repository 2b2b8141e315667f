/*
 * An IInfo type with no fields for the player info change action; toString always returns the
 * constant ActionPlayerInfoChangeInfo [].
 */
package com.bralevo.ums.common.types.authentication.notification.pojo;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Data of one UMS action.
 */
public class ActionPlayerInfoChangeInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ActionPlayerInfoChangeInfo() {
    }

    @Override
    public String toString() {
        return "ActionPlayerInfoChangeInfo [" + "" + "]";
    }
}

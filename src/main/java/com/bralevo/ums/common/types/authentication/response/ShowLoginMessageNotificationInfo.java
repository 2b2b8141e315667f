/*
 * An IInfo type for a post-login message that holds no text or other field; toString always
 * returns ShowLoginMessageNotificationInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A message to show after login.
 */
public class ShowLoginMessageNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ShowLoginMessageNotificationInfo() {
    }

    @Override
    public String toString() {
        return "ShowLoginMessageNotificationInfo [" + "" + "]";
    }
}

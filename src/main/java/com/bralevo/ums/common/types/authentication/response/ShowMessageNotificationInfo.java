/*
 * An IInfo type for a message to the player that holds no text or other field; toString always
 * returns ShowMessageNotificationInfo [].
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A message to show to the player.
 */
public class ShowMessageNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public ShowMessageNotificationInfo() {
    }

    @Override
    public String toString() {
        return "ShowMessageNotificationInfo [" + "" + "]";
    }
}

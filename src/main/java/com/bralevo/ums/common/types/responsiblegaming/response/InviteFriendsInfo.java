/*
 * Answer payload for an invite friends call, typed as IInfo. It holds no fields and always prints
 * as InviteFriendsInfo [].
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to inviting friends.
 */
public class InviteFriendsInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public InviteFriendsInfo() {
    }

    @Override
    public String toString() {
        return "InviteFriendsInfo [" + "" + "]";
    }
}

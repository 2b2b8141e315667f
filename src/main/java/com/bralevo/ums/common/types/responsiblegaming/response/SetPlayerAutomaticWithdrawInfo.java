/*
 * Answer payload for setting automatic withdraw, typed as IInfo. It declares no fields, so
 * toString always returns SetPlayerAutomaticWithdrawInfo followed by empty brackets.
 */
package com.bralevo.ums.common.types.responsiblegaming.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to setting automatic withdraw.
 */
public class SetPlayerAutomaticWithdrawInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public SetPlayerAutomaticWithdrawInfo() {
    }

    @Override
    public String toString() {
        return "SetPlayerAutomaticWithdrawInfo [" + "" + "]";
    }
}

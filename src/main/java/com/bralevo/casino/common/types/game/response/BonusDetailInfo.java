/*
 * Bonus detail answer that holds no fields; toString prints empty brackets.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Details of a bonus.
 */
public class BonusDetailInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public BonusDetailInfo() {
    }

    @Override
    public String toString() {
        return "BonusDetailInfo [" + "" + "]";
    }
}

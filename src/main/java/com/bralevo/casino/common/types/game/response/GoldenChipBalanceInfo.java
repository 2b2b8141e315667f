/*
 * Declares no fields of its own, so every instance is alike and toString always gives
 * "GoldenChipBalanceInfo []".
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The player's golden chips.
 */
public class GoldenChipBalanceInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    public GoldenChipBalanceInfo() {
    }

    @Override
    public String toString() {
        return "GoldenChipBalanceInfo [" + "" + "]";
    }
}

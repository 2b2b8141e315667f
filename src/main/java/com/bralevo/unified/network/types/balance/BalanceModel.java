package com.bralevo.unified.network.types.balance;

import com.bralevo.core.common.types.api.IData;

/**
 * One balance of the player's wallet: its type and amount.
 */
public class BalanceModel implements IData {

    private static final long serialVersionUID = 1L;

    private String balanceType;
    private BalanceAmount balance;

    public String getBalanceType() {
        return balanceType;
    }

    public BalanceAmount getBalance() {
        return balance;
    }
}

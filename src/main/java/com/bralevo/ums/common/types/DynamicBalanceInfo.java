/*
 * Pairs a balance type name with an OGPMoneyInfo amount and is the element type of the list that
 * DynamicBalancesInfo holds.
 */
package com.bralevo.ums.common.types;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.system.common.types.galaxy.OGPMoneyInfo;

/**
 * One balance of the player by type.
 */
public class DynamicBalanceInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String balanceType;
    private OGPMoneyInfo balance;

    /**
     * Leaves both fields null; fill them through the setters.
     */
    public DynamicBalanceInfo() {
    }

    public DynamicBalanceInfo(String balanceType, OGPMoneyInfo balance) {
        this.balanceType = balanceType;
        this.balance = balance;
    }

    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    public OGPMoneyInfo getBalance() {
        return balance;
    }

    public void setBalance(OGPMoneyInfo balance) {
        this.balance = balance;
    }

    @Override
    public String toString() {
        // Prints both fields, with the amount shown through OGPMoneyInfo's own toString and null
        // shown as null.
        return "DynamicBalanceInfo [balanceType=" + balanceType + ", balance=" + balance + "]";
    }
}

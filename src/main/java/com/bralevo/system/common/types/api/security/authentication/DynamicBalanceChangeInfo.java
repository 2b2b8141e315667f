/*
 * A value object with a balance in cents and a typeBalance code, settable through the constructor
 * or setters.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A changed balance, in cents, with its currency.
 */
public class DynamicBalanceChangeInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed fields, so both stay null when built with the no-arg constructor.
     */
    private Long balanceInCents;
    private Integer typeBalance;

    public DynamicBalanceChangeInfo() {
    }

    /**
     * e.g. a balance of 12.50 is passed as 1250L.
     */
    public DynamicBalanceChangeInfo(Long balanceInCents, Integer typeBalance) {
        this.balanceInCents = balanceInCents;
        this.typeBalance = typeBalance;
    }

    public Long getBalanceInCents() {
        return balanceInCents;
    }

    public void setBalanceInCents(Long balanceInCents) {
        this.balanceInCents = balanceInCents;
    }

    public Integer getTypeBalance() {
        return typeBalance;
    }

    public void setTypeBalance(Integer typeBalance) {
        this.typeBalance = typeBalance;
    }

    @Override
    public String toString() {
        return "DynamicBalanceChangeInfo [balanceInCents=" + balanceInCents + ", typeBalance=" + typeBalance + "]";
    }
}

/*
 * A value object carrying a balance in cents, its currency and a typeBalance code, set through the
 * full constructor or through setters after the no-arg one.
 */
package com.bralevo.system.common.types.api.security.authentication;

import com.bralevo.core.common.types.api.IInfo;

/**
 * A changed game balance, in cents, with its currency and balance type.
 */
public class GameDynamicBalanceChangeInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed types, so an unset value is null rather than 0.
     */
    private Long balanceInCents;
    private String currency;
    private Integer typeBalance;

    public GameDynamicBalanceChangeInfo() {
    }

    /**
     * e.g. 1250L with "EUR" stands for 12.50 in that currency.
     */
    public GameDynamicBalanceChangeInfo(Long balanceInCents, String currency, Integer typeBalance) {
        this.balanceInCents = balanceInCents;
        this.currency = currency;
        this.typeBalance = typeBalance;
    }

    public Long getBalanceInCents() {
        return balanceInCents;
    }

    public void setBalanceInCents(Long balanceInCents) {
        this.balanceInCents = balanceInCents;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getTypeBalance() {
        return typeBalance;
    }

    public void setTypeBalance(Integer typeBalance) {
        this.typeBalance = typeBalance;
    }

    @Override
    public String toString() {
        return "GameDynamicBalanceChangeInfo [balanceInCents=" + balanceInCents + ", currency=" + currency + ", typeBalance=" + typeBalance + "]";
    }
}

/*
 * Holds one balance's amount and currency code, with getters only. BigDecimal keeps decimal
 * amounts exact, and either field may be null.
 */
package com.bralevo.unified.network.types.balance;

import com.bralevo.core.common.types.api.IData;

import java.math.BigDecimal;

/**
 * An amount of money in a currency.
 */
public class BalanceAmount implements IData {

    private static final long serialVersionUID = 1L;

    private BigDecimal amount;
    private String currencyCode;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}

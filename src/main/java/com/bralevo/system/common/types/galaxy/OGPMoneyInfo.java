package com.bralevo.system.common.types.galaxy;

import com.bralevo.core.common.types.api.IInfo;

/**
 * An amount of money as sent by the UMS: the amount as a decimal string and its currency code.
 */
public class OGPMoneyInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private String amount;
    private String currencyCode;

    public OGPMoneyInfo() {
    }

    public OGPMoneyInfo(String amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    @Override
    public String toString() {
        return "OGPMoneyInfo [amount=" + amount + ", currencyCode=" + currencyCode + "]";
    }
}

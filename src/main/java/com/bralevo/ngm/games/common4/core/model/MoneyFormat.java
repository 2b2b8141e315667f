/*
 * Plain holder of the money format fields, registered through GameContext.setMoneyFormat; every
 * field starts null and the setters store values without checks.
 */
package com.bralevo.ngm.games.common4.core.model;

public class MoneyFormat {

    protected String currencyCode;
    protected String currencySign;
    protected String decimalSeparator;
    protected String groupSeparator;
    /**
     * Boxed so that an unsent value stays null rather than false; unboxing isSignPrefix into a
     * boolean without a null check throws NullPointerException.
     */
    protected Boolean signPrefix;

    /** How the platform formats money; a value the platform did not send stays null. */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    public String getGroupSeparator() {
        return groupSeparator;
    }

    public void setGroupSeparator(String groupSeparator) {
        this.groupSeparator = groupSeparator;
    }

    public Boolean isSignPrefix() {
        return signPrefix;
    }

    public void setSignPrefix(Boolean signPrefix) {
        this.signPrefix = signPrefix;
    }
}

/*
 * Collects a user's currency id, compoints and balances: Balance entries kept in a map keyed by
 * balance type, plus two separate long amounts for game and table balance. Callers fill it through
 * setters and read it through getters, and nothing here checks, converts or derives values.
 */
package com.bralevo.unified.commons.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds information about all balance types of current user.
 */
public class BalanceInfo {

    public static final String CASINO_GAMING_BALANCE = "casino_gaming_balance";
    public static final String WITHDRAWABLE_BALANCE = "withdrawable_balance";
    public static final String TOTAL_BONUS_BALANCE = "total_bonus_balance";

    private String currencyId;
    private int compoints;
    private final Map<String, Balance> balances = new HashMap<>();
    private long gameBalance;
    private long tableBalance;

    /**
     * Source retention drops this annotation at compile time, so setBalance accepts any string at
     * runtime, not just the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BalanceType {
    }

    public BalanceInfo() {

    }

    /**
     * Currency id of current user.
     */
    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Compoints of current user.
     */
    public int getCompoints() {
        return compoints;
    }

    public void setCompoints(int compoints) {
        this.compoints = compoints;
    }

    // TODO : change it to setter with validation.
    public void setBalance(@BalanceType String balanceType, Balance balance) {
        // Putting a key that is already present replaces the earlier Balance, so each type string
        // holds at most one entry.
        balances.put(balanceType, balance);
    }

    public Map<String, Balance> getBalances() {
        // Returns the live map rather than a copy, so a caller that adds or removes entries
        // changes this object.
        return balances;
    }

    public long getGameBalance() {
        return gameBalance;
    }

    public void setGameBalance(long gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setTableBalance(long tableBalance) {
        this.tableBalance = tableBalance;
    }

    public long getTableBalance() {
        return tableBalance;
    }
}

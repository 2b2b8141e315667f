/*
 * Mutable state of one Italian regulated game session, set and read by the dialogs. The limit is
 * fixed at construction; everything else holds the balance, the amount brought, the free spin
 * price, the currency sign, the chosen mode, whether the mode change notice was shown, and the
 * regulator codes. Defaults are a zero balance, an empty currency sign and a selected mode of -1.
 * spinsToCoins turns a count of free spins into money using fsbPrice.
 */
package com.bralevo.unified.commons.dialogs.italy;

import com.bralevo.casino.common.types.game.response.RegulatorLoginInfo;

/**
 * State of an Italian regulated game session: balances, the transfer limit, what was brought to
 * the table, the free spin price and the regulator's session codes.
 */
public class ItalyModel {

    private final long limit;
    /**
     * Starts at zero in all three parts, so getBalance returns a non-null value until setBalance
     * is first called.
     */
    private Balance balance = new Balance(0, 0, 0);
    private long brought;
    private int fsbPrice;
    private String currencySign = "";
    /**
     * -1 is the value before any call to setSelectedMode.
     */
    private int selectedMode = -1;
    private boolean notificationShowed;
    private String aamsCode;
    private String ropCode;
    private String ropDate;

    public ItalyModel(long limit) {
        this.limit = limit;
    }

    public long getLimit() {
        return limit;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public long getBrought() {
        return brought;
    }

    public void setBrought(long brought) {
        this.brought = brought;
    }

    public int getFsbPrice() {
        return fsbPrice;
    }

    public void setFsbPrice(int fsbPrice) {
        this.fsbPrice = fsbPrice;
    }

    /**
     * Value in cents of the given number of free spins at the current price.
     */
    public long spinsToCoins(int spins) {
        // Widened to long before multiplying, so a large count times the price cannot overflow
        // int; for example, 3 spins at a price of 20 give 60.
        return (long) spins * fsbPrice;
    }

    public String getCurrencySign() {
        return currencySign;
    }

    public void setCurrencySign(String currencySign) {
        this.currencySign = currencySign;
    }

    public int getSelectedMode() {
        return selectedMode;
    }

    public void setSelectedMode(int selectedMode) {
        this.selectedMode = selectedMode;
    }

    public boolean isChangeModeNotificationShowed() {
        return notificationShowed;
    }

    public void setNotificationShowed(boolean notificationShowed) {
        this.notificationShowed = notificationShowed;
    }

    /**
     * Takes the session codes the regulator gave at login.
     */
    public void setLoginInfo(RegulatorLoginInfo loginInfo) {
        // Overwrites all three codes at once; loginInfo must not be null.
        aamsCode = loginInfo.getAamsCode();
        ropCode = loginInfo.getRopCode();
        ropDate = loginInfo.getRopDate();
    }

    public String getAamsCode() {
        return aamsCode;
    }

    public String getRopCode() {
        return ropCode;
    }

    public void setRopCode(String ropCode) {
        this.ropCode = ropCode;
    }

    public String getRopDate() {
        return ropDate;
    }

    /**
     * Balances in cents, free spins as a count.
     */
    public static class Balance {

        public final long realMoneyBalance;
        public final long gameBonusBalance;
        public final long freeSpins;

        public Balance(long realMoneyBalance, long gameBonusBalance, long freeSpins) {
            this.realMoneyBalance = realMoneyBalance;
            this.gameBonusBalance = gameBonusBalance;
            this.freeSpins = freeSpins;
        }

        public boolean hasGameBonuses() {
            // Only a strictly positive amount counts, so a zero or negative balance reports none.
            return gameBonusBalance > 0;
        }

        public boolean hasFreeSpins() {
            return freeSpins > 0;
        }

        @Override
        public String toString() {
            return "Balance{real=" + realMoneyBalance + ", gameBonus=" + gameBonusBalance + ", freeSpins=" + freeSpins + "}";
        }
    }
}

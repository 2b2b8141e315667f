/*
 * Carries a single string, lastRopCode, kept exactly as given.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * Answer to a table money transaction.
 */
public class TableMoneyTransactionInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Null until it is set through the one-argument constructor or the setter; while it is null,
     * toString prints lastRopCode=null.
     */
    private String lastRopCode;

    public TableMoneyTransactionInfo() {
    }

    public TableMoneyTransactionInfo(String lastRopCode) {
        this.lastRopCode = lastRopCode;
    }

    public String getLastRopCode() {
        return lastRopCode;
    }

    public void setLastRopCode(String lastRopCode) {
        this.lastRopCode = lastRopCode;
    }

    @Override
    public String toString() {
        return "TableMoneyTransactionInfo [lastRopCode=" + lastRopCode + "]";
    }
}

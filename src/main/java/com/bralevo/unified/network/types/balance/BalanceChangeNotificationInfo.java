/*
 * Payload of a balance-change notification. getBalances never returns null: an unset field gives a
 * fresh empty list, so callers can loop over it without a check.
 */
package com.bralevo.unified.network.types.balance;

import com.bralevo.core.common.types.api.IInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet balances that changed.
 */
public class BalanceChangeNotificationInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private List<BalanceModel> balances;

    public List<BalanceModel> getBalances() {
        return balances != null ? balances : new ArrayList<BalanceModel>();
    }
}

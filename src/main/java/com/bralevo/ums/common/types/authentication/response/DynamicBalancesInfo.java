/*
 * Wraps a list of DynamicBalanceInfo entries, one for each balance type.
 */
package com.bralevo.ums.common.types.authentication.response;

import com.bralevo.core.common.types.api.IInfo;
import com.bralevo.ums.common.types.DynamicBalanceInfo;
import java.util.List;

/**
 * The player's balances by type.
 */
public class DynamicBalancesInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    private List<DynamicBalanceInfo> balances;

    /**
     * Leaves the list null, not empty, until setBalances is called.
     */
    public DynamicBalancesInfo() {
    }

    /**
     * Stores the given list itself without copying it, so later changes made through the caller's
     * reference show through getBalances.
     */
    public DynamicBalancesInfo(List<DynamicBalanceInfo> balances) {
        this.balances = balances;
    }

    public List<DynamicBalanceInfo> getBalances() {
        return balances;
    }

    public void setBalances(List<DynamicBalanceInfo> balances) {
        this.balances = balances;
    }

    @Override
    public String toString() {
        return "DynamicBalancesInfo [balances=" + balances + "]";
    }
}

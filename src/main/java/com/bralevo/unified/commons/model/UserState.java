/*
 * Holds login state, deposit flag, user name, total balance text and a balance list in public
 * final fields set once by the constructor; the list itself is stored as passed.
 */
package com.bralevo.unified.commons.model;

import java.util.List;

public class UserState {
    public final boolean isLoggedIn;
    public final boolean withDeposit;
    public final String userName;
    public final String totalBalance;
    public final List<Balance> balances;

    public UserState(boolean isLoggedIn, boolean withDeposit, 
                     String userName, String totalBalance, List<Balance> balances) {
        this.isLoggedIn = isLoggedIn;
        this.withDeposit = withDeposit;
        this.userName = userName;
        this.totalBalance = totalBalance;
        this.balances = balances;
    }
}

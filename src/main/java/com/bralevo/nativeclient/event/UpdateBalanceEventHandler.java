/*
 * Receives UpdateBalanceEvent dispatches through its single updateBalance callback.
 */
package com.bralevo.nativeclient.event;

public interface UpdateBalanceEventHandler extends Handler {

    void updateBalance();
}

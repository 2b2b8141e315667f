/*
 * Event that calls updateBalance on the handler it is dispatched to. associatedHandler identifies
 * UpdateBalanceEventHandler as its target type.
 */
package com.bralevo.nativeclient.event;

public class UpdateBalanceEvent extends Event<UpdateBalanceEventHandler> {

    @Override
    public Class<UpdateBalanceEventHandler> associatedHandler() {
        return UpdateBalanceEventHandler.class;
    }

    @Override
    public void dispatch(UpdateBalanceEventHandler handler) {
        handler.updateBalance();
    }
}

/*
 * Backs the balance popup with the middle layer's user service and settings.
 */
package com.bralevo.unified.balance;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.unified.commons.model.UserState;

import rx.Observable;

public class BalancePopupModel implements BalancePopupContract.Model {

    private final MiddleLayer middleLayer;

    public BalancePopupModel(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    @Override
    public boolean hideBalanceInLobby() {
        // The HideBalanceInLobby key is shared by the read, the write and the change observable;
        // an unset value reads as false.
        return middleLayer.getSettings().getCustomBool("HideBalanceInLobby", false);
    }

    @Override
    public UserState getUserState() {
        return middleLayer.getUserService().getUserState();
    }

    @Override
    public void setHideBalanceInLobby(boolean hide) {
        middleLayer.getSettings().setCustomValue("HideBalanceInLobby", hide);
    }

    @Override
    public Observable<UserState> getUserStateObservable() {
        return middleLayer.getUserService().getUserStateObservable();
    }

    @Override
    public Observable<String> getHideBalanceObservable() {
        // Emits a string per change; the presenter ignores its content and re-reads the setting.
        return middleLayer.getSettings().observeChanges("HideBalanceInLobby");
    }
}

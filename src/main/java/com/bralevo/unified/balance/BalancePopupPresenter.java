/*
 * Keeps the balance popup view in step with the user state and the hide-balance setting,
 * refreshing name, balances and the hide flag on creation and whenever either observable emits.
 */
package com.bralevo.unified.balance;

import com.bralevo.unified.commons.model.UserState;

import rx.Subscription;
import rx.functions.Action1;

public class BalancePopupPresenter implements BalancePopupContract.Presenter {

    private final BalancePopupContract.View view;
    private final BalancePopupContract.Model model;
    private Subscription userStateSubscription;
    private Subscription settingsSubscription;

    public BalancePopupPresenter(BalancePopupContract.View view, BalancePopupContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onViewCreated() {
        userStateSubscription = model.getUserStateObservable().subscribe(new Action1<UserState>() {
            @Override
            public void call(UserState userState) {
                applyUserState(userState);
            }
        });
        settingsSubscription = model.getHideBalanceObservable().subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // The emitted value is unused; the current user state is re-read, and
                // applyUserState fetches the flag again.
                applyUserState(model.getUserState());
            }
        });
        applyUserState(model.getUserState());
    }

    private void applyUserState(UserState userState) {
        view.showUserName(userState.userName);
        view.showUserBalance(userState.balances);
        view.setHideLobbyBalance(model.hideBalanceInLobby());
    }

    @Override
    public void onViewDestroyed() {
        // Must follow onViewCreated, because both subscriptions are only assigned there.
        userStateSubscription.unsubscribe();
        settingsSubscription.unsubscribe();
    }

    @Override
    public void showInLobbyClicked(boolean hideBalanceChecked) {
        // Only writes the setting; the view refreshes when the settings observable emits.
        model.setHideBalanceInLobby(hideBalanceChecked);
    }

    @Override
    public void hidePopupClicked() {
        view.hidePopup();
    }
}

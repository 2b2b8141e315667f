/*
 * Declares the model, presenter and view of the balance popup. The model exposes the user state
 * and the hide-balance-in-lobby setting, plus observables for their changes. The presenter
 * receives view lifecycle and click events, and the view shows the name, the balances and the
 * setting.
 */
package com.bralevo.unified.balance;

import com.bralevo.unified.commons.model.Balance;
import com.bralevo.unified.commons.model.UserState;

import java.util.List;

import rx.Observable;

public final class BalancePopupContract {

    public interface Model {

        boolean hideBalanceInLobby();

        void setHideBalanceInLobby(boolean hideBalance);

        UserState getUserState();

        Observable<UserState> getUserStateObservable();

        Observable<String> getHideBalanceObservable();
    }

    public interface Presenter {

        void onViewCreated();

        void onViewDestroyed();

        void hidePopupClicked();

        void showInLobbyClicked(boolean checked);
    }

    public interface View {

        void showUserBalance(List<Balance> balanceList);

        void setHideLobbyBalance(boolean hide);

        void showUserName(String userName);

        void hidePopup();
    }
}

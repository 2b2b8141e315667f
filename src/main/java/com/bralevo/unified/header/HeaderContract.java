/*
 * Declares the presenter and navigator contracts for a header screen. The presenter receives
 * header and sub-header button events and entered search text. The navigator exposes the screen
 * changes those events can lead to, such as login, registration, deposit, cashier, menu and
 * search.
 */
package com.bralevo.unified.header;

import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.ui.INavigator;
import com.bralevo.unified.ui.IPresenter;

public class HeaderContract {

    public interface Presenter extends IPresenter {

        void backButtonClicked();
        void onMenuButtonClicked();
        void loginButtonClicked();
        void joinNowButtonClicked();
        void depositButtonClicked();
        void headerClicked();
        void onSearchQueryEntered(String text);

    }

    public interface Navigator extends INavigator {

        void goToMainScreen();
        void enqueueClosingCurrentScreen();
        void closeCurrentScreen();
        void showRegistration(GameInfo gameInfo);
        void showMenu();
        /**
         * The override marks this no-argument showSearch as inherited from the navigator base
         * contract, while the String overload below carries a query text.
         */
        @Override
        void showSearch();
        void showSearch(String searchText);
        void showDeposit();
        void showCashier();
        void showLogin();
        void showStandardLogin();
        void showSuccessfulRegistrationMessage();
    }

}

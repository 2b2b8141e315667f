/*
 * Maps each header button to one navigator call, so each screen's presenter inherits working
 * header buttons and overrides only what differs. None of these handlers uses the view.
 */
package com.bralevo.unified.header;

import com.bralevo.unified.ui.BasePresenter;
import com.bralevo.unified.ui.IView;

/**
 * Default handling of the shared header buttons: each one asks the navigator for its screen.
 */
public class HeaderPresenter<V extends IView, N extends HeaderContract.Navigator>
        extends BasePresenter<V, N> implements HeaderContract.Presenter {

    public HeaderPresenter(V view, N navigator) {
        super(view, navigator);
    }

    @Override
    public void backButtonClicked() {
        navigator.closeCurrentScreen();
    }

    @Override
    public void onMenuButtonClicked() {
        navigator.showMenu();
    }

    @Override
    public void loginButtonClicked() {
        navigator.showLogin();
    }

    @Override
    public void joinNowButtonClicked() {
        navigator.showRegistration(null);
    }

    @Override
    public void depositButtonClicked() {
        navigator.showDeposit();
    }

    @Override
    public void headerClicked() {
    }

    /**
     * Not an override: a plain search tap opens search with no query, while onSearchQueryEntered
     * passes on the typed text.
     */
    public void onSearchClicked() {
        navigator.showSearch();
    }

    @Override
    public void onSearchQueryEntered(String text) {
        navigator.showSearch(text);
    }
}

/*
 * Acts on the two answers in the same way: it closes the question screen through its own
 * navigator, then tells the target navigator which answer was given.
 */
package com.bralevo.unified.login.accountcheck;

import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.header.HeaderPresenter;

/**
 * Closes the question and hands the answer to the screen that asked.
 */
public class AccountCheckPresenter extends HeaderPresenter<AccountCheckContract.View, HeaderContract.Navigator>
        implements AccountCheckContract.Presenter {

    private final AccountCheckContract.TargetNavigator targetNavigator;

    public AccountCheckPresenter(AccountCheckContract.View view, HeaderContract.Navigator navigator,
                                 AccountCheckContract.TargetNavigator targetNavigator) {
        super(view, navigator);
        this.targetNavigator = targetNavigator;
    }

    @Override
    public void yesClicked() {
        // The question closes first, so whatever the target opens is not covered or closed by it.
        navigator.closeCurrentScreen();
        targetNavigator.accountCheckYesClicked();
    }

    @Override
    public void noClicked() {
        navigator.closeCurrentScreen();
        targetNavigator.accountCheckNoClicked();
    }
}

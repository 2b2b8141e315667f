/*
 * Button listeners and balance and deposit visibility toggles that SubHeaderView broadcasts to
 * every row implementing this; a row may implement any of them as no-ops.
 */
package com.bralevo.unified.header.subheader;

import android.view.View;

public interface UserStateView {
    void setLoginButtonListener(View.OnClickListener loginButtonListener);
    void setJoinNowButtonListener(View.OnClickListener joinNowButtonListener);
    void setDepositButtonListener(View.OnClickListener depositButtonListener);
    void setShowBalancePopupListener(View.OnClickListener showBalancePopupListener);
    void setShowBalance(boolean hideBalanceInLobby);
    void hideBalancePopupButtons();
    void hideDepositButton();
    void showBalancePopupButtons();
    void makeInvisibleBalancePopupButtons();
}

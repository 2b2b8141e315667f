/*
 * Shows either a logged-in group (user name, balance or coin icon, deposit button) or a logged-out
 * group (login and join buttons) for one header row, switching on the UserState it receives. The
 * constructor looks up the child views and sets localized button texts, and applyStyle styles them
 * from content styles keyed by the base-class ids. A balance-popup container is shown only when a
 * popup listener has been set and the user has at least two balances.
 */
package com.bralevo.unified.header.subheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.StyleHelper;

public class LoginHeaderViewHolder extends HeaderViewHolder implements UserStateView {
    public final TextView userNameView;
    public final TextView balanceView;
    public final AppCompatButton loginButton;
    public final AppCompatButton joinNowButton;
    public final AppCompatButton depositButton;
    public final View separator;
    public final LinearLayout loggedInControls;
    public final LinearLayout loggedOutControls;
    public final AppCompatButton showBalancePopup;
    public final View showBalancePopupButtonContainer;
    private final Context context;
    /**
     * Set once setShowBalancePopupListener is called and never cleared; it gates showing the popup
     * container in setUserState.
     */
    private boolean isExpandable;
    public final ImageView coinIcon;

    /**
     * The layout must contain the buttons looked up here, since their text is set at once in this
     * constructor.
     */
    public LoginHeaderViewHolder(@NonNull View headerView) {
        super(headerView);
        context = headerView.getContext();
        userNameView = (TextView) headerView.findViewById(R.id.username);
        balanceView = (TextView) headerView.findViewById(R.id.balance);
        loginButton = (AppCompatButton) headerView.findViewById(R.id.login_btn);
        joinNowButton = (AppCompatButton) headerView.findViewById(R.id.join_now_btn);
        depositButton = (AppCompatButton) headerView.findViewById(R.id.deposit_btn);
        separator = headerView.findViewById(R.id.separator);
        loggedInControls = (LinearLayout) headerView.findViewById(R.id.logged_in_controls);
        loggedOutControls = (LinearLayout) headerView.findViewById(R.id.logged_out_controls);
        showBalancePopup = (AppCompatButton) headerView.findViewById(R.id.showBalancePopup);
        showBalancePopupButtonContainer = headerView.findViewById(R.id.showPopupButtonContainer);
        coinIcon = (ImageView) headerView.findViewById(R.id.coinIcon);

        depositButton.setText(I18N.get("LOBBY_BUTTON_DEPOSIT"));
        loginButton.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        joinNowButton.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {
        // The logged-out state blanks the name and balance text, so no earlier user's values stay
        // behind the hidden views.
        userNameView.setText(userState.isLoggedIn ? userState.userName : "");
        userNameView.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);
        balanceView.setText(userState.isLoggedIn ? userState.totalBalance : "");
        loggedInControls.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);
        loggedOutControls.setVisibility(!userState.isLoggedIn ? View.VISIBLE : View.GONE);
        // Logging in expands an enclosing AppBarLayout so the new name and balance come into view;
        // other parent types are left alone.
        if (userState.isLoggedIn && parent != null) {
            if (parent instanceof AppBarLayout) {
                ((AppBarLayout) parent).setExpanded(true);
            }
        }

        // With fewer than two balances the container is hidden. With, say, three balances it is
        // shown, but only if a popup listener made the row expandable. The multi-balance branch
        // never hides the container, so visibility set by other calls stays.
        if (userState.balances.size() < 2) {
            hideBalancePopupButtons();
        } else {
            if (isExpandable) {
                showBalancePopupButtonContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {
        StyleHelper.applyBackground(headerView, style);
        StyleHelper.applyLabelStyle(userNameView, style.getContentStyle(USERNAME));
        StyleHelper.applyLabelStyle(balanceView, style.getContentStyle(BALANCE));
        StyleHelper.applyButtonStyle(loginButton, style.getContentStyle(LOGIN_BUTTON), true);
        StyleHelper.applyButtonStyle(joinNowButton, style.getContentStyle(REGISTER_BUTTON),true);
        // Runs after applyButtonStyle, so a border colour in the register style replaces the
        // filled look with a transparent button and border.
        if(style.getContentStyle(REGISTER_BUTTON) !=null && style.getContentStyle(REGISTER_BUTTON).getButtonBorderColor()!=null){
            StyleHelper.setButtonTransparentWithBorder(joinNowButton, style.getContentStyle(REGISTER_BUTTON));
        }
        StyleHelper.applyButtonStyle(depositButton, style.getContentStyle(DEPOSIT_BUTTON), true);
        StyleHelper.applyViewStyle(separator, style.getContentStyle(SEPARATOR_ID));
        StyleHelper.applyButtonStyle(showBalancePopup, style.getContentStyle(SHOW_POPUP_BUTTON));
        StyleHelper.applyImageStyle(coinIcon, style.getContentStyle(COIN_ICON));
    }

    @Override
    public void setInitialState() {
        // Copies the popup button's visibility to its container, so the container shows exactly
        // when the button itself is VISIBLE.
        showBalancePopupButtonContainer.setVisibility(showBalancePopup.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }


    @Override
    public void hideSeparator() {
        if (separator != null)
            separator.setVisibility(View.GONE);
    }

    @Override
    public void setLoginButtonListener(View.OnClickListener loginButtonListener) {
        loginButton.setOnClickListener(loginButtonListener);
    }

    @Override
    public void setJoinNowButtonListener(View.OnClickListener joinNowButtonListener) {
        joinNowButton.setOnClickListener(joinNowButtonListener);
    }

    @Override
    public void setDepositButtonListener(View.OnClickListener depositButtonListener) {
        depositButton.setOnClickListener(depositButtonListener);
    }

    @Override
    public void setShowBalancePopupListener(View.OnClickListener showBalancePopupListener) {
        // The listener goes on the whole logged-in group, so tapping the name or balance opens the
        // popup.
        isExpandable = true;
        loggedInControls.setOnClickListener(showBalancePopupListener);
    }

    @Override
    public void setShowBalance(boolean hideBalanceInLobby) {
        // The coin icon takes the balance's place when the balance is hidden
        balanceView.setVisibility(hideBalanceInLobby ? View.GONE : View.VISIBLE);
        coinIcon.setVisibility(hideBalanceInLobby ? View.VISIBLE : View.GONE);
    }

    @Override
    public void hideBalancePopupButtons() {
        showBalancePopupButtonContainer.setVisibility(View.GONE);
    }

    @Override
    public void hideDepositButton() {
        // INVISIBLE keeps the button's space, so the other logged-in controls don't shift.
        depositButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showBalancePopupButtons() {
        showBalancePopupButtonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void makeInvisibleBalancePopupButtons() {
        // Unlike hideBalancePopupButtons, INVISIBLE keeps the container's space in the layout.
        showBalancePopupButtonContainer.setVisibility(View.INVISIBLE);
    }
}

/*
 * Header row that combines a search icon with either logged-out text links (register, login) or
 * logged-in name and balance text formatted from localized templates. applyStyle styles the
 * children and also records which of the two links the style configures; setLoggedOutEnabled then
 * shows only those recorded links. Of the UserStateView methods, only the login and join listeners
 * do anything here, and the deposit, balance and popup calls are ignored.
 */
package com.bralevo.unified.header.subheader;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.UserState;
import com.bralevo.unified.utils.StyleHelper;

public class SearchUserHeaderViewHolder extends HeaderViewHolder implements UserStateView {
    public final ImageView searchImageView;
    public final View loggedOutLayout;
    public final TextView registerTextView;
    public final TextView loginTextView;
    public final View loggedInLayout;
    public final TextView usernameTextView;
    public final TextView balanceTextView;
    public final View separatorView;
    /**
     * Become true only when applyStyle meets the matching content id, and stay true afterwards.
     * They decide which links setLoggedOutEnabled may show.
     */
    private boolean hasRegisterButton = false;
    private boolean hasLoginButton = false;

    public SearchUserHeaderViewHolder(@NonNull View headerView, @NonNull View.OnClickListener searchImageClickListener) {
        super(headerView);
        searchImageView = (ImageView) headerView.findViewById(R.id.search_imageview);
        loggedOutLayout = headerView.findViewById(R.id.logged_out_layout);
        registerTextView = (TextView) headerView.findViewById(R.id.register_textview);
        loginTextView = (TextView) headerView.findViewById(R.id.login_textview);
        loggedInLayout = headerView.findViewById(R.id.logged_in_layout);
        usernameTextView = (TextView) headerView.findViewById(R.id.username_textview);
        balanceTextView = (TextView) headerView.findViewById(R.id.balance_textview);
        separatorView = headerView.findViewById(R.id.separator_view);
        registerTextView.setText(I18N.get("LOBBY_BUTTON_REGISTRATION"));
        loginTextView.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        searchImageView.setOnClickListener(searchImageClickListener);
    }


    /**
     * A link is VISIBLE only when it is both enabled and configured. With isEnabled true and only
     * a login_button style, login shows and register is GONE; if this is called before applyStyle,
     * both are GONE.
     */
    public void setLoggedOutEnabled(boolean isEnabled) {
        registerTextView.setVisibility((hasRegisterButton && isEnabled) ? View.VISIBLE : View.GONE);
        loginTextView.setVisibility((hasLoginButton && isEnabled) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserState(ViewParent parent, UserState userState) {
        // Switches between the two groups. The texts are cleared on logout so no earlier user's
        // values remain.
        loggedOutLayout.setVisibility(userState.isLoggedIn ? View.GONE : View.VISIBLE);
        loggedInLayout.setVisibility(userState.isLoggedIn ? View.VISIBLE : View.GONE);
        // Name and balance go through formatted localized templates rather than being set as raw
        // text.
        usernameTextView.setText(userState.isLoggedIn ? I18N.getFormatted("LOBBY_SUBHEADER_USERNAME_TEMPLATE", userState.userName) : "");
        balanceTextView.setText(userState.isLoggedIn ? I18N.getFormatted("LOBBY_SUBHEADER_BALANCE_TEMPLATE", userState.totalBalance) : "");
    }

    @Override
    public void applyStyle(ViewParent parent, Style style) {
        StyleHelper.applyBackground(headerView, style);
        // Each content style is matched by its id against the base-class keys. Ids not listed in
        // the switch are ignored.
        for (Style content : style.getContent()) {
            switch (content.getId()) {
                case SEARCH_BUTTON:
                    StyleHelper.applyButtonStyle(searchImageView, content);
                    break;
                case REGISTER_BUTTON:
                    hasRegisterButton = true;
                    StyleHelper.applyButtonStyle(registerTextView, content);
                    break;
                case LOGIN_BUTTON:
                    hasLoginButton = true;
                    StyleHelper.applyButtonStyle(loginTextView, content);
                    break;
                case USERNAME:
                    StyleHelper.applyLabelStyle(usernameTextView, content);
                    break;
                case BALANCE:
                    StyleHelper.applyLabelStyle(balanceTextView, content);
                    break;
                case SEPARATOR_ID:
                    StyleHelper.applyViewStyle(separatorView, content);
                    break;
            }
        }
    }

    @Override
    public void setInitialState() {

    }

    @Override
    public void hideSeparator() {
        // INVISIBLE keeps the separator's space, unlike the login row, which removes it with GONE.
        if (separatorView != null)
            separatorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoginButtonListener(View.OnClickListener loginButtonListener) {
        // Login and register are text views here, but they receive the same listeners as the login
        // row's buttons.
        loginTextView.setOnClickListener(loginButtonListener);
    }

    @Override
    public void setJoinNowButtonListener(View.OnClickListener joinNowButtonListener) {
        registerTextView.setOnClickListener(joinNowButtonListener);
    }

    @Override
    public void setDepositButtonListener(View.OnClickListener depositButtonListener) {

    }

    @Override
    public void setShowBalancePopupListener(View.OnClickListener showBalancePopupListener) {

    }

    @Override
    public void setShowBalance(boolean hideBalanceInLobby) {

    }

    @Override
    public void hideBalancePopupButtons() {

    }

    @Override
    public void hideDepositButton() {

    }

    @Override
    public void showBalancePopupButtons() {

    }

    @Override
    public void makeInvisibleBalancePopupButtons() {

    }
}

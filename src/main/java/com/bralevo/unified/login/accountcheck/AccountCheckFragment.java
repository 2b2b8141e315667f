/*
 * Shows a yes/no question screen whose logo, explanation text and two buttons are styled from the
 * "account_check" config style and labelled through I18N. The fragment only builds the view and
 * forwards each button press to its presenter. The presenter receives this view, the header
 * navigator and the target fragment, so whoever opens this screen must set a target fragment that
 * implements AccountCheckContract.TargetNavigator. newInstance goes through the private Builder,
 * which only supplies the concrete instance to the shared HeaderFragment builder chain.
 */
package com.bralevo.unified.login.accountcheck;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.header.HeaderContract;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.utils.StyleHelper;

public class AccountCheckFragment extends HeaderFragment<AccountCheckContract.Presenter, HeaderContract.Navigator> implements AccountCheckContract.View {

    /**
     * Keys of content styles inside the "account_check" screen style, one per styled widget below.
     */
    private static final String YES_BUTTON = "yes_button";
    private static final String NO_BUTTON = "no_button";
    private static final String STYLE_INFO_LABEL = "info_label";
    private static final String STYLE_LOGO = "logo";

    /**
     * Builds the fragment through HeaderFragment.Builder with the back option requested; there are
     * no arguments to pass.
     */
    public static AccountCheckFragment newInstance() {
        return new Builder()
                .withBack()
                .build();
    }

    @Override
    protected AccountCheckContract.Presenter createPresenter(Bundle savedInstanceState) {
        // The cast is checked at run time: a target fragment that does not implement
        // TargetNavigator throws ClassCastException here, while a missing target passes through as
        // null.
        return new AccountCheckPresenter(this, navigator, (AccountCheckContract.TargetNavigator) getTargetFragment());
    }

    @Nullable
    @Override
    protected String getConfigType() {
        // The same key is used in onViewCreated to look up this screen's style, so the two strings
        // must stay equal.
        return "account_check";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_check, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A single style lookup feeds all four widgets, each of which picks its own content style
        // by the keys declared above.
        Style screenStyle = getMiddle().getRepository().getCommonStyles().getConfigStyle("account_check");
        ImageView loginLogo = (ImageView) findViewById(R.id.login_logo);
        StyleHelper.applyImageStyle(loginLogo, screenStyle.getContentStyle(STYLE_LOGO));

        TextView explanationText = (TextView) findViewById(R.id.login_explanation_text);
        explanationText.setText(I18N.get("LOBBY_LOGIN_ACCOUNT_CHECK_TEXT"));
        StyleHelper.applyLabelStyle(explanationText, screenStyle.getContentStyle(STYLE_INFO_LABEL));

        Button yesButton = (Button) findViewById(R.id.yes_btn);
        Button noButton = (Button) findViewById(R.id.no_btn);
        StyleHelper.applyButtonStyle(yesButton, screenStyle.getContentStyle(YES_BUTTON));
        StyleHelper.applyButtonStyle(noButton, screenStyle.getContentStyle(NO_BUTTON));
        // Button texts are set after styling, so the label always comes from I18N whatever the
        // style defines.
        yesButton.setText(I18N.get("LOBBY_POPUP_YES"));
        noButton.setText(I18N.get("LOBBY_POPUP_NO"));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only notify the presenter; any navigation decision for either
                // answer is made there.
                presenter.yesClicked();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.noClicked();
            }
        });

    }

    /**
     * Exists so the generic builder can create the right subclass; the builder's other settings,
     * such as withBack, are applied by HeaderFragment.Builder.
     */
    private static class Builder extends HeaderFragment.Builder<AccountCheckFragment> {

        @Override
        protected AccountCheckFragment createFragment() {
            return new AccountCheckFragment();
        }

    }
}

/*
 * Shows a change-password screen, as a popup layout or a full screen depending on a feature flag,
 * and hands the typed passwords to a presenter that validates them and calls the user service. The
 * presenter answers through the contract callbacks (progress, per-field errors, success and terms
 * alerts). Each callback rewrites a parcelable view model, and updateView then redraws the whole
 * screen from it. The styles come from the change_password config and are resolved once in
 * onViewCreated; the three field styles are kept in fields because every redraw reuses them. Alert
 * button clicks come back through onAlertButtonClicked and are routed to the presenter by request
 * id.
 */
package com.bralevo.unified.login.changepassword;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.dialogs.alert.Alert;
import com.bralevo.unified.header.HeaderFragment;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;
import com.bralevo.utils.FeatureHelper;

public class ChangePasswordFragment extends HeaderFragment<ChangePasswordContract.Presenter, BaseLoginContract.Navigator> implements ChangePasswordContract.View, AlertButtonListener {

    private static final String VIEW_MODEL_KEY = "viewModel";
    private static final String GAME_KEY = "GAME";
    private static final String STYLE_CONFIG_TYPE = "change_password";
    private static final String STYLE_CONTENT = "content";
    private static final String STYLE_INFO_LABEL = "info_label";
    private static final String STYLE_OLD_PASSWORD = "old_password_field";
    private static final String STYLE_NEW_PASSWORD = "new_password_field";
    private static final String STYLE_RE_ENTER_PASSWORD = "re_enter_password_field";
    private static final String STYLE_PASSWORD = "password_field";
    private static final String STYLE_SUBMIT_BUTTON = "submit_button";
    private static final String STYLE_LOGO = "logo";
    private static final String STYLE_LOADING = "loading";
    private static final String STYLE_PROGRESS = "progress";
    /**
     * Request ids let onAlertButtonClicked tell the terms alert apart from the success alert,
     * since both report to the same listener.
     */
    private static final int ALERT_ID_TERMS_AND_CONDITIONS = 1000;
    private static final int ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD = 1001;

    private MiddleLayer middleLayer;

    private EditText oldPassword;
    private EditText newPassword;
    private EditText reEnterNewPassword;
    private TextView loginErrorText;
    private TextView loginExplanationText;
    private AppCompatButton submitButton;
    private ChangePasswordViewModel viewModel;
    private LoadingView loadingView;
    private Style screenStyle;
    private Style oldPasswordStyle;
    private Style newPasswordStyle;
    private Style reEnterPasswordStyle;

    public ChangePasswordFragment() {
    }

    /**
     * The game info is stored in the arguments under GAME_KEY by the Builder and read back in
     * createPresenter.
     */
    public static ChangePasswordFragment newInstance(GameInfo gameInfo) {
        return new Builder()
                .withGameInfo(gameInfo)
                .withBack()
                .build();
    }

    @Override
    protected ChangePasswordContract.Presenter createPresenter(Bundle savedInstanceState) {
        // middleLayer is only assigned here, yet onCreateAnimation, onCreateView and onViewCreated
        // read it, so they rely on createPresenter having run first.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        return new ChangePasswordPresenter(this, navigator, middleLayer, (GameInfo) getArguments().getParcelable(GAME_KEY));
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The slide animation is used only in popup mode, and then for every exit and for the
        // first entry. For example, a popup screen coming back into view after it was first shown
        // takes the default animation, and a non-popup screen always does.
        if ((!isFirstShown() && enter) || !FeatureHelper.isChangePasswordPopup(middleLayer)) {

            return super.onCreateAnimation(transit, enter, nextAnim);
        } else {

            return AnimationUtils.loadAnimation(getContext(), enter ? R.anim.slide_in_top : R.anim.slide_out_top);
        }
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same flag picks the layout. Views found in only one of the two layouts, such as the
        // popup back view, are null-checked in onViewCreated.
        return inflater.inflate(FeatureHelper.isChangePasswordPopup(middleLayer)
                ? R.layout.fragment_change_password_popup
                : R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // screenStyle itself is used without a null check, but many of the content styles looked
        // up from it below may be missing and are checked one by one.
        screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        View popupBackView = findViewById(R.id.popup_back_view);
        if (popupBackView != null) {
            // Tapping outside the popup hides the keyboard first so it does not stay open after
            // the presenter navigates back.
            popupBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
                    presenter.backButtonClicked();
                }
            });
        }

        View contentContainer = findViewById(R.id.controls_container);
        Style contentStyle = screenStyle.getContentStyle(STYLE_CONTENT);
        if (contentContainer != null && contentStyle != null) {
            StyleHelper.applyBackground(contentContainer, contentStyle);
        }

        if (headerView != null) {
            headerView.addMode(HeaderView.TITLE_FLAG);
            headerView.removeMode(HeaderView.USER_STATE_FLAG);
            headerView.setTitle(I18N.get("LOBBY_CHANGE_PASSWORD_SCREEN_TITLE"));
        }

        ImageView loginLogo = (ImageView) findViewById(R.id.login_logo);
        if (loginLogo != null) {
            StyleHelper.applyImageStyle(loginLogo, screenStyle.getContentStyle(STYLE_LOGO));
        }

        loginExplanationText = (TextView) findViewById(R.id.login_explanation_text);
        loginExplanationText.setText(I18N.get("LOBBY_CHANGE_PASSWORD_DESCRIPTION"));
        StyleHelper.applyLabelStyle(loginExplanationText, screenStyle.getContentStyle(STYLE_INFO_LABEL));

        loginErrorText = (TextView) findViewById(R.id.login_error_text);
        StyleHelper.applyLabelStyle(loginErrorText, screenStyle.getContentStyle(STYLE_INFO_LABEL));
        // Color.parseColor throws IllegalArgumentException if the configured error color string
        // cannot be parsed; setFieldBorder reads the same property again.
        loginErrorText.setTextColor(Color.parseColor(screenStyle.getProperties().getErrorColor()));

        oldPassword = (EditText) findViewById(R.id.old_password_field);
        oldPassword.setHint(I18N.get("LOBBY_CHANGE_PASSWORD_OLD_PASSWORD"));
        newPassword = (EditText) findViewById(R.id.new_password_field);
        newPassword.setHint(I18N.get("LOBBY_CHANGE_PASSWORD_NEW_PASSWORD"));
        reEnterNewPassword = (EditText) findViewById(R.id.re_enter_new_password_field);
        reEnterNewPassword.setHint(I18N.get("LOBBY_CHANGE_PASSWORD_RE_ENTER_NEW_PASSWORD"));

        // Each of the three fields uses its own style when present and falls back to the shared
        // password_field style. If both are missing the style stays null, and setFieldBorder then
        // leaves the unhighlighted border as it is.
        Style passwordStyle = screenStyle.getContentStyle(STYLE_PASSWORD);
        oldPasswordStyle = screenStyle.getContentStyle(STYLE_OLD_PASSWORD);
        if (oldPasswordStyle == null) {
            oldPasswordStyle = passwordStyle;
        }
        newPasswordStyle = screenStyle.getContentStyle(STYLE_NEW_PASSWORD);
        if (newPasswordStyle == null) {
            newPasswordStyle = passwordStyle;
        }
        reEnterPasswordStyle = screenStyle.getContentStyle(STYLE_RE_ENTER_PASSWORD);
        if (reEnterPasswordStyle == null) {
            reEnterPasswordStyle = passwordStyle;
        }

        StyleHelper.applyTextFieldStyle(oldPassword, oldPasswordStyle);
        StyleHelper.applyTextFieldStyle(newPassword, newPasswordStyle);
        StyleHelper.applyTextFieldStyle(reEnterNewPassword, reEnterPasswordStyle);

        // These set the initial, non-error borders. Later borders are set by setFieldBorder on
        // each redraw.
        if (oldPasswordStyle != null) {
            StyleHelper.setViewBorderColor(oldPassword, R.dimen.login_field_border_size, oldPasswordStyle.getTextFieldBorderColor());
        }
        if (newPasswordStyle != null) {
            StyleHelper.setViewBorderColor(newPassword, R.dimen.login_field_border_size, newPasswordStyle.getTextFieldBorderColor());
        }
        if (reEnterPasswordStyle != null) {
            StyleHelper.setViewBorderColor(reEnterNewPassword, R.dimen.login_field_border_size, reEnterPasswordStyle.getTextFieldBorderColor());
        }

        submitButton = (AppCompatButton) findViewById(R.id.submit_btn);
        submitButton.setText(I18N.get("LOBBY_CHANGE_PASSWORD_SUBMIT"));
        StyleHelper.applyButtonStyle(submitButton, screenStyle.getContentStyle(STYLE_SUBMIT_BUTTON));

        loadingView = (LoadingView) findViewById(R.id.login_loading_view);
        Style loadingStyle = screenStyle.getContentStyle(STYLE_LOADING);
        if (loadingStyle != null) {
            StyleHelper.applyBackground(loadingView, loadingStyle);
        }
        Style progressStyle = screenStyle.getContentStyle(STYLE_PROGRESS);
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }

        // Only IME_ACTION_GO from the last field submits; any other action returns false so the
        // system's default handling still runs.
        reEnterNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        triggerSubmit();
                        handled = true;
                        break;
                }

                return handled;
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                triggerSubmit();
            }
        });

        // A restored view model brings back the loading state, message and field highlights. The
        // following updateView call applies them to the freshly inflated views.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new ChangePasswordViewModel();
        }
        updateView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    public void setProgressIndicator(final boolean isLoading) {
        // Any progress change also clears the message and all three field highlights, so a new
        // submit removes the previous validation error.
        updateViewModel(isLoading, "",
                false, false, false);
    }

    @Override
    public void showError(final String message) {
        // A general error, such as mismatched passwords or a server error, highlights all three
        // fields at once.
        updateViewModel(false, message,
                true, true, true);
    }

    /**
     * The field-specific errors highlight one field and clear the other two, because
     * updateViewModel overwrites every flag on each call.
     */
    @Override
    public void showOldPasswordError(final String message) {
        updateViewModel(false, message,
                true, false, false);
    }

    @Override
    public void showNewPasswordError(final String message) {
        updateViewModel(false, message,
                false, true, false);
    }

    @Override
    public void showReEnterNewPasswordError(final String message) {
        updateViewModel(false, message,
                false, false, true);
    }

    @Override
    public void showSuccessMessage(final String message) {
        // The OK click returns to onAlertButtonClicked with this request id, which leads to
        // successMessageOkClick.
        Alert.builder()
                .requestId(ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD)
                .message(message)
                .positiveButton(I18N.get("LOBBY_CHANGE_PASSWORD_OK"))
                .show(getChildFragmentManager(), null);
        // The loading overlay is hidden directly here and not through updateViewModel.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showTermsAndConditions(final String data) {
        // The terms text is loaded from the URL passed in by the presenter. Accept or decline is
        // reported back through onAlertButtonClicked.
        Alert.builder()
                .requestId(ALERT_ID_TERMS_AND_CONDITIONS)
                .title(I18N.get("LOBBY_TEXT_TERMS_AND_CONDITIONS"))
                .contentUrl(data)
                .positiveButton(I18N.get("LOBBY_POPUP_ACCEPT"))
                .negativeButton(I18N.get("LOBBY_POPUP_DECLINE"))
                .show(getChildFragmentManager(), null);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Every call replaces the whole view state, not just the fields that changed, and then
     * redraws.
     */
    private void updateViewModel(final boolean isLoading,
                                 final String error,
                                 final boolean isOldPasswordError,
                                 final boolean isNewPasswordError,
                                 final boolean isReEnterPasswordError) {
        viewModel.isLoading = isLoading;
        viewModel.error = error;
        viewModel.isOldPasswordError = isOldPasswordError;
        viewModel.isNewPasswordError = isNewPasswordError;
        viewModel.isReEnterPasswordError = isReEnterPasswordError;
        updateView();
    }

    private void updateView() {
        // Indeterminate mode is set again on every redraw, since the progress view has no fixed
        // amount of work to show.
        loadingView.getProgressView().setIndeterminate(true);
        loadingView.setVisibility(viewModel.isLoading ? View.VISIBLE : View.GONE);
        if (viewModel.isLoading) {
            // The keyboard is hidden while loading so it does not cover the overlay.
            AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
        }

        setFieldBorder(oldPassword, viewModel.isOldPasswordError, oldPasswordStyle);
        setFieldBorder(newPassword, viewModel.isNewPasswordError, newPasswordStyle);
        setFieldBorder(reEnterNewPassword, viewModel.isReEnterPasswordError, reEnterPasswordStyle);

        // The message is rendered as HTML. The explanation text and the error text are shown in
        // turn, never together: an empty message shows the explanation, and any other message
        // shows the error instead.
        loginErrorText.setText(AndroidUtils.fromHtml(viewModel.error));
        loginErrorText.setVisibility(viewModel.error.isEmpty() ? View.GONE : View.VISIBLE);
        loginExplanationText.setVisibility(viewModel.error.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * An error field gets the screen's error color. A field without an error gets its own style's
     * border color, and if that style is null its border is left unchanged.
     */
    private void setFieldBorder(EditText field, boolean isError, Style passwordStyle) {
        String errorColor = screenStyle.getProperties().getErrorColor();
        if (isError || passwordStyle != null) {
            StyleHelper.setViewBorderColor(field, R.dimen.login_field_border_size,
                    !isError ? passwordStyle.getTextFieldBorderColor() : errorColor);
        }

        //increase Z-index for error view so it will be in front
        ViewCompat.setZ(field, isError ? 1f : 0f);
    }

    @Override
    public void onAlertButtonClicked(final int requestId,
                                     final int buttonType,
                                     @Nullable final Bundle extras) {
        // Both ids are checked separately; a click with any other request id is ignored.
        if (requestId == ALERT_ID_SUCCESSFULLY_CHANGED_PASSWORD) {
            presenter.successMessageOkClick();
        }
        if (requestId == ALERT_ID_TERMS_AND_CONDITIONS) {
            // Only the positive button counts as acceptance; the negative button and any other
            // button type are passed on as a decline.
            presenter.acceptTermsAndConditions(buttonType == Alert.BUTTON_TYPE_POSITIVE);
        }
    }

    /**
     * The raw text is sent without trimming or checks; the presenter does all the validation.
     */
    private void triggerSubmit() {
        presenter.submitNewPassword(
                oldPassword.getText().toString(),
                newPassword.getText().toString(),
                reEnterNewPassword.getText().toString());
    }

    /**
     * Builds the fragment with its arguments, adding the game info on top of the header arguments
     * set by the base builder.
     */
    public static class Builder extends HeaderFragment.Builder<ChangePasswordFragment> {

        private GameInfo gameInfo;

        public Builder withGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        @Override
        protected void setupArgs(Bundle args) {
            super.setupArgs(args);
            args.putParcelable(GAME_KEY, gameInfo);
        }

        @Override
        protected ChangePasswordFragment createFragment() {
            return new ChangePasswordFragment();
        }
    }
}

/*
 * Builds the native login screen: it picks a popup or full-screen layout, styles every control
 * from the "login" config style, and forwards user actions to the LoginPresenter built in
 * createPresenter. The presenter answers through the view methods, and most of them go through
 * updateViewModel, so loading, error text and field borders all render from one LoginViewModel
 * that is saved and restored when the fragment is recreated. onCreateView and onCreateAnimation
 * read middleLayer, which createPresenter assigns, so they depend on createPresenter having run
 * first. The account-check screen is shown with this fragment as its target and reports back
 * through accountCheckYesClicked and accountCheckNoClicked.
 */
package com.bralevo.unified.login.nativelogin;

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
import com.bralevo.middle.model.menu.MenuItemStyle;
import com.bralevo.unified.BaseActivity;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.AlertButtonListener;
import com.bralevo.unified.commons.game.GameTourModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.commons.model.GameInfo;
import com.bralevo.unified.header.HeaderView;
import com.bralevo.unified.login.BaseLoginContract;
import com.bralevo.unified.login.BaseLoginFragment;
import com.bralevo.unified.login.BaseLoginModel;
import com.bralevo.unified.login.accountcheck.AccountCheckContract;
import com.bralevo.unified.login.accountcheck.AccountCheckFragment;
import com.bralevo.unified.login.fingerprint.FingerprintLogin;
import com.bralevo.unified.utils.AndroidUtils;
import com.bralevo.unified.utils.StyleHelper;
import com.bralevo.unified.view.LoadingView;
import com.bralevo.utils.FeatureHelper;

import java.util.Locale;
import java.util.Map;

public class LoginFragment extends BaseLoginFragment<LoginContract.Presenter, BaseLoginContract.Navigator> implements LoginContract.View, AlertButtonListener, AccountCheckContract.TargetNavigator {
    /**
     * Public, and also used below as the style key for the Facebook login button.
     */
    public static final String LOGIN_VIA_FB = "login_via_fb";

    /**
     * Returned by getConfigType and used as the key for the screen's style in the common styles.
     */
    private static final String STYLE_CONFIG_TYPE = "login";
    /**
     * Keys passed to screenStyle.getContentStyle; several of those lookups are null-checked before
     * use.
     */
    private static final String STYLE_CONTENT = "content";
    private static final String STYLE_USERNAME = "username";
    private static final String STYLE_PASSWORD = "password";
    private static final String STYLE_LOGIN_BUTTON = "login_button";
    private static final String STYLE_LOADING = "loading";
    private static final String STYLE_PROGRESS = "progress";
    private static final String STYLE_LOGO = "logo";
    private static final String STYLE_INFO_LABEL = "info_label";
    private static final String STYLE_FORGOT_PASSWORD = "forgot_password";
    private static final String STYLE_JOIN_NOW = "join_now";
    private static final String STYLE_JOIN_NOW_LABEL = "join_now_label";
    private static final String STYLE_REMEMBER_ME = "remember_me";
    private static final String STYLE_REMEMBER_ME_LABEL = "remember_me_label";
    private static final String STYLE_SEPARATOR = "separator";

    private TextView loginExplanationText;
    private TextView loginErrorText;
    private EditText userName;
    private EditText password;
    private AppCompatButton loginButton;
    private AppCompatButton loginFbButton;
    private MiddleLayer middleLayer;
    private AppCompatButton forgotPasswordButton;
    private AppCompatButton joinButton;
    private ImageView checkBox;
    private TextView tvRememberMe;

    /**
     * Assigned in onViewCreated; setFieldBorder reads its error colour, so updateView must not run
     * before this is set.
     */
    private Style screenStyle;
    /**
     * Kept along with passwordStyle so setFieldBorder can restore a field's normal border colour
     * once its error is cleared.
     */
    private Style userNameStyle;
    private Style passwordStyle;
    private LoadingView loadingView;
    /**
     * Holds the loading flag, error text and field highlights that updateView renders; it goes
     * into the saved state so errors survive recreation.
     */
    private LoginViewModel viewModel;
    private static final String VIEW_MODEL_KEY = "viewModel";



    public static LoginFragment.Builder builder() {
        return new LoginFragment.Builder();
    }

    @Override
    protected LoginContract.Presenter createPresenter(Bundle savedInstanceState, GameInfo gameInfo, @Nullable MenuItemStyle menuItemStyle, Map<String, String> analyticsParams, GameTourModel gameTour) {
        // Stored in a field because onCreateView, onCreateAnimation and onViewCreated all read it
        // after this method returns.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();

        final BaseLoginModel model = new BaseLoginModel(
                getContext(),
                gameInfo,
                getAction(),
                menuItemStyle,
                analyticsParams,
                gameTour
        );

        // Gets savedInstanceState so the fingerprint flow can take part in restoring state.
        final FingerprintLogin fingerprintLogin = new FingerprintLogin(getActivity(), middleLayer, savedInstanceState, analyticsParams);

        return new LoginPresenter(this, fingerprintLogin, navigator, middleLayer, model);
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The top slide is used only in popup mode, and then only for the first entry or for any
        // exit. Coming back from the back stack (enter true, not first shown) falls through to the
        // default animation.
        if ((isFirstShown() || !enter) && FeatureHelper.isLoginPopup(middleLayer)) {
            final int animRes = enter ? R.anim.slide_in_top : R.anim.slide_out_top;
            return AnimationUtils.loadAnimation(getContext(), animRes);
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views looked up with a null check below may be missing from the chosen layout; the rest
        // are used without one.
        return inflater.inflate(
                FeatureHelper.isLoginPopup(middleLayer) ? R.layout.fragment_login_popup : R.layout.fragment_login,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        //Back button on popup view
        final View popupBackView = findViewById(R.id.popup_back_view);
        if (popupBackView != null) {
            popupBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the keyboard before the presenter handles back, so it does not stay up
                    // over the next screen.
                    AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
                    presenter.backButtonClicked();
                }
            });
        }

        //Content container style
        final View contentContainer = findViewById(R.id.controls_container);
        final Style contentStyle = screenStyle.getContentStyle(STYLE_CONTENT);
        if (contentContainer != null && contentStyle != null) {
            StyleHelper.applyBackground(contentContainer, contentStyle);
        }

        //Login screen header modes and title
        if (headerView != null) {
            // The title is shown and the user-state area is removed from the header while logging
            // in.
            headerView.addMode(HeaderView.TITLE_FLAG);
            headerView.removeMode(HeaderView.USER_STATE_FLAG);
            headerView.setTitle(I18N.get("LOBBY_LOGIN_SCREEN_TITLE"));
        }


        //Login logo
        final ImageView loginLogo = (ImageView) findViewById(R.id.login_logo);
        if (loginLogo != null) {
            final Style logoStyle = screenStyle.getContentStyle(STYLE_LOGO);
            StyleHelper.applyImageStyle(loginLogo, logoStyle);
        }

        loginExplanationText = (TextView) findViewById(R.id.login_explanation_text);
        if (loginExplanationText != null) {
            loginExplanationText.setText(I18N.get("LOBBY_LOGIN_ENTER_LOGIN_DETAILS"));
            final Style infoLabelStyle = screenStyle.getContentStyle(STYLE_INFO_LABEL);
            StyleHelper.applyLabelStyle(loginExplanationText, infoLabelStyle);
        }

        // The error label uses the info label style, but its colour is then replaced with the
        // error colour from the screen properties.
        loginErrorText = (TextView) findViewById(R.id.login_error_text);
        final Style infoLabelStyle = screenStyle.getContentStyle(STYLE_INFO_LABEL);
        StyleHelper.applyLabelStyle(loginErrorText, infoLabelStyle);
        loginErrorText.setTextColor(Color.parseColor(screenStyle.getProperties().getErrorColor()));


        userName = (EditText) findViewById(R.id.username_field);
        userName.setHint(I18N.get("LOBBY_LOGIN_TEXT_PLACEHOLDER_LOGIN"));
        userNameStyle = screenStyle.getContentStyle(STYLE_USERNAME);
        StyleHelper.applyTextFieldStyle(userName, userNameStyle);
        // A field only gets a custom border when its style exists; setFieldBorder follows the same
        // rule when an error is cleared.
        if (userNameStyle != null) {
            StyleHelper.setViewBorderColor(userName, R.dimen.login_field_border_size, userNameStyle.getTextFieldBorderColor());
        }

        password = (EditText) findViewById(R.id.password_field);
        password.setHint(I18N.get("LOBBY_LOGIN_TEXT_PLACEHOLDER_PASSWORD"));
        passwordStyle = screenStyle.getContentStyle(STYLE_PASSWORD);
        StyleHelper.applyTextFieldStyle(password, passwordStyle);
        if (passwordStyle != null) {
            StyleHelper.setViewBorderColor(password, R.dimen.login_field_border_size, passwordStyle.getTextFieldBorderColor());
        }

        loginButton = (AppCompatButton) findViewById(R.id.login_btn);
        loginButton.setText(I18N.get("LOBBY_BUTTON_LOGIN"));
        StyleHelper.applyButtonStyle(loginButton, screenStyle.getContentStyle(STYLE_LOGIN_BUTTON), true);

        forgotPasswordButton = (AppCompatButton) findViewById(R.id.forgot_password_btn);
        forgotPasswordButton.setText(I18N.get("LOBBY_LOGIN_FORGOT_PASSWORD"));
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the username typed so far along with the forgot-password click.
                presenter.forgotPasswordButtonClicked(userName.getText().toString());
            }
        });

        StyleHelper.applyButtonStyle(forgotPasswordButton, screenStyle.getContentStyle(STYLE_FORGOT_PASSWORD));

        final View separator = findViewById(R.id.separator);
        if (separator != null) {
            StyleHelper.applyViewStyle(separator, screenStyle.getContentStyle(STYLE_SEPARATOR));
        }

        TextView joinNowTextView = (TextView) findViewById(R.id.join_now_label);
        if (joinNowTextView != null) {
            StyleHelper.applyLabelStyle(joinNowTextView, screenStyle.getContentStyle(STYLE_JOIN_NOW_LABEL));
            joinNowTextView.setText(I18N.get("LOBBY_LOGIN_TEXT_JOIN_NOW_LABEL"));
        }

        joinButton = (AppCompatButton) findViewById(R.id.join_now_btn);
        joinButton.setText(I18N.get("LOBBY_LOGIN_TEXT_JOIN_NOW"));
        joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.registrationButtonClicked();
            }
        });

        StyleHelper.applyButtonStyle(joinButton, screenStyle.getContentStyle(STYLE_JOIN_NOW));

        // The remember-me checkbox is an ImageView whose selected state stands for the option;
        // selectCheckboxListener toggles it.
        checkBox = (ImageView) findViewById(R.id.remember_me_checkbox);
        StyleHelper.applyButtonStyle(checkBox, screenStyle.getContentStyle(STYLE_REMEMBER_ME));
        checkBox.setOnClickListener(selectCheckboxListener);

        tvRememberMe = (TextView) findViewById(R.id.tv_remember_me);
        tvRememberMe.setText(I18N.get("LOBBY_LOGIN_REMEMBER_ME"));
        StyleHelper.applyLabelStyle(tvRememberMe, screenStyle.getContentStyle(STYLE_REMEMBER_ME_LABEL));

        loadingView = (LoadingView) findViewById(R.id.login_loading_view);
        final Style loadingViewStyle = screenStyle.getContentStyle(STYLE_LOADING);
        if(loadingViewStyle != null){
            StyleHelper.applyBackground(loadingView, loadingViewStyle);
        }

        Style progressStyle = screenStyle.getContentStyle(STYLE_PROGRESS);
        if (progressStyle != null) {
            loadingView.getProgressView().applyStyle(progressStyle);
        }

        // The IME "Go" action on the password field starts the same login as the button. Any other
        // action returns false, so the default handling still runs.
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Reset on every call, so a result from an earlier action never carries over.
            boolean handled;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                handled = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_GO:
                        triggerLogin();
                        handled = true;
                        break;
                    default:
                        //skip
                }

                return handled;
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                triggerLogin();
            }
        });

        loginFbButton = (AppCompatButton) findViewById(R.id.login_via_fb_button);
        if (loginFbButton != null) {
            loginFbButton.setText(I18N.get("LOBBY_LOGIN_FACEBOOK_BUTTON"));
            StyleHelper.applyButtonStyle(loginFbButton, screenStyle.getContentStyle(LOGIN_VIA_FB));
            loginFbButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.loginViaFbClicked(getActivity());
                }
            });
        }

        // On recreation the saved view model is used, so a visible error or loading state comes
        // back. On first creation it starts from a new LoginViewModel.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new LoginViewModel();
        }
        // Runs last because it needs viewModel, the loading view, the error label and both fields
        // assigned.
        updateView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops, so it does not stay open over whatever
        // replaces this screen.
        AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    public void setProgressIndicator(boolean active) {
        // Turning progress on or off also clears any error and both highlights. For example,
        // setProgressIndicator(true) leaves error "" and no highlights, which hides the error
        // label and shows the explanation.
        updateViewModel(active, "", false, false);
    }

    @Override
    public void setUserName(String userName) {
        // Only fills an empty field, so the saved name pushed on each resume never overwrites what
        // the user has typed.
        if (this.userName.getEditableText().toString().isEmpty()) {
            this.userName.setText(userName);
        }
    }

    @Override
    public void setRememberMeOption(boolean enabled) {
        checkBox.setSelected(enabled);
    }

    @Override
    public void showError(String error) {
        // Highlights both fields; the other two variants below each highlight a single field.
        updateViewModel(false, error, true, true);
    }

    @Override
    public void showUserNameError(String error) {
        updateViewModel(false, error, true, false);
    }

    @Override
    public void showPasswordError(String error) {
        updateViewModel(false, error, false, true);
    }

    @Override
    public void setLoginViaFbVisibility(boolean visible) {
        if (loginFbButton != null) {
            loginFbButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showAccountCheckScreen() {
        // Does nothing unless the host is a BaseActivity. The account check replaces this fragment
        // in the activity's container and goes on the back stack, so back returns here; the target
        // fragment is how it calls back.
        if (getActivity() instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) getActivity();
            final int containerId = baseActivity.getFragmentContainerId();
            final AccountCheckFragment fragment = AccountCheckFragment.newInstance();
            fragment.setTargetFragment(this, 0);
            getFragmentManager()
                    .beginTransaction()
                    .replace(containerId, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void accountCheckYesClicked() {
        presenter.accountCheckYesClicked(getActivity());
    }

    @Override
    public void accountCheckNoClicked() {
        presenter.accountCheckNoClicked();
    }

    /**
     * Overwrites all four fields on every call, so a state not passed in is cleared, then renders.
     */
    private void updateViewModel(boolean isLoading, String error, boolean isUserNameError, boolean isPasswordError) {
        viewModel.isLoading = isLoading;
        viewModel.error = error;
        viewModel.isUserNameError = isUserNameError;
        viewModel.isPasswordError = isPasswordError;

        updateView();
    }

    private void updateView() {
        loadingView.getProgressView().setIndeterminate(true);
        loadingView.setVisibility(viewModel.isLoading ? View.VISIBLE : View.GONE);
        if(viewModel.isLoading){
            // The keyboard is hidden while loading so it does not cover the loading view.
            AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
        }
        setFieldBorder(userName, viewModel.isUserNameError, userNameStyle);
        setFieldBorder(password, viewModel.isPasswordError, passwordStyle);

        // The error is rendered as HTML. An empty error hides the label and shows the explanation
        // text (when present); a non-empty one does the reverse.
        loginErrorText.setText(AndroidUtils.fromHtml(viewModel.error));
        loginErrorText.setVisibility(viewModel.error.isEmpty() ? View.GONE : View.VISIBLE);

        if (loginExplanationText != null) {
            loginExplanationText.setVisibility(viewModel.error.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * When the username or password style is missing from the config, the unhighlighted border is
     * left as it is, matching the null check in onViewCreated.
     */
    private void setFieldBorder(EditText field, boolean highlight, Style style) {
        final String errorColor = screenStyle.getProperties().getErrorColor();
        // A highlighted field always gets the error colour, even without a style. An unhighlighted
        // field is only recoloured when its style exists.
        if (highlight || style != null) {
            String color = !highlight ? style.getTextFieldBorderColor() : errorColor;
            StyleHelper.setViewBorderColor(field, R.dimen.login_field_border_size, color);
        }
        // A highlighted field is raised to z 1 above its siblings and dropped back to 0 when the
        // error clears.
        float z = highlight ? 1f : 0f;
        ViewCompat.setZ(field, z);
    }

    private void triggerLogin() {
        // When the feature config asks for it, only the login is upper-cased, and Locale.ROOT
        // keeps the result the same on every device locale: "abc" becomes "ABC". The password is
        // passed as typed.
        final boolean convertToUpperCase = getMiddle().getLobbyRepository().getFeatureConfig().isConvertLoginToUpperCase();
        final String login = convertToUpperCase ? userName.getText().toString().toUpperCase(Locale.ROOT) : userName.getText().toString();
        presenter.login(login, password.getText().toString());
    }

    /**
     * A field initializer, so the listener already exists when onViewCreated attaches it to the
     * checkbox.
     */
    private View.OnClickListener selectCheckboxListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkBox.setSelected(!checkBox.isSelected());
            presenter.rememberMeOptionChanged(checkBox.isSelected());
        }
    };

    /**
     * Lets BaseLoginFragment.Builder create a LoginFragment instance while the base builder
     * handles the rest of the setup.
     */
    public static class Builder extends BaseLoginFragment.Builder<LoginFragment>{

        @Override
        protected LoginFragment createFragment() {
            return new LoginFragment();
        }
    }
}

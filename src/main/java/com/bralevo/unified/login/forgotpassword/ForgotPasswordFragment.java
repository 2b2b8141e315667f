/*
 * Shows two forms on one screen: a password-reset form (user name, date of birth, email) and, when
 * the feature config enables it, a restore-username form (email, date of birth). Button clicks
 * pass the raw field text to the presenter, which validates it and calls back through
 * setProgressIndicator and the show* methods. Each of those callbacks except
 * showRestoreUsernameSuccess rewrites the whole ForgotPasswordViewModel through updateViewModel,
 * and updateView then redraws the loader, borders, error texts and dates from it. The view model
 * is saved in and restored from the instance-state bundle, so errors and picked dates survive
 * recreation, and dates come back from a DatePickerFragment through onDateSelected, keyed by the
 * field's view id.
 */
package com.bralevo.unified.login.forgotpassword;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the presenter's view, as the listener for the date picker's result and as the listener
 * for the success alert's button.
 */
public class ForgotPasswordFragment
        extends HeaderFragment<ForgotPasswordContract.Presenter, BaseLoginContract.Navigator>
        implements ForgotPasswordContract.View, DatePickerFragment.OnDateSelectedListener, AlertButtonListener {

    /**
     * Bundle key under which onSaveInstanceState stores the view model and onViewCreated reads it
     * back.
     */
    private static final String VIEW_MODEL_KEY = "viewModel";
    /**
     * Argument key written by Builder.setupArgs and read in createPresenter.
     */
    private static final String GAME_KEY = "GAME";
    private static final String USER_NAME_KEY = "userName";
    /**
     * Request id given to the success alert; onAlertButtonClicked acts only on clicks carrying
     * this id.
     */
    private static final int ALERT_ID_SUCCESSFULLY_RESTORE_USERNAME = 1000;

    /**
     * Config type returned by getConfigType and used to look up screenStyle; the STYLE_ constants
     * below are content-style keys inside that config.
     */
    private static final String STYLE_CONFIG_TYPE = "forgot_password";
    private static final String STYLE_LOGO = "logo";
    private static final String STYLE_INFO_LABEL = "info_label";
    private static final String STYLE_USERNAME = "username";
    private static final String STYLE_DATE_OF_BIRTH = "date_of_birth";
    private static final String STYLE_EMAIL = "email";
    private static final String STYLE_NEXT_BUTTON = "next_button";
    private static final String STYLE_PROGRESS = "progress";
    private static final String STYLE_SEPARATOR = "separator";

    /**
     * Set at the start of onViewCreated; setFieldBorder reads its error colour, so it must be set
     * before updateView first runs.
     */
    private Style screenStyle;
    /**
     * May be null when the config has no entry for the field; borders are then only set on error.
     */
    private Style userNameStyle;
    private Style dateOfBirthStyle;
    private Style emailStyle;

    private MiddleLayer middleLayer;

    private ForgotPasswordViewModel viewModel;

    /**
     * The user name argument prefills the user name field in onViewCreated.
     */
    public static ForgotPasswordFragment newInstance(GameInfo gameInfo, String userName) {
        return new Builder()
                .withGameInfo(gameInfo)
                .withUserName(userName)
                .withBack()
                .build();
    }

    @Override
    protected ForgotPasswordContract.Presenter createPresenter(Bundle savedInstanceState) {
        // onViewCreated and getMiddle dereference middleLayer, so they depend on this assignment
        // having run first.
        middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        // The game info is read back from the arguments written by Builder.setupArgs; the
        // presenter forwards it when opening the change-password screen.
        return new ForgotPasswordPresenter(this, navigator, middleLayer, (GameInfo) getArguments().getParcelable(GAME_KEY));
    }

    @Nullable
    @Override
    protected String getConfigType() {
        return STYLE_CONFIG_TYPE;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    private EditText userName;
    private EditText dateOfBirth;
    private EditText email;

    private TextView loginErrorText;
    private TextView loginExplanationText;
    private TextView restoreUsernameErrorText;
    private TextView restoreUsernameExplanationText;

    private EditText restoreUsernameEmail;
    private EditText restoreUsernameDateOfBirth;

    private AppCompatButton nextButton;

    private AppCompatButton restoreUsernameSendButton;

    private LoadingView loadingView;

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every style lookup below, and setFieldBorder later, reads screenStyle, so this
        // assignment has to come first.
        screenStyle = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle(STYLE_CONFIG_TYPE);

        // The header shows a title and hides the user-state part on this screen.
        headerView.addMode(HeaderView.TITLE_FLAG);
        headerView.removeMode(HeaderView.USER_STATE_FLAG);
        headerView.setTitle(I18N.get("LOBBY_FORGOT_PASSWORD_SCREEN_TITLE"));

        ImageView loginLogo = findViewById(R.id.login_logo);
        StyleHelper.applyImageStyle(loginLogo, screenStyle.getContentStyle(STYLE_LOGO));

        loginExplanationText = findViewById(R.id.login_explanation_text);
        loginExplanationText.setText(I18N.get("LOBBY_LOGIN_ENTER_LOGIN_DETAILS"));
        StyleHelper.applyLabelStyle(loginExplanationText, screenStyle.getContentStyle(STYLE_INFO_LABEL));

        loginErrorText = findViewById(R.id.login_error_text);
        StyleHelper.applyLabelStyle(loginExplanationText, screenStyle.getContentStyle(STYLE_INFO_LABEL));
        // Color.parseColor throws IllegalArgumentException if the configured error colour is not a
        // colour string it understands.
        loginErrorText.setTextColor(Color.parseColor(screenStyle.getProperties().getErrorColor()));

        userName = findViewById(R.id.username_field);
        userName.setHint(I18N.get("LOBBY_LOGIN_TEXT_PLACEHOLDER_LOGIN"));
        userNameStyle = screenStyle.getContentStyle(STYLE_USERNAME);
        StyleHelper.applyTextFieldStyle(userName, userNameStyle);
        // Without a style the field keeps its layout border; setFieldBorder follows the same rule.
        if (userNameStyle != null) {
            StyleHelper.setViewBorderColor(userName, R.dimen.login_field_border_size, userNameStyle.getTextFieldBorderColor());
        }
        // Prefills with the user name passed to newInstance, which may be null.
        userName.setText(getArguments().getString(USER_NAME_KEY));

        dateOfBirth = findViewById(R.id.date_of_birth_field);
        dateOfBirth.setHint(I18N.get("LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH"));
        dateOfBirthStyle = screenStyle.getContentStyle(STYLE_DATE_OF_BIRTH);
        StyleHelper.applyTextFieldStyle(dateOfBirth, dateOfBirthStyle);
        if (dateOfBirthStyle != null) {
            StyleHelper.setViewBorderColor(dateOfBirth, R.dimen.login_field_border_size, dateOfBirthStyle.getTextFieldBorderColor());
        }

        email = findViewById(R.id.email_field);
        email.setHint(I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL"));
        emailStyle = screenStyle.getContentStyle(STYLE_EMAIL);
        StyleHelper.applyTextFieldStyle(email, emailStyle);
        if (emailStyle != null) {
            StyleHelper.setViewBorderColor(email, R.dimen.login_field_border_size, emailStyle.getTextFieldBorderColor());
        }

        nextButton = findViewById(R.id.next_btn);
        nextButton.setText(I18N.get("LOBBY_FORGOT_PASSWORD_NEXT"));
        StyleHelper.applyButtonStyle(nextButton, screenStyle.getContentStyle(STYLE_NEXT_BUTTON));

        loadingView = findViewById(R.id.login_loading_view);
        Style progressViewStyle = screenStyle.getContentStyle(STYLE_PROGRESS);
        if (progressViewStyle != null) {
            loadingView.getProgressView().applyStyle(progressViewStyle);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends unvalidated text; the presenter checks for empty values and email format.
                presenter.submitUserDetails(userName.getText().toString(),
                        dateOfBirth.getText().toString(), email.getText().toString());
            }
        });

        // A date field opens the picker rather than taking typed input; see setDateFieldListeners.
        setDateFieldListeners(dateOfBirth);


        //Restore Username Configurations
        restoreUsernameEmail = findViewById(R.id.restore_username_email_field);
        restoreUsernameDateOfBirth = findViewById(R.id.restore_username_date_of_birth_field);

        restoreUsernameExplanationText = findViewById(R.id.restore_username_explanation_text);
        restoreUsernameErrorText = findViewById(R.id.restore_username_error_text);
        restoreUsernameSendButton = findViewById(R.id.restore_username_send_btn);

        // The feature flag decides whether the restore-username form is shown; when it is on, the
        // reset form's explanation switches to a different text key.
        boolean isRestoreUserNameEnabled = middleLayer.getLobbyRepository().getFeatureConfig().isRestoreUserNameEnabled();
        ViewGroup restoreUserNameContainer = (ViewGroup) findViewById(R.id.restore_username_container);

        if (isRestoreUserNameEnabled) {
            restoreUserNameContainer.setVisibility(View.VISIBLE);
            loginExplanationText.setText(I18N.get("LOBBY_RESTORE_PASSWORD_DETAILS"));

            restoreUsernameExplanationText.setText(I18N.get("LOBBY_RESTORE_USERNAME_DETAILS"));
            StyleHelper.applyLabelStyle(restoreUsernameExplanationText, screenStyle.getContentStyle(STYLE_INFO_LABEL));
            restoreUsernameErrorText.setTextColor(Color.parseColor(screenStyle.getProperties().getErrorColor()));

            restoreUsernameEmail.setHint(I18N.get("LOBBY_FORGOT_PASSWORD_EMAIL"));
            // The restore form reuses the email and date-of-birth styles read for the reset form,
            // so both forms look alike.
            StyleHelper.applyTextFieldStyle(restoreUsernameEmail, emailStyle);
            StyleHelper.setViewBorderColor(restoreUsernameEmail, R.dimen.login_field_border_size, emailStyle.getTextFieldBorderColor());

            restoreUsernameDateOfBirth.setHint(I18N.get("LOBBY_FORGOT_PASSWORD_DATE_OF_BIRTH"));
            StyleHelper.applyTextFieldStyle(restoreUsernameDateOfBirth, dateOfBirthStyle);
            StyleHelper.setViewBorderColor(restoreUsernameDateOfBirth, R.dimen.login_field_border_size, dateOfBirthStyle.getTextFieldBorderColor());

            restoreUsernameSendButton.setText(I18N.get("LOBBY_RESTORE_USERNAME_SEND"));
            StyleHelper.applyButtonStyle(restoreUsernameSendButton, screenStyle.getContentStyle(STYLE_NEXT_BUTTON));

            View separator = findViewById(R.id.separator);
            StyleHelper.applyViewStyle(separator, screenStyle.getContentStyle(STYLE_SEPARATOR));// For restore username only

            // Both date fields share one listener setup; onDateSelected tells them apart by view
            // id.
            setDateFieldListeners(restoreUsernameDateOfBirth);

            restoreUsernameSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter takes the date first and the email second.
                    presenter.sendRestoreUsernameDetails(restoreUsernameDateOfBirth.getText().toString(), restoreUsernameEmail.getText().toString());
                }
            });
        } else {
            restoreUserNameContainer.setVisibility(View.GONE);
        }


        // On recreation the saved model restores errors, loading state and dates; otherwise the
        // screen starts with a fresh, empty model.
        if (savedInstanceState != null) {
            viewModel = savedInstanceState.getParcelable(VIEW_MODEL_KEY);
        } else {
            viewModel = new ForgotPasswordViewModel();
        }
        // Draws the initial state, which puts a restored date back into its text field.
        updateView();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Stored before calling super so the model is in the bundle together with the base class's
        // state.
        outState.putParcelable(VIEW_MODEL_KEY, viewModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard of whichever view has focus when the screen stops.
        AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
    }

    @Override
    protected MiddleLayer getMiddle() {
        return middleLayer;
    }

    @Override
    public void setProgressIndicator(final boolean isVisible) {
        // updateViewModel overwrites all eight fields, so showing or hiding the loader also clears
        // every error message and red border.
        updateViewModel(isVisible, "", false, false, false, "", false, false);
    }

    @Override
    public void showError(String message) {
        // A server error marks all three reset fields red at once, with the message shown above
        // them.
        updateViewModel(false, message, true, true, true, "", false, false);
    }

    @Override
    public void showUserNameError(String message) {
        // Each field-error method marks only its own field and clears the loader and all other
        // errors.
        updateViewModel(false, message, true, false, false, "", false, false);
    }

    @Override
    public void showDateOfBirthError(String message) {
        updateViewModel(false, message, false, true, false, "", false, false);
    }

    @Override
    public void showEmailError(String message) {
        updateViewModel(false, message, false, false, true, "", false, false);
    }

    @Override
    public void showRestoreUsernameSuccess(String message) {

        // Success is shown as an alert; pressing its OK button reaches onAlertButtonClicked with
        // this request id.
        Alert
                .builder()
                .requestId(ALERT_ID_SUCCESSFULLY_RESTORE_USERNAME)
                .message(message)
                .positiveButton(I18N.get("LOBBY_BUTTON_OK"))
                .show(getChildFragmentManager(), null);

        // Hides the loader shown by setProgressIndicator(true) before the request; the view model
        // itself is left as it was.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showRestoreUsernameError(String message) {
        updateViewModel(false, "", false, false, false, message, true, true);
    }

    @Override
    public void showRestoreUsernameEmailError(String message) {
        updateViewModel(false, "", false, false, false, message, true, false);
    }

    @Override
    public void showRestoreUsernameDateOfBirthError(String message) {
        updateViewModel(false, "", false, false, false, message, false, true);
    }

    /**
     * Replaces the whole screen state in one step and redraws it; an empty string means that
     * section has no message.
     */
    private void updateViewModel(final boolean isLoading, final String restorePasswordError,
                                 final boolean isUserNameError, final boolean isDateOfBirthError, final boolean isEmailError,
                                 final String restoreUsernameError,
                                 final boolean isRestoreUsernameEmailError, final boolean isRestoreUsernameDateOfBirthError) {
        viewModel.isLoading = isLoading;
        viewModel.restorePasswordError = restorePasswordError;
        viewModel.isUserNameError = isUserNameError;
        viewModel.isDateOfBirthError = isDateOfBirthError;
        viewModel.isEmailError = isEmailError;
        viewModel.restoreUsernameError = restoreUsernameError;
        viewModel.isRestoreUsernameEmailError = isRestoreUsernameEmailError;
        viewModel.isRestoreUsernameDateOfBirthError = isRestoreUsernameDateOfBirthError;
        updateView();
    }

    private void updateView() {
        // Redraws everything from the view model, so it can be called at any time, including right
        // after a restore.
        loadingView.getProgressView().setIndeterminate(true);
        loadingView.setVisibility(viewModel.isLoading ? View.VISIBLE : View.GONE);
        if (viewModel.isLoading) {
            // The keyboard is hidden while a request is running.
            AndroidUtils.hideKeyboard(getActivity().getCurrentFocus());
        }

        setFieldBorder(userName, viewModel.isUserNameError, userNameStyle);

        setFieldBorder(dateOfBirth, viewModel.isDateOfBirthError, dateOfBirthStyle);

        setFieldBorder(email, viewModel.isEmailError, emailStyle);

        loginErrorText.setText(AndroidUtils.fromHtml(viewModel.restorePasswordError));
        // The error text and the explanation text are never visible together: an empty error shows
        // the explanation, a non-empty one replaces it.
        loginErrorText.setVisibility(viewModel.restorePasswordError.isEmpty() ? View.GONE : View.VISIBLE);
        loginExplanationText.setVisibility(viewModel.restorePasswordError.isEmpty() ? View.VISIBLE : View.GONE);

        // setDateOfBirth does nothing for a null date, so the field's current text stays as it is.
        setDateOfBirth(viewModel.date, dateOfBirth);


        //Show Restore Username field errors


        setFieldBorder(restoreUsernameDateOfBirth, viewModel.isRestoreUsernameDateOfBirthError, dateOfBirthStyle);
        // The restore-username fields follow the same border rule as the reset fields.
        setFieldBorder(restoreUsernameEmail, viewModel.isRestoreUsernameEmailError, emailStyle);

        restoreUsernameErrorText.setText(AndroidUtils.fromHtml(viewModel.restoreUsernameError));
        restoreUsernameErrorText.setVisibility(viewModel.restoreUsernameError.isEmpty() ? View.GONE : View.VISIBLE);
        // Same swap between error and explanation as in the reset form.
        restoreUsernameExplanationText.setVisibility(viewModel.restoreUsernameError.isEmpty() ? View.VISIBLE : View.GONE);

        setDateOfBirth(viewModel.restoreUserNameDate, restoreUsernameDateOfBirth);


    }


    /**
     * Focus and click both open the picker, because a click on a field that already has focus does
     * not fire a focus change.
     */
    private void setDateFieldListeners(final EditText field) {
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) showDatePickerDialog(field);
            }
        });

        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(field);
            }
        });
    }

    /**
     * Leaves the border untouched when there is no error and no field style.
     */
    private void setFieldBorder(final TextView field, final boolean isBorderRed, final Style style) {
        String errorColor = screenStyle.getProperties().getErrorColor();
        // On error the border takes the screen error colour, otherwise the field's own style
        // colour when the field has a style.
        if (isBorderRed || style != null) {
            StyleHelper.setViewBorderColor(field, R.dimen.login_field_border_size, isBorderRed ? errorColor : style.getTextFieldBorderColor());
        }
        // Raises an erroring field above its siblings at Z 0 so its error border draws over the
        // neighbouring views.
        ViewCompat.setZ(field, isBorderRed ? 1f : 0f);
    }

    private void showDatePickerDialog(final EditText field) {
        // The field id travels with the picker so that onDateSelected can send the result back to
        // the right field; the picker's initial date is viewModel.date.
        DatePickerFragment datePickerFragment = DatePickerFragment.newInstance(field.getId(), viewModel.date);
        datePickerFragment.show(getChildFragmentManager(), "datePicker");
        // Hides the keyboard opened when the field took focus.
        AndroidUtils.hideKeyboard(field);
    }


    @Override
    public void onDateSelected(@IdRes int fieldId, final Date date) {

        // For the reset form the keyboard then moves on to the email field; for the restore form
        // it is hidden.
        if (fieldId == dateOfBirth.getId()) {
            // The date is kept in the view model so it is saved with the instance state and
            // redrawn by updateView.
            viewModel.date = date;
            setDateOfBirth(viewModel.date, dateOfBirth);
            AndroidUtils.showKeyboard(email);
        } else if (fieldId == restoreUsernameDateOfBirth.getId()) {
            viewModel.restoreUserNameDate = date;
            setDateOfBirth(viewModel.restoreUserNameDate, restoreUsernameDateOfBirth);
            AndroidUtils.hideKeyboard(restoreUsernameDateOfBirth);
        }

    }

    private void setDateOfBirth(final Date date, final EditText field) {
        if (date != null) {
            // The date 5 March 1990, for example, is shown as 1990-03-05; the default locale
            // decides which digits are used.
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
            field.setText(sdf.format(date));
        }
    }

    @Override
    public void onAlertButtonClicked(final int requestId, final int button, @Nullable final Bundle extras) {
        // Clicks from any other alert are ignored.
        switch (requestId) {
            case ALERT_ID_SUCCESSFULLY_RESTORE_USERNAME:
                // Any button on the success alert leads to the presenter's OK handling, which
                // closes the screen.
                presenter.successMessageOkClick();
                break;
            default:
                break;
        }
    }

    /**
     * Adds the game info and user name to the arguments set up by HeaderFragment.Builder.
     */
    public static class Builder extends HeaderFragment.Builder<ForgotPasswordFragment> {
        private GameInfo gameInfo;
        private String userName;

        public Builder withGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder withUserName(String userName) {
            this.userName = userName;
            return this;
        }


        @Override
        protected void setupArgs(final Bundle args) {
            // Calls super first so the base arguments are written before this screen's own keys.
            super.setupArgs(args);
            // These keys are read back in createPresenter and onViewCreated.
            args.putParcelable(GAME_KEY, gameInfo);
            args.putString(USER_NAME_KEY, userName);
        }

        @Override
        protected ForgotPasswordFragment createFragment() {
            // The builder supplies the fragment instance and the base builder attaches the
            // arguments to it.
            return new ForgotPasswordFragment();
        }
    }
}

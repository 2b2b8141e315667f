/*
 * Builds and runs the autoplay setup dialog on behalf of an AbstractAutoplayDialogFragment, which
 * forwards its dialog lifecycle calls here. onCreateView inflates the layout, optionally applies
 * the "autoplay_dialog" style config, and wraps the loss-limit and single-win fields in
 * ValueRangeValidator instances that reformat, parse and range-check amounts in cents. Focus,
 * editor-action and switch listeners validate as the user moves between fields, and the confirm
 * button runs the full check before passing the limits to the AutoPlayDialogListener. setParams
 * must be called before onCreateView and setListener before any button press, because both paths
 * read those fields without null checks.
 */
package com.bralevo.unified.dialogs.autoplay;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.gameplatform.regulations.CurrencyFilter;
import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogListener;
import com.bralevo.unified.commons.dialogs.autoplay.AutoPlayDialogParams;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.StyleHelper;

import java.math.BigDecimal;

public class Autoplay {

    public static final String TAG = "Autoplay_Dialog_Tag";
    /**
     * Upper bound used by safeParseLongToCents to clamp parsed amounts that do not fit in a long.
     */
    public static final BigDecimal MAX_LONG = new BigDecimal(Long.MAX_VALUE);
    /**
     * Keys looked up with Style.getContentStyle in the dialog's style config, one for each styled
     * view in onCreateView.
     */
    public static final String CONTENT_STYLE = "autoplay_dialog_content";
    public static final String TITLE_STYLE = "autoplay_dialog_title";
    public static final String LOSS_LABEL_STYLE = "autoplay_dialog_stop_loss_label";
    public static final String LOSS_LABEL_ERROR_STYLE = "autoplay_dialog_stop_loss_label_error";
    public static final String STOP_LOSS_TEXTFIELD_STYLE = "autoplay_dialog_stop_loss_textfield";
    public static final String STOP_WIN_LABEL_STYLE = "autoplay_dialog_stop_win_label";
    public static final String STOP_WIN_LABEL_ERROR_STYLE = "autoplay_dialog_stop_win_label_error";
    public static final String STOP_WIN_TEXTFIELD_STYLE = "autoplay_dialog_stop_win_textfield";
    public static final String STOP_JACKPOT_STYLE = "autoplay_dialog_stop_jackpot";
    public static final String CONFIRM_BUTTON_STYLE = "autoplay_dialog_confirm_button";
    public static final String EXIT_BUTTON_STYLE = "autoplay_dialog_exit_button";
    public static final String SINGLE_WIN_SWITCH_STYLE = "autoplay_dialog_single_win_switch";
    public static final String WIN_JACKPOT_SWITCH_STYLE = "autoplay_dialog_win_jackpot_switch";
    /**
     * View references are assigned in onCreateView, so every method that uses them requires that
     * call to have happened first.
     */
    private EditText lossEt;
    private EditText singleWinEt;
    private SwitchCompat singleWinSwitch;
    private SwitchCompat jackpotOnSwitch;
    private TextView errLossTv;
    private TextView errSingleWinTv;

    /**
     * The loss validator is created enabled and the single-win validator disabled. Both are set to
     * null after the dialog is confirmed or exited.
     */
    private ValueRangeValidator lossController;
    private ValueRangeValidator singleWinController;

    /**
     * Default red border colour for invalid fields. The style config can replace it, and if it
     * becomes null, showError falls back to the error drawable.
     */
    private String errorColor = "#FF0000";
    /**
     * These stay null unless a non-shared style config is found, and a null style makes the
     * validators use the drawable backgrounds instead of a coloured border.
     */
    private Style lossTextViewStyle = null;
    private Style singleWinTextViewStyle = null;

    private AbstractAutoplayDialogFragment fragment;
    /**
     * Supplies the jackpot availability and the total bet per spin in cents, which the minimum
     * loss-limit check relies on.
     */
    AutoPlayDialogParams mParams;

    private View view;
    private AutoPlayDialogListener mListener;

    /**
     * The fragment supplies the activity and performs the dismissal, so it must remain attached
     * while the dialog is shown.
     */
    Autoplay(AbstractAutoplayDialogFragment fragment) {
        this.fragment = fragment;
    }

    public void setListener(AutoPlayDialogListener listener) {
        this.mListener = listener;
    }

    public void setParams(AutoPlayDialogParams params) {
        this.mParams = params;
    }

    @NonNull
    Dialog onCreateDialog(Bundle onSavedInstanceState) {
        // Uses the fragment's activity as the context and the alert dialog theme. The saved state
        // is not used.
        return new Dialog(fragment.getFragmentActivity(), R.style.Theme_AlertDialog);
    }

    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_autoplay_dialog, container, false);

        TextView mainTitle = (TextView) view.findViewById(R.id.autoplay_title);
        TextView stopLossLabel = (TextView) view.findViewById(R.id.stop_loss_label);
        TextView stopWinLabel = (TextView) view.findViewById(R.id.autoplay_win_label);
        TextView stopOnJackpotLabel = (TextView) view.findViewById(R.id.com_pt_autoplay_stop_on_jackpot_label);
        Button confirmButton = (Button) view.findViewById(R.id.com_pt_autoplay_btn_confirm);
        Button exitButton = (Button) view.findViewById(R.id.com_pt_autoplay_btn_exit);
        lossEt = (EditText) view.findViewById(R.id.com_pt_autoplay_loss_et);
        singleWinEt = (EditText) view.findViewById(R.id.com_pt_autoplay_single_win_et);
        errLossTv = (TextView) view.findViewById(R.id.view_autoplay_loss_err_label);
        errSingleWinTv = (TextView) view.findViewById(R.id.view_autoplay_win_err_label);
        singleWinSwitch = (SwitchCompat) view.findViewById(R.id.com_pt_autoplay_single_win_switch);
        jackpotOnSwitch = (SwitchCompat) view.findViewById(R.id.com_pt_autoplay_stop_on_jackpot);
        // The rounded background is the normal state that hideError restores when no style config
        // is present.
        lossEt.setBackgroundResource(R.drawable.autoplay_fields_rounded);
        singleWinEt.setBackgroundResource(R.drawable.autoplay_fields_rounded);


        // Reads the common lobby styles through the application's middle layer. The cast requires
        // the activity's Application to be a LobbyApplication.
        MiddleLayer middleLayer = ((LobbyApplication) fragment.getFragmentActivity().getApplication()).getMiddleLayer();
        Style styleConfig = middleLayer.getLobbyRepository().getCommonStyles().getConfigStyle("autoplay_dialog");
        // A missing config, or one whose id is "shared", skips styling and localisation, so the
        // labels keep whatever text the layout defines.
        if (styleConfig != null && !"shared".equals(styleConfig.getId())) {
            StyleHelper.applyViewStyle(view.findViewById(R.id.root_layout), styleConfig.getContentStyle(CONTENT_STYLE));
            StyleHelper.applyLabelStyle(mainTitle, styleConfig.getContentStyle(TITLE_STYLE));
            StyleHelper.applyLabelStyle(stopLossLabel, styleConfig.getContentStyle(LOSS_LABEL_STYLE));
            StyleHelper.applyLabelStyle(errLossTv, styleConfig.getContentStyle(LOSS_LABEL_ERROR_STYLE));
            StyleHelper.applyTextFieldStyle(lossEt, styleConfig.getContentStyle(STOP_LOSS_TEXTFIELD_STYLE));
            StyleHelper.applyLabelStyle(stopWinLabel, styleConfig.getContentStyle(STOP_WIN_LABEL_STYLE));
            StyleHelper.applyLabelStyle(errSingleWinTv, styleConfig.getContentStyle(STOP_WIN_LABEL_ERROR_STYLE));
            StyleHelper.applyTextFieldStyle(singleWinEt, styleConfig.getContentStyle(STOP_WIN_TEXTFIELD_STYLE));
            StyleHelper.applyLabelStyle(stopOnJackpotLabel, styleConfig.getContentStyle(STOP_JACKPOT_STYLE));
            StyleHelper.applySwitchStyle(singleWinSwitch, styleConfig.getContentStyle(SINGLE_WIN_SWITCH_STYLE));
            StyleHelper.applySwitchStyle(jackpotOnSwitch, styleConfig.getContentStyle(WIN_JACKPOT_SWITCH_STYLE));
            StyleHelper.applyButtonStyle(confirmButton, styleConfig.getContentStyle(CONFIRM_BUTTON_STYLE));
            StyleHelper.applyButtonStyle(exitButton, styleConfig.getContentStyle(EXIT_BUTTON_STYLE));

            mainTitle.setText(I18N.get("GAMEUI_AUTOPLAY_MAIN_TITLE"));

            stopLossLabel.setText(I18N.get("GAMEUI_AUTOPLAY_STOP_ON_OVERALL_LOSS_TITLE"));
            errLossTv.setText(I18N.get("GAMEUI_AUTOPLAY_INVALID_AMOUNT_LOSS_LIMIT_ERROR"));

            stopWinLabel.setText(I18N.get("GAMEUI_AUTOPLAY_STOP_ON_SINGLE_WIN_TITLE"));
            errSingleWinTv.setText(I18N.get("GAMEUI_AUTOPLAY_INVALID_AMOUNT_WIN_LIMIT_ERROR"));

            stopOnJackpotLabel.setText(I18N.get("GAMEUI_AUTOPLAY_STOP_ON_JACKPOT"));
            confirmButton.setText(I18N.get("LOBBY_BUTTON_CONFIRM"));
            exitButton.setText(I18N.get("LOBBY_BUTTON_EXIT"));
            // These values are remembered for the validators built below, so the error border
            // matches the configured field style.
            errorColor = styleConfig.getProperties().getErrorColor();
            lossTextViewStyle = styleConfig.getContentStyle(STOP_LOSS_TEXTFIELD_STYLE);
            singleWinTextViewStyle = styleConfig.getContentStyle(STOP_WIN_TEXTFIELD_STYLE);
        }

        // The jackpot switch can be used only when the parameters allow it.
        jackpotOnSwitch.setEnabled(mParams.isJackpotEnabled());

        // While the single-win field is off, the loss field is the last editable field, so its
        // keyboard shows Done and stays out of full-screen extract mode.
        if (!singleWinSwitch.isChecked()) {
            lossEt.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }

        view.findViewById(R.id.com_pt_autoplay_btn_confirm).setOnClickListener(btnConfirmListener);
        view.findViewById(R.id.com_pt_autoplay_btn_exit).setOnClickListener(btnExitListener);
        // The loss limit is enabled from the start. Its too-low message is also shown by
        // validateTotalBet, which applies a stricter minimum.
        lossController = new ValueRangeValidator(lossEt,
                errLossTv,
                true,
                I18N.get("GAMEUI_AUTOPLAY_TOO_LOW_LOSS_LIMIT_ERROR"),
                I18N.get("GAMEUI_AUTOPLAY_TOO_HIGH_LOSS_LIMIT_ERROR"),
                I18N.get("GAMEUI_AUTOPLAY_INVALID_AMOUNT_LOSS_LIMIT_ERROR"),
                lossTextViewStyle,
                errorColor);
        // The single-win limit starts disabled and becomes editable only while its switch is on.
        singleWinController = new ValueRangeValidator(singleWinEt,
                errSingleWinTv,
                false,
                I18N.get("GAMEUI_AUTOPLAY_TOO_LOW_WIN_LIMIT_ERROR"),
                I18N.get("GAMEUI_AUTOPLAY_TOO_HIGH_WIN_LIMIT_ERROR"),
                I18N.get("GAMEUI_AUTOPLAY_INVALID_AMOUNT_WIN_LIMIT_ERROR"),
                singleWinTextViewStyle,
                errorColor);

        // Turning the switch either way clears the single-win field and its error. The loss
        // field's IME action is then updated so the keyboard offers Done or Next, depending on
        // whether a field follows.
        singleWinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                singleWinController.setEnabled(isChecked);
                singleWinController.hideError();
                singleWinController.clearEditText();
                if (!singleWinSwitch.isChecked()) {
                    lossController.setEditTextAction(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    singleWinEt.requestFocus();
                } else {
                    lossController.setEditTextAction(EditorInfo.IME_ACTION_NEXT);
                    lossController.setEditTextAction(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                    singleWinEt.requestFocus();
                }
            }
        });
        // Both amount fields share the same currency input filter.
        lossEt.setFilters(new InputFilter[]{new CurrencyFilter()});
        singleWinEt.setFilters(new InputFilter[]{new CurrencyFilter()});

        // On focus loss, the single-win field is validated only if it is enabled, so a
        // switched-off field never shows an error.
        singleWinEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (singleWinController.isEnabled()) {
                        singleWinController.validate();
                    }
                }
            }
        });
        singleWinEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                // Done, or a hardware Enter key, triggers loss validation, the total-bet minimum,
                // and then the single-win check. The keyboard is hidden, and returning true
                // consumes the action.
                if ((action == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

                    // validateTotalBet can overwrite the loss error text, so the result of the
                    // range check is captured first.
                    boolean isInvalidLoss = !lossController.validate();
                    validateTotalBet(lossController.getValueInCents());
                    if (isInvalidLoss) {
                        singleWinController.validate();
                    }

                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        // When the loss field loses focus, the range check runs first, and the total-bet minimum
        // may then replace its message. If the range check failed, it runs again so its own
        // message is the one left showing. For example, with an empty field the "invalid amount"
        // text wins.
        lossEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (lossController.isEnabled()) {
                        boolean isInvalidLoss = !lossController.validate();
                        validateTotalBet(lossController.getValueInCents());
                        if (isInvalidLoss) {
                            lossController.validate();
                        }

                    }
                }
            }
        });
        // The keyboard action applies the same validation sequence as focus loss, then hides the
        // soft keyboard and consumes the event.
        lossEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
                if ((action == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    boolean isInvalidLoss = !lossController.validate();
                    validateTotalBet(lossController.getValueInCents());
                    if (isInvalidLoss) {
                        lossController.validate();
                    }
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
        // Validator construction shows nothing, but this resets both fields to the normal border
        // and hides the error labels before first display.
        lossController.hideError();
        singleWinController.hideError();

        return view;
    }

    /**
     * Applies the button sizing for the current configuration once the view exists, because
     * onConfigurationChanged dereferences the view.
     */
    public void onViewCreated(View v, Bundle savedInstanceState) {
        onConfigurationChanged(fragment.getFragmentActivity().getResources().getConfiguration());
    }

    /**
     * Rejects a positive loss limit that is smaller than one spin's total bet. For example, with a
     * 200-cent bet, an input of "1.50" parses to 150 cents and shows the too-low error. A value of
     * 0 or the parse-failure value -1 passes here and is left to the range check.
     */
    private boolean validateTotalBet(long numberInCents) {
        boolean result = true;
        if (numberInCents > 0 && numberInCents < mParams.getTotalBetPerSpinInCents()) {
            lossController.showError(I18N.get("GAMEUI_AUTOPLAY_TOO_LOW_LOSS_LIMIT_ERROR"));
            result = false;
        }

        return result;
    }


    /**
     * Reading both values first normalises the text in both fields (for example "5" becomes
     * "5.00") before any check runs.
     */
    private View.OnClickListener btnConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long lossInCents = lossController.getValueInCents();
            long singleWinInCents = singleWinController.getValueInCents();

            boolean result = true;
            result &= validateTotalBet(lossInCents);

            // The range check is skipped when the total-bet minimum already failed. validate()
            // starts with hideError, so running it would erase the total-bet message.
            if (result && lossController.isEnabled()) {
                result &= lossController.validate();
            }

            // The single-win limit is checked only while its switch is on.
            if (singleWinController.isEnabled()) {
                result &= singleWinController.validate();
            }

            if (result) {
                AndroidUtils.hideSoftKeyboard(v.getContext(), v);

                // The listener receives both amounts in cents, both switch states and the bet per
                // spin. When the single-win switch is off, the value comes from the cleared field,
                // which parses as 0.
                mListener.onConfirm(lossInCents,
                        singleWinInCents,
                        singleWinSwitch.isChecked(),
                        jackpotOnSwitch.isChecked(),
                        mParams.getTotalBetPerSpinInCents());
                // The validators are released after dismissal, so this listener must not run again
                // for this instance.
                fragment.dismissFragmentAllowingStateLoss();
                lossController = null;
                singleWinController = null;
            }
        }
    };

    private View.OnClickListener btnExitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AndroidUtils.hideSoftKeyboard(v.getContext(), v);
            exitAutoPlay();
        }
    };

    /**
     * Dismisses the dialog before notifying the listener. It is used by the exit button and can be
     * called directly from within the package.
     */
    void exitAutoPlay() {
        fragment.dismissFragmentAllowingStateLoss();
        mListener.onExit();
        lossController = null;
        singleWinController = null;
    }

    /**
     * Button minimum height and padding come from dimension resources, so they are reapplied
     * whenever the configuration changes and resources may resolve to different values.
     * requestLayout makes the new sizes take effect.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Button confirmButton = (Button) view.findViewById(R.id.com_pt_autoplay_btn_confirm);
        Button exitButton = (Button) view.findViewById(R.id.com_pt_autoplay_btn_exit);
        confirmButton.setMinHeight(view.getResources().getDimensionPixelOffset(R.dimen.auto_play_dialog_buttons_min_height));
        exitButton.setMinHeight(view.getResources().getDimensionPixelOffset(R.dimen.auto_play_dialog_buttons_min_height));
        final int paddings = view.getResources().getDimensionPixelOffset(R.dimen.auto_play_dialog_buttons_padding);
        confirmButton.setPadding(paddings, paddings, paddings, paddings);
        exitButton.setPadding(paddings, paddings, paddings, paddings);
        view.requestLayout();
    }

    /**
     * Ties one amount EditText to its error label. It normalises the text to two decimals,
     * converts it to cents, checks it against RANGE, and shows errors either as a coloured border
     * (when a style and colour exist) or as a drawable background.
     */
    private static class ValueRangeValidator {

        /**
         * Range in cents: the lower bound is exclusive and the upper bound is inclusive, so 1 to
         * 99999999900 is accepted.
         */
        private static final long[] RANGE = new long[]{ 0, 99999999900L };

        /**
         * Text written when the field is cleared. It parses to 0 cents.
         */
        private static final String DEFAULT_CURRENCY_VALUE = "";

        EditText editTextView;
        TextView errTextView;

        String resErrLowId;
        String resErrHightId;
        String resErrInvalid;
        
        String errorColor;

        Style style;

        ValueRangeValidator(EditText editTextView,
                            TextView errTextView,
                            boolean enable,
                            String resErrLowId,
                            String resErrHightId,
                            String resErrInvalid,
                            Style style,
                            String errorColor) {
            this.editTextView = editTextView;
            this.errTextView = errTextView;

            this.resErrLowId = resErrLowId;
            this.resErrHightId = resErrHightId;
            this.resErrInvalid = resErrInvalid;
            this.style = style;
            this.errorColor = errorColor;

            // The enabled state lives only on the EditText, which isEnabled reads back.
            setEnabled(enable);
        }

        /**
         * With no style or no error colour, the error drawable is used instead of a border colour.
         * The label is made visible before its text is set.
         */
        void showError(String errorText) {
            if (style != null && errorColor != null) {
                setFieldBorder(editTextView, true, style);
            } else {
                editTextView.setBackgroundResource(R.drawable.autoplay_fields_rounded_error);
            }
            errTextView.setVisibility(View.VISIBLE);
            errTextView.setText(errorText);
        }

        /**
         * INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
         * errors appear.
         */
        void hideError() {
            if (style != null && errorColor != null) {
                setFieldBorder(editTextView, false, style);
            } else {
                editTextView.setBackgroundResource(R.drawable.autoplay_fields_rounded);
            }
            errTextView.setVisibility(View.INVISIBLE);
        }
        
        /**
         * The error state uses errorColor for the border and raises the field's Z to 1 so it draws
         * above overlapping siblings. The normal state restores the style's border colour and Z 0.
         */
        private void setFieldBorder(EditText field, boolean isError, Style style) {
            StyleHelper.setViewBorderColor(field, R.dimen.login_field_border_size, isError ? errorColor : style.getTextFieldBorderColor());
            ViewCompat.setZ(field, isError ? 1 : 0);
        }

        void setEnabled(boolean isEnabled) {
            editTextView.setEnabled(isEnabled);
        }

        boolean isEnabled() {
            return editTextView.isEnabled();
        }

        /**
         * This has a side effect: checkValueFormat rewrites the field's text before it is parsed.
         */
        long getValueInCents() {
            checkValueFormat();
            String value = editTextView.getText().toString();
            return safeParseLongToCents(value);
        }

        /**
         * Empty text is checked first, because it parses to 0 and would otherwise get the too-low
         * message. A parse failure returns -1 and falls into the too-low branch.
         */
        boolean validate() {
            hideError();
            long valueInCents = getValueInCents();
            boolean result = true;

            String stringValue = editTextView.getText().toString();
            if (TextUtils.isEmpty(stringValue)) {
                showError(resErrInvalid);
                result = false;
            } else if (valueInCents <= RANGE[0]) {
                showError(resErrLowId);
                result = false;
            } else if (valueInCents > RANGE[1]){
                showError(resErrHightId);
                result = false;
            } else {
                hideError();
            }

            return result;
        }

        /**
         * Pads non-empty text to two decimal places by counting characters after the first dot.
         * "12" becomes "12.00", "12." becomes "12.00", and "12.5" becomes "12.50". Text with two
         * or more decimals is written back unchanged.
         */
        private void checkValueFormat() {
            String value = editTextView.getText().toString();
            if (!TextUtils.isEmpty(value)) {
                int firstDotPos = value.indexOf('.');
                int amountZeros = 0;
                boolean needAddDot = false;

                if (firstDotPos == -1) {
                    amountZeros = 2;
                    needAddDot = true;
                } else if (firstDotPos == value.length() - 1) {
                    amountZeros = 2;
                } else if (firstDotPos == value.length() - 2) {
                    amountZeros = 1;
                }

                if (needAddDot) {
                    value += ".";
                }

                for (int i = 0; i < amountZeros; i++) {
                    value += "0";
                }

                // The text is written back even when nothing was added.
                editTextView.setText(value);
            }
        }

        /**
         * Turns the normalised text into cents by removing every dot, which relies on exactly two
         * decimals. For example, "12.50" becomes "1250". Text without a dot gets "00" appended, so
         * "" becomes "00", which is 0. Values above Long.MAX_VALUE are clamped, and unparsable
         * text yields -1.
         */
        long safeParseLongToCents(String numberStr) {
            long result = -1;
            try {
                String value = numberStr;
                if(value.contains(".")) {
                    value = value.replaceAll("\\.", "");
                }else{
                    value = value + "00";                    
                }
                BigDecimal bl = new BigDecimal(value);
                if (bl.compareTo(MAX_LONG) > 0) {
                    result = Long.MAX_VALUE;
                } else {
                    result = bl.longValue();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return result;
        }

        /**
         * setImeOptions replaces the field's previous IME options rather than adding to them.
         */
        void setEditTextAction(int action) {
            editTextView.setImeOptions(action);
        }

        /**
         * Clears the field to DEFAULT_CURRENCY_VALUE. The switch listener calls this whenever the
         * single-win field is turned on or off.
         */
        public void clearEditText() {
            editTextView.setText(DEFAULT_CURRENCY_VALUE);
        }
    }
}

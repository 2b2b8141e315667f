/*
 * Shows a dialog where the player uses a slider to choose how much to bring into a game, and
 * reports the choice through a BringStrategy. show passes the strategy's participation code and
 * date as arguments, attaches the strategy and returns the strategy's event stream. The strategy
 * fills the slider and amount labels, and turns confirm or cancel into events. Either button can
 * open a dialog for the strategy's next or previous step before this one closes. Styling comes
 * from the game UI config when that config has a non-shared style.
 */
package com.bralevo.unified.dialogs.italy.bring;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.BaseDialogFragment;
import com.bralevo.unified.utils.StyleHelper;

import rx.Observable;

public class BringDialog extends BaseDialogFragment {

    /**
     * Bundle keys under which show stores the participation code and its creation date for
     * onCreate to read back.
     */
    public static final String ROP = "rop";
    public static final String CODE_DATE = "codeDateTV";

    private TextView title;
    private TextView lastCodeTV;
    private TextView codeDateTV;
    private TextView alreadyBroughtTV;
    private TextView yourBalanceTV;
    private TextView bringToGameTV;
    private SeekBar seekBar;

    private String ropCode;
    private String codeDate;
    /**
     * Only show sets this field, after the fragment is shown. Every view callback and both click
     * listeners call into it, so a BringDialog built any other way has a null strategy.
     */
    private BringStrategy strategy;

    /**
     * The returned stream is the strategy's own subject, so the caller gets the events that this
     * dialog's confirm or cancel emits.
     */
    public static Observable<BringMoneyEvent> show(FragmentManager fragmentManager, BringStrategy strategy) {
        BringDialog fragment = new BringDialog();
        Bundle args = new Bundle();
        args.putString(ROP, strategy.getRopCode());
        args.putString(CODE_DATE, strategy.getRopDate());
        fragment.setArguments(args);
        fragment.show(fragmentManager, "BringDialog");
        // show only schedules the fragment transaction, so this assignment still happens before
        // onViewCreated reads the field.
        fragment.strategy = strategy;
        return strategy.getBringMoneyEventObservable();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the strategy field, which is not in the arguments, across
        // configuration changes.
        setRetainInstance(true);
        // A missing argument becomes an empty string, which onViewCreated treats as absent.
        ropCode = getArguments().getString(ROP, "");
        codeDate = getArguments().getString(CODE_DATE, "");
    }

    @Override
    protected void onBackClicked() {
        // Back acts exactly like the cancel button: it emits a cancel event, may open the previous
        // dialog, then dismisses. The listener ignores its view argument, so null is passed.
        cancelClickListener.onClick(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_it_bring_money, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        alreadyBroughtTV = (TextView) view.findViewById(R.id.alreadyBrought);
        lastCodeTV = (TextView) view.findViewById(R.id.lastParticipationCode);
        codeDateTV = (TextView) view.findViewById(R.id.codeDate);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        yourBalanceTV = (TextView) view.findViewById(R.id.yourBalance);
        bringToGameTV = (TextView) view.findViewById(R.id.bringToGame);


        title = (TextView) findViewById(R.id.dialog_title);
        title.setText(strategy.dialogTitle());

        // The placeholder {0} in each localized template is replaced by the value. An empty code
        // or date hides its line rather than showing an unfilled template.
        if (TextUtils.isEmpty(ropCode)) {
            lastCodeTV.setVisibility(View.GONE);
        } else {
            String code = I18N.get("GAMEUI_IT_BRING_MONEY_DIALOG_LAST_PARTICIPATION_CODE_IS").replace("{0}", ropCode);
            lastCodeTV.setText(code);
        }

        if (TextUtils.isEmpty(codeDate)) {
            codeDateTV.setVisibility(View.GONE);
        } else {
            // The local name shadows the field, hence this.codeDate for the value.
            String codeDate = I18N.get("GAMEUI_IT_BRING_MONEY_DIALOG_CODE_CREATED").replace("{0}", this.codeDate);
            codeDateTV.setText(codeDate);
        }

        // The amount is in cents and goes through the strategy's money format; for example, 2500
        // becomes 25.00 after the currency sign. It fills {0}, and the model's code fills {1}.
        int alreadyBrought = (int) strategy.getBrought();
        String broughtSt = strategy.formatMoney(alreadyBrought);
        String alreadyBroughtMessage = I18N.get("GAMEUI_IT_BRING_MONEY_DIALOG_ALREADY_BROUGHT_TEXT")
                .replace("{0}", broughtSt).replace("{1}", strategy.getAamsCode());
        alreadyBroughtTV.setText(alreadyBroughtMessage);

        // setupUi sets the slider range, start position and both amount labels before the listener
        // is attached, so its initial setProgress does not reach onProgressChanged.
        strategy.setupUi(seekBar, bringToGameTV, yourBalanceTV);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every position change, whether from the user or from code, lets the strategy
                // rewrite the amount label.
                strategy.onProgressChanged(progress, bringToGameTV);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(cancelClickListener);

        Button confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(confirmClickListener);

        // Styling runs after the listeners are attached. The strategy's button labels are applied
        // last, after any font styling.
        setupUiFromConfig();

        strategy.applyButtonsLabels(cancelButton, confirmButton);
    }

    private void setupUiFromConfig() {
        MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        Style styleConfig = middleLayer.getRepository().getGameUiConfig().getBringMoneyDialog();

        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView balanceLabelView = (TextView) findViewById(R.id.balance_label);
        TextView bringToGameLabelView = (TextView) findViewById(R.id.bring_to_game_label);
        TextView yourBalance = (TextView) findViewById(R.id.yourBalance);
        TextView bringToGame = (TextView) findViewById(R.id.bringToGame);
        TextView alreadyBrought = (TextView) findViewById(R.id.alreadyBrought);
        TextView lastParticipationCode = (TextView) findViewById(R.id.lastParticipationCode);
        TextView codeDate = (TextView) findViewById(R.id.codeDate);

        // A missing config, or one whose id is "shared", skips all custom styling including the
        // mode icon. The title and label texts below are still set.
        if (styleConfig != null && !"shared".equals(styleConfig.getId())) {
            StyleHelper.applyViewStyle(findViewById(R.id.root_layout), styleConfig.getContentStyle("bring_money_content"));
            StyleHelper.applyLabelStyle(titleView, styleConfig.getContentStyle("title_label"));
            StyleHelper.applyLabelStyle(balanceLabelView, styleConfig.getContentStyle("user_balance_description_label"));
            StyleHelper.applyLabelStyle(bringToGameLabelView, styleConfig.getContentStyle("bring_to_game_description_label"));
            StyleHelper.applyLabelStyle(yourBalance, styleConfig.getContentStyle("balance_amount_label"));
            StyleHelper.applyLabelStyle(bringToGame, styleConfig.getContentStyle("balance_amount_label"));
            StyleHelper.applyLabelStyle(alreadyBrought, styleConfig.getContentStyle("aams_label"));
            StyleHelper.applyLabelStyle(lastParticipationCode, styleConfig.getContentStyle("aams_label"));
            StyleHelper.applyLabelStyle(codeDate, styleConfig.getContentStyle("aams_label"));
            StyleHelper.applySeekBarStyle(seekBar, styleConfig.getContentStyle("money_slider"));

            Button cancelButton = (Button) findViewById(R.id.cancel_button);
            Button confirmButton = (Button) findViewById(R.id.confirm_button);
            Resources resources = getResources();
            TypedValue outValue = new TypedValue();
            // The coefficient is read as a raw float resource and passed to both buttons' font
            // styling.
            resources.getValue(R.dimen.alert_text_size_coefficient, outValue, true);
            float alertSizeCoef = outValue.getFloat();

            Style style = styleConfig.getContentStyle("confirm_button");
            StyleHelper.applyButtonFontStyle(confirmButton, style, alertSizeCoef);
            // A button without its own content style keeps the background from its layout.
            if(style != null) {
                confirmButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(), style,
                        false, false, true, false));
            }

            style = styleConfig.getContentStyle("cancel_button");
            StyleHelper.applyButtonFontStyle(cancelButton, style, alertSizeCoef);
            if(style != null) {
                cancelButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(), style,
                        false, false, false, true));
            }

            final ImageView modeIconView = (ImageView) findViewById(R.id.mode_icon);
            strategy.applyModeIcon(modeIconView, styleConfig);
        }

        // The title comes from the strategy, so each strategy keeps its own title.
        titleView.setText(strategy.dialogTitle());
        balanceLabelView.setText(I18N.get("GAMEUI_IT_BRING_MONEY_DIALOG_YOUR_BALANCE"));
        bringToGameLabelView.setText(I18N.get("GAMEUI_IT_BRING_MONEY_DIALOG_BRING_TO_GAME"));
    }

    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The strategy turns the slider position into an event before any next dialog opens.
            // This dialog is dismissed either way.
            strategy.confirmClicked(seekBar.getProgress());
            if (strategy.hasNextDialog()) {
                BringDialog.show(getFragmentManager(), strategy.nextStrategy());
            }
            dismiss();
        }
    };
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel emits the cancel event first, then may reopen the dialog for the previous
            // step.
            strategy.onCancelClicked();
            if (strategy.hasPrevDialog()) {
                BringDialog.show(getFragmentManager(), strategy.prevStrategy());
            }
            dismiss();
        }
    };
}

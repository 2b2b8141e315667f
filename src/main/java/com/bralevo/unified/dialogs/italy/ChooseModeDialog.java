/*
 * Lets the player pick between real money and bonus play, reporting the choice as a
 * ModeChooseEvent on an RxJava PublishSubject returned by show. onViewCreated wires the layout's
 * buttons, restyles them from the game UI config's choose-mode style when one exists and is not
 * the "shared" style, and then fills them with localized texts. Each click emits one event and
 * dismisses the dialog; because the subject is a PublishSubject, only subscribers attached before
 * the click receive it.
 */
package com.bralevo.unified.dialogs.italy;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.middle.MiddleLayer;
import com.bralevo.middle.model.config.lobby.style.Properties;
import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.LobbyApplication;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.italy.ModeChooseEvent;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.dialogs.BaseDialogFragment;
import com.bralevo.unified.utils.StyleHelper;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ChooseModeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * One subject per instance; setRetainInstance keeps the instance, and with it this subject and
     * its subscribers, across configuration changes.
     */
    private final PublishSubject<ModeChooseEvent> modeChooseEventPublishSubject = PublishSubject.create();

    /**
     * Returns the subject right after show so the caller can subscribe before any click; the
     * dialog goes through the framework FragmentManager, not the support one.
     */
    public static Observable<ModeChooseEvent> show(FragmentManager fragmentManager) {
        ChooseModeDialog dialog = new ChooseModeDialog();
        // An empty Bundle: no options are passed, and all content comes from the layout, the
        // config style and I18N.
        Bundle args = new Bundle();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "chooseMode");
        return dialog.modeChooseEventPublishSubject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_it_choose_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View realMoneyButton = findViewById(R.id.realMoneyMode);
        View bonusModeButton = findViewById(R.id.bonusMode);
        Button closeButton = (Button) findViewById(R.id.close_button);
        TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
        TextView realMoneyLabel = (TextView) findViewById(R.id.realMoneyLabel);
        TextView bonusLabel = (TextView) findViewById(R.id.bonusLabel);
        realMoneyButton.setOnClickListener(this);
        bonusModeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        MiddleLayer middleLayer = ((LobbyApplication) getActivity().getApplication()).getMiddleLayer();
        Style style = middleLayer.getRepository().getGameUiConfig().getChooseModeDialog();
        // A null style or one with id "shared" skips all restyling and leaves the layout's
        // defaults; the texts below are set either way.
        if (style != null && !"shared".equals(style.getId())) {
            StyleHelper.applyViewStyle(view.findViewById(R.id.root_layout), style.getContentStyle("content"));
            StyleHelper.applyLabelStyle(dialogTitle, style.getContentStyle("title"));
            StyleHelper.applyLabelStyle(realMoneyLabel, style.getContentStyle("game_mode_label"));
            StyleHelper.applyLabelStyle(bonusLabel, style.getContentStyle("game_mode_label"));
            StyleHelper.applyImageStyle((ImageView) findViewById(R.id.realMoneyIcon), style.getContentStyle("real_money_image"));
            StyleHelper.applyImageStyle((ImageView) findViewById(R.id.freeSpinsIcon), style.getContentStyle("free_spins_image"));
            StyleHelper.applyImageStyle((ImageView) findViewById(R.id.gameBonusIcon), style.getContentStyle("game_bonus_image"));
            // Both mode buttons get a background built from only the button color of the
            // game_mode_button content style.
            Properties properties = new Properties();
            properties.setBackgroundColor(style.getContentStyle("game_mode_button").getButtonColor());
            StyleHelper.applyBackground(realMoneyButton, properties);
            StyleHelper.applyBackground(bonusModeButton, properties);
            Style confirmButton = style.getContentStyle("confirm_button");
            Resources resources = getResources();
            TypedValue outValue = new TypedValue();
            // The coefficient is read as a float resource through TypedValue, with references
            // resolved, and passed to applyButtonFontStyle together with the confirm_button style.
            resources.getValue(R.dimen.alert_text_size_coefficient, outValue, true);
            float sizeCoefficient = outValue.getFloat();
            StyleHelper.applyButtonFontStyle(closeButton, confirmButton, sizeCoefficient);
            // The font style is applied even when confirm_button is missing, but the background
            // drawable is replaced only when that style exists.
            if (confirmButton != null) {
                closeButton.setBackground(StyleHelper.createButtonBackgroundDrawable(getActivity(), confirmButton, false, false, true, true));
            }
        }
        dialogTitle.setText(I18N.get("GAMEUI_IT_CHOOSE_MODE_DIALOG_TITLE"));
        realMoneyLabel.setText(I18N.get("GAMEUI_IT_CHOOSE_MODE_DIALOG_REAL_MONEY_LABEL"));
        bonusLabel.setText(I18N.get("GAMEUI_IT_CHOOSE_MODE_DIALOG_BONUS_REWARDS"));
        closeButton.setText(I18N.get("GAMEUI_IT_CHOOSE_MODE_DIALOG_CLOSE"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.realMoneyMode) {
            // Real money sends 0 and bonus sends 1, both with false; close sends -1 with true.
            modeChooseEventPublishSubject.onNext(new ModeChooseEvent(0, false));
        } else if (id == R.id.bonusMode) {
            modeChooseEventPublishSubject.onNext(new ModeChooseEvent(1, false));
        } else if (id == R.id.close_button) {
            modeChooseEventPublishSubject.onNext(new ModeChooseEvent(-1, true));
        }
        // Runs for every click, including one from a view whose id matches no branch, and always
        // after any event has been emitted.
        dismiss();
    }
}

/*
 * Sets up the bring dialog for game bonus money. The slider covers cents through the base class
 * converter, capped by the bonus balance and by the remaining cents allowance. Confirm emits the
 * chosen cents in the bonus slot of the event.
 */
package com.bralevo.unified.dialogs.italy.bring;

import android.content.Context;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bralevo.middle.model.config.lobby.style.Style;
import com.bralevo.unified.R;
import com.bralevo.unified.commons.dialogs.italy.BringMoneyEvent;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;
import com.bralevo.unified.commons.localization.I18N;
import com.bralevo.unified.utils.StyleHelper;

public class BringGameBonusesStrategy extends BringStrategy {

    public BringGameBonusesStrategy(Context context, ItalyModel model) {
        super(context, model, R.drawable.coins, I18N.get("GAMEUI_IT_BRING_MONEY_BONUS_DIALOG_TITLE"));
    }

    @Override
    public void setupUi(SeekBar seekBar, TextView bringToGameTV, TextView yourBalanceTV) {
        long gameBonusesBalance = model.getBalance().gameBonusBalance;
        // The allowance is clamped at zero, then capped by the balance. For example, 70000 already
        // brought and a balance of 45000 give max(30000, 0) = 30000. The big-value converter makes
        // the slider run 0..300, the start of min(50000, 30000) sits at 300, and 300 converts back
        // to exactly 30000.
        int centsToBringMaxValue = (int) Math.min(Math.max(100000 - getBrought(), 0), gameBonusesBalance);
        createSeekBarConverter(centsToBringMaxValue);
        seekBar.setMax(seekBarConverter().convertToSeekBarValue(centsToBringMaxValue));
        int defaultBalance = Math.min(50000, centsToBringMaxValue);
        seekBar.setProgress(seekBarConverter().convertToSeekBarValue(defaultBalance));
        bringToGameTV.setText(formatMoney(defaultBalance));
        // Of the three strategies, only this one adds the credits label after the balance.
        yourBalanceTV.setText(formatMoney(gameBonusesBalance) + " " + I18N.get("GAMEUI_IT_CREDITS"));
    }

    @Override
    public void onProgressChanged(int progress, TextView bringToGameTV) {
        bringToGameTV.setText(formatMoney(seekBarConverter().convertFromSeekBarValue(progress)));
    }

    @Override
    public void confirmClicked(int sliderValue) {
        bringMoney(0, seekBarConverter().convertFromSeekBarValue(sliderValue), 0);
    }

    @Override
    public BringMoneyEvent createBringEvent(int sliderValue) {
        return new BringMoneyEvent(0, seekBarConverter().convertFromSeekBarValue(sliderValue), 0);
    }

    @Override
    public void applyModeIcon(ImageView modeIcon, Style styleConfig) {
        StyleHelper.applyImageStyle(modeIcon, styleConfig.getContentStyle("game_bonus_icon"));
    }
}

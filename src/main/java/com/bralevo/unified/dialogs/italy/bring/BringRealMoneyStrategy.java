/*
 * Sets up the bring dialog for real money the same way as for game bonuses. The differences are
 * that it reads the real money balance, shows the balance without a credits suffix, and puts the
 * chosen cents in the first slot of the event.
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

public class BringRealMoneyStrategy extends BringStrategy {

    public BringRealMoneyStrategy(Context context, ItalyModel model) {
        super(context, model, R.drawable.coins, I18N.get("GAMEUI_IT_BRING_MONEY_REAL_DIALOG_TITLE"));
    }

    @Override
    public void setupUi(SeekBar seekBar, TextView bringToGameTV, TextView yourBalanceTV) {
        int alreadyBrought = (int) getBrought();
        long realMoneyBalance = model.getBalance().realMoneyBalance;
        // For example, with nothing brought and a balance of 750 cents, the cap is min(100000,
        // 750) = 750. That is under 1000, so the identity converter is chosen and the slider moves
        // one cent per step from 0 to 750, starting at 750.
        int centsToBringMaxValue = (int) Math.min(Math.max(100000 - alreadyBrought, 0), realMoneyBalance);
        createSeekBarConverter(centsToBringMaxValue);
        seekBar.setMax(seekBarConverter().convertToSeekBarValue(centsToBringMaxValue));
        int defaultBalance = Math.min(50000, centsToBringMaxValue);
        seekBar.setProgress(seekBarConverter().convertToSeekBarValue(defaultBalance));
        bringToGameTV.setText(formatMoney(defaultBalance));
        yourBalanceTV.setText(formatMoney(realMoneyBalance));
    }

    @Override
    public void onProgressChanged(int progress, TextView bringToGameTV) {
        bringToGameTV.setText(formatMoney(seekBarConverter().convertFromSeekBarValue(progress)));
    }

    @Override
    public void confirmClicked(int sliderValue) {
        // This uses the converter created in setupUi, so setupUi must have run for the position to
        // map back to the cents it showed.
        bringMoney(seekBarConverter().convertFromSeekBarValue(sliderValue), 0, 0);
    }

    @Override
    public BringMoneyEvent createBringEvent(int sliderValue) {
        return new BringMoneyEvent(seekBarConverter().convertFromSeekBarValue(sliderValue), 0, 0);
    }

    @Override
    public void applyModeIcon(ImageView modeIcon, Style styleConfig) {
        StyleHelper.applyImageStyle(modeIcon, styleConfig.getContentStyle("coins_icon"));
    }
}

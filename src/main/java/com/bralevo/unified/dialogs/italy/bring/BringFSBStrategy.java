/*
 * Sets up the bring dialog for free spins. The slider counts whole spins, capped both by the spins
 * the player holds and by how many spins fit in the remaining cents allowance. Each label shows a
 * spin count with its money value on the line below. Confirm emits an event that carries only the
 * spin count.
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

public class BringFSBStrategy extends BringStrategy {

    public BringFSBStrategy(Context context, ItalyModel model) {
        super(context, model, R.drawable.coins, I18N.get("GAMEUI_IT_BRING_MONEY_FSB_DIALOG_TITLE"));
    }

    @Override
    public void setupUi(SeekBar seekBar, TextView bringToGameTV, TextView yourBalanceTV) {
        bringToGameTV.setBackground(null);
        int availableFreeSpins = (int) model.getBalance().freeSpins;
        int fsbPrice = model.getFsbPrice();
        long alreadyBrought = getBrought(); //in cents
        long centsToBringMaxValue = 100000 - alreadyBrought; //in cents
        // The cast applies before the division, so this is integer division of cents by the price
        // of one spin, and fsbPrice must be non-zero. For example, 20000 already brought leaves
        // 80000, which at a price of 50 allows 1600 spins. With 30 spins held, max is 30, and the
        // start, min(30, 1000), is also 30.
        int maxSpinsByAvailableToSpinBonuses = (int) centsToBringMaxValue / fsbPrice;
        int max = Math.min(maxSpinsByAvailableToSpinBonuses, availableFreeSpins); //in spins
        int half = (50000 / fsbPrice);
        int defaultBalance = Math.min(max, half);  //in spins
        seekBar.setMax(max);
        seekBar.setProgress(defaultBalance);
        yourBalanceTV.setText(formatSins(I18N.get("GAMEUI_IT_FREESPINS_BALANCE_LABEL"), availableFreeSpins));
        bringToGameTV.setText(formatSins(I18N.get("GAMEUI_IT_FREESPINS_BRING_LABEL"), defaultBalance));
    }

    @Override
    public void onProgressChanged(int progress, TextView bringToGameTV) {
        bringToGameTV.setText(formatSins(I18N.get("GAMEUI_IT_FREESPINS_BRING_LABEL"), progress));
    }

    @Override
    public void confirmClicked(int sliderValue) {
        bringMoney(0, 0, sliderValue);
    }

    @Override
    public BringMoneyEvent createBringEvent(int sliderValue) {
        return new BringMoneyEvent(0, 0, sliderValue);
    }

    @Override
    public void applyModeIcon(ImageView modeIcon, Style styleConfig) {
        StyleHelper.applyImageStyle(modeIcon, styleConfig.getContentStyle("free_spins_icon"));
    }

    /**
     * Builds two lines: the template with {0} set to the count, then the count times the spin
     * price in brackets. For example, 10 spins at 50 give 500 cents, shown as 5.00 after the
     * currency sign.
     */
    private String formatSins(String template, long value) {
        String valueSt = String.valueOf(value);
        String text1 = template.replace("{0}", valueSt);

        text1 += "\n";

        long valuesSum = value * model.getFsbPrice();
        String sum = formatMoney(valuesSum);

        String text2 = "(" + sum + ")";

        return text1 + text2;
    }
}

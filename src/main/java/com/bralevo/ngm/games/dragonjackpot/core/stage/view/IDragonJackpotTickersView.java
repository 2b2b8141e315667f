/*
 * View of the four jackpot ticker labels, each bound by its own JMM name, plus all of them as a
 * single list bound under the @dragon_tickers name.
 */
package com.bralevo.ngm.games.dragonjackpot.core.stage.view;

import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.controls.Label;

import java.util.List;

/**
 * The tickers of the four dragon jackpots.
 */
public interface IDragonJackpotTickersView extends View {

    @JMM("@dragon_tickers")
    List<Label> dragonTickersLabels();

    @JMM("red_ticker")
    Label redTickerLabel();

    @JMM("gold_ticker")
    Label goldTickerLabel();

    @JMM("blue_ticker")
    Label blueTickerLabel();

    @JMM("green_ticker")
    Label greenTickerLabel();
}

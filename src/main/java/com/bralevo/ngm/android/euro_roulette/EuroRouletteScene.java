package com.bralevo.ngm.android.euro_roulette;

import com.bralevo.ngm.games.common.table.roulette.ui.stage.BaseRouletteScene;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.RouletteView;

/**
 * The main scene of European Roulette: the phone layout of the roulette (wheel, table and
 * neighbours screens) from the project's "main-scene".
 */
public class EuroRouletteScene extends BaseRouletteScene<RouletteView> {
}

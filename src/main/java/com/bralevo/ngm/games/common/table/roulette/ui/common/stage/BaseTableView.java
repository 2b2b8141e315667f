package com.bralevo.ngm.games.common.table.roulette.ui.common.stage;

import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.IChipsPanel;
import com.bralevo.ngm.uicore.stage.views.JMM;
import com.bralevo.ngm.uicore.stage.views.View;

/**
 * The view of a table game's main scene: every table has a chips panel the player takes chips
 * from; each table game adds the widgets it looks up.
 */
public interface BaseTableView extends View {

    @JMM("chips_panel")
    IChipsPanel chipsPanel();
}

package com.bralevo.ngm.games.common.table.card.ui.controller.score;

import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;

/**
 * Shows the scores of the hands and speaks them.
 */
public interface IScoreController extends IDynamicController {

    String TYPE = "score";

    void processScore();

    void processScoreWithoutVoice();
}

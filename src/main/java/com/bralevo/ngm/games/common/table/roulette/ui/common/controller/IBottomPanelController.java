package com.bralevo.ngm.games.common.table.roulette.ui.common.controller;

import com.bralevo.ngm.games.common.table.roulette.ui.controller.IController;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.MessagePanel;

/**
 * The bottom area of the roulette: balance and total bet, the status message, the win of a round
 * and the switch between the regular and the autoplay layout.
 */
public interface IBottomPanelController extends IController {

    void showMessage(MessagePanel.Message message);

    /** Shows how many autoplay spins are left (while autoplay runs). */
    void updateAutoplayMessage();

    /** Shows a positive win for a while; endAction runs once the win is hidden again. */
    void showWin(long totalWin, Runnable endAction);

    void updateBet(long totalBet);

    void updateBalance(long balance);

    void startAutoplay(Runnable switchAction);

    void stopAutoplay(Runnable switchAction);
}

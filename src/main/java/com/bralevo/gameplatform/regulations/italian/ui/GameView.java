/*
 * Declares the screen-side operations the Italian regulation flow drives. These cover mode choice
 * and bring-money dialogs for real money, game bonus, free spins or several bonuses, mode
 * switches, balance and free-spin updates, transaction results, auto-play confirmation, limit and
 * error dialogs, and closing the game.
 */
package com.bralevo.gameplatform.regulations.italian.ui;

import com.bralevo.casino.common.types.game.notification.ErrorNotificationInfo;
import com.bralevo.unified.commons.dialogs.italy.ItalyModel;

public interface GameView {
    void showInsufficientBalanceForBringMoneyDialog();
    void showLoadingView();
    void hideLoadingView();
    void showModeChooseDialog();
    void showBringRealMoneyDialog(ItalyModel model);
    void showBringGameBonusDialog(ItalyModel model);
    void showBringFsbDialog(ItalyModel model);
    void showBringMultiBonusesDialog(ItalyModel model);
    /**
     * The flag decides whether the game-bonus mode button stays visible after switching to real
     * mode.
     */
    void switchToRealMode(boolean showGBModeChooseButton);
    void switchToGameBonusMode();
    void gameModeNotification(int mode);
    void updateViewControls(boolean isRealMoneyMode, boolean isBonusModeAvailable);
    void showRealMoneyModeAvailableNotification();
    void showGameBonusModeAvailableNotification();
    void setBalance(long balance);
    void setFreeSpinsCount(int fscCount);
    void startFreeSpinsBonus(int fscCount);
    void showTransactionResult(String ropCode);
    void onTransactionResultShowed();
    void autoPlayConfirmClicked(boolean isAccepted);
    void showAutoPlayConfirmDialog();
    void showReachedLimitDialog(long fitiMoney);
    void showErrorDialog(final Long errorCode);
    void showInsufficientBonusBalanceForBringMoneyDialog();
    void closeGame();
    boolean handleErrorNotification(ErrorNotificationInfo errorNotificationInfo);
}

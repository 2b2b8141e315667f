package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;

/**
 * The slot's user interface as the main scene drives it: the reels, the win panel, the messages,
 * the controls and autoplay.
 */
public interface IUserInterface {

    void init(IBaseMainView view);

    void layout();

    ReelsController getReelsController();

    IWinPanel getWinPanel();

    IInfoArea getMessages();

    ConfirmPopup getConfirmPopup();

    /** Saves and restores the player's choices of the UI; null when there are none to keep. */
    Serializer getSerializer();

    ISymbolsTransformation getSymbolsTransformation();

    void enableUserControls(boolean enabled);

    void updateButtonsOnReelsStart();

    void updateButtonsOnReelsStop();

    void updateMessage();

    boolean isSpinFinished();

    void setSpinResult(ISpinResult spinResult);

    void spinStarted();

    void spinFinished(Runnable callback);

    void spinCanceled();

    void autoSpin();

    void autoStart();

    void startAutoplay(Runnable callback);

    void stopAutoplay(boolean immediately, Runnable callback);

    void finishAutoplay(Runnable callback);

    void cancelAutoplay();

    void startFreeSpinBonus(Runnable callback);

    void stopFreeSpinBonus(Runnable callback);

    void featureFinished(long featureWin);
}

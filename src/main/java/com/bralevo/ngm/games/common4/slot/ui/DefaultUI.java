/*
 * Drives the slot's standard screen through the view it is given in init; each getter reads one
 * part of that view, so the methods that reach the view need init to have run first. The autoplay
 * flag is the state these methods share: it picks the round buttons' state when the reels start or
 * stop, keeps the buttons enabled while the other controls are off, and picks the message. A
 * callback passed in runs at once, after the screen was updated, so the caller goes on without
 * waiting for any animation.
 */
package com.bralevo.ngm.games.common4.slot.ui;

import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;

/**
 * The slot's usual user interface: reels, win panel, message line, bet controls, round buttons
 * and the autoplay panel of the main scene's view. The round buttons show "stop" while the reels
 * spin, "autoplay" during autoplay and "spin" otherwise.
 */
public class DefaultUI implements IUserInterface {

    protected IBaseMainView view;
    protected ISpinResult spinResult;
    /**
     * True from startAutoplay until stopAutoplay, finishAutoplay or cancelAutoplay runs.
     */
    protected boolean autoplay;

    /** The default UI has no symbols that change their look. */
    protected final ISymbolsTransformation symbolsTransformation = new ISymbolsTransformation() {
        @Override
        public void prepareNextRound() {
        }
    };

    /** Keeps the number of autoplay spins the player picked. */
    protected final Serializer serializer = new Serializer() {
        @Override
        public String write() {
            // The slider's index is saved, not a spin count, so a restore picks the same position
            // among the slider's choices.
            return String.valueOf(getAutoplay().getSlider().getIndex());
        }

        @Override
        public void parse(String serialized) {
            // The text is trimmed before parsing; text that is not a whole number throws
            // NumberFormatException before setIndex, so the slider keeps its index.
            getAutoplay().getSlider().setIndex(Integer.parseInt(serialized.trim()));
        }
    };

    @Override
    public void init(IBaseMainView view) {
        this.view = view;
        // Buttons and message are set before any spin; with the reels still, no free spins and no
        // autoplay, the message is "press_spin".
        getBetControls().updateState();
        getButtons().setState(RoundButtons.SPIN);
        updateMessage();
    }

    @Override
    public void layout() {
        view.root().requestLayout();
    }

    @Override
    public ReelsController getReelsController() {
        return view.reels();
    }

    @Override
    public IWinPanel getWinPanel() {
        return view.winPanel();
    }

    @Override
    public IInfoArea getMessages() {
        return view.messagePanel();
    }

    @Override
    public ConfirmPopup getConfirmPopup() {
        return view.confirmPopup();
    }

    public BetControls getBetControls() {
        return view.betControls();
    }

    public AutoplayPanel getAutoplay() {
        return view.autoplay();
    }

    public RoundButtons getButtons() {
        return view.buttons();
    }

    @Override
    public Serializer getSerializer() {
        return serializer;
    }

    @Override
    public ISymbolsTransformation getSymbolsTransformation() {
        return symbolsTransformation;
    }

    @Override
    public void enableUserControls(boolean enabled) {
        getBetControls().setControlsEnabled(enabled);
        // During autoplay the round buttons stay enabled even while the other controls are off, so
        // the player can still use them.
        getButtons().setButtonsEnabled(enabled || autoplay);
        getAutoplay().setDisabled(!enabled);
    }

    @Override
    public void updateButtonsOnReelsStart() {
        // During autoplay the buttons show autoplay at both reel start and stop; otherwise stop
        // while the reels spin and spin afterwards.
        getButtons().setState(autoplay ? RoundButtons.AUTOPLAY : RoundButtons.STOP);
    }

    @Override
    public void updateButtonsOnReelsStop() {
        getButtons().setState(autoplay ? RoundButtons.AUTOPLAY : RoundButtons.SPIN);
    }

    @Override
    public void updateMessage() {
        IInfoArea.Message message;
        // Checks in order: spinning reels come before free spins, and free spins before autoplay;
        // during autoplay inside free spins, once the reels stop the message is "free_spins".
        if (!isSpinFinished()) {
            message = IInfoArea.Message.GOOD_LUCK;
        } else if (SlotGame.state() != null && SlotGame.state().isFreeSpins()) {
            message = IInfoArea.Message.FREE_SPINS;
        } else if (autoplay) {
            message = IInfoArea.Message.AUTOPLAY;
        } else {
            message = IInfoArea.Message.PRESS_SPIN;
        }
        getMessages().setMessage(message.key());
    }

    @Override
    public boolean isSpinFinished() {
        return !getReelsController().isReelsSpinning();
    }

    @Override
    public void setSpinResult(ISpinResult spinResult) {
        this.spinResult = spinResult;
    }

    @Override
    public void spinStarted() {
        // Controls go off before the buttons switch; neither spinFinished nor spinCanceled turns
        // them back on, so that takes a later enableUserControls(true).
        enableUserControls(false);
        updateButtonsOnReelsStart();
    }

    @Override
    public void spinFinished(Runnable callback) {
        updateButtonsOnReelsStop();
        updateMessage();
        // The callback runs synchronously, after the buttons and message were updated.
        callback.run();
    }

    @Override
    public void spinCanceled() {
        updateButtonsOnReelsStop();
        updateMessage();
    }

    @Override
    public void autoSpin() {
        enableUserControls(false);
    }

    @Override
    public void autoStart() {
        enableUserControls(false);
    }

    @Override
    public void startAutoplay(Runnable callback) {
        autoplay = true;
        getAutoplay().close();
        getButtons().setState(RoundButtons.AUTOPLAY);
        callback.run();
    }

    @Override
    public void stopAutoplay(boolean immediately, Runnable callback) {
        autoplay = false;
        getAutoplay().open();
        // While the reels still spin and immediately is false, the buttons keep their state; the
        // next updateButtonsOnReelsStop, with autoplay now false, shows spin.
        if (immediately || isSpinFinished()) {
            updateButtonsOnReelsStop();
        }
        callback.run();
    }

    @Override
    public void finishAutoplay(Runnable callback) {
        // Unlike stopAutoplay, this always resets the buttons and the message, whether or not the
        // reels still spin.
        autoplay = false;
        getAutoplay().open();
        updateButtonsOnReelsStop();
        updateMessage();
        callback.run();
    }

    @Override
    public void cancelAutoplay() {
        autoplay = false;
        getAutoplay().open();
        updateButtonsOnReelsStop();
    }

    @Override
    public void startFreeSpinBonus(Runnable callback) {
        // Sets the free spins message directly and does not go through updateMessage, so it shows
        // even while the reels spin.
        getMessages().setMessage(IInfoArea.Message.FREE_SPINS.key());
        callback.run();
    }

    @Override
    public void stopFreeSpinBonus(Runnable callback) {
        updateMessage();
        callback.run();
    }

    @Override
    public void featureFinished(long featureWin) {
        // Sets the start to 0 and the total to the feature's win.
        getWinPanel().setStartWin(0L);
        getWinPanel().setTotalWin(featureWin);
    }
}

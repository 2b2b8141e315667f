package com.bralevo.ngm.games.common4.slot.model.state;

import com.bralevo.ngm.games.common4.core.model.state.GameMode;
import com.bralevo.ngm.games.common4.core.model.state.IModeGameState;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Where the slot round is: the modes stacked on the base game (autoplay, features), the last one
 * pushed being the current mode. A mode added but not started yet is a feature the round
 * triggered and that is about to begin.
 */
public class GameState implements IModeGameState {

    public static final String DEFAULT_REELS_SET = "base";

    protected final Stack<GameMode> modeStack = new Stack<>();
    protected boolean jackpot;

    @Override
    public Stack<? extends GameMode> getModeStack() {
        return modeStack;
    }

    public void addMode(GameMode mode) {
        modeStack.push(mode);
    }

    /** The last mode added, started or not; null in the base game. */
    public GameMode getCurrentMode() {
        return modeStack.isEmpty() ? null : modeStack.peek();
    }

    /** The last started mode; null when no mode plays. */
    public GameMode getActiveMode() {
        for (int i = modeStack.size() - 1; i >= 0; i--) {
            if (modeStack.get(i).isActive()) {
                return modeStack.get(i);
            }
        }
        return null;
    }

    public void startCurrentMode() {
        GameMode mode = getCurrentMode();
        if (mode != null) {
            mode.start();
        }
    }

    /** Takes the current mode off and stops it. */
    public GameMode stopCurrentMode() {
        GameMode mode = modeStack.isEmpty() ? null : modeStack.pop();
        if (mode != null) {
            mode.stop();
        }
        return mode;
    }

    public void stopMode(String name) {
        for (int i = modeStack.size() - 1; i >= 0; i--) {
            if (name.equals(modeStack.get(i).getName())) {
                modeStack.remove(i).stop();
                return;
            }
        }
    }

    /** A spin starts: the mode it is played in takes a spin off. */
    public void update() {
        GameMode mode = getActiveMode();
        if (mode != null) {
            mode.update();
        }
    }

    /** Adds a spin's win to the feature it was won in. */
    public void processWin(long win) {
        GameMode mode = getActiveMode();
        if (mode instanceof IFeatureMode) {
            ((IFeatureMode) mode).addFeatureWin(win);
        }
    }

    protected boolean isFeature(GameMode mode) {
        return mode instanceof SlotMode && !(mode instanceof AutoplayMode);
    }

    /** A feature was triggered and waits to begin. */
    public boolean isBeforeFeature() {
        GameMode mode = getCurrentMode();
        return isFeature(mode) && !mode.isActive();
    }

    public boolean isBeforeBonus() {
        return isBeforeFeature() && getCurrentMode() instanceof BonusMode;
    }

    public boolean isBeforeFreeSpins() {
        return isBeforeFeature() && getCurrentMode() instanceof FreeSpinsMode;
    }

    /** Free spins won again while free spins play. */
    public boolean isBeforeMoreFreeSpins() {
        for (GameMode mode : modeStack) {
            if (mode instanceof FreeSpinsMode && mode.isActive()) {
                return isBeforeFreeSpins();
            }
        }
        return false;
    }

    /** The active mode (a feature or autoplay) has played out. */
    public boolean isFeatureFinished() {
        GameMode mode = getActiveMode();
        return mode instanceof SlotMode && mode.isCompleted();
    }

    public boolean isAnyFeature() {
        for (GameMode mode : modeStack) {
            if (isFeature(mode) && mode.isActive()) {
                return true;
            }
        }
        return false;
    }

    public boolean isFeatureActive(String name) {
        for (GameMode mode : modeStack) {
            if (name.equals(mode.getName()) && mode.isActive()) {
                return true;
            }
        }
        return false;
    }

    /** The round ends when no feature plays or waits to begin. */
    public boolean isRoundFinished() {
        return !isAnyFeature() && !isBeforeFeature();
    }

    /** The reels spin by themselves: in autoplay or a feature that spins on its own. */
    public boolean isAutoSpin() {
        GameMode mode = getActiveMode();
        return mode instanceof ReelsSpinMode && (mode instanceof AutoplayMode || ((ReelsSpinMode) mode).getFeature() != null
                && ((ReelsSpinMode) mode).getFeature().isAutoSpin());
    }

    /** The feature waiting to begin starts without the player. */
    public boolean isAutoStart() {
        GameMode mode = getCurrentMode();
        return mode instanceof SlotMode && ((SlotMode) mode).getFeature() != null && ((SlotMode) mode).getFeature().isAutoStart();
    }

    protected <T extends GameMode> T find(Class<T> type) {
        for (int i = modeStack.size() - 1; i >= 0; i--) {
            if (type.isInstance(modeStack.get(i))) {
                return type.cast(modeStack.get(i));
            }
        }
        return null;
    }

    public ReelsSpinMode getAutoPlayMode() {
        return find(AutoplayMode.class);
    }

    public boolean isAutoPlay() {
        ReelsSpinMode autoplay = getAutoPlayMode();
        return autoplay != null && autoplay.isActive();
    }

    public void stopAutoPlay() {
        stopMode(AutoplayMode.NAME);
    }

    public ReelsSpinFeatureMode getFreeSpinsMode() {
        return find(FreeSpinsMode.class);
    }

    public boolean isFreeSpins() {
        ReelsSpinFeatureMode freeSpins = getFreeSpinsMode();
        return freeSpins != null && freeSpins.isActive();
    }

    public FSBonusMode getFSBonusMode() {
        return find(FSBonusMode.class);
    }

    public boolean isFSBonus() {
        FSBonusMode bonus = getFSBonusMode();
        return bonus != null && bonus.isActive();
    }

    /** The free spins bonus plays its last spin: none is left after it. */
    public boolean isLastFSBonus() {
        FSBonusMode bonus = getFSBonusMode();
        return bonus != null && bonus.isActive() && bonus.getSpinsLeft() <= 0;
    }

    /** Ends the free spins bonus. */
    public void stopFSBonus() {
        stopMode(FSBonusMode.NAME);
    }

    public BonusMode getBonusMode() {
        return find(BonusMode.class);
    }

    public boolean isBonus() {
        BonusMode bonus = getBonusMode();
        return bonus != null && bonus.isActive();
    }

    /** Stops every feature, played or waiting, for instance when the maximum win is reached. */
    public void cancelFeatures() {
        List<GameMode> kept = new ArrayList<>();
        for (GameMode mode : modeStack) {
            if (isFeature(mode)) {
                mode.stop();
            } else {
                kept.add(mode);
            }
        }
        modeStack.clear();
        modeStack.addAll(kept);
    }

    /** The reel set the current spin uses: the playing feature's, else the base set. */
    public String getReelsSet() {
        GameMode mode = getActiveMode();
        if (mode instanceof ReelsSpinMode && ((ReelsSpinMode) mode).getFeature() != null
                && ((ReelsSpinMode) mode).getFeature().getReelsSet() != null) {
            return ((ReelsSpinMode) mode).getFeature().getReelsSet();
        }
        return DEFAULT_REELS_SET;
    }

    /**
     * The id of the reel rotation the current spin uses: the playing feature's reel set when it has
     * one, else "DEFAULT".
     */
    public String getReelsConfig() {
        String reelsSet = getReelsSet();
        return DEFAULT_REELS_SET.equals(reelsSet) ? ReelsRotationConfig.ReelConfig.DEFAULT.toString() : reelsSet;
    }

    public boolean isJackpot() {
        return jackpot;
    }

    public void jackpotWins() {
        jackpot = true;
    }

    public void stopJackpot() {
        jackpot = false;
    }

    public void reset() {
        for (GameMode mode : modeStack) {
            mode.stop();
        }
        modeStack.clear();
        jackpot = false;
    }
}

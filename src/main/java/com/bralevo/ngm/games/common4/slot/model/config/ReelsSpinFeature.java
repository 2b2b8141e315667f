package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * A feature played as spins of the reels (free spins, re-spins): how many spins it gives, how many
 * feature symbols trigger it, whether the spins run by themselves, whether the reels go back to
 * the trigger symbols at its end and how its wins are shown.
 */
public class ReelsSpinFeature extends Feature {

    private int spins;
    private int triggerCount = 3;
    private boolean autoSpin = true;
    private boolean restoreReels;
    private boolean cumulativeWin = true;
    private boolean keepLastWin;
    private String reelsSet;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("spins"))
            setSpins(cfg.getInt("spins"));
        if (cfg.contains("trigger-count"))
            setTriggerCount(cfg.getInt("trigger-count"));
        if (cfg.contains("auto-spin"))
            setAutoSpin(cfg.getBoolean("auto-spin"));
        if (cfg.contains("restore-reels"))
            setRestoreReels(cfg.getBoolean("restore-reels"));
        if (cfg.contains("cumulative-win"))
            setCumulativeWin(cfg.getBoolean("cumulative-win"));
        if (cfg.contains("keep-last-win"))
            setKeepLastWin(cfg.getBoolean("keep-last-win"));
        if (cfg.contains("reels-set"))
            setReelsSet(cfg.getString("reels-set"));
    }

    public int getSpins() {
        return spins;
    }

    public void setSpins(int spins) {
        this.spins = spins;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }

    public boolean isAutoSpin() {
        return autoSpin;
    }

    public void setAutoSpin(boolean autoSpin) {
        this.autoSpin = autoSpin;
    }

    public boolean isRestoreReels() {
        return restoreReels;
    }

    public void setRestoreReels(boolean restoreReels) {
        this.restoreReels = restoreReels;
    }

    public boolean isCumulativeWin() {
        return cumulativeWin;
    }

    public void setCumulativeWin(boolean cumulativeWin) {
        this.cumulativeWin = cumulativeWin;
    }

    public boolean isKeepLastWin() {
        return keepLastWin;
    }

    public void setKeepLastWin(boolean keepLastWin) {
        this.keepLastWin = keepLastWin;
    }

    /** The reel set the feature spins on; null keeps the current one. */
    public String getReelsSet() {
        return reelsSet;
    }

    public void setReelsSet(String reelsSet) {
        this.reelsSet = reelsSet;
    }
}

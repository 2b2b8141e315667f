/*
 * Holds the settings that shape how reels spin: blur level, speed, a direction per entry, the
 * first reel's duration, the per-reel start and stop delays, the tilt at start and end, and the
 * anticipation speed-up with its times. A new instance starts from the field initialisers.
 * setup(JMObject) then overlays one config section, reading each scalar with its current value as
 * fallback and replacing a list only when its key is present, so it can run on top of earlier
 * values. setup(ReelsRotationConfig) instead overwrites every field from another instance.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.Dir;
import com.bralevo.ngm.uicore.project.JMM;
import java.util.ArrayList;
import java.util.List;

/**
 * SlotGameConfiguration builds one instance per id under reels_rotation and stores it under that
 * id.
 */
public class ReelsRotationConfig {

    /**
     * Starts empty and is filled only from anticipation_time or the setter, one value per list
     * entry in config order.
     */
    protected List<Integer> anticipationTimes = new ArrayList<>();
    protected int blurringLevel;
    protected float speed = 1f;
    /**
     * Empty until configured, then one Dir per entry of the directions array.
     */
    protected List<Dir> directions = new ArrayList<>();
    protected int firstReelDuration = 1000;
    /**
     * Both delay lists start empty and are replaced whole from the config, never merged.
     */
    protected List<Integer> nextReelStartDelay = new ArrayList<>();
    protected List<Integer> nextReelStopDelay = new ArrayList<>();
    protected int startTiltDelay;
    protected int startTiltDuration;
    protected int endTiltDuration;
    protected float startTiltSize;
    protected float endTiltSize;
    protected boolean forceEndTilt;
    protected int anticipationStartSpeed;
    protected int anticipationEndSpeed;
    protected int anticipationAccDuration;

    /** The configurations every game has: the normal one and the one of turbo mode. */
    public enum ReelConfig {
        DEFAULT, TURBO
    }

    /** Reads the values the config sets, the others keep their values; a reel spins "up" or "down". */
    public void setup(JMObject<JMNode> cfg) {
        // Each scalar passes its own current value as the fallback argument, and the same pattern
        // is used for every scalar read below.
        blurringLevel = cfg.getInt("blurring_level", blurringLevel);
        speed = cfg.getFloat("speed", speed);
        if (cfg.contains("directions")) {
            // A fresh list rather than clearing the old one, so a list already handed out by
            // getDirections or given to setDirections is not emptied.
            directions = new ArrayList<>();
            for (String dir : JMM.stringCollection(cfg.get("directions"), new ArrayList<String>())) {
                // Only an entry whose upper-cased text equals the name of Dir.UP() becomes UP. Any
                // other text becomes DOWN, so there is no third outcome and no error for
                // unexpected text.
                directions.add(dir.toUpperCase().equals(Dir.UP().name()) ? Dir.UP() : Dir.DOWN());
            }
        }
        firstReelDuration = cfg.getInt("first_reel_duration", firstReelDuration);
        if (cfg.contains("next_reel_start_delay")) {
            // The list JMM.intCollection returns replaces the old one whole, so entries from an
            // earlier setup are not merged in.
            nextReelStartDelay = JMM.intCollection(cfg.get("next_reel_start_delay"), new ArrayList<Integer>());
        }
        if (cfg.contains("next_reel_stop_delay")) {
            nextReelStopDelay = JMM.intCollection(cfg.get("next_reel_stop_delay"), new ArrayList<Integer>());
        }
        startTiltDelay = cfg.getInt("start_tilt_delay", startTiltDelay);
        startTiltDuration = cfg.getInt("start_tilt_duration", startTiltDuration);
        endTiltDuration = cfg.getInt("end_tilt_duration", endTiltDuration);
        startTiltSize = cfg.getFloat("start_tilt_size", startTiltSize);
        endTiltSize = cfg.getFloat("end_tilt_size", endTiltSize);
        forceEndTilt = cfg.getBoolean("force_end_tilt", forceEndTilt);
        anticipationStartSpeed = cfg.getInt("anticipation_start_speed", anticipationStartSpeed);
        anticipationEndSpeed = cfg.getInt("anticipation_end_speed", anticipationEndSpeed);
        anticipationAccDuration = cfg.getInt("anticipation_acc_duration", anticipationAccDuration);
        // Anticipation times follow the same rule as the delay lists: they are replaced only when
        // the key is present.
        if (cfg.contains("anticipation_time")) {
            anticipationTimes = JMM.intCollection(cfg.get("anticipation_time"), new ArrayList<Integer>());
        }
    }

    /** Takes over all values of another configuration. */
    public void setup(ReelsRotationConfig other) {
        // Unlike setup(JMObject), every field is overwritten, so values the other instance never
        // configured replace this one's with its defaults.
        blurringLevel = other.blurringLevel;
        speed = other.speed;
        // Lists are copied into new ones, so adding to or removing from either instance's list
        // later does not show in the other; the Dir elements themselves are shared.
        directions = new ArrayList<>(other.directions);
        firstReelDuration = other.firstReelDuration;
        nextReelStartDelay = new ArrayList<>(other.nextReelStartDelay);
        nextReelStopDelay = new ArrayList<>(other.nextReelStopDelay);
        startTiltDelay = other.startTiltDelay;
        startTiltDuration = other.startTiltDuration;
        endTiltDuration = other.endTiltDuration;
        startTiltSize = other.startTiltSize;
        endTiltSize = other.endTiltSize;
        forceEndTilt = other.forceEndTilt;
        anticipationStartSpeed = other.anticipationStartSpeed;
        anticipationEndSpeed = other.anticipationEndSpeed;
        anticipationAccDuration = other.anticipationAccDuration;
        anticipationTimes = new ArrayList<>(other.anticipationTimes);
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it change this
     * configuration.
     */
    public List<Integer> getAnticipationTimes() {
        return anticipationTimes;
    }

    /**
     * Stores the caller's list without copying, so the two stay linked until a setup assigns a new
     * list.
     */
    public void setAnticipationTimes(List<Integer> anticipationTimes) {
        this.anticipationTimes = anticipationTimes;
    }

    public int getBlurringLevel() {
        return blurringLevel;
    }

    public void setBlurringLevel(int blurringLevel) {
        this.blurringLevel = blurringLevel;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public List<Dir> getDirections() {
        return directions;
    }

    public void setDirections(List<Dir> directions) {
        this.directions = directions;
    }

    public int getFirstReelDuration() {
        return firstReelDuration;
    }

    public void setFirstReelDuration(int firstReelDuration) {
        this.firstReelDuration = firstReelDuration;
    }

    public List<Integer> getNextReelStartDelay() {
        return nextReelStartDelay;
    }

    public void setNextReelStartDelay(List<Integer> nextReelStartDelay) {
        this.nextReelStartDelay = nextReelStartDelay;
    }

    public List<Integer> getNextReelStopDelay() {
        return nextReelStopDelay;
    }

    public void setNextReelStopDelay(List<Integer> nextReelStopDelay) {
        this.nextReelStopDelay = nextReelStopDelay;
    }

    public int getStartTiltDelay() {
        return startTiltDelay;
    }

    public void setStartTiltDelay(int startTiltDelay) {
        this.startTiltDelay = startTiltDelay;
    }

    public int getStartTiltDuration() {
        return startTiltDuration;
    }

    public void setStartTiltDuration(int startTiltDuration) {
        this.startTiltDuration = startTiltDuration;
    }

    public int getEndTiltDuration() {
        return endTiltDuration;
    }

    public void setEndTiltDuration(int endTiltDuration) {
        this.endTiltDuration = endTiltDuration;
    }

    public float getStartTiltSize() {
        return startTiltSize;
    }

    public void setStartTiltSize(float startTiltSize) {
        this.startTiltSize = startTiltSize;
    }

    public float getEndTiltSize() {
        return endTiltSize;
    }

    public void setEndTiltSize(float endTiltSize) {
        this.endTiltSize = endTiltSize;
    }

    public boolean isForceEndTilt() {
        return forceEndTilt;
    }

    public void setForceEndTilt(boolean forceEndTilt) {
        this.forceEndTilt = forceEndTilt;
    }

    public int getAnticipationStartSpeed() {
        return anticipationStartSpeed;
    }

    public void setAnticipationStartSpeed(int anticipationStartSpeed) {
        this.anticipationStartSpeed = anticipationStartSpeed;
    }

    public int getAnticipationEndSpeed() {
        return anticipationEndSpeed;
    }

    public void setAnticipationEndSpeed(int anticipationEndSpeed) {
        this.anticipationEndSpeed = anticipationEndSpeed;
    }

    public int getAnticipationAccDuration() {
        return anticipationAccDuration;
    }

    public void setAnticipationAccDuration(int anticipationAccDuration) {
        this.anticipationAccDuration = anticipationAccDuration;
    }
}

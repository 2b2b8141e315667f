/*
 * Holds how the reels are built and animated: a reels type, an animation mode and optional start
 * and stop orders as integer lists. setup reads each value from a configuration object only when
 * its underscore-named key is present, leaving the defaults otherwise.
 */
package com.bralevo.ngm.games.common4.slot.model.config;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.List;

public class ReelsConfiguration {
    
    public enum ReelsType {
        REGULAR, TV, CASCADE
    }
    
    public enum ReelsAnimationMode {
        REGULAR,
        RANDOM
    }
    
    /**
     * Both enums default to REGULAR when setup never sees their keys.
     */
    private ReelsType type = ReelsType.REGULAR;
    private ReelsAnimationMode animationMode = ReelsAnimationMode.REGULAR;
    /**
     * Both orders stay null unless the matching key is configured.
     */
    private List<Integer> reelsStartOrder;
    private List<Integer> reelsStopOrder;
    
    public void setup(JMObject<JMNode> cfg){
        // The string is upper-cased before Enum.valueOf, so "cascade" selects CASCADE, while a
        // name that matches no constant throws IllegalArgumentException.
        if (cfg.contains("type"))
            setType(ReelsType.valueOf(cfg.getString("type").toUpperCase()));
        if (cfg.contains("animation_mode"))
            setAnimationMode(ReelsAnimationMode.valueOf(cfg.getString("animation_mode").toUpperCase()));
        // Each order comes from JMM.intCollection, which is given a new ArrayList.
        if (cfg.contains("start_order"))
            setReelsStartOrder(JMM.intCollection(cfg.get("start_order"), new ArrayList<>()));
        if (cfg.contains("stop_order"))
            setReelsStopOrder(JMM.intCollection(cfg.get("stop_order"), new ArrayList<>()));
    }
    
    public ReelsType getType() {
        return type;
    }

    public void setType(ReelsType type) {
        this.type = type;
    }

    public ReelsAnimationMode getAnimationMode() {
        return animationMode;
    }

    public void setAnimationMode(ReelsAnimationMode animationMode) {
        this.animationMode = animationMode;
    }

    public List<Integer> getReelsStartOrder() {
        // Returns the stored list itself, so a caller that changes it alters this configuration.
        return reelsStartOrder;
    }

    public void setReelsStartOrder(List<Integer> reelsStartOrder) {
        this.reelsStartOrder = reelsStartOrder;
    }

    public List<Integer> getReelsStopOrder() {
        return reelsStopOrder;
    }

    public void setReelsStopOrder(List<Integer> reelsStopOrder) {
        this.reelsStopOrder = reelsStopOrder;
    }
}

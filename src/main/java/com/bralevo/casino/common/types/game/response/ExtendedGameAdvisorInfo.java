/*
 * Carries the game advisor tabs as one string, with a getter and a setter.
 */
package com.bralevo.casino.common.types.game.response;

import com.bralevo.core.common.types.api.IInfo;

/**
 * The game advisor tabs.
 */
public class ExtendedGameAdvisorInfo implements IInfo {

    private static final long serialVersionUID = 1L;

    /**
     * One String holds all tabs; nothing in this class parses it.
     */
    private String advisorTabs;

    public ExtendedGameAdvisorInfo() {
    }

    public ExtendedGameAdvisorInfo(String advisorTabs) {
        this.advisorTabs = advisorTabs;
    }

    public String getAdvisorTabs() {
        return advisorTabs;
    }

    public void setAdvisorTabs(String advisorTabs) {
        this.advisorTabs = advisorTabs;
    }

    @Override
    public String toString() {
        return "ExtendedGameAdvisorInfo [advisorTabs=" + advisorTabs + "]";
    }
}

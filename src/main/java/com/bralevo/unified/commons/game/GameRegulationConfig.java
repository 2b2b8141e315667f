package com.bralevo.unified.commons.game;

/**
 * Regulation flags a game screen follows: whether it shows the local time and the user name.
 */
public class GameRegulationConfig {

    private boolean showLocalTime;
    private boolean showUserName;

    public boolean isShowLocalTime() {
        return showLocalTime;
    }

    public void setShowLocalTime(boolean showLocalTime) {
        this.showLocalTime = showLocalTime;
    }

    public boolean showUserName() {
        return showUserName;
    }

    public void setShowUserName(boolean showUserName) {
        this.showUserName = showUserName;
    }
}

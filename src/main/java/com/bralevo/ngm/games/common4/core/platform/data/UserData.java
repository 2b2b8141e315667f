package com.bralevo.ngm.games.common4.core.platform.data;

public class UserData {

    protected final String userName;
    protected final String mode;
    protected final String language;

    public UserData(String userName, String mode, String language) {
        this.userName = userName;
        this.mode = mode;
        this.language = language;
    }

    /** The name of the player logged in to the platform, null when nobody is. */
    public String getUserName() {
        return userName;
    }

    /** "online" when the player is logged in, else "offline". */
    public String getMode() {
        return mode;
    }

    public String getLanguage() {
        return language;
    }
}

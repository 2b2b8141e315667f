package com.bralevo.ngm.games.common4.core.platform;

/**
 * Values the game and the platform agree on in their messages.
 */
public class PlatformMSGValues {

    /** The scene names the game tells the platform, as the platform knows them. */
    public enum SceneNames {
        Game("game"), Paytable("paytable"), Help("help"), Settings("settings");

        private final String id;

        SceneNames(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }
}

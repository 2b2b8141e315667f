package com.bralevo.ngm.games.common4.slot.ui;

/**
 * The line telling the player what to do or what happens.
 */
public interface IInfoArea {

    enum Message {
        PRESS_SPIN("press_spin"), GOOD_LUCK("good_luck"), FREE_SPINS("free_spins"), AUTOPLAY("autoplay");

        private final String key;

        Message(String key) {
            this.key = key;
        }

        /** The text key of the message. */
        public String key() {
            return key;
        }
    }

    /** Shows the localized text of a key. */
    void setMessage(String key);
}

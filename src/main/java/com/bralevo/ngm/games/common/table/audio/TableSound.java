package com.bralevo.ngm.games.common.table.audio;

import com.bralevo.ngm.uicore.media.Sound;

import java.util.HashMap;
import java.util.Map;

/**
 * The sounds of the table games, each a reference to the sound of its id in the game's audio
 * configuration; game specific sound sets add theirs with register.
 */
public class TableSound {

    private static final Map<String, Sound> registered = new HashMap<>();

    public static final Sound SelectChip = register("select_chip");
    public static final Sound ChipOnChip = register("chip_on_chip");

    /** The sound of an id, registered once and shared. */
    protected static Sound register(String id) {
        Sound sound = registered.get(id);
        if (sound == null) {
            sound = new Sound.Ref(id);
            registered.put(id, sound);
        }
        return sound;
    }

    protected static Map<String, Sound> getRegistered() {
        return registered;
    }
}

package com.bralevo.ngm.games.common4.slot.project;

import com.bralevo.ngm.games.common4.core.context.TextMap;

/**
 * The slot's texts: localized texts with their placeholders filled in.
 */
public class SlotText extends TextMap {

    /** The "multiplier" text for a multiplier: whole numbers without a fraction, 2.0 as "2", 1.5 as "1.5". */
    public static String formatMultiplier(float multiplier) {
        return format("multiplier", multiplier == (int) multiplier ? String.valueOf((int) multiplier) : String.valueOf(multiplier));
    }
}

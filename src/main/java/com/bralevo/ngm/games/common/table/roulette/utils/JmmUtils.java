package com.bralevo.ngm.games.common.table.roulette.utils;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

/**
 * Reading values of the layout configuration.
 */
public class JmmUtils {

    /** A float written as a number or as text ("12.5"); 0 when the key is missing. */
    public static float getFloat(JMObject<JMNode> cfg, String key) {
        Float value = null;
        try {
            value = cfg.getFloat(key);
        } catch (RuntimeException notANumber) {
            String text = cfg.getString(key);
            if (text != null) {
                value = Float.parseFloat(text.trim());
            }
        }
        return value != null ? value : 0f;
    }
}

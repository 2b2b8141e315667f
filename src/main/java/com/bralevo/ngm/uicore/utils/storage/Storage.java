package com.bralevo.ngm.uicore.utils.storage;

import java.util.LinkedHashMap;
import java.util.Map;

import playn.core.PlayN;

/**
 * Key-value storage of the game: values are kept in memory and, when a platform runs, also
 * written to and read from the platform storage.
 */
public class Storage {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public String getItem(String key) {
        String v = values.get(key);
        if (v == null && PlayN.platform() != null) {
            v = PlayN.storage().getItem(key);
            if (v != null) {
                values.put(key, v);
            }
        }
        return v;
    }

    public String getItem(String key, String deflt) {
        String v = getItem(key);
        return v == null ? deflt : v;
    }

    public void setItem(String key, String value) {
        if (value == null) {
            removeItem(key);
            return;
        }
        values.put(key, value);
        if (PlayN.platform() != null) {
            PlayN.storage().setItem(key, value);
        }
    }

    public void removeItem(String key) {
        values.remove(key);
        if (PlayN.platform() != null) {
            PlayN.storage().removeItem(key);
        }
    }
}

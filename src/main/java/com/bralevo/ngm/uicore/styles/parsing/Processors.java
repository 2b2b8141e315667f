package com.bralevo.ngm.uicore.styles.parsing;

import com.bralevo.ngm.uicore.styles.Style;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The processors of a style parser by declaration key. A processor is registered for its exact
 * key and, optionally, a prefix ("font-") whose declarations it gets as parameters; a key that
 * matches neither goes to the default processor.
 */
public class Processors {

    private final Map<String, PropertyProcessor> keys = new LinkedHashMap<String, PropertyProcessor>();
    private final Map<String, PropertyProcessor> prefixes = new LinkedHashMap<String, PropertyProcessor>();
    private PropertyProcessor deflt;

    public Processors setDefault(PropertyProcessor processor) {
        this.deflt = processor;
        return this;
    }

    public Processors register(PropertyProcessor processor, String key) {
        keys.put(key, processor);
        return this;
    }

    public Processors register(PropertyProcessor processor, String key, String prefix) {
        keys.put(key, processor);
        prefixes.put(prefix, processor);
        return this;
    }

    public void proceed(Style ts, StyleParser.Token token) {
        String key = token.getKey();
        if (key == null) {
            return;
        }
        PropertyProcessor p = keys.get(key);
        if (p != null) {
            p.proceed(ts, token);
            return;
        }
        for (Map.Entry<String, PropertyProcessor> e : prefixes.entrySet()) {
            if (key.startsWith(e.getKey())) {
                e.getValue().proceedParam(ts, key.substring(e.getKey().length()), token.getValue());
                return;
            }
        }
        if (deflt != null) {
            deflt.proceed(ts, token);
        }
    }
}

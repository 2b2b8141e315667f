package com.bralevo.ngm.games.common4.core.project;

import com.bralevo.jmnode.nodes.JMValue;
import com.bralevo.jmnode.nodes.basic.JMText;
import com.bralevo.utils.Supplier;

/**
 * The "lang" variable of the project: the game's language, as layouts and resource paths use it
 * (a two-letter code, "en" for "en_US").
 */
public class LocalizedResourcesSupplier implements Supplier<JMValue> {

    protected final String language;

    public LocalizedResourcesSupplier(String language) {
        this.language = getLanguage(language);
    }

    /** The two-letter, lowercase language code of a locale ("en_US", "EN-us" and "en" give "en"). */
    public static String getLanguage(String locale) {
        if (locale == null || locale.isEmpty()) {
            return "en";
        }
        String code = locale.split("[_-]")[0];
        return code.toLowerCase();
    }

    @Override
    public JMValue get() {
        return new JMText(language);
    }
}

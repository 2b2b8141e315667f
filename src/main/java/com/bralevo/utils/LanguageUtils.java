package com.bralevo.utils;

import java.util.Locale;

/**
 * Language codes of locales.
 */
public final class LanguageUtils {

    private LanguageUtils() {
    }

    public static boolean isChineseLanguage(Locale locale) {
        return "zh".equals(locale.getLanguage());
    }

    /**
     * Traditional script for Taiwan, Hong Kong and Macau (or an explicit Hant script), simplified
     * otherwise.
     */
    public static String getChineseLanguageCode(Locale locale) {
        final String country = locale.getCountry();
        final boolean traditional = "Hant".equalsIgnoreCase(locale.getScript())
                || "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
        return traditional ? "zh-Hant" : "zh-Hans";
    }

    /**
     * The ISO 639-1 code, with the old codes Java keeps for Hebrew, Indonesian and Yiddish replaced
     * by the current ones.
     */
    public static String getLanguageCodeForLocale(Locale locale) {
        final String lang = locale.getLanguage();
        if ("iw".equals(lang)) {
            return "he";
        }
        if ("in".equals(lang)) {
            return "id";
        }
        if ("ji".equals(lang)) {
            return "yi";
        }
        return lang;
    }
}

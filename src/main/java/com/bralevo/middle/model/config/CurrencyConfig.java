package com.bralevo.middle.model.config;

import com.google.gson.annotations.SerializedName;
import com.bralevo.unified.commons.model.CurrencyFormat;

import java.util.List;
import java.util.Map;

/**
 * Currency formats and signs, read from the currency config JSON. A currency without its own
 * format gets the default format with its code; a language without its own currency gets the
 * default format.
 */
public class CurrencyConfig {
    @SerializedName("default_format")
    private CurrencyFormat defaultFormat;

    @SerializedName("formats")
    private List<CurrencyFormat> formats;

    /**
     * Currency code to the sign shown for it, e.g. "EUR" to "€".
     */
    @SerializedName("signs")
    private Map<String, String> signs;

    /**
     * Language code to the code of the currency used for demo play in that language.
     */
    @SerializedName("languages")
    private Map<String, String> languages;

    /**
     * The sign of the currency, or the code itself when the config has no sign for it.
     */
    public String getCurrencySign(String currencyCode) {
        if (signs != null && currencyCode != null) {
            for (Map.Entry<String, String> sign : signs.entrySet()) {
                if (sign.getKey().equalsIgnoreCase(currencyCode)) {
                    return sign.getValue();
                }
            }
        }
        return currencyCode;
    }

    public CurrencyFormat getFormatByCurrencyCode(String currencyCode) {
        if (formats != null && currencyCode != null) {
            for (CurrencyFormat format : formats) {
                if (currencyCode.equalsIgnoreCase(format.getCurrencyCode())) {
                    return format;
                }
            }
        }
        return CurrencyFormat.createWithFormatAndCurrencyCode(defaultFormat, currencyCode);
    }

    public CurrencyFormat getFormatByLanguageCode(String languageCode) {
        if (languages != null && languageCode != null) {
            for (Map.Entry<String, String> language : languages.entrySet()) {
                if (language.getKey().equalsIgnoreCase(languageCode)) {
                    return getFormatByCurrencyCode(language.getValue());
                }
            }
        }
        return defaultFormat;
    }
}

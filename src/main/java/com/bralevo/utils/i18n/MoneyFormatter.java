package com.bralevo.utils.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formats amounts given in cents as money: 123456 with "," grouping, "." decimals and sign "$"
 * as prefix gives "$1,234.56". The sign is looked up by the lower-cased currency code; without a
 * code (or without a sign for it) the number is written alone. Zero cents are dropped unless
 * keepZeroDecimals is set.
 */
public class MoneyFormatter {

    private final Map<String, String> signs;
    private final String decimalSeparator;
    private final String groupSeparator;
    private final String currencyCode;
    private final boolean keepZeroDecimals;
    private final boolean signPrefix;

    public MoneyFormatter(Map<String, String> signs, String decimalSeparator, String groupSeparator,
                          String currencyCode, boolean keepZeroDecimals, Boolean signPrefix) {
        this.signs = signs == null ? new HashMap<String, String>() : new HashMap<>(signs);
        this.decimalSeparator = decimalSeparator == null ? "." : decimalSeparator;
        this.groupSeparator = groupSeparator == null ? "," : groupSeparator;
        this.currencyCode = currencyCode;
        this.keepZeroDecimals = keepZeroDecimals;
        this.signPrefix = signPrefix == null || signPrefix;
    }

    private String getCurrencySign() {
        return currencyCode == null ? null : signs.get(currencyCode.toLowerCase(Locale.US));
    }

    /**
     * Formats a non-negative amount with grouping and decimals but without the currency sign.
     */
    private String formatNumber(long cents) {
        final long fraction = cents % 100;
        final StringBuilder digits = new StringBuilder(Long.toString(cents / 100));
        for (int i = digits.length() - 3; i > 0; i -= 3) {
            digits.insert(i, groupSeparator);
        }
        if (fraction != 0 || keepZeroDecimals) {
            digits.append(decimalSeparator).append(fraction < 10 ? "0" : "").append(fraction);
        }
        return digits.toString();
    }

    public String format(long cents) {
        final String sign = getCurrencySign();
        final String number = formatNumber(Math.abs(cents));
        final String text = sign == null ? number : signPrefix ? sign + number : number + sign;
        return cents < 0 ? "-" + text : text;
    }
}

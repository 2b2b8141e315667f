/*
 * Describes how amounts in one currency are written: whether the symbol comes first and is spaced,
 * the group and decimal separator characters, and the number of fraction digits. Gson fills the
 * fields by their serialized names, and the static factory reuses one format under another
 * currency code.
 */
package com.bralevo.unified.commons.model;

import com.google.gson.annotations.SerializedName;

public class CurrencyFormat {
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("symbolSeparatedWithSpace")
    private boolean symbolSeparatedWithSpace;
    @SerializedName("isSymbolPrefix")
    private boolean isSymbolPrefix;
    @SerializedName("groupSeparator")
    private char groupSeparator;
    @SerializedName("decimalSeparator")
    private char decimalSeparator;
    @SerializedName("fractions")
    private int fractions;

    public CurrencyFormat() {
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public char getDecimalSeparator() {
        return decimalSeparator;
    }

    public int getFractions() {
        return fractions;
    }

    public char getGroupSeparator() {
        return groupSeparator;
    }

    public boolean isSymbolPrefix() {
        return isSymbolPrefix;
    }

    public boolean isSymbolSeparatedWithSpace() {
        return symbolSeparatedWithSpace;
    }


    /**
     * Builds a new instance that copies every formatting field from currencyFormat and takes the
     * given code, leaving the template unchanged. For example, a template with ',' as decimal
     * separator and 2 fractions yields a copy with ',' and 2 under the new code. A null template
     * throws NullPointerException on the first field read.
     */
    public static CurrencyFormat createWithFormatAndCurrencyCode(CurrencyFormat currencyFormat, String currencyCode) {
        final CurrencyFormat result = new CurrencyFormat();
        result.currencyCode = currencyCode;
        result.decimalSeparator = currencyFormat.decimalSeparator;
        result.fractions = currencyFormat.fractions;
        result.groupSeparator = currencyFormat.groupSeparator;
        result.isSymbolPrefix = currencyFormat.isSymbolPrefix;
        result.symbolSeparatedWithSpace = currencyFormat.symbolSeparatedWithSpace;
        return result;
    }
}

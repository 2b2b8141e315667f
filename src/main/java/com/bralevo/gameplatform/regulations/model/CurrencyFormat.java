/*
 * Holds how money amounts are formatted for a regulation response: decimal and group separators,
 * the fraction value, whether the symbol is a prefix, and the symbol itself. Gson maps each field
 * from the JSON key named in its annotation.
 */
package com.bralevo.gameplatform.regulations.model;

import com.google.gson.annotations.SerializedName;

public class CurrencyFormat {

    @SerializedName("decimalSeparator")
    private final String decimalSeparator;
    @SerializedName("fraction")
    private final int fraction;
    @SerializedName("groupSeparator")
    private final String groupSeparator;
    @SerializedName("isSymbolPrefix")
    private final boolean isSymbolPrefix;
    @SerializedName("sybmol")
    private String symbol;

    /**
     * Sets every field except symbol, which stays null until setSymbol is called or Gson writes it
     * from its annotated key.
     */
    public CurrencyFormat(final String decimalSeparator, final int fraction, final String groupSeparator, final boolean isSymbolPrefix) {
        this.decimalSeparator = decimalSeparator;
        this.fraction = fraction;
        this.groupSeparator = groupSeparator;
        this.isSymbolPrefix = isSymbolPrefix;
    }

    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    public int getFraction() {
        return fraction;
    }

    public String getGroupSeparator() {
        return groupSeparator;
    }

    public boolean isSymbolPrefix() {
        return isSymbolPrefix;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}

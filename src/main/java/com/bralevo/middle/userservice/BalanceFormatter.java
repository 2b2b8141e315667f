/*
 * Turns an amount in cents into a display string for a given CurrencyFormat. It builds
 * DecimalFormatSymbols from that format and from the currency sign looked up in the repository's
 * currency config. The sign goes before or after the number, with an optional space between them.
 * The fraction digits are fixed to the format's count.
 */
package com.bralevo.middle.userservice;

import android.os.Build;

import com.bralevo.middle.data.Repository;
import com.bralevo.unified.commons.model.CurrencyFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

class BalanceFormatter {
    /**
     * In a DecimalFormat pattern, this character is replaced by the symbols' currency symbol, so
     * the looked-up sign, with any space added below, appears at that spot.
     */
    private final static String CURRENCY_SIGN = "\u00A4";
    /**
     * This pattern groups digits in threes; the fraction part is overridden below, so the "##"
     * here does not limit the output.
     */
    private final static String PATTERN = "#,###.##";

    private final Repository repository;

    BalanceFormatter(Repository repository) {
        this.repository = repository;
    }

    /**
     * Converts amount in cents to the string with currency and separators
     *
     * @param cents amount in cents
     * @return formatted amount
     */
    String centsToString(long cents, CurrencyFormat format) {
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        String currencySign = repository.getCurrencyConfig().getCurrencySign(format.getCurrencyCode());
        // The space goes on the side facing the number: after a prefix sign and before a suffix
        // sign.
        if (format.isSymbolSeparatedWithSpace()) {
            if (format.isSymbolPrefix()) {
                currencySign = currencySign + " ";
            } else {
                currencySign = " " + currencySign;
            }
        }
        dfs.setCurrencySymbol(currencySign);
        dfs.setMonetaryDecimalSeparator(format.getDecimalSeparator());
        dfs.setGroupingSeparator(format.getGroupSeparator());
        // DecimalFormatSymbols gained a separate monetary grouping separator at this API level.
        // Because the pattern is a currency pattern, it is set there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            dfs.setMonetaryGroupingSeparator(format.getGroupSeparator());
        }

        String s = format.isSymbolPrefix() ? CURRENCY_SIGN + PATTERN : PATTERN + CURRENCY_SIGN;

        DecimalFormat decimalFormat = new DecimalFormat(s, dfs);
        decimalFormat.setDecimalFormatSymbols(dfs);
        decimalFormat.setMaximumFractionDigits(format.getFractions());
        decimalFormat.setMinimumFractionDigits(format.getFractions());

        // Dividing by 100.0 assumes two minor units. For example, with a "$" prefix, a space, ","
        // and "." separators and 2 fractions, 123456 gives 1234.56, shown as "$ 1,234.56".
        return decimalFormat.format(cents / 100.0);
    }
}

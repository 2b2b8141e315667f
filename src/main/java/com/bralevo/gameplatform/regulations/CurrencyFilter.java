/*
 * Accepts unsigned decimals with at most two fraction digits, turning deletion of a one-character
 * field into "0" and a leading "." into "0.".
 */
package com.bralevo.gameplatform.regulations;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public class CurrencyFilter extends DigitsKeyListener {
    private final static int AFTER_DECIMAL = 2;

    public CurrencyFilter() {
        super(false, true);
    }

    @Override
    public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        int index = destText.indexOf('.');
        // Example: dest is "12.34" with the cursor at 5; the point at index 2 lies before the
        // cursor and "34" already fills both places, so the input becomes "" and is dropped.
        return sourceText.isEmpty() && dest.length() == 1 ? "0" :
                ".".equals(sourceText) && index == -1 && dstart == 0 ? "0." :
                        index != -1 && index < dstart && dest.subSequence(index + 1, dest.length()).length() >= AFTER_DECIMAL ? "" :
                                super.filter(source, start, end, dest, dstart, dend);
    }
}

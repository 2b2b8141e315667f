/*
 * Pins down StrUtils' entity replacement, its index search on empty strings and its whitespace
 * test, and MoneyFormatter's output for cent amounts.
 */
package com.bralevo.utils;

import com.bralevo.utils.i18n.MoneyFormatter;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StrUtilsTest {

    @Test
    public void replacesNamedAndNumericEntitiesAndKeepsUnknownOnes() {
        // Named, decimal (&#65; is A) and hex (&#x42; is B) entities are replaced, while the
        // unknown &bogus; is kept as written.
        assertEquals("a <b> & AB \u20ac &bogus; x",
                StrUtils.replaceCharsEntities("a &lt;b&gt; &amp; &#65;&#x42; &euro; &bogus; x"));
    }

    @Test
    public void formatsCentsWithGroupingSignAndDecimals() {
        final MoneyFormatter prefix = new MoneyFormatter(Collections.singletonMap("eur", "\u20ac"), ",", ".", "EUR", false, true);
        // 123456789 cents are 1234567.89, grouped with dots with a comma before the cents; -500 is
        // a whole 5, written without decimals and with the minus before the symbol.
        assertEquals("\u20ac1.234.567,89", prefix.format(123456789));
        assertEquals("-\u20ac5", prefix.format(-500));
        // With no symbol map and no currency code, 5 cents print as plain 0,05.
        assertEquals("0,05", new MoneyFormatter(Collections.<String, String>emptyMap(), ",", ".", null, false, false).format(5));
        assertEquals("100.00$", new MoneyFormatter(Collections.singletonMap("usd", "$"), ".", ",", "USD", true, false).format(10000));
    }

    @Test
    public void indexOfInAnEmptyStringFindsNothing() {
        assertEquals(-1, StrUtils.indexOf("", 'a'));
        assertEquals(-1, StrUtils.indexOf("", new char[]{'a', 'b'}));
        assertEquals(1, StrUtils.indexOf("ab", 'b'));
    }

    @Test
    public void lastIndexOfInAnEmptyStringFindsNothing() {
        assertEquals(-1, StrUtils.lastIndexOf("", 'a'));
        assertEquals(-1, StrUtils.lastIndexOf("", -1, 'a'));
        assertEquals(2, StrUtils.lastIndexOf("aba", 'a'));
    }

    @Test
    public void spacesTabsAndLineBreaksAreWhitespace() {
        for (char c : " \t\n\r\f".toCharArray()) {
            assertTrue(StrUtils.isWhitespace(c));
        }
        assertFalse(StrUtils.isWhitespace('a'));
    }
}

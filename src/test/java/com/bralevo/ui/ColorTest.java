/*
 * Checks the web colour notations that Color.valueOf reads into ARGB ints: short hex, eight-digit
 * hex with alpha last, names with spaces and mixed case, and rgba with a fractional alpha. It also
 * checks that cssHex drops the alpha and that invalid input is refused.
 */
package com.bralevo.ui;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ColorTest {

    @Test
    public void readsWebColorNotations() {
        assertEquals(0xffff0000, Color.valueOf("#f00"));
        // In eight-digit hex the alpha comes last and moves to the top byte: #11223380 becomes
        // 0x80112233.
        assertEquals(0x80112233, Color.valueOf("#11223380"));
        assertEquals(0xff00ff7f, Color.valueOf(" SpringGreen "));
        // An alpha of 0.5 becomes 0x80 in the top byte.
        assertEquals(0x800a0b0c, Color.valueOf("rgba(10, 11, 12, 0.5)"));
        assertEquals("#0a0b0c", Color.cssHex(0x800a0b0c));
        assertTrue(Color.isWebColor("rgb(100%,0,0)"));
        assertFalse(Color.isWebColor("#12345"));
        assertNull(WebColor.parse("nocolor", true));
    }
}

/*
 * Checks roulette table logic that needs no rendering: the cheat number sets, how two interaction
 * events are told apart as a tap or a swipe, and a value kept separately for each device
 * orientation. Each test builds its own objects and shares no state with the others.
 */
package com.bralevo.ngm.games.common.table.roulette;

import com.bralevo.ngm.games.common.table.roulette.model.CheatValuesProvider;
import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.Orientable;
import com.bralevo.ngm.games.common.table.roulette.ui.utils.RouletteSwipeRecognizer;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ui.device.Orientation;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The roulette's UI rules that need no screen: cheat number sets, taps versus swipes on the table,
 * values per orientation.
 */
public class RouletteUiLogicTest {

    @Test
    public void cheatNumbersMatchTheTable() {
        CheatValuesProvider values = new CheatValuesProvider();
        assertArrayEquals(new int[]{0}, values.getZeros());
        assertEquals(18, values.getRed().length);
        assertEquals(18, values.getBlack().length);
        // Colours are checked for one pocket of each colour only, 32 red and 15 black; the other
        // pockets rest on the 18/18 counts above.
        assertEquals(PocketColor.RED, values.colorOf(32));
        assertEquals(PocketColor.BLACK, values.colorOf(15));
        // Row 0 holds the multiples of 3 and row 2 holds the numbers one above a multiple of 3.
        // Each row ascends in steps of 3 and has 12 numbers, so the row index runs opposite to the
        // order of the numbers within a column.
        assertArrayEquals(new int[]{3, 6, 9, 12, 15, 18, 21, 24, 27, 30, 33, 36}, values.getRow(0));
        assertArrayEquals(new int[]{1, 4, 7, 10, 13, 16, 19, 22, 25, 28, 31, 34}, values.getRow(2));
        // The second dozen starts at 13, so it is 13 to 24 if it is contiguous like the rows.
        assertEquals(12, values.getSecond12().length);
        assertEquals(13, values.getSecond12()[0]);
        for (int n : values.getEven()) {
            assertEquals(0, n % 2);
        }
        assertEquals(18, values.getOdd().length);
        assertEquals(17, values.getVoisinsDuZero().length);
    }

    @Test
    public void tapIsNoSwipe() {
        // With the constructor argument of 20, the tap moves 5 and 4 pixels from the start and
        // counts as no swipe. The swipe moves 60 pixels to the left and counts as a swipe, and
        // horizontalDirection reports that leftward move as -1.
        RouletteSwipeRecognizer recognizer = new RouletteSwipeRecognizer(20f);
        InteractionEvent start = new InteractionEvent(this, new Point2D(100, 100));
        InteractionEvent tap = new InteractionEvent(this, new Point2D(105, 104));
        InteractionEvent swipe = new InteractionEvent(this, new Point2D(40, 102));
        assertTrue(recognizer.isNotSwipe(start, tap));
        assertFalse(recognizer.isNotSwipe(start, swipe));
        assertEquals(-1, recognizer.horizontalDirection(start, swipe));
        // Once the recognizer is disabled, isNotSwipe answers true even for the 60-pixel move.
        recognizer.setDisabled(true);
        assertTrue(recognizer.isNotSwipe(start, swipe));
    }

    @Test
    public void valuePerOrientation() {
        // The landscape value comes first and the portrait value second, as the two reads that
        // follow show.
        Orientable<Boolean> reversed = new Orientable<>(false, true);
        assertFalse(reversed.get(Orientation.LANDSCAPE));
        assertTrue(reversed.get(Orientation.PORTRAIT));
        // set changes only the landscape value, and getLandscape reads that same value back.
        reversed.set(Orientation.LANDSCAPE, true);
        assertTrue(reversed.getLandscape());
    }
}

/*
 * Drives WinAnimator by hand against MemoryLines, an in-memory lines controller, with recording
 * proxies standing in for the UI and the sound resolver, and counts the calls of the finish
 * handler. prepare takes a round result, start shows all the wins, and each nextStep moves on to
 * the next view. The tests check which line numbers are visible and which frames they carry. A
 * separate test checks the segment and rectangle geometry in Util.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.Payout;
import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.IWinPanel;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.IWinAnimatorData;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.WinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Line;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Payline;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Rectangle;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Util;
import com.bralevo.ngm.uicore.widget.Widget;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The slot's win lines follow the round result: the win animator shows every winning line with
 * frames on its winning symbols, then each win alone, and reports the end of the first round
 * through the wins; scatter wins show as frames on the display line.
 */
public class WinLinesTest {

    /** Lines controller keeping the lines in memory (the real one draws them on the reels). */
    static class MemoryLines implements ILinesController {
        /**
         * Index 0 holds the display line and index i holds payline i, so getLine(number) is a
         * direct list lookup.
         */
        final List<Line> lines = new ArrayList<>();

        MemoryLines(int paylines) {
            // The display line has no slots of its own. Scatter wins put their frames on this
            // line.
            Payline display = new Payline("display", Collections.<Slot>emptyList(), 1, 0xFFFFFFFF, 2f, false);
            lines.add(new Line(display));
            for (int i = 1; i <= paylines; i++) {
                List<Slot> slots = Arrays.asList(new Slot(0, 1), new Slot(1, 1), new Slot(2, 1));
                // Every payline passes through the same three slots, columns 0 to 2 of row 1.
                lines.add(new Line(new Payline(String.valueOf(i), slots, 1, 0xFFFF0000, 3f, true), i));
            }
        }

        /**
         * Returns the numbers of the visible lines in index order. The assertions show that the
         * display line reports 0.
         */
        List<Integer> visible() {
            List<Integer> numbers = new ArrayList<>();
            for (Line line : lines) {
                if (line.isVisible()) {
                    numbers.add(line.getLineNumber());
                }
            }
            return numbers;
        }

        @Override public void layout() { }
        /**
         * Numbers outside the list give null, and showLines(List) skips them.
         */
        @Override public Line getLine(int number) { return number >= 0 && number < lines.size() ? lines.get(number) : null; }
        @Override public void hideLines() { for (Line l : lines) l.setVisible(false); }
        /**
         * Both ends of the range are inclusive.
         */
        @Override public void showLines(int from, int to) { for (int i = from; i <= to; i++) lines.get(i).setVisible(true); }
        @Override public void showLines(Integer... numbers) { showLines(Arrays.asList(numbers)); }
        @Override public void showLines(List<Integer> numbers) { for (Integer n : numbers) if (getLine(n) != null) getLine(n).setVisible(true); }
        @Override public void clearFrames() { for (Line l : lines) l.setFrames(null); }
        /**
         * Hides every line and drops all frames. After stop, the test expects the frames to be
         * null.
         */
        @Override public void clear() { hideLines(); clearFrames(); }
        @Override public Widget getLinesRegion() { return null; }
    }

    MemoryLines lines;
    WinAnimator animator;
    /**
     * Counts the calls of the finish handler. Each call marks one complete pass through the wins.
     */
    int finished;
    /**
     * A single list shared by every recording proxy, including the nested win panel and the sound
     * resolver.
     */
    final List<String> winPanelCalls = new ArrayList<>();

    /** An interface's stand-in recording the names of the methods called on it and answering null. */
    <T> T recording(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                winPanelCalls.add(method.getName());
                // getWinPanel returns another recording proxy, so calls on the win panel land in
                // the same list. Every other method returns null.
                return "getWinPanel".equals(method.getName()) ? recording(IWinPanel.class) : null;
            }
        }));
    }

    @Before
    public void setUp() {
        lines = new MemoryLines(5);
        SlotGame.setSoundResolver(recording(ISoundResolver.class));
        final IUserInterface ui = recording(IUserInterface.class);
        // There is no reels controller, and the toggle duration of 1000 is never waited out
        // because the test calls nextStep itself.
        animator = new WinAnimator(new IWinAnimatorData() {
            @Override public IUserInterface getUi() { return ui; }
            @Override public ReelsController getReelsController() { return null; }
            @Override public ILinesController getLinesController() { return lines; }
            @Override public int getLineToggleDuration() { return 1000; }
        });
        animator.setFinishHandler(new Runnable() {
            @Override
            public void run() {
                finished++;
            }
        });
    }

    static ISpinResult result(final long total, final RoundWin... wins) {
        return new ISpinResult() {
            @Override public List<Integer> getReelStops() { return Arrays.asList(0, 0, 0); }
            @Override public long getTotalWin() { return total; }
            @Override public int getWinRange() { return 0; }
            @Override public List<RoundWin> getRoundWins() { return Arrays.asList(wins); }
        };
    }

    @Test
    public void winLinesFollowTheRoundResult() {
        // The three wins amount to 50, 10 and 4, which matches the total of 64 passed to result.
        // The scatter uses line number 0, which is the display line.
        RoundWin line3 = new RoundWin(3, Arrays.asList(new Slot(0, 1), new Slot(1, 1), new Slot(2, 1)), new Payout(7, 3, 10), 50);
        RoundWin line5 = new RoundWin(5, Arrays.asList(new Slot(0, 1), new Slot(1, 1)), new Payout(4, 2, 2), 10);
        RoundWin scatter = new RoundWin(0, Arrays.asList(new Slot(0, 0), new Slot(4, 2)), new Payout(9, 2, 2), 4);

        animator.prepare(result(64, line3, line5, scatter));
        animator.start();
        assertTrue(animator.isRunning());
        assertTrue("the win panel counts the win up", winPanelCalls.contains("show"));
        // Step -1 is the phase in which all wins are shown together.
        assertEquals(-1, animator.getStep());
        // all wins at once: both lines and the display line (scatter frames)
        assertEquals(Arrays.asList(0, 3, 5), lines.visible());
        assertEquals(3, lines.getLine(3).getFrames().size());
        assertEquals(2, lines.getLine(0).getFrames().size());
        // The frame taken first lies at the origin.
        Rectangle frame = lines.getLine(0).getFrames().iterator().next();
        assertEquals(0f, frame.getX(), 0f);
        assertEquals(0f, frame.getY(), 0f);

        animator.nextStep();
        assertEquals(Arrays.asList(3), lines.visible());
        animator.nextStep();
        assertEquals(Arrays.asList(5), lines.visible());
        assertEquals(2, lines.getLine(5).getFrames().size());
        animator.nextStep();
        assertEquals(Arrays.asList(0), lines.visible());
        // The finish handler has not run yet while the last single win is showing.
        assertEquals(0, finished);

        // after the last single win the first round through the wins is over, cycling goes on
        animator.nextStep();
        // The step after the last single win calls the finish handler once and starts over with
        // the first win.
        assertEquals(1, finished);
        assertEquals(Arrays.asList(3), lines.visible());

        animator.stop();
        assertFalse(animator.isRunning());
        assertTrue(lines.visible().isEmpty());
        assertNull(lines.getLine(3).getFrames());
    }

    @Test
    public void noWinFinishesAtOnce() {
        // With no wins, start calls the finish handler at once, does not keep running and never
        // shows the win panel.
        animator.prepare(result(0));
        animator.start();
        assertEquals(1, finished);
        assertFalse(animator.isRunning());
        assertTrue(lines.visible().isEmpty());
        assertFalse(winPanelCalls.contains("show"));
    }

    @Test
    public void lineIsCutAroundFrames() {
        // The arguments are the segment's two ends and then the rectangle's x, y, width and
        // height. points receives up to two (x, y) crossing points, and the return value is their
        // count.
        float[] points = new float[4];
        // a horizontal segment through a 10x10 frame at x 5..15
        assertEquals(2, Util.intersectRectangle(0, 5, 20, 5, 5, 0, 10, 10, points));
        // The horizontal line y = 5 from x 0 to 20 enters the frame at x 5 and leaves it at x 15.
        assertArrayEquals(new float[]{5, 5, 15, 5}, points, 1e-4f);
        // one end inside
        assertEquals(1, Util.intersectRectangle(10, 5, 20, 5, 5, 0, 10, 10, points));
        // The segment starts at (10, 5), inside the frame, so the only crossing, the exit at x 15,
        // goes into points[0].
        assertEquals(15f, points[0], 1e-4f);
        // fully inside / outside
        assertEquals(0, Util.intersectRectangle(6, 5, 14, 5, 5, 0, 10, 10, points));
        assertTrue(Util.isSegmentInsideRect(6, 5, 14, 5, 5, 0, 10, 10));
        // At y = 20 the segment lies beyond the frame's height of 10.
        assertEquals(0, Util.intersectRectangle(0, 20, 20, 20, 5, 0, 10, 10, points));
        assertFalse(Util.isSegmentInsideRect(0, 20, 20, 20, 5, 0, 10, 10));
        assertTrue(Util.isPointInsideRect(10, 5, 5, 0, 10, 10));
        assertNotNull(new Rectangle(1, 2, 3, 4).getPath());
    }
}

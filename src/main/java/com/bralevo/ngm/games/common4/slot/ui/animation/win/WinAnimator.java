/*
 * Cycles through a spin's wins on the win lines layer. onStart copies the result's wins, starts
 * the win panel and shows step -1 (all wins). Each step schedules the next on one shared timer,
 * and nextStep moves on, wrapping after the last win and calling finish then. onFeatureSymbols
 * frames only the wins that are not on a line and calls finish after one toggle duration. onStop
 * stops the timer and clears the wins and lines, and the running check in the timer's end handler
 * keeps a late timer from acting after a stop.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.model.common.RoundWin;
import com.bralevo.ngm.games.common4.slot.model.common.Slot;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Line;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Rectangle;
import com.bralevo.ngm.uicore.animation.Animation;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The default win animation: the win panel counts the win up; first every winning line with frames
 * around all winning symbols, then each win on its own (its line and the frames of its symbols) for
 * the line toggle duration, over and over until stopped. The finish handler runs after the first round through the wins.
 * Wins not on a line (scatters) show as frames on the display line.
 */
public class WinAnimator extends AbstractWinAnimator {

    /** Step -1 is "all wins at once", steps 0..n-1 the single wins. */
    protected int step;
    /**
     * Filled from the spin result on each start, so later changes to the result's list do not
     * change the cycle.
     */
    protected List<RoundWin> wins = new ArrayList<RoundWin>();
    /**
     * Starts as a no-op animation, so stop can be called before anything was scheduled.
     */
    protected Animation timer = new Animation.Noop();

    public WinAnimator(IWinAnimatorData data) {
        super(data);
    }

    @Override
    protected void onStart() {
        wins.clear();
        if (spinResult != null && spinResult.getRoundWins() != null) {
            wins.addAll(spinResult.getRoundWins());
        }
        // With no wins, running is cleared before finish, so the handler sees the animator as
        // stopped and a later start is not ignored.
        if (wins.isEmpty()) {
            running = false;
            finish();
            return;
        }
        // The panel gets no can-spin handler; the win sound is chosen from the result's win range.
        data.getUi().getWinPanel().show(SlotGame.soundResolver().getWinSound(spinResult.getWinRange()), null);
        ILinesController lines = data.getLinesController();
        if (lines != null) {
            lines.layout();
        }
        step = -1;
        showStep();
    }

    @Override
    protected void onFeatureSymbols() {
        List<RoundWin> featureWins = new ArrayList<RoundWin>();
        if (spinResult != null && spinResult.getRoundWins() != null) {
            for (RoundWin win : spinResult.getRoundWins()) {
                // A line number of 0 or less marks a win that is not on a line, such as a scatter.
                if (win.getLineNumber() <= 0) {
                    featureWins.add(win);
                }
            }
        }
        ILinesController lines = data.getLinesController();
        if (lines != null && !featureWins.isEmpty()) {
            lines.layout();
            lines.clear();
            showFrames(lines, 0, featureWins);
        }
        schedule(data.getLineToggleDuration(), new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        timer.stop();
        timer = new Animation.Noop();
        wins.clear();
        ILinesController lines = data.getLinesController();
        if (lines != null) {
            lines.clear();
        }
    }

    /** Index of the single win shown now, -1 while all wins are shown at once. */
    public int getStep() {
        return step;
    }

    /** Shows the next single win (the step the timer would show next). */
    public void nextStep() {
        if (!running || wins.isEmpty()) {
            return;
        }
        timer.stop();
        step++;
        if (step >= wins.size()) {
            // With three wins the steps go -1, 0, 1, 2, then back to 0; with one win they
            // alternate -1 and 0, because a single win would show the same either way.
            step = wins.size() > 1 ? 0 : -1;
            // finish runs at every wrap but calls the handler only once per start; when the
            // handler stops the animator, running is false and nothing more is shown.
            finish();
            if (!running) {
                return;
            }
        }
        showStep();
    }

    protected void showStep() {
        ILinesController lines = data.getLinesController();
        if (lines != null) {
            // Lines are cleared before each step, so only this step's lines and frames are shown.
            lines.clear();
            if (step < 0) {
                showWins(lines, wins);
            } else {
                List<RoundWin> one = new ArrayList<RoundWin>();
                one.add(wins.get(step));
                showWins(lines, one);
            }
        }
        // The timer is scheduled even without a lines layer, so steps and finish still come on
        // time.
        schedule(data.getLineToggleDuration(), new Runnable() {
            @Override
            public void run() {
                nextStep();
            }
        });
    }

    protected void showWins(ILinesController lines, List<RoundWin> shown) {
        List<Integer> numbers = new ArrayList<Integer>();
        List<RoundWin> scatters = new ArrayList<RoundWin>();
        for (RoundWin win : shown) {
            Line line = win.getLineNumber() > 0 ? lines.getLine(win.getLineNumber()) : null;
            if (line != null) {
                line.setFrames(frames(win.getWinningSlots()));
                numbers.add(win.getLineNumber());
            } else {
                scatters.add(win);
            }
        }
        lines.showLines(numbers);
        if (!scatters.isEmpty()) {
            showFrames(lines, 0, scatters);
        }
    }

    protected void showFrames(ILinesController lines, int lineNumber, List<RoundWin> shown) {
        Line line = lines.getLine(lineNumber);
        if (line == null) {
            return;
        }
        // A set kept in insertion order, so a slot won by several wins gets one frame.
        Set<Slot> slots = new LinkedHashSet<Slot>();
        for (RoundWin win : shown) {
            if (win.getWinningSlots() != null) {
                slots.addAll(win.getWinningSlots());
            }
        }
        line.setFrames(frames(slots));
        line.setVisible(true);
    }

    protected Collection<Rectangle> frames(Collection<Slot> slots) {
        List<Rectangle> frames = new ArrayList<Rectangle>();
        if (slots != null) {
            for (Slot slot : slots) {
                // Each frame is one unit wide and one unit high, at the slot's x and y.
                frames.add(new Rectangle(slot.getX(), slot.getY(), 1, 1));
            }
        }
        return frames;
    }

    protected void schedule(int duration, final Runnable action) {
        timer.stop();
        // Lasts at least 1 ms; the previous timer is stopped first, so only one action is ever
        // pending.
        timer = new Animation.Delay(Math.max(duration, 1));
        timer.setAnimationHandler(new AnimationHandler() {
            @Override
            public void onEnd() {
                // Skips the action when the animator was stopped after it was scheduled.
                if (running) {
                    action.run();
                }
            }
        });
        timer.start();
    }
}

/*
 * Supplies a win animator with the user interface, its reels controller, a lines controller built
 * on first request and the line toggle duration. getLinesController looks for a Winlines widget
 * among the ancestors of the reels panel and their subtrees, and, if one is found and the
 * configuration has paylines, wraps it with the reels as the cell matrix. The search runs at most
 * once per instance: after a failed search later calls return null, even if a winlines layer is
 * added to the layout afterwards.
 */
package com.bralevo.ngm.games.common4.slot.ui.animation.win;

import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.controller.ILinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.LinesController;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.AbstractReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Winlines;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.ArrayList;
import java.util.List;

/**
 * Win animator data read from the slot UI. The lines controller is made on first use over the
 * "winlines" layer found next to the reels (searched upwards from the reels panel) and the reels
 * as its cell matrix; without such a layer there is none.
 */
public class WinAnimatorData implements IWinAnimatorData {

    /**
     * Fallback used when the animations config is absent or gives a duration of zero or less.
     */
    protected static final int DEFAULT_TOGGLE_DURATION = 1000;

    protected final IUserInterface ui;
    protected ILinesController linesController;
    /**
     * Set on the first call to getLinesController whatever its outcome; while linesController is
     * still null it means no controller could be built.
     */
    protected boolean linesSearched;

    public WinAnimatorData(IUserInterface ui) {
        this.ui = ui;
    }

    @Override
    public IUserInterface getUi() {
        return ui;
    }

    @Override
    public ReelsController getReelsController() {
        return ui.getReelsController();
    }

    @Override
    public ILinesController getLinesController() {
        if (linesController == null && !linesSearched) {
            // Set before the search, so null reels, a missing layer or an empty payline list all
            // end in a cached null rather than a repeated walk of the widget tree.
            linesSearched = true;
            ReelsController reels = getReelsController();
            Winlines winlines = reels != null ? findWinlines(reels) : null;
            if (winlines != null && !SlotGame.config().getPaylines().isEmpty()) {
                // Each reel is a Pane, so the matrix holds the reels in the order getReels returns
                // them.
                List<Pane> matrix = new ArrayList<Pane>();
                for (AbstractReel reel : reels.getReels()) {
                    matrix.add(reel);
                }
                linesController = new LinesController(winlines, matrix);
            }
        }
        return linesController;
    }

    /**
     * Climbs from the widget's parent to the root and searches each ancestor's whole subtree, so
     * the nearest ancestor holding a Winlines anywhere below it wins; the starting widget is
     * reached only through its parent's subtree.
     */
    protected Winlines findWinlines(Widget from) {
        ParentWidget parent = from.getParent();
        while (parent != null) {
            Winlines found = findIn(parent);
            if (found != null) {
                return found;
            }
            parent = parent.getParent();
        }
        return null;
    }

    protected Winlines findIn(ParentWidget parent) {
        for (Widget child : parent.getChildren()) {
            if (child instanceof Winlines) {
                return (Winlines) child;
            }
            // Subtrees rooted at a ReelsController are not entered, so a Winlines placed inside
            // the reels panel is never found.
            if (child instanceof ParentWidget && !(child instanceof ReelsController)) {
                Winlines found = findIn((ParentWidget) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int getLineToggleDuration() {
        SlotGameConfiguration.Animations animations = SlotGame.config().getAnimationsConfig();
        int duration = animations != null ? animations.getLineToggleDuration() : 0;
        // Example: a configured 600 gives 600; 0, a negative value or no animations config gives
        // 1000.
        return duration > 0 ? duration : DEFAULT_TOGGLE_DURATION;
    }
}

package com.bralevo.ngm.games.common.table.ui.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.parents.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * The chips of a bet drawn as a stack: the regular chips the regular part of the bet is made of,
 * topped by the golden chips. Each chip sits the configured offset above the one under it.
 */
public abstract class ChipStack extends Region {

    protected final TableGameConfiguration config = (TableGameConfiguration) GameContext.config();
    protected final List<Integer> goldenChips = new ArrayList<>();
    protected List<Integer> regularChips = new ArrayList<>();
    protected int regularValue;
    protected int goldenValue;
    /** The size of a chip image as drawn into the stack. */
    protected IPoint2D origChipSize = new Point2D(0f, 0f);
    /** The size a chip is shown at; the chip image size when the layout sets none. */
    protected IPoint2D chipSize;

    /** "chip_size" sets the size chips are shown at; the image size comes from the smallest coin. */
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        List<Integer> coinSizes = GameContext.config().getCoinSizes();
        if (coinSizes != null && !coinSizes.isEmpty()) {
            Slice slice = Chip.getSlice(coinSizes.get(0));
            if (slice != null) {
                origChipSize = slice.size();
            }
        }
        if (cfg.contains("chip_size")) {
            chipSize = JMM.point2D(cfg.get("chip_size"));
        }
    }

    /** The size a chip is shown at: the configured size, else the chip image fitted into the stack. */
    protected IPoint2D getChipSize() {
        if (chipSize != null) {
            return chipSize;
        }
        if (width() > 0 && height() > 0 && origChipSize.x() > 0 && origChipSize.y() > 0) {
            float scale = Math.min(width() / origChipSize.x(), height() / origChipSize.y());
            return new Point2D(origChipSize.x() * scale, origChipSize.y() * scale);
        }
        return origChipSize;
    }

    /** The chip on top of the stack: the last golden chip, else the last regular one; null when empty. */
    public Chip getTopChip() {
        List<Integer> top = !goldenChips.isEmpty() ? goldenChips : regularChips;
        return top.isEmpty() ? null : new Chip(top.get(top.size() - 1));
    }

    /** Draws the stack again as it is. */
    public void updateView() {
        update();
        requestLayout();
    }

    /** Draws the stack again after its chips changed. */
    protected abstract void update();

    /** Puts other golden chips on the stack, redrawing it when asked to. */
    public void setGoldenChips(List<Integer> values, boolean redraw) {
        goldenChips.clear();
        goldenValue = 0;
        addGoldenChips(values, redraw);
    }

    /** Puts more golden chips on the stack, redrawing it when asked to. */
    public void addGoldenChips(List<Integer> values, boolean redraw) {
        if (values != null) {
            for (Integer value : values) {
                goldenChips.add(value);
                goldenValue += value;
            }
        }
        if (redraw) {
            update();
        }
    }

    /** Where, in scene coordinates, a chip added on top of the stack would lie. */
    public IPoint2D getNextChipPosition() {
        IPoint2D offset = config.getChips().getStackedChipOffset();
        int count = regularChips.size() + goldenChips.size();
        float x = offset != null ? offset.x() * count : 0f;
        float y = offset != null ? offset.y() * count : 0f;
        return localToScene(new Point2D(x, y));
    }
}

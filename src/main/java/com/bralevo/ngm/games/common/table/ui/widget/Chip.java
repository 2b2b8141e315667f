package com.bralevo.ngm.games.common.table.ui.widget;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;
import com.bralevo.ngm.uicore.widget.parents.Pane;

/**
 * A chip of a value: its image ("chips." + value), a highlight shown while it is selected, and a
 * copy of the image that follows the finger while the chip is dragged onto the table.
 */
public class Chip extends Pane {

    protected final TableGameConfiguration config = (TableGameConfiguration) GameContext.config();
    protected final int value;
    protected final ImageRegion chipImage;
    protected final ImageRegion highlight;
    protected final ImageRegion dragDropChip;
    protected boolean selected;
    protected IPoint2D startPosition;

    /** The image of a chip value ("chips." + value). */
    public static Slice getSlice(int value) {
        return Resources.slice("chips." + value);
    }

    public Chip(int value) {
        this.value = value;
        Slice slice = getSlice(String.valueOf(value));
        chipImage = slice != null ? new ImageRegion(slice) : null;
        Slice highlightSlice = Resources.slice("chip_highlight");
        highlight = highlightSlice != null ? new ImageRegion(highlightSlice) : null;
        dragDropChip = new ImageRegion(slice);
        dragDropChip.setVisible(false);
        if (highlight != null) {
            highlight.setVisible(false);
            addChildren(highlight);
        }
        if (chipImage != null) {
            addChildren(chipImage);
        }
        addChildren(dragDropChip);
    }

    /** The image of the chip by the name after its prefix; other kinds of chips use other prefixes. */
    protected Slice getSlice(String name) {
        return Resources.slice("chips." + name);
    }

    /** The chip's image (the drag copy's image when the chip has no own image). */
    public Slice getChipSlice() {
        return chipImage != null ? chipImage.getSlice() : dragDropChip.getSlice();
    }

    /** The chip's size, written into out. */
    public Point2D getSize(Point2D out) {
        out.set(width(), height());
        return out;
    }

    public Integer getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (highlight != null) {
            highlight.setVisible(selected);
        }
    }
}

package com.bralevo.ngm.games.common.core.model.tutorial;

import com.bralevo.ngm.uicore.common.IPoint2D;

/**
 * Arrow of a tutorial tooltip: it starts at a side of the tooltip ("start") and points at a
 * position on the screen.
 */
public class TooltipArrow {

    protected final String startSidePosition;
    protected final IPoint2D endPosition;
    protected final String group;

    public TooltipArrow(String startSidePosition, IPoint2D endPosition, String group) {
        this.startSidePosition = startSidePosition;
        this.endPosition = endPosition;
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}

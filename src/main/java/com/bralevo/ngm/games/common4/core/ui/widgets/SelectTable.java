package com.bralevo.ngm.games.common4.core.ui.widgets;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.common.Toggle;
import com.bralevo.ngm.uicore.common.ToggleGroup;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.animation.DragWithSmoothAnimation;
import com.bralevo.ngm.uicore.widget.controls.ImageToggle;
import com.bralevo.ngm.uicore.widget.layouts.VBoxLayout;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.ngm.uicore.widget.parents.Pane;

import java.util.List;

/**
 * A table of rows the player scrolls through by dragging the content; a scroll bar, when set,
 * shows which part is in view. Each row shows the cells of one data row.
 */
public class SelectTable extends Pane {

    /** A row of the table; a row can be selected. It tells how far the finger moved on it. */
    public static class Row extends ImageToggle {

        protected IPoint2D interactionStart;
        protected IPoint2D lastInteractionDistance = new Point2D(0f, 0f);

        @Override
        public void onInteractionStart(InteractionEvent event) {
            interactionStart = event.point();
            lastInteractionDistance = new Point2D(0f, 0f);
            super.onInteractionStart(event);
        }

        @Override
        public void onInteractionEnd(InteractionEvent event) {
            if (interactionStart != null) {
                lastInteractionDistance = new Point2D(event.point().x() - interactionStart.x(), event.point().y() - interactionStart.y());
            }
            super.onInteractionEnd(event);
        }

        /** How far the finger moved between touching the row and letting it go. */
        public IPoint2D getLastInteractionDistance() {
            return lastInteractionDistance;
        }
    }

    protected final Panel content = new Panel(new VBoxLayout());
    protected ToggleGroup toggleGroup = new ToggleGroup();
    protected JMObject<JMNode> rowCfg;
    protected ScrollBar scrollBar;
    protected DragWithSmoothAnimation scrollAnimation;
    protected boolean subscribedToInteractions = true;
    protected boolean listening;

    public SelectTable() {
        addChildren(content);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains("row")) {
            rowCfg = JMM.toObject(cfg.get("row"));
        }
        if (scrollAnimation == null) {
            scrollAnimation = new DragWithSmoothAnimation(content);
        }
        validateScrollRegistrations();
    }

    /** The content scrolls by drag while the table listens to the player's touches itself. */
    protected void validateScrollRegistrations() {
        if (subscribedToInteractions && !listening && scrollAnimation != null) {
            Events.registerListener(scrollAnimation);
            listening = true;
        } else if (!subscribedToInteractions && listening) {
            Events.unregisterListener(scrollAnimation);
            listening = false;
        }
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        updateScrollSize();
        updateScrollPos();
    }

    /** Shows the data, one row per data row with its cells joined. */
    public void setData(List<List<String>> data) {
        content.removeChildren();
        toggleGroup = new ToggleGroup();
        for (List<String> rowData : data) {
            Row row = new Row();
            if (rowCfg != null) {
                row.setup(rowCfg);
            }
            StringBuilder text = new StringBuilder();
            for (String cell : rowData) {
                if (text.length() > 0) {
                    text.append("  ");
                }
                text.append(cell);
            }
            row.setText(text.toString());
            row.setToggleGroup(toggleGroup);
            content.addChildren(row);
        }
        requestLayout();
    }

    /** Selects the row of the index; an index out of the rows selects none. */
    public void setSelectedIndex(int index) {
        List<Toggle> toggles = toggleGroup.getToggles();
        toggleGroup.selectToggle(index >= 0 && index < toggles.size() ? toggles.get(index) : null);
    }

    /** Each layout (new rows, a new size, a move of the content) updates the scroll bar's thumb. */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateScrollSize();
        updateScrollPos();
    }

    /** The scroll bar's thumb shows the share of the content in view. */
    protected void updateScrollSize() {
        if (scrollBar != null && content.height() > 0) {
            scrollBar.setVisibleShare(Math.min(1f, height() / content.height()));
        }
    }

    /** The scroll bar's thumb shows where the view is in the content. */
    protected void updateScrollPos() {
        float range = content.height() - height();
        if (scrollBar != null && range > 0) {
            scrollBar.setPosition(Math.max(0f, Math.min(1f, -content.y() / range)));
        }
    }

    /** Positions are snapped to whole pixels. */
    protected float snapPos(float pos) {
        return Math.round(pos);
    }

    @Override
    public void destroy() {
        if (listening) {
            Events.unregisterListener(scrollAnimation);
            listening = false;
        }
        super.destroy();
    }
}

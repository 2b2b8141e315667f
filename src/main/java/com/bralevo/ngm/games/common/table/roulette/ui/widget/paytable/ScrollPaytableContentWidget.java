/*
 * Builds the scrollable body of a roulette paytable from rows of strings, where a one-cell row is
 * drawn with the title configuration and other rows alternate between the even and odd
 * configurations. setData rebuilds every row widget and then recomputes the content's aspect
 * ratio, and the same recomputation runs on every stage orientation change. Drags, clicks and
 * wheel scrolls on the attached scroll bar, plus wheel scrolls on the widget itself, are turned
 * into a vertical offset for the content. That offset lies between 0 and height() minus the
 * content height, and the scroll bar's size and position are refreshed after each move. destroy
 * removes the orientation listener and every handler that setScrollBar registered.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.paytable;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.ui.widgets.ScrollBar;
import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.ScrollEvent;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.animation.DragWithSmoothAnimation;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.ngm.uicore.widget.parents.Panel;
import com.bralevo.utils.binding.Observable;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

public class ScrollPaytableContentWidget extends SelectTable {
    private static final int DEFAULT_SCROLL_STEP = 10;

    private JMObject<JMNode> titleRowCfg;
    private JMObject<JMNode> oddRowCfg;

    private final List<HandlerRegistration> regs = new ArrayList<>();

    public ScrollPaytableContentWidget() {
        // Instance field initializers run before the constructor body, so invalidationListener is
        // already set when it is registered here.
        Stage.orientationProperty().addListener(invalidationListener);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);

        titleRowCfg = JMM.toObject(cfg.get("row.title"));
        oddRowCfg = JMM.toObject(cfg.get("row.odd"));

        // The drag animation only accepts events that hit both the animated content and this
        // widget, and it reports itself as propagative.
        scrollAnimation = new DragWithSmoothAnimation(content) {
            @Override
            public boolean hitTest(InteractionEvent event) {
                return super.hitTest(event) && ScrollPaytableContentWidget.this.hitTest(event);
            }

            @Override public boolean isPropagative() { return true; }
        };

        subscribedToInteractions = false;
        validateScrollRegistrations();
    }

    @Override public void setScrollBar(ScrollBar scrollBar) {
        super.setScrollBar(scrollBar);

        // Each registration is kept in regs so that destroy can remove it.
        regs.add(scrollBar.addEventHandler(DragEvent.class, new Handler<DragEvent>() {
            @Override public void handle(DragEvent event) {
                // The drag's end point minus the scroll bar's scene y gives an offset along the
                // bar, which calculateContentPos maps to a content position.
                float finishPos = event.y() + event.dy();
                float startPos = localToScene(scrollBar.layoutPosProperty()).y();

                float resultPos = calculateContentPos(finishPos - startPos);
                updateContentOnEvent(resultPos);
            }
        }));

        regs.add(scrollBar.addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
            @Override public void handle(ClickEvent event) {
                float resultPos = calculateContentPos(event.getPos().y());
                updateContentOnEvent(resultPos);
            }
        }));

        // Two separate scroll handlers are created: one for wheel events over the scroll bar and
        // one for wheel events over this widget.
        regs.add(scrollBar.addEventHandler(ScrollEvent.class, createScrollHandler()));
        regs.add(setOnScroll(createScrollHandler()));
    }

    private Handler<ScrollEvent> createScrollHandler() {
        return new Handler<ScrollEvent>() {
            @Override public void handle(ScrollEvent event) {
                // A velocity of 1 with content 500 high gives a step of -50, so content.y() moves
                // from 0 to -50. A move that would land outside the scroll range is dropped, not
                // clamped.
                float step = -event.getVelocity() * (content.height() / DEFAULT_SCROLL_STEP);
                float resultPos = content.y() + step;

                if (resultPos >= getMinScrollValue() && resultPos <= getMaxScrollValue()) {
                    updateContentOnEvent(resultPos);
                }
            }
        };
    }

    /**
     * The top of the content rests at 0, and scrolling down moves content.y() into negative
     * values.
     */
    private float getMaxScrollValue() {
        return 0;
    }

    /**
     * For example, a widget 200 high with content 500 high gives a minimum of -300.
     */
    private float getMinScrollValue() {
        return height() - content.height();
    }

    /**
     * The scroll bar is resized and repositioned after every content move so it matches the new
     * offset.
     */
    private void updateContentOnEvent(float resultPos) {
        content.setY(resultPos);
        content.requestLayout();

        updateScrollSize();
        updateScrollPos();
    }

    /**
     * Scales a position on the track into a content offset. With height 200 and content 500, 80
     * gives -200, and 150 gives -375, which is clamped to -300 before snapPos is applied.
     */
    private float calculateContentPos(float resultPos) {
        float contentPos = -resultPos * content.height() / height();

        float minPos = getMinScrollValue();
        float maxPos = getMaxScrollValue();

        if (contentPos < minPos) {
            contentPos = minPos;
        } else if (contentPos > maxPos) {
            contentPos = maxPos;
        }

        return snapPos(contentPos);
    }

    /**
     * Each row's aspect ratio is width over height, so summing the inverses gives the total height
     * per unit width. For rows with ratios 4 and 2 that is 0.25 + 0.5 = 0.75, so the content ratio
     * becomes about 1.33. Rows with no ratio add nothing.
     */
    private void updateContentRatio() {
        float ratio = 0;

        // Each row is laid out before its aspect ratio is read.
        for (Widget row : content.getChildren()) {
            ((Pane) row).layout();

            Float childRatio = row.getAspectRatio();
            ratio += childRatio != null ? 1 / childRatio: 0;
        }

        // With no rows, or no rows that have a ratio, the content is hidden and its ratio is left
        // unchanged.
        if (ratio > 0) {
            content.setAspectRatio(1 / ratio);
        } else {
            content.setVisible(false);
        }
    }

    private InvalidationListener invalidationListener = new InvalidationListener() {
        @Override
        public void invalidated(Observable observable) {
            updateContentRatio();
        }
    };

    @Override public void setData(List<List<String>> data) {
        //TODO: to make it more optimal:
        //TODO: add optimal algorithm which create missing widgets, update existing and delete redundant
        content.removeChildren();

        // On null the content is left empty and its aspect ratio is not recomputed.
        if (data == null) {
            return;
        }

        int rowIndex = 0;

        for (List<String> rowData : data) {
            boolean isTitleRow = rowData.size() == 1;
            // The row index counts title rows too, so the even and odd striping restarts its
            // alternation around each title.
            boolean isEvenRow = rowIndex % 2 == 0;
            JMObject<JMNode> rowConfig = isTitleRow
                    ? titleRowCfg
                    : isEvenRow ? rowCfg : oddRowCfg;

            content.addChildren(createRow(rowData, rowConfig));
            ++rowIndex;
        }

        updateContentRatio();
    }

    /**
     * Fills the "value" label of each cell in order. rowData must have at least as many entries as
     * the configured row has cells, so a title configuration should have a single cell.
     */
    private Panel createRow(List<String> rowData, JMObject<JMNode> cfg) {
        Panel row = (Panel) Widgets.createAndSetupWidget(cfg);

        for (int i = 0; i < row.getChildren().size(); i++) {
            Pane cell = ((Pane) row.getChildren().get(i));
            String cellData = rowData.get(i);
            Label label = (Label) cell.lookup("value");

            if (label != null) {
                label.setText(cellData);
            }
        }

        return row;
    }

    @Override
    public void destroy() {
        super.destroy();

        // The listener is unregistered before being nulled so that later orientation changes no
        // longer reach a destroyed widget.
        Stage.orientationProperty().removeListener(invalidationListener);
        invalidationListener = null;

        for (HandlerRegistration reg : regs) {
            reg.removeHandler();
        }
        regs.clear();
    }
}

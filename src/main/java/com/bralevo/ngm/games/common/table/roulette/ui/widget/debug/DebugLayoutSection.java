/*
 * Lets a developer pick a widget of the current view by a slash-separated id path, highlight it,
 * and move or resize it by dragging. findById walks the path from the view root and passes a match
 * to selectCurrent. selectCurrent saves the widget's debug and visibility flags, forces them on
 * and attaches the press and drag handlers. onPress copies the start geometry into the shared
 * start fields and works out actionMask from where the press landed. Each onDrag then rebuilds
 * position, size or anchors from those start values plus the drag offset, and selecting another
 * widget first undoes the previous selection through deselectCurrent.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.debug;

import com.bralevo.ngm.games.common.table.roulette.ui.utils.Registrations;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.DragEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.PressEvent;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.stage.views.View;
import com.bralevo.ngm.uicore.widget.ParentWidget;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Label;
import com.bralevo.ngm.uicore.widget.controls.input.TextField;
import com.bralevo.ngm.uicore.widget.layouts.AnchorLayout;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.HBox;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

public class DebugLayoutSection extends DebugScene.Section {

    /**
     * One shared section. getInstance rebinds its view on every call, so findById searches the
     * view of the most recent caller.
     */
    public static final DebugLayoutSection instance = new DebugLayoutSection();

    public static DebugLayoutSection getInstance(View view) {
        instance.setView(view);
        return instance;
    }

    protected enum LayoutType {
        VIEWPORT,
        ANCHOR
    }

    /**
     * Applied as the section's bottom inset in the constructor.
     */
    protected static final int BOTTOM_MARGIN = 20;

    /**
     * MOVE is zero, so it is the mask only when no resize bit is set. The other flags are distinct
     * powers of two that updateActionMask ORs together; a press in the top-left corner gives
     * RESIZE_LEFT | RESIZE_TOP = 5.
     */
    protected static final int MOVE = 0; // the flag that indicates to move the widget without resizing
    protected static final int RESIZE_LEFT = 1; // the flag that indicates to resize by moving the left side
    protected static final int RESIZE_RIGHT = 2; // the flag that indicates to resize by moving the right side
    protected static final int RESIZE_TOP = 4; // the flag that indicates to resize by moving the top side
    protected static final int RESIZE_BOTTOM = 8; // the flag that indicates to resize by moving the bottom side

    protected final Registrations registrations = new Registrations();
    protected LayoutType layoutType = LayoutType.VIEWPORT;
    /**
     * Kept as fields so the same handler objects are registered on each newly selected widget.
     */
    protected final Handler<PressEvent> pressHandler = new Handler<PressEvent>() {
        @Override
        public void handle(PressEvent event) {
            onPress(event);
        }
    };
    protected final Handler<DragEvent> dragHandler = new Handler<DragEvent>() {
        @Override
        public void handle(DragEvent event) {
            onDrag(event);
        }
    };

    protected final Label infoLabel;

    protected View view;
    protected Widget currentWidget;
    /**
     * Debug and visibility flags the widget had before it was selected, written back by
     * deselectCurrent.
     */
    protected boolean widgetDebug;
    protected boolean widgetVisible;
    protected int actionMask;
    /**
     * Filled by onPress. In VIEWPORT mode startX/startY hold the layout position and
     * startRight/startBottom the far edges (position plus size). In ANCHOR mode startTop,
     * startRight, startBottom and startLeft hold the four anchor values, so startRight and
     * startBottom carry a different meaning in each mode.
     */
    protected float startLeft;
    protected float startRight;
    protected float startTop;
    protected float startBottom;
    protected float startX;
    protected float startY;

    protected DebugLayoutSection() {
        super("Debug layout");
        setMargin(new Insets(0, 0, BOTTOM_MARGIN, 0));
        // The id row and the result label are inserted at child indexes 1 and 2.
        addChildren(1, idFieldRow(DebugUtils.textField()));

        infoLabel = DebugUtils.label("");
        addChildren(2, infoLabel);

        // Both buttons toggle the selected widget directly. deselectCurrent later restores the
        // visibility and debug flags saved at selection, so these toggles last only while the
        // widget stays selected.
        addButton("Visibility", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (currentWidget != null) {
                    currentWidget.setVisible(!currentWidget.isVisible());
                }
            }
        });

        addButton("Debug\nbounds", new Handler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (currentWidget != null) {
                    currentWidget.setDebug(!currentWidget.isDebug());
                }
            }
        });
    }

    public void setView(View view) {
        this.view = view;
    }

    protected HBox idFieldRow(final TextField textField) {
        HBox panel = DebugUtils.hBox();
        panel.addChildren(
                textField,
                DebugUtils.actionButton("Find", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        String id = textField.getText();
                        // Null or empty text is ignored, which leaves the current selection and
                        // the label unchanged.
                        if (id != null && !id.isEmpty()) {
                            findById(id);
                        }
                    }
                }),
                DebugUtils.actionButton("Clear", new Handler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        textField.setText("");
                    }
                })
        );
        return panel;
    }

    protected void findById(String id) {
        // Each segment is looked up inside the widget found by the previous one, starting at the
        // root. For "panel/bet", lookup("panel") runs on the root and lookup("bet") runs on that
        // result. A null lookup ends the walk with no match.
        String[] path = id.split("/");
        Widget widget = view.root();
        for (String pathElement : path) {
            // A segment reached through a widget that is not a ParentWidget finds nothing.
            if (!(widget instanceof ParentWidget)) {
                widget = null;
                break;
            }
            widget = ((ParentWidget) widget).lookup(pathElement);
            if (widget == null) {
                break;
            }
        }
        // Label text and colour report the outcome. Only a found widget changes the selection; a
        // miss keeps the old one.
        if (widget != null) {
            infoLabel.getTextFormat().setColor(0xFF00FF00);
            infoLabel.setText("widget was found");
            selectCurrent(widget);
        } else {
            infoLabel.getTextFormat().setColor(0xFFFF0000);
            infoLabel.setText("can't find widget");
        }
    }

    protected void selectCurrent(Widget widget) {
        // The previous selection is undone first so its flags are restored and its handlers do not
        // stay registered.
        if (currentWidget != null) {
            deselectCurrent();
        }

        // Read before the flags are forced on below; otherwise deselectCurrent would restore the
        // forced values.
        widgetDebug = widget.isDebug();
        widgetVisible = widget.isVisible();

        // The mode is fixed at selection time from the parent type. It decides which start values
        // onPress captures and how onDrag applies them.
        layoutType = getLayoutType(widget);
        currentWidget = widget;
        currentWidget.setDebug(true);
        currentWidget.setVisible(true);
        currentWidget.setOpacity(1);

        registrations.add(currentWidget.addEventHandler(PressEvent.class, pressHandler));
        registrations.add(currentWidget.addEventHandler(DragEvent.class, dragHandler));
    }

    /**
     * Any parent other than an AnchorPanel, including none, gives VIEWPORT.
     */
    protected LayoutType getLayoutType(Widget widget) {
        return widget.getParent() instanceof AnchorPanel ? LayoutType.ANCHOR : LayoutType.VIEWPORT;
    }

    protected void deselectCurrent() {
        registrations.clear();
        currentWidget.setDebug(widgetDebug);
        currentWidget.setVisible(widgetVisible);
        currentWidget = null;
        infoLabel.setText("");
    }

    /**
     * Runs on every press on the selected widget, so each drag is measured from the geometry at
     * its own press, not from the layout at selection.
     */
    protected void onPress(PressEvent event) {
        switch (layoutType) {
            case VIEWPORT:
                startX = currentWidget.getLayoutX();
                startY = currentWidget.getLayoutY();
                startRight = startX + currentWidget.width();
                startBottom = startY + currentWidget.height();
                break;
            case ANCHOR:
                startTop = AnchorLayout.getTopAnchor(currentWidget).getValue();
                startRight = AnchorLayout.getRightAnchor(currentWidget).getValue();
                startBottom = AnchorLayout.getBottomAnchor(currentWidget).getValue();
                startLeft = AnchorLayout.getLeftAnchor(currentWidget).getValue();
                break;
        }
        updateActionMask(event);
    }

    protected void updateActionMask(InteractionEvent event) {
        // Converts the press point to the widget's own coordinates and sets one bit for each edge
        // within a 10-unit band. With width 100, height 40 and local point (5, 35), x < 10 adds
        // RESIZE_LEFT and y > 30 adds RESIZE_BOTTOM, giving 9. An interior point keeps MOVE. A
        // side narrower than 20 units can set both opposite bits at once.
        IPoint2D local = currentWidget.sceneToLocal(event.x(), event.y());
        float x = local.x();
        float y = local.y();
        float w = currentWidget.width();
        float h = currentWidget.height();
        float t = 10;

        actionMask = MOVE;
        if (x < t) {
            actionMask |= RESIZE_LEFT;
        }
        if (x > w - t) {
            actionMask |= RESIZE_RIGHT;
        }
        if (y < t) {
            actionMask |= RESIZE_TOP;
        }
        if (y > h - t) {
            actionMask |= RESIZE_BOTTOM;
        }
    }

    /**
     * Each drag event recomputes the layout from the start fields, then logs the resulting bounds
     * or anchors.
     */
    protected void onDrag(DragEvent event) {
        switch (layoutType) {
            case VIEWPORT:
                layoutInViewport(event);
                Logger.error("bounds: [" + currentWidget.getLayoutX() + ", " + currentWidget.getLayoutY() + ", " + currentWidget.width() + ", " + currentWidget.height() + "]");
                break;
            case ANCHOR:
                layoutInAnchor(event);
                Logger.error("anchors: ["
                        + AnchorLayout.getTopAnchor(currentWidget) + ", "
                        + AnchorLayout.getRightAnchor(currentWidget) + ", "
                        + AnchorLayout.getBottomAnchor(currentWidget) + ", "
                        + AnchorLayout.getLeftAnchor(currentWidget)
                        + "]");
                break;
        }
    }

    /**
     * dx and dy act as the offset from the press point, because they are added to the values
     * captured there rather than to the current position.
     */
    protected void layoutInViewport(DragEvent event) {
        float dx = event.dx();
        float dy = event.dy();
        if (actionMask == MOVE) {
            currentWidget.setLayoutPos(startX + dx, startY + dy);
        } else {
            float x = startX;
            float y = startY;
            float w = startRight - startX;
            float h = startBottom - startY;

            // A left or top edge moves the origin and shrinks the size by the same amount, so the
            // opposite edge stays put. With startX 50, startRight 150 and dx -20, x becomes 30 and
            // w 120. A right or bottom edge keeps the origin and adds the offset to the size.
            if (hasAction(RESIZE_LEFT)) {
                x = startX + dx;
                w = startRight - x;
            }
            if (hasAction(RESIZE_RIGHT)) {
                w = startRight - startX + dx;
            }
            if (hasAction(RESIZE_TOP)) {
                y = startY + dy;
                h = startBottom - y;
            }
            if (hasAction(RESIZE_BOTTOM)) {
                h = startBottom - startY + dy;
            }

            currentWidget.setLayoutPos(x, y);
            currentWidget.sizeProperty().set(w, h);
        }
    }

    /**
     * Anchors change here only for a MOVE mask. The offset becomes a percentage of the parent's
     * size: dx 40 in a 400-wide parent gives 10. That amount is added to left and subtracted from
     * right, so the widget shifts without changing its relative width.
     */
    protected void layoutInAnchor(DragEvent event) {
        if (actionMask == MOVE) {
            ParentWidget parent = currentWidget.getParent();
            float relativeDx = event.dx() / parent.width() * 100;
            float relativeDy = event.dy() / parent.height() * 100;
            float top = startTop + relativeDy;
            float right = startRight - relativeDx;
            float bottom = startBottom - relativeDy;
            float left = startLeft + relativeDx;
            AnchorLayout.setAnchors(
                    currentWidget,
                    top,
                    right,
                    bottom,
                    left
            );
        }
    }

    /**
     * True only if every bit of action is set in actionMask, so it also works for combined masks.
     * hasAction(MOVE) is always true because MOVE is zero.
     */
    protected boolean hasAction(int action) {
        return (actionMask & action) == action;
    }
}

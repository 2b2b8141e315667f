/*
 * A chip widget whose selection is shown by highlight visibility and opacity, and which reports a
 * tap as a ClickEvent instead of being dragged. It records the press point, ignores moves, and on
 * release fires a click only if the pointer moved less than a threshold derived from the
 * start-drag delta.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.chips;

import com.bralevo.ngm.games.common.table.roulette.ui.utils.UiUtils;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.utils.log.Logger;

public class RouletteChip extends Chip {

    /**
     * The highlight is moved down by this fraction of chip height; on a 100 px chip, 0.08 gives 8
     * px.
     */
    protected static final float DEF_SHADOW_OFFSET = 0.08f;
    protected static final float SELECTED_OPACITY = 1f;
    protected static final float NOT_SELECTED_OPACITY = 0.7f;

    protected float shadowOffsetPercents = DEF_SHADOW_OFFSET;

    protected final float clickThreshold;

    public RouletteChip(int chipValue, boolean selected) {
        super(chipValue);
        // The threshold is in device pixels: the configured start-drag delta times the pixel
        // ratio, e.g. 10 × 2 = 20.
        clickThreshold = config.getChips().getStartDraggingDelta() * Device.getDisplay().getPixelRatio();
        if (chipImage != null) {
            // A missing image is only logged, and the chip is still built.
            chipImage.bringToFront();
        } else {
            Logger.error("There is no image for chipValue " + chipValue);
        }

        setPropagative(true);
        setSelected(selected);
    }

    public RouletteChip(int chipValue) {
        this(chipValue, false);
    }

    public void setShadowOffset(float shadowOffset) {
        shadowOffsetPercents = shadowOffset;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (highlight != null) {
            // The offset is recomputed on every layout, so it follows the current height.
            highlight.transform().setTy(height() * shadowOffsetPercents);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection state, highlight visibility and opacity are set here without calling the
        // superclass.
        this.selected = selected;
        if (highlight != null) {
            highlight.setVisible(selected);
        }
        setOpacity(selected ? SELECTED_OPACITY : NOT_SELECTED_OPACITY);
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        // The drag copy is hidden and the press point kept for the distance check on release.
        dragDropChip.setVisible(false);
        startPosition = event.point();
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        //moves are ignored, no dragging from the panel
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        // A click fires only when the release lies closer to the press point than clickThreshold;
        // otherwise the gesture produces no click.
        if (UiUtils.getDistance(startPosition, event.point()) < clickThreshold) {
            fireEvent(new ClickEvent(this, event.point()));
        }
    }
}

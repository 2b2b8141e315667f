/*
 * Adds desktop mouse behaviour to the golden chips panel. The wheel scrolls the chip strip along
 * its orientation, and hovering over an unselected chip enlarges it until the pointer leaves.
 * Hover handlers are attached to each chip as it is created, with their registrations kept in
 * registrations. Selecting a different chip first clears its hover scale, so the selected state
 * starts from the identity transform.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget.chip;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.games.common.table.ui.widget.Chip;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.events.interaction.Pointer;
import com.bralevo.ngm.uicore.events.interaction.ScrollEvent;
import com.bralevo.utils.concurrent.Handler;

import java.util.List;

public class BjDesktopGoldenChipPanel extends BjGoldenChipsPanel {
    
    protected static final float HOVERED_CHIP_SCALE = 1.05f;
    
    protected int scrollStep;
    
    protected static final String KEY_HOVERED_CHIP_SCALE = "chips.hovered_chip_scale";
    
    protected float hoveredChipScale = HOVERED_CHIP_SCALE;
    
    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // The panel itself gets a handler that does nothing.
        setOnHover(new Handler<HoverEvent>() {
            @Override
            public void handle(HoverEvent event) {
            }
        });
        
        setOnScroll(new Handler<ScrollEvent>() {
            @Override
            public void handle(ScrollEvent event) {
                mouseScroll(event);
            }
        });
    }
    
    @Override
    protected void parseCfg(JMObject<JMNode> cfg) {
        super.parseCfg(cfg);
        if (cfg.contains(KEY_HOVERED_CHIP_SCALE)) {
            hoveredChipScale = cfg.getFloat(KEY_HOVERED_CHIP_SCALE);
        }
        // Number of wheel steps per visible extent; defaults to 10.
        scrollStep = cfg.getInt("scroll.step", 10);
    }
    
    protected void mouseScroll(ScrollEvent event) {
        float currDirectionSize;
        if (orientation.isPortrait()) {
            currDirectionSize = containerPanel.height();
        } else {
            currDirectionSize = containerPanel.width();
        }
        // Example: a 500-wide strip, scrollStep 10 and velocity 1 give (int) (50 * -1) = -50.
        int step = (int) (currDirectionSize / scrollStep * -event.getVelocity());
        // A step that would pass either limit is dropped whole rather than clamped.
        if (scrollPosition + step <= maxScrollValue() && scrollPosition + step >= minScrollValue()) {
            scrollPosition += step;
            if (orientation.isPortrait()) {
                // The transform is set to scrollPosition, passed through
                // keepInBounds.
                containerPanel.transform().setTy(keepInBounds(scrollPosition));
            } else {
                containerPanel.transform().setTx(keepInBounds(scrollPosition));
            }
            // Invalidates the clip cache so the moved strip is redrawn.
            clipPanel.invalidateCache();
        }
    }
    
    @Override
    public void onInteractionHover(HoverEvent.Type type, Pointer pointer, double time, float x, float y, boolean interactionStarted) {
        // Resyncs scrollPosition with the strip's actual translation before the base handling, so
        // wheel steps continue from where the container currently is.
        scrollPosition = orientation.isPortrait() ? containerPanel.transform().ty() : containerPanel.transform().tx();
        super.onInteractionHover(type, pointer, time, x, y, interactionStarted);
    }
    
    @Override
    protected List<Chip> createChips(List<ChipData> chipsData) {
        List<Chip> list = super.createChips(chipsData);
        
        for (final Chip chip : list) {
            registrations.add(chip.setOnHover(new Handler<HoverEvent>() {
                @Override
                public void handle(HoverEvent event) {
                    if (event.getType() == HoverEvent.Type.ENTER) {
                        // Selected chips keep their transform, so hovering does not overwrite the
                        // selection state.
                        if (chip != null && !chip.isSelected()) {
                            // The last two arguments give the chip's bottom centre.
                            chip.transform().scale(hoveredChipScale, hoveredChipScale, chip.getMinWidth() / 2, chip.getMinHeight());
                        }
                    } else {
                        if (chip != null && !chip.isSelected()) {
                            chip.transform().setIdentity();
                        }
                    }
                }
            }));
        }
        
        return list;
    }
    
    protected Chip getChipByIndex(int index) {
        // Returns null for an index out of range.
        return (index >= 0 && index < chipWidgets.size()) ? chipWidgets.get(index) : null;
    }
    
    @Override
    public void selectChip(int index) {
        if (index != selectedIndex) {
            // The index must be in range whenever it differs from selectedIndex, since a null chip
            // would throw here.
            getChipByIndex(index).transform().setIdentity();
        }
        super.selectChip(index);
    }
    
    @Override
    public void onInteractionCustomEvent(InteractionEvent event) {
        super.onInteractionCustomEvent(event);
    }
    
}

/*
 * Lays a grid of cover cells over the control's content and clears cells as pointer start and move
 * events pass over them. reset rebuilds the grid from the current size on every resize, which
 * wipes any progress. scratch maps the pointer to a cell and counts newly cleared cells. Once the
 * cleared share reaches "reveal", it marks the card revealed and fires one ActionEvent. afterPaint
 * draws only the uncleared cells, or nothing once the card is revealed.
 */
package com.bralevo.ngm.uicore.widget.controls;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.project.JMM;

/**
 * A cover over its children that is scratched away by dragging: the area is a grid of cells
 * ("cell" pixels) and each touched cell is cleared. When the "reveal" share of cells is cleared
 * the whole cover goes and an {@link ActionEvent} fires.
 */
public class ScratchCard extends Control {

    private float cell = 16;
    private float reveal = 0.7f;
    private int coverColor = 0xFF888888;
    /**
     * Row-major flags at index r * cols + c. The array is empty until the first reset, so
     * scratching before any resize does nothing.
     */
    private boolean[] scratched = new boolean[0];
    /**
     * cleared counts the true flags in scratched, so getClearedShare needs no scan.
     */
    private int cols, rows, cleared;
    private boolean revealed;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        cell = cfg.getFloat("cell", cell);
        reveal = cfg.getFloat("reveal", reveal);
        if (cfg.contains("color")) {
            coverColor = JMM.webColor(cfg.getValue("color"), coverColor);
        }
    }

    @Override
    protected boolean listenInteractions() {
        return true;
    }

    @Override
    protected void onResize() {
        super.onResize();
        // Any resize discards the scratched cells, because the grid shape changes.
        reset();
    }

    public void reset() {
        // The count is rounded up so a partial cell covers the edge: width 100 with 16-pixel cells
        // gives 7 columns. It is at least 1 even for a zero size.
        cols = Math.max(1, (int) Math.ceil(width() / cell));
        rows = Math.max(1, (int) Math.ceil(height() / cell));
        scratched = new boolean[cols * rows];
        cleared = 0;
        revealed = false;
        invalidateCache();
    }

    /**
     * Share of the cover already cleared, 0..1.
     */
    public float getClearedShare() {
        return scratched.length == 0 ? 0 : cleared / (float) scratched.length;
    }

    private void scratch(InteractionEvent event) {
        // Once revealed, further drags change nothing, so the event fires at most once per reset.
        if (revealed || scratched.length == 0) {
            return;
        }
        IPoint2D p = sceneToLocal(event.point());
        int c = (int) (p.x() / cell), r = (int) (p.y() / cell);
        // Points outside the grid and cells already cleared are ignored, so each cell is counted
        // once.
        if (c >= 0 && r >= 0 && c < cols && r < rows && !scratched[r * cols + c]) {
            scratched[r * cols + c] = true;
            cleared++;
            invalidateCache();
            // With 7 by 5 = 35 cells and reveal 0.7, the 25th cleared cell gives 25/35 ≈ 0.714 and
            // reveals the card; 24/35 ≈ 0.686 does not.
            if (getClearedShare() >= reveal) {
                revealed = true;
                fireEvent(new ActionEvent(this));
            }
        }
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        scratch(event);
    }

    @Override
    public void onInteractionMove(InteractionEvent event) {
        super.onInteractionMove(event);
        scratch(event);
    }

    @Override
    public void afterPaint(G2D g2d) {
        // The cover is painted after the content, so it sits above the children.
        super.afterPaint(g2d);
        if (revealed) {
            return;
        }
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < cols; c++) {
                if (!scratched[r * cols + c]) {
                    // The last column and row are cut to the widget size: width 100 with 16-pixel
                    // cells leaves a last column 4 wide (100 - 96).
                    g2d.fillRect(c * cell, r * cell, Math.min(cell, width() - c * cell), Math.min(cell, height() - r * cell), coverColor);
                }
            }
        }
    }
}

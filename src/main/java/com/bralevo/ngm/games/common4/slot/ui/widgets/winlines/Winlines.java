package com.bralevo.ngm.games.common4.slot.ui.widgets.winlines;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.widget.Widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The layer over the reels that draws the win lines and symbol frames the lines controller gives it.
 */
public class Winlines extends Widget {

    /** Width of the glow around a line drawn with a gradient, relative to its thickness. */
    protected float glowFactor = 2.5f;

    protected final List<MultiLine> lines = new ArrayList<MultiLine>();

    public void setLines(List<MultiLine> newLines) {
        lines.clear();
        if (newLines != null) {
            lines.addAll(newLines);
        }
        invalidateCache();
    }

    public List<MultiLine> getLines() {
        return Collections.unmodifiableList(lines);
    }

    @Override
    public void paint(G2D g2d) {
        for (MultiLine line : lines) {
            if (line.hasGradient()) {
                int glow = (line.getColor() & 0x00FFFFFF) | (((line.getColor() >>> 24) / 3) << 24);
                g2d.strokeShape(line.getPath(), glow, line.getThickness() * glowFactor);
            }
            g2d.strokeShape(line.getPath(), line.getColor(), line.getThickness());
        }
    }
}

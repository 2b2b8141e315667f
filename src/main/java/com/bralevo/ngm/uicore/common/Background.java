package com.bralevo.ngm.uicore.common;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.utils.parsing.ParserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget background: either a slice image stretched over the area, or layers of solid colors,
 * each inset from the area by its own insets (as CSS background-color with background-insets:
 * "#9fff, #ddd" with "0, 1" paints the second layer one pixel inside the first).
 */
public class Background {

    private final List<Integer> colors = new ArrayList<Integer>();
    private final List<Insets> insets = new ArrayList<Insets>();
    private Slice slice;

    public Background(Slice slice) {
        this.slice = slice;
    }

    public Background(int color) {
        colors.add(color);
        insets.add(Insets.EMPTY);
    }

    public Background(String fills) {
        this(fills, null);
    }

    public Background(String fills, String layerInsets) {
        for (String c : fills.split(",")) {
            Integer color = new ParserHelper(c.trim()).parseColor();
            colors.add(color == null ? 0 : color);
        }
        String[] ins = layerInsets == null ? new String[0] : layerInsets.split(",");
        for (int i = 0; i < colors.size(); i++) {
            // A layer without its own insets takes the last given ones.
            if (ins.length == 0) {
                insets.add(Insets.EMPTY);
            } else {
                insets.add(Insets.parse(ins[Math.min(i, ins.length - 1)].trim()));
            }
        }
    }

    public Slice getSlice() {
        return slice;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void paint(G2D ctx, float x, float y, float w, float h) {
        if (slice != null) {
            ctx.drawSlice(slice, x, y, w, h);
        }
        for (int i = 0; i < colors.size(); i++) {
            Insets in = insets.get(i);
            float lw = w - in.width(), lh = h - in.height();
            if (lw > 0 && lh > 0) {
                ctx.fillRect(x + in.left(), y + in.top(), lw, lh, colors.get(i));
            }
        }
    }
}

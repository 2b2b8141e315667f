package com.bralevo.ngm.uicore.graphic.text;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.resources.TextFormat;

import playn.core.PlayN;

/**
 * Draws text through the platform text layout of the context, in the format's fill color, with
 * its shadow and stroke when set. Without a platform nothing is drawn.
 */
public class SimpleTextRenderer implements TextRenderer {

    private final TextFormat format;

    public SimpleTextRenderer(TextFormat format) {
        this.format = format;
    }

    @Override
    public void render(G2D ctx, TextLine line, float x, float y) {
        if (PlayN.platform() == null || line.text().isEmpty()) {
            return;
        }
        playn.core.TextLayout layout = PlayN.graphics().layoutText(line.text(), format.toPlayN());
        if (format.hasShadow()) {
            int[] o = format.getShadow().getOffset();
            ctx.getState().setFillColor(format.getShadow().getColor());
            ctx.fillText(layout, x + o[0], y + o[1]);
        }
        if (format.hasStroke()) {
            ctx.getState().setStroke(format.getStroke().getColor(), format.getStroke().getThickness());
            ctx.strokeText(layout, x, y);
        }
        if (format.hasFill()) {
            format.applyFill(ctx.getState(), line.width(), line.height());
            ctx.fillText(layout, x, y);
        }
    }
}

package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.G2DComposite;
import com.bralevo.ngm.uicore.graphic.common.G2DState;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.PaintProcessor;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * A post-processor that masks what the widget painted with the alpha of a mask image stretched
 * over the widget (destination-in): e.g. a scrolling strip fading out at its ends.
 */
public class MaskProcessor implements PaintProcessor {

    protected Slice maskSlice;

    public Slice getMaskSlice() {
        return maskSlice;
    }

    public void setMaskSlice(Slice maskSlice) {
        this.maskSlice = maskSlice;
    }

    @Override
    public void paint(G2D ctx, Widget widget) {
        if (maskSlice == null) {
            return;
        }
        G2DState state = ctx.save();
        ctx.getState().setComposite(G2DComposite.DST_IN);
        ctx.drawSlice(maskSlice, 0, 0, widget.width(), widget.height());
        ctx.restore();
    }
}

package com.bralevo.ngm.games.common.table.roulette.ui.widget.table;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.controls.ImageRegion;

/**
 * The invisible color map of a table: every bet place is painted in its own color, so the color
 * under the pointer names the bet place (see TableConfig.getBetPlaceColorsMap).
 */
public class MaskImage extends ImageRegion {

    /**
     * The RGB color (without alpha) of the mask under the scene point, 0 where the mask is
     * transparent or outside it.
     */
    public int getPointColor(float sceneX, float sceneY) {
        IPoint2D local = sceneToLocal(sceneX, sceneY);
        return getLocalColor(local.x(), local.y());
    }

    /** The color at a point of this widget (its own coordinates). */
    public int getLocalColor(float x, float y) {
        Slice slice = getSlice();
        if (slice == null || width() <= 0 || height() <= 0) {
            return 0;
        }
        int sx = (int) (x * slice.width() / width());
        int sy = (int) (y * slice.height() / height());
        Integer argb = slice.getRgb(sx, sy);
        if (argb == null || ((argb >>> 24) & 0xFF) == 0) {
            return 0;
        }
        return argb & 0xFFFFFF;
    }
}

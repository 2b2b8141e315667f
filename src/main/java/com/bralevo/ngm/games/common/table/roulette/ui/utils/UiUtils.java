package com.bralevo.ngm.games.common.table.roulette.ui.utils;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.resources.Slice;
import com.bralevo.ngm.uicore.widget.Widget;

/**
 * Small helpers of the roulette widgets.
 */
public class UiUtils {

    /** The distance between two points. */
    public static float getDistance(IPoint2D a, IPoint2D b) {
        float dx = a.x() - b.x();
        float dy = a.y() - b.y();
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** A copy of the slice the size of the widget, drawn stretched: without its nine-patch border. */
    public static Slice getNoBorderSlice(Slice slice, Widget widget) {
        Slice result = new Slice(slice);
        result.setBorder(Insets.EMPTY);
        result.setSize(widget.width(), widget.height());
        return result;
    }
}

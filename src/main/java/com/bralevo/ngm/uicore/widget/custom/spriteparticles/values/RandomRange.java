package com.bralevo.ngm.uicore.widget.custom.spriteparticles.values;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.utils.MathUtils;

/**
 * Range between x and y whose {@link #value()} is a random number within it.
 */
@Deprecated
public class RandomRange extends Point2D {

    public RandomRange(IPoint2D other) {
        super(other);
    }

    public RandomRange(float x, float y) {
        super(x, y);
    }


    /**
     * Returns a random value between x and y, so a range with x equal to y always gives that
     * value.
     */
    public float value() {
        return MathUtils.random(x(), y());
    }
}

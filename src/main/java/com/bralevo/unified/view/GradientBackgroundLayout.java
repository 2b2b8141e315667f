/*
 * Paints this RelativeLayout's background with a vertical linear gradient whose colors and stop
 * positions come from two integer array resources. A rectangular PaintDrawable is given a shader
 * factory, and the drawable calls resize with its current size, so the gradient is rebuilt to span
 * whatever height the drawable is given.
 */
package com.bralevo.unified.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bralevo.unified.R;

public class GradientBackgroundLayout extends RelativeLayout {

    public GradientBackgroundLayout(Context context) {
        super(context);
        inflate();
    }

    public GradientBackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public GradientBackgroundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    @SuppressWarnings("deprecation")
    private void inflate() {
        // Runs the gradient from y 0 to y height at x 0, so colors change only vertically. Colors
        // and positions are re-read from resources on each resize, and LinearGradient needs both
        // arrays to be the same length.
        ShapeDrawable.ShaderFactory sf = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, 0, height,
                        getColors(),
                        getPositions(),
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable background = new PaintDrawable();
        background.setShape(new RectShape());
        background.setShaderFactory(sf);
        setBackground(background);
    }

    /**
     * Converts stops stored as whole percentages to the 0..1 fractions LinearGradient expects,
     * e.g. 25 becomes 0.25 and 100 becomes 1.0.
     */
    private float[] getPositions() {
        int[] colorPosition = getResources().getIntArray(R.array.loading_view_bg_positions);
        float[] result = new float[colorPosition.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = colorPosition[i] / 100f;
        }
        return result;
    }

    private int[] getColors() {
        return getResources().getIntArray(R.array.loading_view_bg_colors);
    }
}

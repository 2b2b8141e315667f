package com.bralevo.unified.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Draws another drawable scaled to fill the bounds while keeping its aspect ratio, centred and
 * cropped, as ImageView's CENTER_CROP does for views that only take a background.
 */
public class CenterCropDrawable extends Drawable {

    private final Drawable target;

    public CenterCropDrawable(@NonNull Drawable target) {
        this.target = target;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int intrinsicWidth = target.getIntrinsicWidth();
        int intrinsicHeight = target.getIntrinsicHeight();
        if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
            target.setBounds(bounds);
            return;
        }
        float scale = Math.max((float) bounds.width() / intrinsicWidth, (float) bounds.height() / intrinsicHeight);
        int width = Math.round(intrinsicWidth * scale);
        int height = Math.round(intrinsicHeight * scale);
        int left = bounds.left + (bounds.width() - width) / 2;
        int top = bounds.top + (bounds.height() - height) / 2;
        target.setBounds(left, top, left + width, top + height);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.clipRect(getBounds());
        target.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        target.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        target.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

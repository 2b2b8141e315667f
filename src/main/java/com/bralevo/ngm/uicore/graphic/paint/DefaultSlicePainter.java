package com.bralevo.ngm.uicore.graphic.paint;

import com.bralevo.ngm.uicore.common.Insets;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.fill.Repetition;
import com.bralevo.utils.log.Log;

import playn.core.Image;

/**
 * Paints the source part of the image into the area. With a border the corners keep their size,
 * the edges stretch along one axis and the middle along both (nine-patch); insets move the
 * painted area outwards by the given amounts. With REPEAT the middle is tiled instead of
 * stretched.
 */
public class DefaultSlicePainter implements SlicePainter {

    private final Log log;

    public DefaultSlicePainter(Log log) {
        this.log = log;
    }

    @Override
    public void paintSlice(G2D ctx, Image image, float x, float y, float w, float h, Insets border, Insets insets,
                           Repetition.XY repeat, float sx, float sy, float sw, float sh) {
        if (image == null) {
            return;
        }
        if (insets != null && !insets.isEmpty()) {
            x -= insets.left();
            y -= insets.top();
            w += insets.width();
            h += insets.height();
        }
        if (border == null || border.isEmpty()) {
            paintPart(ctx, image, x, y, w, h, sx, sy, sw, sh, repeat);
            return;
        }
        float l = border.left(), t = border.top(), r = border.right(), b = border.bottom();
        // Corners shrink together when the area is smaller than the borders.
        float kx = Math.min(1f, w / Math.max(1e-3f, l + r)), ky = Math.min(1f, h / Math.max(1e-3f, t + b));
        float dl = l * kx, dr = r * kx, dt = t * ky, db = b * ky;
        float[] dxs = {x, x + dl, x + w - dr, x + w};
        float[] dys = {y, y + dt, y + h - db, y + h};
        float[] sxs = {sx, sx + l, sx + sw - r, sx + sw};
        float[] sys = {sy, sy + t, sy + sh - b, sy + sh};
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 3; i++) {
                float dw = dxs[i + 1] - dxs[i], dh = dys[j + 1] - dys[j];
                float pw = sxs[i + 1] - sxs[i], ph = sys[j + 1] - sys[j];
                if (dw > 0 && dh > 0 && pw > 0 && ph > 0) {
                    paintPart(ctx, image, dxs[i], dys[j], dw, dh, sxs[i], sys[j], pw, ph,
                            i == 1 && j == 1 ? repeat : Repetition.XY.STRETCH);
                }
            }
        }
    }

    private void paintPart(G2D ctx, Image image, float x, float y, float w, float h,
                           float sx, float sy, float sw, float sh, Repetition.XY repeat) {
        if (repeat == null || (repeat.x == Repetition.STRETCH && repeat.y == Repetition.STRETCH)) {
            ctx.drawImage(image, x, y, w, h, sx, sy, sw, sh);
            return;
        }
        float tw = repeat.x == Repetition.REPEAT ? sw : w;
        float th = repeat.y == Repetition.REPEAT ? sh : h;
        for (float ty = 0; ty < h; ty += th) {
            float ch = Math.min(th, h - ty);
            for (float tx = 0; tx < w; tx += tw) {
                float cw = Math.min(tw, w - tx);
                ctx.drawImage(image, x + tx, y + ty, cw, ch, sx, sy,
                        repeat.x == Repetition.REPEAT ? cw : sw, repeat.y == Repetition.REPEAT ? ch : sh);
            }
        }
    }
}

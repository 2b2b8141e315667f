/*
 * Applies a colour shader effect: on the GPU path the source region is drawn into the destination
 * surface through a ColorShaders.Quad shader, which the base class builds once and caches.
 */
package com.bralevo.ngm.uicore.graphic.effects;

import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.G2DSurface;
import com.bralevo.ngm.uicore.graphic.shaders.ColorShaders;
import com.bralevo.utils.log.Logger;

import playn.core.PixelBuffer;
import playn.core.PixelFilter;
import playn.core.gl.GL20Context;
import playn.core.gl.GLShader;

public class ColorFilter extends G2DEffect {

    @Override
    public void applyEffectGPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // The cast relies on applyEffect choosing the GPU path only when the destination has a
        // surface.
        G2DSurface sur = (G2DSurface) dst;
        sur.setShader(getShader());
        sur.drawImage(src.getImage(), dx, dy, dw, dh, sx, sy, sw, sh);
    }

    @Override
    public void applyEffectCPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        if (src != dst) {
            PixelBuffer buf = src.getPixels((int) sx, (int) sy, (int) sw, (int) sh);
            dst.setPixels(buf, (int) dx, (int) dy);
        }

        // TODO implement
        Logger.warn("Not implemented for CPU contexts yet");
    }

    @Override
    protected GLShader createShader(GL20Context ctx) {
        return new ColorShaders.Quad(ctx);
    }

    /**
     * Pixel filter that overwrites each pixel's red component with its blue one, leaving the other
     * channels as they are.
     */
    public static class Filter implements PixelFilter {

        @Override
        public void filterPixels(PixelBuffer buf) {
            int w = buf.width();
            int h = buf.height();


            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    int blue = buf.getBlue(x, y);
                    buf.setRed(blue, x, y);
                }
            }
        }
    }
}

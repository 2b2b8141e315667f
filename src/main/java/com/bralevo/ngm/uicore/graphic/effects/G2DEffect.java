package com.bralevo.ngm.uicore.graphic.effects;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.utils.Configurable;
import com.bralevo.utils.log.Logger;
import com.bralevo.utils.reflection.Dynamic;

import playn.core.gl.GL20Context;
import playn.core.gl.GLShader;

/**
 * Base class for drawing a source region into a destination with an effect. Subclasses override
 * the CPU and/or GPU variant.
 */
@Dynamic(Dynamic.Type.INHERITORS)
public abstract class G2DEffect implements Configurable<JMObject<JMNode>> {

    public interface CFG {
        String RENDER_MODE = "render-mode";
    }

    private GLShader shader;
    private RenderMode mode = RenderMode.AUTO;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        // An unparsable value falls back to AUTO.
        if (cfg.contains(CFG.RENDER_MODE)) {
            setRenderMode(RenderMode.parse(cfg.getString(CFG.RENDER_MODE), RenderMode.AUTO));
        }
    }

    public void applyEffect(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        applyEffect(getRenderMode(), src, dst, dx, dy, dw, dh, sx, sy, sw, sh);
    }

    /**
     * In-place form: one context and the same rectangle for source and destination.
     */
    public void applyEffect(RenderMode mode, G2D ctx, float x, float y, float w, float h) {
        applyEffect(mode, ctx, ctx, x, y, w, h, x, y, w, h);
    }

    public void applyEffect(RenderMode mode, G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        RenderMode actualMode;
        boolean isDstSurface = dst.hasSurface();

        // AUTO picks GPU only when the destination has a surface.
        if (mode.isAuto()) {
            if (isDstSurface) {
                actualMode = RenderMode.GPU;
            } else {
                actualMode = RenderMode.CPU;
            }
        } else {
            actualMode = mode;
        }

        // A forced GPU mode without a surface is logged and dropped, so nothing is drawn.
        if (actualMode.isGPU() && !isDstSurface) {
            Logger.error("Try to force GPU-accelerated effect on CPU context, skip");
            return;
        }

        switch (actualMode) {
            case CPU:
                applyEffectCPU(src, dst, dx, dy, dw, dh, sx, sy, sw, sh);
                break;
            case GPU:
                applyEffectGPU(src, dst, dx, dy, dw, dh, sx, sy, sw, sh);
                break;
        }
    }

    /**
     * Apply effect on a CPU context.
     * <p>
     * WARNING: the method is for INTERNAL USE ONLY!
     * </p>
     * Instead use {@link #applyEffect(G2D, G2D, float, float, float, float, float, float, float, float)}
     *
     * @param src the source g2d context
     * @param dst the destination g2d context
     * @param dx the horizontal location in destination context.
     * @param dy the vertical location in destination context.
     * @param dw the destination image width. For the same as the source set the source image width.
     * @param dh the destination image height. For the same as the source set the source image height.
     * @param sx the source horizontal coordinate
     * @param sy the source vertical coordinate
     * @param sw source width
     * @param sh source height
     */
    public void applyEffectCPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // Effects without a CPU implementation throw here.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Apply effect on a GPU context.
     * <p>
     * WARNING: the method is for INTERNAL USE ONLY!
     * </p>
     * Instead use {@link #applyEffect(G2D, G2D, float, float, float, float, float, float, float, float)}
     *
     * @param src the source g2d context
     * @param dst the destination g2d context
     * @param dx the horizontal location in destination context.
     * @param dy the vertical location in destination context.
     * @param dw the destination image width. For the same as the source set the source image width.
     * @param dh the destination image height. For the same as the source set the source image height.
     * @param sx the source horizontal coordinate
     * @param sy the source vertical coordinate
     * @param sw source width
     * @param sh source height
     */
    public void applyEffectGPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // GPU falls back to CPU by default, so a subclass that overrides only the CPU variant
        // works in both modes.
        applyEffectCPU(src, dst, dx, dy, dw, dh, sx, sy, sw, sh);
    }

    public RenderMode getRenderMode() {
        return mode;
    }

    public void setRenderMode(RenderMode mode) {
        this.mode = mode;
    }

    /**
     * Created once, lazily. If createShader returns null, it is called again on every request.
     */
    protected GLShader getShader() {
        if (shader == null) {
            shader = createShader(G2D.getGLContext());
        }
        return shader;
    }

    protected GLShader createShader(GL20Context ctx) {
        return null;
    }
}

/*
 * Blurs a region of one G2D into another with a separable Gaussian: a horizontal pass into a
 * scratch G2D, then a vertical pass into the destination. The GPU path runs both passes through
 * one lazily built shader whose weight uniform is sized by the maximal radius fixed at
 * construction. The CPU path shrinks the image for large radii, blurs the pixel buffer in place
 * and scales the result back up. Both paths read the radius set by setup or setBlurRadius, which
 * is kept within 0 and that maximum, and both reuse the same scratch G2D.
 */
package com.bralevo.ngm.uicore.graphic.effects;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.graphic.common.RenderMode;
import com.bralevo.ui.Color;
import com.bralevo.utils.MathUtils;

import java.util.Arrays;

import playn.core.PixelBuffer;
import playn.core.gl.GLBuffer;
import playn.core.gl.GLContext;
import playn.core.gl.GLShader;
import playn.core.gl.QuadShader;

public class BlurEffect extends G2DEffect {

    /** HARD limitation of maximal blur radius */
    public static final int BLUR_RADIUS_HARD_LIMIT = 100;

    /** The default maximal blur radius, aka limit of blur radius. */
    public static final int DEFAULT_MAX_BLUR_RADIUS = 20;

    /**
     * Normalising constant of the Gaussian density, so gauss(0) is about 0.399.
     */
    public static final float SQRT_TWO_PI = (float) Math.sqrt(2 * Math.PI);

    public interface Cfg extends G2DEffect.CFG {
        /**
         * Config key for the blur radius; setup reads it only when it is a plain value.
         */
        String RADIUS = "radius";
    }

    /**
     * Fixed per instance, within 1 and BLUR_RADIUS_HARD_LIMIT; it also sizes the shader's weight
     * array, so larger radii are clamped to it rather than grown.
     */
    private final int maxBlurRadius;
    /**
     * Created on first GPU use, since it needs the GL context.
     */
    private BlurShader shader;
    private int blurRadius = 0;
    /**
     * Scratch target for the intermediate image, resized on every call and shared by both paths.
     */
    private G2D tempG2d = G2D.createCache(RenderMode.AUTO);

    /**
     * Standard normal distribution.
     *
     * @param x value
     * @return guass(0, 1)
     */
    public static float gauss(float x) {
        return (float) (Math.exp(-x * x / 2) / SQRT_TWO_PI);
    }

    /**
     * Non-standard normal distribution.
     *
     * @param x value
     * @param mu average
     * @param sigma standard deviation
     * @return guass(mu, sigma)
     */
    public static float gauss(float x, float mu, float sigma) {
        // Standardises x and divides by sigma so the density still integrates to one; with sigma
        // 0.4, gauss(0, 0, 0.4) is about 0.997.
        return gauss((x - mu) / sigma) / sigma;
    }

    public static void main(String[] args) {
        System.out.println("weights: " + Arrays.toString(generateWeights(4)));
    }

    /**
     * Samples the Gaussian at i/count for i from 0 to count-1 with sigma 0.4, so the same bell
     * shape is stretched over any radius and the last sample stays below 2.5 sigma. For count 4
     * this gives about 0.997, 0.820, 0.457, 0.172. Only the ratios matter, since both blur paths
     * divide by the sum of the weights they use.
     */
    public static float[] generateWeights(int count) {
        float[] result = new float[count];
        for (int i = 0; i < count; i++) {
            result[i] = gauss((float) i / count, 0, 0.4f);
        }
        return result;
    }

    public BlurEffect(int maximalBlur) {
        // Out-of-range maxima are clamped: 0 becomes 1 and 150 becomes 100.
        if (maximalBlur < 1) {
            maximalBlur = 1;
        } else if (maximalBlur > BLUR_RADIUS_HARD_LIMIT) {
            maximalBlur = BLUR_RADIUS_HARD_LIMIT;
        }

        this.maxBlurRadius = maximalBlur;
    }

    /** Create blur effect with default settings */
    public BlurEffect() {
        this(DEFAULT_MAX_BLUR_RADIUS);
    }

    @Override
    public void setup(JMObject<JMNode> cfg) {
        // Lets the base class read the render mode first.
        super.setup(cfg);

        if (cfg.isValue(Cfg.RADIUS))
            setBlurRadius(cfg.getInt(Cfg.RADIUS));
    }

    /**
     * Update blur radius. A radius out of the allowed range is clamped to it.
     *
     * @param radius the blur radius
     */
    public void setBlurRadius(int radius) {
        // Clamped rather than rejected: -3 becomes 0, and 30 with a maximum of 20 becomes 20. Zero
        // leaves the image unblurred on the CPU path.
        if (radius < 0)
            radius = 0;
        else if (radius > maxBlurRadius)
            radius = maxBlurRadius;

        this.blurRadius = radius;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    @Override
    public void applyEffectGPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // Radius and direction are set before the first draw because the shader core binds them
        // when it is activated.
        BlurShader shader = prepareShader();
        shader.setBlurRadius(blurRadius);
        shader.setBlurHorizontal(true);

        // apply horizontal blur
        tempG2d.resize(MathUtils.iceil(dw), MathUtils.iceil(dh));
        tempG2d.getSurface().setShader(shader);
        tempG2d.drawImage(src.getImage(), 0, 0, dw, dh, sx, sy, sw, sh);

        // apply vertical blur to resulting image
        shader.setBlurHorizontal(false);
        dst.getSurface().setShader(shader);
        dst.drawImage(tempG2d.getImage(), dx, dy, dw, dh, 0, 0, dw, dh);
    }

    private BlurShader prepareShader() {
        if (shader == null) {
            shader = new BlurShader(G2D.getGLContext(), maxBlurRadius);
        }
        return shader;
    }

    @Override
    public void applyEffectCPU(G2D src, G2D dst, float dx, float dy, float dw, float dh, float sx, float sy, float sw, float sh) {
        // Shrinks the work for large radii: each step divides the image scale by 1.2 and lowers
        // the radius by 2 until the radius is at most 4. For radius 10 this gives radius 4 at
        // scale 1/1.728, about 0.58, and the final draw stretches the result back to dw by dh.
        float scale = 1;
        int blurRadiusCurrent = blurRadius;
        while (blurRadiusCurrent > 4) {
            scale /= 1.2;
            blurRadiusCurrent -= 2;
        }

        int w = MathUtils.iceil(dw * scale);
        int h = MathUtils.iceil(dh * scale);
        tempG2d.resize(w, h);

        tempG2d.drawImage(src.getImage(), 0, 0, w, h, sx, sy, sw, sh);

        // Two copies of the shrunk image: the first is the input and final output of blurPixels,
        // the second its scratch for the horizontal pass.
        PixelBuffer originalPixels = tempG2d.getPixels(0, 0, w, h);
        PixelBuffer temp = tempG2d.getPixels(0, 0, w, h);

        blurPixels(originalPixels, temp, blurRadiusCurrent);
        // Writes the blurred pixels back so the final draw can read them from the scratch image.
        tempG2d.setPixels(originalPixels, 0, 0);

        dst.drawImage(tempG2d.getImage(), dx, dy, dw, dh, 0, 0, w, h);
    }

    /**
     * Two passes, each averaging a pixel with up to blurRadius neighbours on either side using
     * generateWeights(blurRadius + 1): rows from in into temp, then columns from temp back into
     * in. Neighbours outside the image are dropped and their weights left out of weightSum, so
     * edges keep their brightness instead of fading to black. Only red, green and blue are
     * written; alpha keeps the value it had in the buffer.
     */
    private void blurPixels(PixelBuffer in, PixelBuffer temp, int blurRadius) {
        // Radius 0 returns with in untouched.
        if (blurRadius < 1) {
            return;
        }

        int w = in.width();
        int h = in.height();

        float red, green, blue;
        float weightSum;
        float weight;

        float[] weights = generateWeights(blurRadius + 1);

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                weightSum = weights[0];
                weight = weights[0];

                red = in.getRed(i, j) * weight;
                green = in.getGreen(i, j) * weight;
                blue = in.getBlue(i, j) * weight;

                for (int k = 1; k <= blurRadius; ++k) {

                    if (k + i < w) {
                        red += in.getRed(i + k, j) * weights[k];
                        green += in.getGreen(i + k, j) * weights[k];
                        blue += in.getBlue(i + k, j) * weights[k];
                        weightSum += weights[k];
                    }

                    if (i - k >= 0) {
                        red += in.getRed(i - k, j) * weights[k];
                        green += in.getGreen(i - k, j) * weights[k];
                        blue += in.getBlue(i - k, j) * weights[k];
                        weightSum += weights[k];
                    }

                }
                temp.setRed(Color.clampComponent((int) (red / weightSum)), i, j);
                temp.setGreen(Color.clampComponent((int) (green / weightSum)), i, j);
                temp.setBlue(Color.clampComponent((int) (blue / weightSum)), i, j);
            }
        }

        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                weightSum = weights[0];
                weight = weights[0];

                red = temp.getRed(i, j) * weight;
                green = temp.getGreen(i, j) * weight;
                blue = temp.getBlue(i, j) * weight;

                for (int k = 1; k <= blurRadius; ++k) {

                    if (k + j < h) {
                        red += temp.getRed(i, j + k) * weights[k];
                        green += temp.getGreen(i, j + k) * weights[k];
                        blue += temp.getBlue(i, j + k) * weights[k];
                        weightSum += weights[k];
                    }

                    if (j - k >= 0) {
                        red += temp.getRed(i, j - k) * weights[k];
                        green += temp.getGreen(i, j - k) * weights[k];
                        blue += temp.getBlue(i, j - k) * weights[k];
                        weightSum += weights[k];
                    }

                }

                // Results land back in in, which the caller then writes to the scratch image.
                in.setRed(Color.clampComponent((int) (red / weightSum)), i, j);
                in.setGreen(Color.clampComponent((int) (green / weightSum)), i, j);
                in.setBlue(Color.clampComponent((int) (blue / weightSum)), i, j);
            }
        }

    }

    private int darken(int c, float k) {
        return Color.darker(c, 100 - k * 100);
    }

    /**
     * GPU side of the blur: a quad shader whose fragment program blurs along one axis per draw,
     * with its radius, weights and direction read from these fields when its core is activated.
     */
    private static class BlurShader extends QuadShader {

        private String fragmentShaderText;
        private GLBuffer.Float cachedWeights;
        /**
         * Holds radius + 1, the number of weights including the centre, and doubles as the loop
         * stop value in the fragment program.
         */
        private int bluRadius;
        private int maxBlurRadius;
        /**
         * Stored as 1 or 0 because it is bound to an int uniform.
         */
        private int isBlurHorizontal;

        public void setBlurRadius(int radius) {
            // Values outside 0 to maxBlurRadius are ignored, keeping the previous radius; a
            // changed value drops the cached weights so getWeights rebuilds them.
            if (radius >= 0 && radius <= maxBlurRadius && radius + 1 != bluRadius) {
                this.bluRadius = radius + 1;
                this.cachedWeights = null;
            }
        }

        public int getBluRadius() {
            return bluRadius;
        }

        public void setBlurHorizontal(boolean isHorizontal) {
            this.isBlurHorizontal = isHorizontal ? 1 : 0;
        }

        public boolean isBlurHorizontal() {
            return isBlurHorizontal == 1;
        }

        protected BlurShader(GLContext ctx, int maxBlurRadius) {
            super(ctx, maxBlurRadius + 5);
            this.maxBlurRadius = maxBlurRadius;
            // One weight per offset from 0 to maxBlurRadius, so the maximum is fixed once the
            // program is built.
            String s = "uniform mediump float blurWeights[" + (maxBlurRadius + 1) + "];\n\n";
            // The program weights the centre texel by blurWeights[0], adds each pair of opposite
            // neighbours along the chosen axis, divides by the summed weights and writes an opaque
            // colour. Offsets are one framebuffer pixel, taken from the resolution uniform.
            this.fragmentShaderText =
                    "#ifdef GL_ES\nprecision lowp float;\n#else\n#define lowp\n#define mediump\n#define highp\n#endif\n"
                            + "uniform int blurRadius;\n" + "uniform int blurHorizontal;\n"
                            + s
                            + "uniform mediump vec2 resolution;\n"
                            + textureUniforms()
                            + textureVaryings()
                            + "void main(void) {\n"
                            + "mediump vec2 uv = gl_FragCoord.xy / resolution.xy;\n"
                            + "mediump float width = 1.0 / resolution.x;\n"
                            + "mediump float height = 1.0 / resolution.y;\n"
                            + "mediump float divisor = blurWeights[0];\n"
                            + "mediump vec4 sum = texture2D(u_Texture, v_TexCoord) * blurWeights[0];\n"
                            + "if (blurHorizontal > 0) {\n"
                            + getBlurHorFunction()
                            + "} else {\n"
                            + getBlurVerFunction()
                            + "}\n"
                            + "gl_FragColor = vec4(sum.r / divisor, sum.g / divisor, sum.b / divisor, 1.0 );"
                            + "}";
        }

        private String getBlurHorFunction() {
            // The loop bound is a constant baked into the source, since GLSL ES loops need
            // constant bounds, and the runtime radius ends it with break: a stored value of 4
            // samples offsets 1 to 3.
            return "for (int i = 1; i < " + (maxBlurRadius + 1) + "; i++) {\n"
                    + "if (i == blurRadius) break;\n"
                    + "sum+= texture2D(u_Texture, v_TexCoord + vec2(float(i) * width, 0.0)) * blurWeights[i];\n"
                    + "sum+= texture2D(u_Texture, v_TexCoord + vec2(-float(i) * width, 0.0)) * blurWeights[i];\n"
                    + "divisor += 2.0 * blurWeights[i];\n" + "}\n";
        }

        private String getBlurVerFunction() {
            return "for (int i = 1; i < " + (maxBlurRadius + 1) + "; i++) {\n"
                    + "if (i == blurRadius) break;\n"
                    + "sum+= texture2D(u_Texture, v_TexCoord + vec2(0.0, float(i) * height)) * blurWeights[i];\n"
                    + "sum+= texture2D(u_Texture, v_TexCoord + vec2(0.0, -float(i) * height)) * blurWeights[i];\n"
                    + "divisor += 2.0 * blurWeights[i];\n" + "}\n";
        }

        /**
         * Builds bluRadius weights on demand and keeps them until the radius changes.
         */
        private GLBuffer.Float getWeights() {
            if (this.cachedWeights != null) {
                return this.cachedWeights;
            }

            float[] array = generateWeights(bluRadius);
            this.cachedWeights = ctx.createFloatBuffer(bluRadius);
            this.cachedWeights.add(array);
            return this.cachedWeights;
        }

        @Override
        protected String textureFragmentShader() {
            return this.fragmentShaderText;
        }

        @Override
        protected GLShader.Core createTextureCore() {
            return new BlurCore(vertexShader(), textureFragmentShader());
        }

        class BlurCore extends QuadCore {

            /**
             * Uniform locations are looked up once per core from the compiled program.
             */
            Uniform1i uBlurRadius = prog.getUniform1i("blurRadius");
            Uniform1fv uBlurWeights = prog.getUniform1fv("blurWeights");
            Uniform1i uBlurHorizontal = prog.getUniform1i("blurHorizontal");
            Uniform2f uResolution = prog.getUniform2f("resolution");

            public BlurCore(String vertShader, String fragShader) {
                super(vertShader, fragShader);
            }

            @Override
            public void activate(int fbufWidth, int fbufHeight) {
                // Binds the current field values on each activation, so changes made between draws
                // take effect on the next one.
                super.activate(fbufWidth, fbufHeight);

                uBlurRadius.bind(BlurShader.this.bluRadius);
                uBlurWeights.bind(BlurShader.this.getWeights(), BlurShader.this.bluRadius);
                uBlurHorizontal.bind(BlurShader.this.isBlurHorizontal);
                uResolution.bind(fbufWidth, fbufHeight);
            }
        }
    }
}

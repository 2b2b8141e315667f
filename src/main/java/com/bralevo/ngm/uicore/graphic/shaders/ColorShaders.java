/*
 * Holds GLSL fragments for color effects as Java strings and a textured-quad shader that splices
 * them into its fragment source. The fragment shader tints each texel by the vertex color and
 * turns it gray with the lightness formula. Its core looks up three extra uniforms by name: time,
 * resolution and mouse. Each activation advances a time counter and binds whichever of them the
 * lookup found, with the mouse point scaled to the stage size.
 */
package com.bralevo.ngm.uicore.graphic.shaders;

import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Stage;

import playn.core.gl.GLContext;
import playn.core.gl.GLShader;
import playn.core.gl.QuadShader;

public class ColorShaders {

    /**
     * Preprocessor names for effect ids and grayscale modes; grayscale() compares its mode
     * argument against the mode names.
     */
    public static String CONST =
            "#define GRAYSCALE 1\n" +
            "#define SEPIA 2\n" +
            "#define GRAYSCALE_LUMINOCITY 0\n" +
            "#define GRAYSCALE_AVERAGE    1\n" +
            "#define GRAYSCALE_LIGHTNESS  2\n" +
            "#define GRAYSCALE_NTSC       3\n";

    /**
     * Each output channel is a weighted sum of the input red, green and blue, and alpha is kept;
     * white (1,1,1) gives red .393+.769+.189 = 1.351, and this function applies no clamp.
     */
    public static String SEPIA =
            "vec4 sepia(vec4 c) {\n" +
            "  vec4 oc = c;" +
            "  oc.r = (c.r * .393) + (c.g *.769) + (c.b * .189);\n" +
            "  oc.g = (c.r * .349) + (c.g *.686) + (c.b * .168);\n" +
            "  oc.b = (c.r * .272) + (c.g *.534) + (c.b * .131);\n" +
            "  return oc;" +
            "}\n";

    /**
     * Each mode picks one formula, the result is clamped to [0,1] and copied into all three color
     * channels, and alpha passes through; lightness on (0.8, 0.4, 0.2) gives (0.8+0.2)/2 = 0.5.
     */
    public static String GRAYSCALE =
            "vec4 grayscale(vec4 c, int mode) {\n" +
            "  float gray;\n" +
            "  if (mode == GRAYSCALE_LUMINOCITY) \n" +
            "    gray = 0.21*c.r + 0.72*c.g + 0.07*c.b;\n" +
            "  if (mode == GRAYSCALE_AVERAGE)\n" +
            "    gray = (c.r+c.g+c.b)/3.0;\n" +
            "  if (mode == GRAYSCALE_LIGHTNESS)\n" +
            "    gray = (max(max(c.r, c.g), c.b) + min(min(c.r, c.g), c.b))/2.0;\n" +
            "  if (mode == GRAYSCALE_NTSC)\n" +
            "    gray = (0.11*c.r + 0.59*c.g + 0.30*c.b);\n" +
            "  gray = clamp(gray, 0.0, 1.0);\n" +
            "  return vec4(gray, gray, gray, c.a);" +
            "}\n";

    /**
     * Brighter moves the gray value toward 1 by percent, otherwise it scales toward 0; gray 0.5
     * with percent 0.2 gives 1-0.5*0.8 = 0.6 brighter or 0.5*0.8 = 0.4 darker.
     */
    public static String BRIGHTNESS =
            "vec4 brightness(vec4 c, bool brighter, float percent) {\n" +
            "  if (brighter) {\n" +
            "      gray = (1.0 - ((1.0 - gray) * (1.0 - percent) ));\n" +
            "  } else {\n" +
            "      gray = (gray * (1.0 - percent) );\n" +
            "  }\n" +
            "  if (gray < 0) gray = 0;\n" +
            "  if (gray > 1.0) gray = 1.0;\n" +
            "    return vec4(gray, gray, gray, c.a);" +
            "}\n";

    public static String NEGATIVE = "";

    public static class Quad extends QuadShader {

        public Quad(GLContext ctx) {
            super(ctx);
        }

        @Override
        protected GLShader.Core createTextureCore() {
            // Textured quads are drawn through the Core below, built from the inherited vertex
            // shader and the grayscale fragment shader.
            return new Core(vertexShader(), textureFragmentShader());
        }

        @Override
        protected String textureFragmentShader() {
            // On GL ES a low float precision is declared; on desktop GL the precision qualifiers
            // are defined away as empty words. The color is tinted by the vertex rgb and then
            // multiplied in all four channels by the vertex alpha before the gray conversion.
            return "#ifdef GL_ES\n" +
                    "precision lowp float;\n" +
                    "#else\n" +
                    "#define lowp\n" +
                    "#define mediump\n" +
                    "#define highp\n" +
                    "#endif\n" +
                    textureUniforms() +
                    textureVaryings() +
                    "#define PI 3.1415926535897932384626433832795\n" +
                    "#define DEG2RAD (PI / 180.0)\n" +
                    GRAYSCALE +
                    "void main() {\n" +
                    "  vec4 textureColor = texture2D(u_Texture, v_TexCoord);\n" +
                    "  textureColor.rgb *= v_Color.rgb;\n" +
                    "  textureColor *= v_Color.a;\n" +
                    "  gl_FragColor = grayscale(textureColor, GRAYSCALE_LIGHTNESS);" +
                    "}";
        }

        class Core extends QuadCore {

            private final GLShader.Uniform1f uTime;
            private final GLShader.Uniform2f uResolution;
            private final GLShader.Uniform2f uMouse;

            /**
             * Grows by 0.01 per activation, not per unit of real time, so 100 activations give
             * 1.0.
             */
            float elapsed = 0;

            public Core(String vertShader, String fragShader) {
                super(vertShader, fragShader);
                // Each field is bound in activate only when this lookup found it in the compiled
                // program.
                uTime = prog.getUniform1f("time");
                uResolution = prog.getUniform2f("resolution");
                uMouse = prog.getUniform2f("mouse");
            }

            @Override
            public void activate(int fbufWidth, int fbufHeight) {
                // The base activation runs first because GL uniform writes go to the program
                // currently in use.
                super.activate(fbufWidth, fbufHeight);
                elapsed += 0.01f;
                if (uTime != null) {
                    uTime.bind(elapsed);
                }
                if (uResolution != null) {
                    uResolution.bind(fbufWidth, fbufHeight);
                }
                if (uMouse != null) {
                    IPoint2D p = Events.getLastEventPoint();
                    // The mouse point is scaled to 0..1 and y is flipped so that 0 is the bottom;
                    // on an 800x600 stage the point (200,150) becomes (0.25, 0.75).
                    uMouse.bind(p.x() / Stage.width(), 1-(p.y() / Stage.height()));
                }
            }
        }

    }

}

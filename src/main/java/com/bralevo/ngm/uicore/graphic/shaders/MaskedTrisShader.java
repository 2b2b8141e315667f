package com.bralevo.ngm.uicore.graphic.shaders;

import playn.core.gl.GLContext;
import playn.core.gl.IndexedTrisShader;

/**
 * Triangles filled with the tint color and masked by the texture: the texture's alpha is the
 * coverage of each pixel (used for smooth line edges), its color is ignored.
 */
public class MaskedTrisShader extends IndexedTrisShader {

    public MaskedTrisShader(GLContext ctx) {
        super(ctx);
    }

    @Override
    protected String textureColor() {
        return "  vec4 textureColor = vec4(1.0, 1.0, 1.0, texture2D(u_Texture, v_TexCoord).a);\n";
    }

    @Override
    protected String textureTint() {
        return "  textureColor.rgb *= v_Color.rgb;\n";
    }

    @Override
    protected String textureAlpha() {
        return "  textureColor *= v_Color.a;\n";
    }
}

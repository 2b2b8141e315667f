/*
 * Batches textured quads into one indexed draw. Each quad's transform, texture offset and scale
 * and packed tint go into a float array that is uploaded as the vec4 uniform array u_Data. A
 * static vertex buffer holds four corners per quad, and each corner's z is the quad's slot. The
 * vertex shader reads that slot's vectors to place each corner and to compute its texture
 * coordinate and color. Subclasses may raise vec4sPerQuad, extend the shader source and write more
 * floats in addExtraData, and these three must agree. addQuad fills the array and flushes when the
 * batch is full.
 */
package playn.core.gl;


/**
 * Draws textured quads, one quad per uniform data block (PlayN 1.9 shader; the fork adds a
 * constructor that keeps uniform vectors free for a subclass's own uniforms).
 */
public class QuadShader extends GLShader {

  /**
   * The array length is left as placeholder text that vertexShader replaces with numbers, so the
   * shader source gets a constant size.
   */
  public static final String VERT_UNIFS =
    "uniform vec2 u_ScreenSize;\n" +
    "uniform vec4 u_Data[_VEC4S_PER_QUAD_*_MAX_QUADS_];\n";

  /**
   * a_Vertex.xy is the unit corner (0 or 1) and z is the quad's index within the batch, as filled
   * in QuadCore's constructor.
   */
  public static final String VERT_ATTRS =
    "attribute vec3 a_Vertex;\n";

  public static final String VERT_VARS =
    "varying vec2 v_TexCoord;\n" +
    "varying vec4 v_Color;\n";

  /**
   * Each quad owns a run of vec4s, written by addQuad in this order. mat holds the 2x2 matrix
   * already scaled by the quad size, txc holds the translation in xy and the texture offset in zw,
   * and tcs holds the texture scale in xy and the packed tint in zw.
   */
  public static final String VERT_EXTRACTDATA =
    "int index = _VEC4S_PER_QUAD_*int(a_Vertex.z);\n" +
    "vec4 mat = u_Data[index+0];\n" +
    "vec4 txc = u_Data[index+1];\n" +
    "vec4 tcs = u_Data[index+2];\n";

  /**
   * Maps the unit corner to pixels, then to clip space. u_ScreenSize is half the framebuffer, so
   * dividing gives 0..2, shifting x gives -1..1, and y is flipped so pixel y grows downward.
   * Example: on an 800-wide buffer, x=400 becomes 400/400-1 = 0.
   */
  public static final String VERT_SETPOS =
    "mat3 transform = mat3(\n" +
    "  mat.x, mat.y, 0,\n" +
    "  mat.z, mat.w, 0,\n" +
    "  txc.x, txc.y, 1);\n" +
    "gl_Position = vec4(transform * vec3(a_Vertex.xy, 1.0), 1.0);\n" +
    "gl_Position.xy /= u_ScreenSize.xy;\n" +
    "gl_Position.x -= 1.0;\n" +
    "gl_Position.y = 1.0 - gl_Position.y;\n";

  /**
   * For a corner at 1 this yields offset plus scale, that is sx1 + (sx2 - sx1) = sx2.
   */
  public static final String VERT_SETTEX =
    "v_TexCoord = a_Vertex.xy * tcs.xy + txc.zw;\n";

  /**
   * Each float carries two 8-bit channels as high*256+low: tcs.z is alpha*256+red and tcs.w is
   * green*256+blue. Example: tcs.z = 65535 gives red = 255 and alpha = (65535-255)/256 = 255.
   */
  public static final String VERT_SETCOLOR =
    "float red = mod(tcs.z, 256.0);\n" +
    "float alpha = (tcs.z - red) / 256.0;\n" +
    "float blue = mod(tcs.w, 256.0);\n" +
    "float green = (tcs.w - blue) / 256.0;\n" +
    "v_Color = vec4(red / 255.0, green / 255.0, blue / 255.0, alpha / 255.0);\n";

  public static final String VERTEX_SHADER =
    VERT_UNIFS + VERT_ATTRS + VERT_VARS +
    "void main(void) {\n" +
    VERT_EXTRACTDATA + VERT_SETPOS + VERT_SETTEX + VERT_SETCOLOR +
    "}";

  /**
   * Four corners and six indices (two triangles) per quad, and each vertex is three shorts.
   */
  private static final int VERTICES_PER_QUAD = 4;
  private static final int ELEMENTS_PER_QUAD = 6;
  private static final int VERTEX_SIZE = 3;
  /**
   * Three vec4s, that is 12 floats: ten written by addQuad plus two tint values from addExtraData.
   */
  private static final int BASE_VEC4S_PER_QUAD = 3;

  /**
   * Quads per batch. It is fixed at construction and used both in the generated shader and to size
   * every buffer.
   */
  protected final int maxQuads;

  /**
   * Example: 48 usable vectors fit 16 quads of three vec4s each.
   */
  public static boolean isLikelyToPerform(GLContext ctx) {
    return usableMaxUniformVectors(ctx) >= 48;
  }

  private static int usableMaxUniformVectors(GLContext ctx) {
    // less the vectors of the other uniforms
    return ctx.getInteger(GL20.GL_MAX_VERTEX_UNIFORM_VECTORS) - 3;
  }

  /**
   * Reserves no vectors, so every usable one goes to quad data.
   */
  public QuadShader(GLContext ctx) {
    this(ctx, 0);
  }

  /**
   * @param reservedVec4s uniform vectors kept free for the subclass's own uniforms
   */
  public QuadShader(GLContext ctx, int reservedVec4s) {
    super(ctx);
    // Example: a limit of 128 leaves 125; with no extra or reserved vectors and 3 per quad,
    // maxQuads = 125/3 = 41, and the remaining 2 vectors go unused.
    int maxVecs = usableMaxUniformVectors(ctx) - extraVec4s() - reservedVec4s;
    // Fewer vectors than one quad needs would make maxQuads zero, so construction fails instead.
    if (maxVecs < vec4sPerQuad()) {
      throw new RuntimeException(
        "GL_MAX_VERTEX_UNIFORM_VECTORS too low: have " + maxVecs + ", need at least " + vec4sPerQuad());
    }
    maxQuads = maxVecs / vec4sPerQuad();
  }

  @Override public String toString() {
    return "quad/" + maxQuads;
  }

  /**
   * An override must make addExtraData write exactly four times this many floats per quad, since
   * flush uploads quadCounter*vec4sPerQuad vectors and the shader strides by this count.
   */
  protected int vec4sPerQuad() {
    return BASE_VEC4S_PER_QUAD;
  }

  /**
   * Vectors removed from the budget before dividing it into quads, chosen by override rather than
   * by the constructor argument.
   */
  protected int extraVec4s() {
    return 0;
  }

  /**
   * Placeholders are filled here, so an overridden baseVertexShader still gets the real sizes as
   * long as it keeps the placeholder names.
   */
  protected String vertexShader() {
    return baseVertexShader().
      replace("_MAX_QUADS_", "" + maxQuads).
      replace("_VEC4S_PER_QUAD_", "" + vec4sPerQuad());
  }

  protected String baseVertexShader() {
    return VERTEX_SHADER;
  }

  @Override protected Core createTextureCore() {
    return new QuadCore(vertexShader(), textureFragmentShader());
  }

  /**
   * Owns the program, the static corner and index buffers and the per-batch float array;
   * quadCounter counts quads written since the last flush.
   */
  protected class QuadCore extends Core {
    private final Uniform2f uScreenSize;
    private final Uniform4fv uData;
    private final Attrib aVertex;
    private final GLBuffer.Short vertices, elements;
    private final GLBuffer.Float data;
    private int quadCounter;
    /**
     * Tint halves stored as floats for addExtraData: arTint holds alpha and red, gbTint holds
     * green and blue, matching the shader's unpacking.
     */
    private float arTint, gbTint;

    public QuadCore(String vertShader, String fragShader) {
      super(vertShader, fragShader);
      uScreenSize = prog.getUniform2f("u_ScreenSize");
      uData = prog.getUniform4fv("u_Data");
      aVertex = prog.getAttrib("a_Vertex", VERTEX_SIZE, GL20.GL_SHORT);

      // Corners and indices never change, so they are built once here and uploaded with
      // GL_STATIC_DRAW.
      vertices = ctx.createShortBuffer(maxQuads * VERTICES_PER_QUAD * VERTEX_SIZE);
      elements = ctx.createShortBuffer(maxQuads * ELEMENTS_PER_QUAD);
      for (int ii = 0; ii < maxQuads; ii++) {
        // Each corner gets its quad index as z, which the shader multiplies by the vec4 count to
        // find its data.
        vertices.add(0, 0).add(ii);
        vertices.add(1, 0).add(ii);
        vertices.add(0, 1).add(ii);
        vertices.add(1, 1).add(ii);
        int base = ii * VERTICES_PER_QUAD;
        // Corners run (0,0),(1,0),(0,1),(1,1), so 0-1-2 and 1-3-2 form the two triangles. Example:
        // quad 2 has base 8 and indices 8,9,10 and 9,11,10.
        elements.add(base + 0).add(base + 1).add(base + 2);
        elements.add(base + 1).add(base + 3).add(base + 2);
      }
      // Four floats per vec4; the buffer's position advances as addQuad writes.
      data = ctx.createFloatBuffer(maxQuads * vec4sPerQuad() * 4);

      vertices.bind(GL20.GL_ARRAY_BUFFER);
      vertices.sendBufferData(GL20.GL_ARRAY_BUFFER, GL20.GL_STATIC_DRAW);
      elements.bind(GL20.GL_ELEMENT_ARRAY_BUFFER);
      elements.sendBufferData(GL20.GL_ELEMENT_ARRAY_BUFFER, GL20.GL_STATIC_DRAW);
    }

    @Override public void activate(int fbufWidth, int fbufHeight) {
      prog.bind();
      // Half sizes, because the vertex shader divides by them to reach 0..2 before shifting to
      // -1..1.
      uScreenSize.bind(fbufWidth / 2f, fbufHeight / 2f);
      vertices.bind(GL20.GL_ARRAY_BUFFER);
      // The corner buffer, attribute and index buffer are rebound on every activation rather than
      // only at construction.
      aVertex.bind(0, 0);
      elements.bind(GL20.GL_ELEMENT_ARRAY_BUFFER);
    }

    @Override public void deactivate() {
      aVertex.unbind();
    }

    @Override public void prepare(int tex, int tint, boolean justActivated) {
      super.prepare(tex, tint, justActivated);
      // Example: ARGB tint 0xFF8040C0 gives arTint = 0xFF80 and gbTint = 0x40C0. The mask also
      // drops the sign bits that >> copies in for a negative tint.
      arTint = (tint >> 16) & 0xFFFF;
      gbTint = tint & 0xFFFF;
    }

    /**
     * Uploads only the vectors written in this batch and draws six indices per quad; an empty
     * batch returns right after super.flush.
     */
    @Override public void flush() {
      super.flush();
      if (quadCounter == 0) return;
      uData.bind(data, quadCounter * vec4sPerQuad());
      elements.drawElements(GL20.GL_TRIANGLES, ELEMENTS_PER_QUAD * quadCounter);
      quadCounter = 0;
    }

    @Override public void destroy() {
      super.destroy();
      vertices.destroy();
      elements.destroy();
      data.destroy();
    }

    @Override
    public void addQuad(float m00, float m01, float m10, float m11, float tx, float ty,
                        float x1, float y1, float sx1, float sy1,
                        float x2, float y2, float sx2, float sy2,
                        float x3, float y3, float sx3, float sy3,
                        float x4, float y4, float sx4, float sy4) {
      // Width and height come only from corners 1-2 and 1-3, and the fourth corner's values are
      // never read, so the four corners must form an axis-aligned rectangle before the transform.
      float dw = x2 - x1, dh = y3 - y1;
      float[] da = data.array();
      int start = data.position(), pos = start;
      // Scaling the matrix columns by the size lets the shader apply it to unit corners.
      da[pos++] = m00 * dw;
      da[pos++] = m01 * dw;
      da[pos++] = m10 * dh;
      da[pos++] = m11 * dh;
      // Translation is where corner 1 lands. Example: identity matrix, tx=10 and x1=5 give 15.
      da[pos++] = tx + m00 * x1 + m10 * y1;
      da[pos++] = ty + m01 * x1 + m11 * y1;
      da[pos++] = sx1;
      da[pos++] = sy1;
      // Texture scale is the span from corner 1 to corners 2 and 3, with corner 1's coordinates as
      // the offset.
      da[pos++] = sx2 - sx1;
      da[pos++] = sy3 - sy1;
      pos = addExtraData(da, pos);
      // Advances the buffer by the number of floats written, 12 for this class.
      data.skip(pos - start);
      quadCounter++;
      // A full batch is drawn at once, so the uniform array never holds more than maxQuads quads.
      if (quadCounter >= maxQuads) QuadShader.this.flush();
    }

    /**
     * Fills the last two floats of the quad's third vec4 (tcs.zw). An override must return pos
     * advanced so each quad totals vec4sPerQuad*4 floats.
     */
    protected int addExtraData(float[] data, int pos) {
      data[pos++] = arTint;
      data[pos++] = gbTint;
      return pos;
    }
  }
}

/*
 * Implements the AndroidGL20 calls by passing each one, with its arguments unchanged, to a single
 * GL20Stub held in a field, and returning its result unchanged. None of the overrides calls the
 * superclass, so every listed call is answered by that one object, and any ids, bindings or errors
 * the calls build up live there. GameFragment chooses this class when the device reports an OpenGL
 * ES version below 2.0, and gives it both to the platform and to the view.
 */
package playn.android;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import playn.core.gl.GL20Stub;

/**
 * The device's OpenGL ES 2.0 where the device has none (the JVM host the app runs on in tests):
 * every call goes to the engine's renderer stand-in, {@link GL20Stub}, which draws nothing but
 * hands out ids, compiles, links and keeps state as the platform's GL context expects.
 */
public class StubGL20 extends AndroidGL20 {

    /**
     * One GL20Stub is created per StubGL20, so two instances share no GL objects, bindings or
     * error state.
     */
    private final GL20Stub gl = new GL20Stub();

    /**
     * Whatever extension list and swap interval the delegate reports is what the platform sees.
     */
    @Override public String getPlatformGLExtensions() { return gl.getPlatformGLExtensions(); }
    @Override public int getSwapInterval() { return gl.getSwapInterval(); }
    /**
     * Texture unit selection is only forwarded; any effect of it is kept by the delegate.
     */
    @Override public void glActiveTexture(int a0) { gl.glActiveTexture(a0); }
    @Override public void glAttachShader(int a0, int a1) { gl.glAttachShader(a0, a1); }
    /**
     * Under the GL rules an attribute location bound here takes effect at the next glLinkProgram
     * of that program.
     */
    @Override public void glBindAttribLocation(int a0, int a1, String a2) { gl.glBindAttribLocation(a0, a1, a2); }
    /**
     * Each bind passes the target and id through unchanged; nothing is checked here.
     */
    @Override public void glBindBuffer(int a0, int a1) { gl.glBindBuffer(a0, a1); }
    @Override public void glBindFramebuffer(int a0, int a1) { gl.glBindFramebuffer(a0, a1); }
    @Override public void glBindRenderbuffer(int a0, int a1) { gl.glBindRenderbuffer(a0, a1); }
    @Override public void glBindTexture(int a0, int a1) { gl.glBindTexture(a0, a1); }
    /**
     * Blend settings are only forwarded; nothing here validates the enums.
     */
    @Override public void glBlendColor(float a0, float a1, float a2, float a3) { gl.glBlendColor(a0, a1, a2, a3); }
    @Override public void glBlendEquation(int a0) { gl.glBlendEquation(a0); }
    @Override public void glBlendEquationSeparate(int a0, int a1) { gl.glBlendEquationSeparate(a0, a1); }
    @Override public void glBlendFunc(int a0, int a1) { gl.glBlendFunc(a0, a1); }
    @Override public void glBlendFuncSeparate(int a0, int a1, int a2, int a3) { gl.glBlendFuncSeparate(a0, a1, a2, a3); }
    /**
     * The Buffer argument is passed on as it is, position included; its size in bytes is a1.
     */
    @Override public void glBufferData(int a0, int a1, Buffer a2, int a3) { gl.glBufferData(a0, a1, a2, a3); }
    @Override public void glBufferSubData(int a0, int a1, int a2, Buffer a3) { gl.glBufferSubData(a0, a1, a2, a3); }
    /**
     * The status value comes from the delegate, so the caller's completeness check depends on its
     * answer.
     */
    @Override public int glCheckFramebufferStatus(int a0) { return gl.glCheckFramebufferStatus(a0); }
    @Override public void glClear(int a0) { gl.glClear(a0); }
    @Override public void glClearColor(float a0, float a1, float a2, float a3) { gl.glClearColor(a0, a1, a2, a3); }
    /**
     * Both the double form and the GL ES float form are forwarded, so callers may use either.
     */
    @Override public void glClearDepth(double a0) { gl.glClearDepth(a0); }
    @Override public void glClearDepthf(float a0) { gl.glClearDepthf(a0); }
    @Override public void glClearStencil(int a0) { gl.glClearStencil(a0); }
    @Override public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) { gl.glColorMask(a0, a1, a2, a3); }
    @Override public void glCompileShader(int a0) { gl.glCompileShader(a0); }
    /**
     * Where a Buffer overload sits next to an int one, the int form follows the GL convention of a
     * byte offset into the bound buffer object rather than client memory.
     */
    @Override public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, Buffer a7) { gl.glCompressedTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7); }
    @Override public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { gl.glCompressedTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7); }
    /**
     * The 3D texture calls belong to OpenGL ES 3.0; they are forwarded the same way as the 2D
     * ones.
     */
    @Override public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { gl.glCompressedTexImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { gl.glCompressedTexImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { gl.glCompressedTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { gl.glCompressedTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, Buffer a10) { gl.glCompressedTexSubImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    @Override public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) { gl.glCompressedTexSubImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    @Override public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { gl.glCopyTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7); }
    @Override public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) { gl.glCopyTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7); }
    @Override public void glCopyTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { gl.glCopyTexSubImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    /**
     * The new program's id is whatever the delegate hands out; callers keep it for later use,
     * attach and link calls.
     */
    @Override public int glCreateProgram() { return gl.glCreateProgram(); }
    /**
     * The shader id comes from the delegate, like the program id above.
     */
    @Override public int glCreateShader(int a0) { return gl.glCreateShader(a0); }
    @Override public void glCullFace(int a0) { gl.glCullFace(a0); }
    /**
     * For each delete pair, a0 is the count of ids, taken from the array starting at offset a2 or
     * from the IntBuffer.
     */
    @Override public void glDeleteBuffers(int a0, int[] a1, int a2) { gl.glDeleteBuffers(a0, a1, a2); }
    @Override public void glDeleteBuffers(int a0, IntBuffer a1) { gl.glDeleteBuffers(a0, a1); }
    @Override public void glDeleteFramebuffers(int a0, int[] a1, int a2) { gl.glDeleteFramebuffers(a0, a1, a2); }
    @Override public void glDeleteFramebuffers(int a0, IntBuffer a1) { gl.glDeleteFramebuffers(a0, a1); }
    @Override public void glDeleteProgram(int a0) { gl.glDeleteProgram(a0); }
    @Override public void glDeleteRenderbuffers(int a0, int[] a1, int a2) { gl.glDeleteRenderbuffers(a0, a1, a2); }
    @Override public void glDeleteRenderbuffers(int a0, IntBuffer a1) { gl.glDeleteRenderbuffers(a0, a1); }
    @Override public void glDeleteShader(int a0) { gl.glDeleteShader(a0); }
    @Override public void glDeleteTextures(int a0, int[] a1, int a2) { gl.glDeleteTextures(a0, a1, a2); }
    @Override public void glDeleteTextures(int a0, IntBuffer a1) { gl.glDeleteTextures(a0, a1); }
    /**
     * Depth state goes through unchanged, like every other setting.
     */
    @Override public void glDepthFunc(int a0) { gl.glDepthFunc(a0); }
    @Override public void glDepthMask(boolean a0) { gl.glDepthMask(a0); }
    @Override public void glDepthRange(double a0, double a1) { gl.glDepthRange(a0, a1); }
    @Override public void glDepthRangef(float a0, float a1) { gl.glDepthRangef(a0, a1); }
    @Override public void glDetachShader(int a0, int a1) { gl.glDetachShader(a0, a1); }
    @Override public void glDisable(int a0) { gl.glDisable(a0); }
    @Override public void glDisableVertexAttribArray(int a0) { gl.glDisableVertexAttribArray(a0); }
    /**
     * Draw calls go to the delegate like every other call.
     */
    @Override public void glDrawArrays(int a0, int a1, int a2) { gl.glDrawArrays(a0, a1, a2); }
    @Override public void glDrawElements(int a0, int a1, int a2, Buffer a3) { gl.glDrawElements(a0, a1, a2, a3); }
    /**
     * With an index buffer bound, a3 is a byte offset into it; the Buffer form above instead
     * passes client-side indices.
     */
    @Override public void glDrawElements(int a0, int a1, int a2, int a3) { gl.glDrawElements(a0, a1, a2, a3); }
    @Override public void glEnable(int a0) { gl.glEnable(a0); }
    @Override public void glEnableVertexAttribArray(int a0) { gl.glEnableVertexAttribArray(a0); }
    @Override public void glFinish() { gl.glFinish(); }
    @Override public void glFlush() { gl.glFlush(); }
    @Override public void glFramebufferRenderbuffer(int a0, int a1, int a2, int a3) { gl.glFramebufferRenderbuffer(a0, a1, a2, a3); }
    @Override public void glFramebufferTexture2D(int a0, int a1, int a2, int a3, int a4) { gl.glFramebufferTexture2D(a0, a1, a2, a3, a4); }
    @Override public void glFramebufferTexture3D(int a0, int a1, int a2, int a3, int a4, int a5) { gl.glFramebufferTexture3D(a0, a1, a2, a3, a4, a5); }
    @Override public void glFrontFace(int a0) { gl.glFrontFace(a0); }
    /**
     * Generated ids are written into a1 starting at offset a2, or into the IntBuffer, with count
     * a0 in both forms.
     */
    @Override public void glGenBuffers(int a0, int[] a1, int a2) { gl.glGenBuffers(a0, a1, a2); }
    @Override public void glGenBuffers(int a0, IntBuffer a1) { gl.glGenBuffers(a0, a1); }
    @Override public void glGenerateMipmap(int a0) { gl.glGenerateMipmap(a0); }
    @Override public void glGenFramebuffers(int a0, int[] a1, int a2) { gl.glGenFramebuffers(a0, a1, a2); }
    @Override public void glGenFramebuffers(int a0, IntBuffer a1) { gl.glGenFramebuffers(a0, a1); }
    @Override public void glGenRenderbuffers(int a0, int[] a1, int a2) { gl.glGenRenderbuffers(a0, a1, a2); }
    @Override public void glGenRenderbuffers(int a0, IntBuffer a1) { gl.glGenRenderbuffers(a0, a1); }
    @Override public void glGenTextures(int a0, int[] a1, int a2) { gl.glGenTextures(a0, a1, a2); }
    @Override public void glGenTextures(int a0, IntBuffer a1) { gl.glGenTextures(a0, a1); }
    /**
     * The array form takes an array and its start offset for each output (length, size, type and
     * name bytes); the buffer form fills IntBuffers and a ByteBuffer instead.
     */
    @Override public void glGetActiveAttrib(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { gl.glGetActiveAttrib(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    @Override public void glGetActiveAttrib(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { gl.glGetActiveAttrib(a0, a1, a2, a3, a4, a5, a6); }
    @Override public void glGetActiveUniform(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) { gl.glGetActiveUniform(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    @Override public void glGetActiveUniform(int a0, int a1, int a2, IntBuffer a3, IntBuffer a4, IntBuffer a5, ByteBuffer a6) { gl.glGetActiveUniform(a0, a1, a2, a3, a4, a5, a6); }
    /**
     * The attached shader ids are written by the delegate into the given outputs.
     */
    @Override public void glGetAttachedShaders(int a0, int a1, int[] a2, int a3, int[] a4, int a5) { gl.glGetAttachedShaders(a0, a1, a2, a3, a4, a5); }
    @Override public void glGetAttachedShaders(int a0, int a1, IntBuffer a2, IntBuffer a3) { gl.glGetAttachedShaders(a0, a1, a2, a3); }
    /**
     * The location is returned exactly as given; in GL, -1 means the name was not found.
     */
    @Override public int glGetAttribLocation(int a0, String a1) { return gl.glGetAttribLocation(a0, a1); }
    /**
     * The single-value getters return the delegate's answer directly, with no buffer to fill.
     */
    @Override public boolean glGetBoolean(int a0) { return gl.glGetBoolean(a0); }
    @Override public void glGetBooleanv(int a0, byte[] a1, int a2) { gl.glGetBooleanv(a0, a1, a2); }
    @Override public void glGetBooleanv(int a0, ByteBuffer a1) { gl.glGetBooleanv(a0, a1); }
    /**
     * This query is not a core GL call; it belongs to the engine's GL interface and is forwarded
     * like the rest.
     */
    @Override public int glGetBoundBuffer(int a0) { return gl.glGetBoundBuffer(a0); }
    @Override public void glGetBufferParameteriv(int a0, int a1, int[] a2, int a3) { gl.glGetBufferParameteriv(a0, a1, a2, a3); }
    @Override public void glGetBufferParameteriv(int a0, int a1, IntBuffer a2) { gl.glGetBufferParameteriv(a0, a1, a2); }
    /**
     * Only errors the delegate records can be reported here.
     */
    @Override public int glGetError() { return gl.glGetError(); }
    @Override public float glGetFloat(int a0) { return gl.glGetFloat(a0); }
    @Override public void glGetFloatv(int a0, float[] a1, int a2) { gl.glGetFloatv(a0, a1, a2); }
    @Override public void glGetFloatv(int a0, FloatBuffer a1) { gl.glGetFloatv(a0, a1); }
    @Override public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, int[] a3, int a4) { gl.glGetFramebufferAttachmentParameteriv(a0, a1, a2, a3, a4); }
    @Override public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, IntBuffer a3) { gl.glGetFramebufferAttachmentParameteriv(a0, a1, a2, a3); }
    @Override public int glGetInteger(int a0) { return gl.glGetInteger(a0); }
    /**
     * The array form writes from offset a2; the IntBuffer form writes at the buffer's position.
     */
    @Override public void glGetIntegerv(int a0, int[] a1, int a2) { gl.glGetIntegerv(a0, a1, a2); }
    @Override public void glGetIntegerv(int a0, IntBuffer a1) { gl.glGetIntegerv(a0, a1); }
    /**
     * Program binaries are passed through unchanged in both forms.
     */
    @Override public void glGetProgramBinary(int a0, int a1, int[] a2, int a3, int[] a4, int a5, Buffer a6) { gl.glGetProgramBinary(a0, a1, a2, a3, a4, a5, a6); }
    @Override public void glGetProgramBinary(int a0, int a1, IntBuffer a2, IntBuffer a3, Buffer a4) { gl.glGetProgramBinary(a0, a1, a2, a3, a4); }
    @Override public void glGetProgramInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { gl.glGetProgramInfoLog(a0, a1, a2, a3, a4, a5); }
    @Override public void glGetProgramInfoLog(int a0, int a1, IntBuffer a2, ByteBuffer a3) { gl.glGetProgramInfoLog(a0, a1, a2, a3); }
    /**
     * Info logs come in three forms: array with offsets, buffers, and a String; each is forwarded
     * to the matching delegate method.
     */
    @Override public String glGetProgramInfoLog(int a0) { return gl.glGetProgramInfoLog(a0); }
    @Override public void glGetProgramiv(int a0, int a1, int[] a2, int a3) { gl.glGetProgramiv(a0, a1, a2, a3); }
    @Override public void glGetProgramiv(int a0, int a1, IntBuffer a2) { gl.glGetProgramiv(a0, a1, a2); }
    @Override public void glGetRenderbufferParameteriv(int a0, int a1, int[] a2, int a3) { gl.glGetRenderbufferParameteriv(a0, a1, a2, a3); }
    @Override public void glGetRenderbufferParameteriv(int a0, int a1, IntBuffer a2) { gl.glGetRenderbufferParameteriv(a0, a1, a2); }
    @Override public void glGetShaderInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { gl.glGetShaderInfoLog(a0, a1, a2, a3, a4, a5); }
    @Override public void glGetShaderInfoLog(int a0, int a1, IntBuffer a2, ByteBuffer a3) { gl.glGetShaderInfoLog(a0, a1, a2, a3); }
    @Override public String glGetShaderInfoLog(int a0) { return gl.glGetShaderInfoLog(a0); }
    /**
     * Shader status queries are answered by the delegate, so any compile-status check reflects its
     * state.
     */
    @Override public void glGetShaderiv(int a0, int a1, int[] a2, int a3) { gl.glGetShaderiv(a0, a1, a2, a3); }
    @Override public void glGetShaderiv(int a0, int a1, IntBuffer a2) { gl.glGetShaderiv(a0, a1, a2); }
    @Override public void glGetShaderPrecisionFormat(int a0, int a1, int[] a2, int a3, int[] a4, int a5) { gl.glGetShaderPrecisionFormat(a0, a1, a2, a3, a4, a5); }
    @Override public void glGetShaderPrecisionFormat(int a0, int a1, IntBuffer a2, IntBuffer a3) { gl.glGetShaderPrecisionFormat(a0, a1, a2, a3); }
    @Override public void glGetShaderSource(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) { gl.glGetShaderSource(a0, a1, a2, a3, a4, a5); }
    @Override public void glGetShaderSource(int a0, int a1, IntBuffer a2, ByteBuffer a3) { gl.glGetShaderSource(a0, a1, a2, a3); }
    /**
     * The version, vendor and renderer strings the platform reads come from the delegate.
     */
    @Override public String glGetString(int a0) { return gl.glGetString(a0); }
    @Override public void glGetTexParameterfv(int a0, int a1, float[] a2, int a3) { gl.glGetTexParameterfv(a0, a1, a2, a3); }
    @Override public void glGetTexParameterfv(int a0, int a1, FloatBuffer a2) { gl.glGetTexParameterfv(a0, a1, a2); }
    @Override public void glGetTexParameteriv(int a0, int a1, int[] a2, int a3) { gl.glGetTexParameteriv(a0, a1, a2, a3); }
    @Override public void glGetTexParameteriv(int a0, int a1, IntBuffer a2) { gl.glGetTexParameteriv(a0, a1, a2); }
    @Override public void glGetUniformfv(int a0, int a1, float[] a2, int a3) { gl.glGetUniformfv(a0, a1, a2, a3); }
    @Override public void glGetUniformfv(int a0, int a1, FloatBuffer a2) { gl.glGetUniformfv(a0, a1, a2); }
    @Override public void glGetUniformiv(int a0, int a1, int[] a2, int a3) { gl.glGetUniformiv(a0, a1, a2, a3); }
    @Override public void glGetUniformiv(int a0, int a1, IntBuffer a2) { gl.glGetUniformiv(a0, a1, a2); }
    @Override public int glGetUniformLocation(int a0, String a1) { return gl.glGetUniformLocation(a0, a1); }
    @Override public void glGetVertexAttribfv(int a0, int a1, float[] a2, int a3) { gl.glGetVertexAttribfv(a0, a1, a2, a3); }
    @Override public void glGetVertexAttribfv(int a0, int a1, FloatBuffer a2) { gl.glGetVertexAttribfv(a0, a1, a2); }
    @Override public void glGetVertexAttribiv(int a0, int a1, int[] a2, int a3) { gl.glGetVertexAttribiv(a0, a1, a2, a3); }
    @Override public void glGetVertexAttribiv(int a0, int a1, IntBuffer a2) { gl.glGetVertexAttribiv(a0, a1, a2); }
    /**
     * Hints are forwarded without any check.
     */
    @Override public void glHint(int a0, int a1) { gl.glHint(a0, a1); }
    /**
     * Each glIs* check returns whether the delegate knows the id or has the capability enabled.
     */
    @Override public boolean glIsBuffer(int a0) { return gl.glIsBuffer(a0); }
    @Override public boolean glIsEnabled(int a0) { return gl.glIsEnabled(a0); }
    @Override public boolean glIsFramebuffer(int a0) { return gl.glIsFramebuffer(a0); }
    @Override public boolean glIsProgram(int a0) { return gl.glIsProgram(a0); }
    @Override public boolean glIsRenderbuffer(int a0) { return gl.glIsRenderbuffer(a0); }
    @Override public boolean glIsShader(int a0) { return gl.glIsShader(a0); }
    @Override public boolean glIsTexture(int a0) { return gl.glIsTexture(a0); }
    /**
     * The two VBO-enabled checks are part of the engine's interface, not core GL, and are
     * forwarded like the rest.
     */
    @Override public boolean glIsVBOArrayEnabled() { return gl.glIsVBOArrayEnabled(); }
    @Override public boolean glIsVBOElementEnabled() { return gl.glIsVBOElementEnabled(); }
    @Override public void glLineWidth(float a0) { gl.glLineWidth(a0); }
    @Override public void glLinkProgram(int a0) { gl.glLinkProgram(a0); }
    /**
     * The mapped buffer the delegate returns is handed back as it is.
     */
    @Override public ByteBuffer glMapBuffer(int a0, int a1) { return gl.glMapBuffer(a0, a1); }
    @Override public void glPixelStorei(int a0, int a1) { gl.glPixelStorei(a0, a1); }
    @Override public void glPolygonOffset(float a0, float a1) { gl.glPolygonOffset(a0, a1); }
    @Override public void glProgramBinary(int a0, int a1, Buffer a2, int a3) { gl.glProgramBinary(a0, a1, a2, a3); }
    @Override public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, Buffer a6) { gl.glReadPixels(a0, a1, a2, a3, a4, a5, a6); }
    /**
     * The int form gives a byte offset into the bound pixel pack buffer instead of a client
     * Buffer.
     */
    @Override public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, int a6) { gl.glReadPixels(a0, a1, a2, a3, a4, a5, a6); }
    @Override public void glReleaseShaderCompiler() { gl.glReleaseShaderCompiler(); }
    @Override public void glRenderbufferStorage(int a0, int a1, int a2, int a3) { gl.glRenderbufferStorage(a0, a1, a2, a3); }
    @Override public void glSampleCoverage(float a0, boolean a1) { gl.glSampleCoverage(a0, a1); }
    @Override public void glScissor(int a0, int a1, int a2, int a3) { gl.glScissor(a0, a1, a2, a3); }
    /**
     * Shader binaries are forwarded in both the array and the buffer form.
     */
    @Override public void glShaderBinary(int a0, int[] a1, int a2, int a3, Buffer a4, int a5) { gl.glShaderBinary(a0, a1, a2, a3, a4, a5); }
    @Override public void glShaderBinary(int a0, IntBuffer a1, int a2, Buffer a3, int a4) { gl.glShaderBinary(a0, a1, a2, a3, a4); }
    @Override public void glShaderSource(int a0, int a1, String[] a2, int[] a3, int a4) { gl.glShaderSource(a0, a1, a2, a3, a4); }
    @Override public void glShaderSource(int a0, int a1, String[] a2, IntBuffer a3) { gl.glShaderSource(a0, a1, a2, a3); }
    /**
     * The single-String form sets a shader's whole source in one call.
     */
    @Override public void glShaderSource(int a0, String a1) { gl.glShaderSource(a0, a1); }
    /**
     * Stencil state is only recorded by the delegate, if at all.
     */
    @Override public void glStencilFunc(int a0, int a1, int a2) { gl.glStencilFunc(a0, a1, a2); }
    @Override public void glStencilFuncSeparate(int a0, int a1, int a2, int a3) { gl.glStencilFuncSeparate(a0, a1, a2, a3); }
    @Override public void glStencilMask(int a0) { gl.glStencilMask(a0); }
    @Override public void glStencilMaskSeparate(int a0, int a1) { gl.glStencilMaskSeparate(a0, a1); }
    @Override public void glStencilOp(int a0, int a1, int a2) { gl.glStencilOp(a0, a1, a2); }
    @Override public void glStencilOpSeparate(int a0, int a1, int a2, int a3) { gl.glStencilOpSeparate(a0, a1, a2, a3); }
    @Override public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { gl.glTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    /**
     * As with the other int overloads, the last argument is an offset instead of a client Buffer.
     */
    @Override public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { gl.glTexImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Buffer a9) { gl.glTexImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    @Override public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) { gl.glTexImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9); }
    /**
     * Texture parameters go through unchanged, in scalar, array and buffer forms.
     */
    @Override public void glTexParameterf(int a0, int a1, float a2) { gl.glTexParameterf(a0, a1, a2); }
    @Override public void glTexParameterfv(int a0, int a1, float[] a2, int a3) { gl.glTexParameterfv(a0, a1, a2, a3); }
    @Override public void glTexParameterfv(int a0, int a1, FloatBuffer a2) { gl.glTexParameterfv(a0, a1, a2); }
    @Override public void glTexParameteri(int a0, int a1, int a2) { gl.glTexParameteri(a0, a1, a2); }
    @Override public void glTexParameteriv(int a0, int a1, int[] a2, int a3) { gl.glTexParameteriv(a0, a1, a2, a3); }
    @Override public void glTexParameteriv(int a0, int a1, IntBuffer a2) { gl.glTexParameteriv(a0, a1, a2); }
    @Override public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, Buffer a8) { gl.glTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) { gl.glTexSubImage2D(a0, a1, a2, a3, a4, a5, a6, a7, a8); }
    @Override public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, Buffer a10) { gl.glTexSubImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    @Override public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) { gl.glTexSubImage3D(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10); }
    /**
     * Uniform setters take the location first; the vector forms add a count a1 and either an array
     * with offset a3 or a buffer.
     */
    @Override public void glUniform1f(int a0, float a1) { gl.glUniform1f(a0, a1); }
    @Override public void glUniform1fv(int a0, int a1, float[] a2, int a3) { gl.glUniform1fv(a0, a1, a2, a3); }
    @Override public void glUniform1fv(int a0, int a1, FloatBuffer a2) { gl.glUniform1fv(a0, a1, a2); }
    @Override public void glUniform1i(int a0, int a1) { gl.glUniform1i(a0, a1); }
    @Override public void glUniform1iv(int a0, int a1, int[] a2, int a3) { gl.glUniform1iv(a0, a1, a2, a3); }
    @Override public void glUniform1iv(int a0, int a1, IntBuffer a2) { gl.glUniform1iv(a0, a1, a2); }
    @Override public void glUniform2f(int a0, float a1, float a2) { gl.glUniform2f(a0, a1, a2); }
    @Override public void glUniform2fv(int a0, int a1, float[] a2, int a3) { gl.glUniform2fv(a0, a1, a2, a3); }
    @Override public void glUniform2fv(int a0, int a1, FloatBuffer a2) { gl.glUniform2fv(a0, a1, a2); }
    @Override public void glUniform2i(int a0, int a1, int a2) { gl.glUniform2i(a0, a1, a2); }
    @Override public void glUniform2iv(int a0, int a1, int[] a2, int a3) { gl.glUniform2iv(a0, a1, a2, a3); }
    @Override public void glUniform2iv(int a0, int a1, IntBuffer a2) { gl.glUniform2iv(a0, a1, a2); }
    @Override public void glUniform3f(int a0, float a1, float a2, float a3) { gl.glUniform3f(a0, a1, a2, a3); }
    @Override public void glUniform3fv(int a0, int a1, float[] a2, int a3) { gl.glUniform3fv(a0, a1, a2, a3); }
    @Override public void glUniform3fv(int a0, int a1, FloatBuffer a2) { gl.glUniform3fv(a0, a1, a2); }
    @Override public void glUniform3i(int a0, int a1, int a2, int a3) { gl.glUniform3i(a0, a1, a2, a3); }
    @Override public void glUniform3iv(int a0, int a1, int[] a2, int a3) { gl.glUniform3iv(a0, a1, a2, a3); }
    @Override public void glUniform3iv(int a0, int a1, IntBuffer a2) { gl.glUniform3iv(a0, a1, a2); }
    @Override public void glUniform4f(int a0, float a1, float a2, float a3, float a4) { gl.glUniform4f(a0, a1, a2, a3, a4); }
    @Override public void glUniform4fv(int a0, int a1, float[] a2, int a3) { gl.glUniform4fv(a0, a1, a2, a3); }
    @Override public void glUniform4fv(int a0, int a1, FloatBuffer a2) { gl.glUniform4fv(a0, a1, a2); }
    @Override public void glUniform4i(int a0, int a1, int a2, int a3, int a4) { gl.glUniform4i(a0, a1, a2, a3, a4); }
    @Override public void glUniform4iv(int a0, int a1, int[] a2, int a3) { gl.glUniform4iv(a0, a1, a2, a3); }
    @Override public void glUniform4iv(int a0, int a1, IntBuffer a2) { gl.glUniform4iv(a0, a1, a2); }
    /**
     * For the matrix uniforms, the transpose flag a2 is passed on as given, with a count a1 of
     * matrices.
     */
    @Override public void glUniformMatrix2fv(int a0, int a1, boolean a2, float[] a3, int a4) { gl.glUniformMatrix2fv(a0, a1, a2, a3, a4); }
    @Override public void glUniformMatrix2fv(int a0, int a1, boolean a2, FloatBuffer a3) { gl.glUniformMatrix2fv(a0, a1, a2, a3); }
    @Override public void glUniformMatrix3fv(int a0, int a1, boolean a2, float[] a3, int a4) { gl.glUniformMatrix3fv(a0, a1, a2, a3, a4); }
    @Override public void glUniformMatrix3fv(int a0, int a1, boolean a2, FloatBuffer a3) { gl.glUniformMatrix3fv(a0, a1, a2, a3); }
    @Override public void glUniformMatrix4fv(int a0, int a1, boolean a2, float[] a3, int a4) { gl.glUniformMatrix4fv(a0, a1, a2, a3, a4); }
    @Override public void glUniformMatrix4fv(int a0, int a1, boolean a2, FloatBuffer a3) { gl.glUniformMatrix4fv(a0, a1, a2, a3); }
    /**
     * The unmap result comes straight from the delegate.
     */
    @Override public boolean glUnmapBuffer(int a0) { return gl.glUnmapBuffer(a0); }
    /**
     * The program passed here is the one the delegate treats as current for later uniform calls.
     */
    @Override public void glUseProgram(int a0) { gl.glUseProgram(a0); }
    @Override public void glValidateProgram(int a0) { gl.glValidateProgram(a0); }
    /**
     * Constant vertex attributes are forwarded in scalar, array-with-offset and buffer forms.
     */
    @Override public void glVertexAttrib1f(int a0, float a1) { gl.glVertexAttrib1f(a0, a1); }
    @Override public void glVertexAttrib1fv(int a0, float[] a1, int a2) { gl.glVertexAttrib1fv(a0, a1, a2); }
    @Override public void glVertexAttrib1fv(int a0, FloatBuffer a1) { gl.glVertexAttrib1fv(a0, a1); }
    @Override public void glVertexAttrib2f(int a0, float a1, float a2) { gl.glVertexAttrib2f(a0, a1, a2); }
    @Override public void glVertexAttrib2fv(int a0, float[] a1, int a2) { gl.glVertexAttrib2fv(a0, a1, a2); }
    @Override public void glVertexAttrib2fv(int a0, FloatBuffer a1) { gl.glVertexAttrib2fv(a0, a1); }
    @Override public void glVertexAttrib3f(int a0, float a1, float a2, float a3) { gl.glVertexAttrib3f(a0, a1, a2, a3); }
    @Override public void glVertexAttrib3fv(int a0, float[] a1, int a2) { gl.glVertexAttrib3fv(a0, a1, a2); }
    @Override public void glVertexAttrib3fv(int a0, FloatBuffer a1) { gl.glVertexAttrib3fv(a0, a1); }
    @Override public void glVertexAttrib4f(int a0, float a1, float a2, float a3, float a4) { gl.glVertexAttrib4f(a0, a1, a2, a3, a4); }
    @Override public void glVertexAttrib4fv(int a0, float[] a1, int a2) { gl.glVertexAttrib4fv(a0, a1, a2); }
    @Override public void glVertexAttrib4fv(int a0, FloatBuffer a1) { gl.glVertexAttrib4fv(a0, a1); }
    @Override public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, Buffer a5) { gl.glVertexAttribPointer(a0, a1, a2, a3, a4, a5); }
    /**
     * With an array buffer bound, a5 is a byte offset into it; the Buffer form above passes
     * client-side vertex data.
     */
    @Override public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, int a5) { gl.glVertexAttribPointer(a0, a1, a2, a3, a4, a5); }
    /**
     * The viewport is only passed on; it is not checked against the view's size here.
     */
    @Override public void glViewport(int a0, int a1, int a2, int a3) { gl.glViewport(a0, a1, a2, a3); }
    /**
     * The GLSL and extension checks come from the delegate, so any shader or extension choices the
     * engine makes from them follow its answers.
     */
    @Override public boolean hasGLSL() { return gl.hasGLSL(); }
    @Override public boolean isExtensionAvailable(String a0) { return gl.isExtensionAvailable(a0); }
    @Override public boolean isFunctionAvailable(String a0) { return gl.isFunctionAvailable(a0); }
}

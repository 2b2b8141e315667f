/*
 * Implements GL20 with no GPU behind it. One counter serves programs, shaders, buffers,
 * framebuffers, renderbuffers and textures, so ids never repeat across these kinds and start at 1.
 * One name-to-index map serves both attribute and uniform lookups, for every program alike. A set
 * of enabled capabilities is the only state that glEnable, glDisable and glIsEnabled share. All
 * state lives in the instance, so separate instances count ids and assign locations independently.
 */
package playn.core.gl;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * OpenGL ES 2.0 that draws nothing (the fork's stand-in for tests and headless runs). Object
 * creation hands out fresh ids, shaders compile and programs link, framebuffers are complete,
 * attribute and uniform locations are stable per name, and enable/disable state is kept; every
 * other call does nothing and queries answer zero, false or null.
 */
public class GL20Stub implements GL20 {

    /**
     * Pre-incremented from 0, so 0, which GL treats as "no object", is never handed out.
     */
    private int lastId;
    /**
     * Keyed by name only: the program argument of the lookups is ignored, and entries are never
     * removed.
     */
    private final Map<String, Integer> locations = new HashMap<String, Integer>();
    /**
     * A set, so enabling a capability twice and disabling it once leaves it disabled.
     */
    private final Set<Integer> enabled = new HashSet<Integer>();

    /**
     * Ids only rise, and after Integer.MAX_VALUE calls the int wraps to negative values.
     */
    private int nextId() {
        return ++lastId;
    }

    /**
     * Fills n slots starting at offset. With n 3, offset 2 and a last id of 4, ids[2], ids[3] and
     * ids[4] get 5, 6 and 7. With n at most 0 nothing is written. A short array throws
     * ArrayIndexOutOfBoundsException partway, after some ids have already been used up.
     */
    private void gen(int n, int[] ids, int offset) {
        for (int i = 0; i < n; i++) {
            ids[offset + i] = nextId();
        }
    }

    /**
     * Absolute put at position() + i leaves the buffer's position where it was, so the caller
     * reads the ids from the same place. Writing past the limit throws IndexOutOfBoundsException.
     */
    private void gen(int n, IntBuffer ids) {
        for (int i = 0; i < n; i++) {
            ids.put(ids.position() + i, nextId());
        }
    }

    /**
     * Only compile, link and validate status report GL_TRUE. Any other pname, such as an info-log
     * length, answers 0.
     */
    private int status(int pname) {
        return pname == GL_COMPILE_STATUS || pname == GL_LINK_STATUS || pname == GL_VALIDATE_STATUS ? GL_TRUE : 0;
    }

    /**
     * The map's size becomes the new location. Entries are never removed, so names get 0, 1, 2 and
     * so on in order of first lookup, and a repeat lookup returns the earlier number. HashMap
     * accepts a null name as a key too.
     */
    private int location(String name) {
        Integer loc = locations.get(name);
        if (loc == null) {
            loc = locations.size();
            locations.put(name, loc);
        }
        return loc;
    }

    /**
     * An empty extension list agrees with isExtensionAvailable, which also answers false for every
     * name.
     */
    @Override
    public java.lang.String getPlatformGLExtensions() { return ""; }

    @Override
    public int getSwapInterval() { return 0; }

    @Override
    public void glActiveTexture(int a0) {}

    @Override
    public void glAttachShader(int a0, int a1) {}

    /**
     * The requested index is dropped, so a later glGetAttribLocation answers from the name map
     * instead. Binding "a" to 3 can still report 0 if "a" is the first name looked up.
     */
    @Override
    public void glBindAttribLocation(int a0, int a1, java.lang.String a2) {}

    @Override
    public void glBindBuffer(int a0, int a1) {}

    @Override
    public void glBindFramebuffer(int a0, int a1) {}

    @Override
    public void glBindRenderbuffer(int a0, int a1) {}

    /**
     * Nothing is bound, so glGetBoundBuffer and similar queries still answer 0 afterwards.
     */
    @Override
    public void glBindTexture(int a0, int a1) {}

    @Override
    public void glBlendColor(float a0, float a1, float a2, float a3) {}

    @Override
    public void glBlendEquation(int a0) {}

    @Override
    public void glBlendEquationSeparate(int a0, int a1) {}

    @Override
    public void glBlendFunc(int a0, int a1) {}

    @Override
    public void glBlendFuncSeparate(int a0, int a1, int a2, int a3) {}

    @Override
    public void glBufferData(int a0, int a1, java.nio.Buffer a2, int a3) {}

    @Override
    public void glBufferSubData(int a0, int a1, int a2, java.nio.Buffer a3) {}

    /**
     * Always complete, whatever was attached, because attachments are not recorded.
     */
    @Override
    public int glCheckFramebufferStatus(int a0) { return GL_FRAMEBUFFER_COMPLETE; }

    /**
     * Clearing and drawing leave no trace, so no later query can see the result.
     */
    @Override
    public void glClear(int a0) {}

    @Override
    public void glClearColor(float a0, float a1, float a2, float a3) {}

    @Override
    public void glClearDepth(double a0) {}

    @Override
    public void glClearDepthf(float a0) {}

    @Override
    public void glClearStencil(int a0) {}

    @Override
    public void glColorMask(boolean a0, boolean a1, boolean a2, boolean a3) {}

    /**
     * Compiling checks nothing. Status comes from status(), so any source compiles.
     */
    @Override
    public void glCompileShader(int a0) {}

    @Override
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, java.nio.Buffer a7) {}

    @Override
    public void glCompressedTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {}

    @Override
    public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, java.nio.Buffer a8) {}

    @Override
    public void glCompressedTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {}

    @Override
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, java.nio.Buffer a8) {}

    @Override
    public void glCompressedTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {}

    @Override
    public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, java.nio.Buffer a10) {}

    @Override
    public void glCompressedTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) {}

    @Override
    public void glCopyTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {}

    @Override
    public void glCopyTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7) {}

    @Override
    public void glCopyTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {}

    /**
     * Shares the counter with glCreateShader and the glGen methods. The first program created on a
     * fresh instance gets 1, and a shader created next gets 2.
     */
    @Override
    public int glCreateProgram() { return nextId(); }

    @Override
    public int glCreateShader(int a0) { return nextId(); }

    @Override
    public void glCullFace(int a0) {}

    /**
     * Deletes record nothing and ids are not reused, so a deleted id is never handed out again.
     */
    @Override
    public void glDeleteBuffers(int a0, int[] a1, int a2) {}

    @Override
    public void glDeleteBuffers(int a0, java.nio.IntBuffer a1) {}

    @Override
    public void glDeleteFramebuffers(int a0, int[] a1, int a2) {}

    @Override
    public void glDeleteFramebuffers(int a0, java.nio.IntBuffer a1) {}

    @Override
    public void glDeleteProgram(int a0) {}

    @Override
    public void glDeleteRenderbuffers(int a0, int[] a1, int a2) {}

    @Override
    public void glDeleteRenderbuffers(int a0, java.nio.IntBuffer a1) {}

    @Override
    public void glDeleteShader(int a0) {}

    /**
     * Texture ids stay "known" to nothing either way: glIsTexture answers false before and after a
     * delete.
     */
    @Override
    public void glDeleteTextures(int a0, int[] a1, int a2) {}

    @Override
    public void glDeleteTextures(int a0, java.nio.IntBuffer a1) {}

    @Override
    public void glDepthFunc(int a0) {}

    @Override
    public void glDepthMask(boolean a0) {}

    @Override
    public void glDepthRange(double a0, double a1) {}

    @Override
    public void glDepthRangef(float a0, float a1) {}

    @Override
    public void glDetachShader(int a0, int a1) {}

    /**
     * Removing a capability that was never enabled does nothing.
     */
    @Override
    public void glDisable(int a0) { enabled.remove(a0); }

    @Override
    public void glDisableVertexAttribArray(int a0) {}

    /**
     * Draw calls do nothing. Vertex data and element buffers are never read, so their sizes are
     * never checked.
     */
    @Override
    public void glDrawArrays(int a0, int a1, int a2) {}

    @Override
    public void glDrawElements(int a0, int a1, int a2, java.nio.Buffer a3) {}

    @Override
    public void glDrawElements(int a0, int a1, int a2, int a3) {}

    /**
     * Any int is accepted as a capability. glIsEnabled then reports it as true until glDisable.
     */
    @Override
    public void glEnable(int a0) { enabled.add(a0); }

    /**
     * Vertex attribute arrays are not tracked, unlike glEnable capabilities.
     */
    @Override
    public void glEnableVertexAttribArray(int a0) {}

    @Override
    public void glFinish() {}

    @Override
    public void glFlush() {}

    @Override
    public void glFramebufferRenderbuffer(int a0, int a1, int a2, int a3) {}

    @Override
    public void glFramebufferTexture2D(int a0, int a1, int a2, int a3, int a4) {}

    @Override
    public void glFramebufferTexture3D(int a0, int a1, int a2, int a3, int a4, int a5) {}

    @Override
    public void glFrontFace(int a0) {}

    /**
     * With a fresh instance, asking for 2 buffers writes 1 and 2. A texture generated next gets 3.
     */
    @Override
    public void glGenBuffers(int a0, int[] a1, int a2) { gen(a0, a1, a2); }

    @Override
    public void glGenBuffers(int a0, java.nio.IntBuffer a1) { gen(a0, a1); }

    /**
     * Mipmaps are not built. Texture state is not kept at all.
     */
    @Override
    public void glGenerateMipmap(int a0) {}

    /**
     * The ids handed out pass glCheckFramebufferStatus without being bound.
     */
    @Override
    public void glGenFramebuffers(int a0, int[] a1, int a2) { gen(a0, a1, a2); }

    @Override
    public void glGenFramebuffers(int a0, java.nio.IntBuffer a1) { gen(a0, a1); }

    @Override
    public void glGenRenderbuffers(int a0, int[] a1, int a2) { gen(a0, a1, a2); }

    @Override
    public void glGenRenderbuffers(int a0, java.nio.IntBuffer a1) { gen(a0, a1); }

    /**
     * Texture ids come from the same counter as buffers, so they never equal a buffer id from the
     * same instance.
     */
    @Override
    public void glGenTextures(int a0, int[] a1, int a2) { gen(a0, a1, a2); }

    @Override
    public void glGenTextures(int a0, java.nio.IntBuffer a1) { gen(a0, a1); }

    @Override
    public void glGetActiveAttrib(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) {}

    @Override
    public void glGetActiveAttrib(int a0, int a1, int a2, java.nio.IntBuffer a3, java.nio.IntBuffer a4, java.nio.IntBuffer a5, java.nio.ByteBuffer a6) {}

    /**
     * The output arrays are left untouched, so they keep whatever the caller put there.
     */
    @Override
    public void glGetActiveUniform(int a0, int a1, int a2, int[] a3, int a4, int[] a5, int a6, int[] a7, int a8, byte[] a9, int a10) {}

    @Override
    public void glGetActiveUniform(int a0, int a1, int a2, java.nio.IntBuffer a3, java.nio.IntBuffer a4, java.nio.IntBuffer a5, java.nio.ByteBuffer a6) {}

    @Override
    public void glGetAttachedShaders(int a0, int a1, int[] a2, int a3, int[] a4, int a5) {}

    @Override
    public void glGetAttachedShaders(int a0, int a1, java.nio.IntBuffer a2, java.nio.IntBuffer a3) {}

    /**
     * The program argument is ignored. An attribute and a uniform with the same name get the same
     * number, because both use one map.
     */
    @Override
    public int glGetAttribLocation(int a0, java.lang.String a1) { return location(a1); }

    /**
     * Every boolean query answers false, including state that real GL reports as enabled by
     * default.
     */
    @Override
    public boolean glGetBoolean(int a0) { return false; }

    @Override
    public void glGetBooleanv(int a0, byte[] a1, int a2) {}

    @Override
    public void glGetBooleanv(int a0, java.nio.ByteBuffer a1) {}

    /**
     * No binding is remembered, so this answers 0 even after glBindBuffer.
     */
    @Override
    public int glGetBoundBuffer(int a0) { return 0; }

    @Override
    public void glGetBufferParameteriv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glGetBufferParameteriv(int a0, int a1, java.nio.IntBuffer a2) {}

    /**
     * Answers 0, GL_NO_ERROR, so checks after each call never find an error.
     */
    @Override
    public int glGetError() { return 0; }

    /**
     * Float queries answer 0, such as line width ranges or anisotropy limits.
     */
    @Override
    public float glGetFloat(int a0) { return 0; }

    @Override
    public void glGetFloatv(int a0, float[] a1, int a2) {}

    @Override
    public void glGetFloatv(int a0, java.nio.FloatBuffer a1) {}

    @Override
    public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, int[] a3, int a4) {}

    @Override
    public void glGetFramebufferAttachmentParameteriv(int a0, int a1, int a2, java.nio.IntBuffer a3) {}

    /**
     * Only GL_MAX_TEXTURE_SIZE gets a value, 4096. Every other pname, such as
     * GL_MAX_VERTEX_ATTRIBS, answers 0.
     */
    @Override
    public int glGetInteger(int a0) { return a0 == GL_MAX_TEXTURE_SIZE ? 4096 : 0; }

    /**
     * Unlike glGetInteger, the array forms write nothing, so even GL_MAX_TEXTURE_SIZE leaves the
     * caller's slot unchanged.
     */
    @Override
    public void glGetIntegerv(int a0, int[] a1, int a2) {}

    @Override
    public void glGetIntegerv(int a0, java.nio.IntBuffer a1) {}

    @Override
    public void glGetProgramBinary(int a0, int a1, int[] a2, int a3, int[] a4, int a5, java.nio.Buffer a6) {}

    @Override
    public void glGetProgramBinary(int a0, int a1, java.nio.IntBuffer a2, java.nio.IntBuffer a3, java.nio.Buffer a4) {}

    @Override
    public void glGetProgramInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) {}

    @Override
    public void glGetProgramInfoLog(int a0, int a1, java.nio.IntBuffer a2, java.nio.ByteBuffer a3) {}

    /**
     * An empty log matches the link status, which status() always reports as GL_TRUE.
     */
    @Override
    public java.lang.String glGetProgramInfoLog(int a0) { return ""; }

    /**
     * Writes status(pname) at a2[a3]: GL_LINK_STATUS stores GL_TRUE, and any other pname stores 0.
     * A short array throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void glGetProgramiv(int a0, int a1, int[] a2, int a3) { a2[a3] = status(a1); }

    /**
     * Absolute put, so the buffer's position is unchanged after the write.
     */
    @Override
    public void glGetProgramiv(int a0, int a1, java.nio.IntBuffer a2) { a2.put(a2.position(), status(a1)); }

    @Override
    public void glGetRenderbufferParameteriv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glGetRenderbufferParameteriv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glGetShaderInfoLog(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) {}

    @Override
    public void glGetShaderInfoLog(int a0, int a1, java.nio.IntBuffer a2, java.nio.ByteBuffer a3) {}

    /**
     * Empty for any shader id, even one never created.
     */
    @Override
    public java.lang.String glGetShaderInfoLog(int a0) { return ""; }

    /**
     * GL_COMPILE_STATUS stores GL_TRUE, which keeps the success path for any shader source.
     */
    @Override
    public void glGetShaderiv(int a0, int a1, int[] a2, int a3) { a2[a3] = status(a1); }

    @Override
    public void glGetShaderiv(int a0, int a1, java.nio.IntBuffer a2) { a2.put(a2.position(), status(a1)); }

    /**
     * Range and precision arrays stay as passed in, so callers see their own initial values.
     */
    @Override
    public void glGetShaderPrecisionFormat(int a0, int a1, int[] a2, int a3, int[] a4, int a5) {}

    @Override
    public void glGetShaderPrecisionFormat(int a0, int a1, java.nio.IntBuffer a2, java.nio.IntBuffer a3) {}

    @Override
    public void glGetShaderSource(int a0, int a1, int[] a2, int a3, byte[] a4, int a5) {}

    @Override
    public void glGetShaderSource(int a0, int a1, java.nio.IntBuffer a2, java.nio.ByteBuffer a3) {}

    /**
     * Answers "stub" for every name, so version, vendor and renderer strings are identical and
     * carry no version number.
     */
    @Override
    public java.lang.String glGetString(int a0) { return "stub"; }

    @Override
    public void glGetTexParameterfv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glGetTexParameterfv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glGetTexParameteriv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glGetTexParameteriv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glGetUniformfv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glGetUniformfv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glGetUniformiv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glGetUniformiv(int a0, int a1, java.nio.IntBuffer a2) {}

    /**
     * Shares the name map with attributes. Each element name that GLProgram.getUniform1fv builds,
     * such as name[0] and name[1], is a separate key and gets its own new location.
     */
    @Override
    public int glGetUniformLocation(int a0, java.lang.String a1) { return location(a1); }

    @Override
    public void glGetVertexAttribfv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glGetVertexAttribfv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glGetVertexAttribiv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glGetVertexAttribiv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glHint(int a0, int a1) {}

    /**
     * Answers false even for ids just handed out by glGenBuffers.
     */
    @Override
    public boolean glIsBuffer(int a0) { return false; }

    /**
     * True only for capabilities passed to glEnable and not later to glDisable. Capabilities never
     * enabled report false.
     */
    @Override
    public boolean glIsEnabled(int a0) { return enabled.contains(a0); }

    @Override
    public boolean glIsFramebuffer(int a0) { return false; }

    /**
     * Answers false even for ids from glCreateProgram, which is at odds with the GL_TRUE link
     * status.
     */
    @Override
    public boolean glIsProgram(int a0) { return false; }

    @Override
    public boolean glIsRenderbuffer(int a0) { return false; }

    @Override
    public boolean glIsShader(int a0) { return false; }

    /**
     * Answers false even for ids from glGenTextures.
     */
    @Override
    public boolean glIsTexture(int a0) { return false; }

    @Override
    public boolean glIsVBOArrayEnabled() { return false; }

    @Override
    public boolean glIsVBOElementEnabled() { return false; }

    @Override
    public void glLineWidth(float a0) {}

    /**
     * Linking does nothing. GL_LINK_STATUS still reads GL_TRUE through status().
     */
    @Override
    public void glLinkProgram(int a0) {}

    /**
     * Returns null, so any code that maps a buffer gets no memory to write into.
     */
    @Override
    public java.nio.ByteBuffer glMapBuffer(int a0, int a1) { return null; }

    @Override
    public void glPixelStorei(int a0, int a1) {}

    @Override
    public void glPolygonOffset(float a0, float a1) {}

    @Override
    public void glProgramBinary(int a0, int a1, java.nio.Buffer a2, int a3) {}

    /**
     * Nothing is written into the destination, which keeps its prior contents, such as zeros in a
     * freshly allocated buffer.
     */
    @Override
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, java.nio.Buffer a6) {}

    @Override
    public void glReadPixels(int a0, int a1, int a2, int a3, int a4, int a5, int a6) {}

    @Override
    public void glReleaseShaderCompiler() {}

    @Override
    public void glRenderbufferStorage(int a0, int a1, int a2, int a3) {}

    @Override
    public void glSampleCoverage(float a0, boolean a1) {}

    @Override
    public void glScissor(int a0, int a1, int a2, int a3) {}

    @Override
    public void glShaderBinary(int a0, int[] a1, int a2, int a3, java.nio.Buffer a4, int a5) {}

    @Override
    public void glShaderBinary(int a0, java.nio.IntBuffer a1, int a2, java.nio.Buffer a3, int a4) {}

    /**
     * The source is dropped. glGetShaderSource writes nothing back.
     */
    @Override
    public void glShaderSource(int a0, int a1, java.lang.String[] a2, int[] a3, int a4) {}

    @Override
    public void glShaderSource(int a0, int a1, java.lang.String[] a2, java.nio.IntBuffer a3) {}

    @Override
    public void glShaderSource(int a0, java.lang.String a1) {}

    @Override
    public void glStencilFunc(int a0, int a1, int a2) {}

    @Override
    public void glStencilFuncSeparate(int a0, int a1, int a2, int a3) {}

    @Override
    public void glStencilMask(int a0) {}

    @Override
    public void glStencilMaskSeparate(int a0, int a1) {}

    @Override
    public void glStencilOp(int a0, int a1, int a2) {}

    @Override
    public void glStencilOpSeparate(int a0, int a1, int a2, int a3) {}

    /**
     * Uploads are ignored, so a texture has no size or content, and glGetTexParameteriv reports
     * nothing.
     */
    @Override
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, java.nio.Buffer a8) {}

    @Override
    public void glTexImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {}

    @Override
    public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, java.nio.Buffer a9) {}

    @Override
    public void glTexImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {}

    @Override
    public void glTexParameterf(int a0, int a1, float a2) {}

    @Override
    public void glTexParameterfv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glTexParameterfv(int a0, int a1, java.nio.FloatBuffer a2) {}

    /**
     * Texture parameters are not stored.
     */
    @Override
    public void glTexParameteri(int a0, int a1, int a2) {}

    @Override
    public void glTexParameteriv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glTexParameteriv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, java.nio.Buffer a8) {}

    @Override
    public void glTexSubImage2D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8) {}

    @Override
    public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, java.nio.Buffer a10) {}

    @Override
    public void glTexSubImage3D(int a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9, int a10) {}

    /**
     * Uniform values are discarded, so locations from glGetUniformLocation only need to be ints.
     */
    @Override
    public void glUniform1f(int a0, float a1) {}

    @Override
    public void glUniform1fv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glUniform1fv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glUniform1i(int a0, int a1) {}

    @Override
    public void glUniform1iv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glUniform1iv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glUniform2f(int a0, float a1, float a2) {}

    @Override
    public void glUniform2fv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glUniform2fv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glUniform2i(int a0, int a1, int a2) {}

    @Override
    public void glUniform2iv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glUniform2iv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glUniform3f(int a0, float a1, float a2, float a3) {}

    @Override
    public void glUniform3fv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glUniform3fv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glUniform3i(int a0, int a1, int a2, int a3) {}

    @Override
    public void glUniform3iv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glUniform3iv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glUniform4f(int a0, float a1, float a2, float a3, float a4) {}

    @Override
    public void glUniform4fv(int a0, int a1, float[] a2, int a3) {}

    @Override
    public void glUniform4fv(int a0, int a1, java.nio.FloatBuffer a2) {}

    @Override
    public void glUniform4i(int a0, int a1, int a2, int a3, int a4) {}

    @Override
    public void glUniform4iv(int a0, int a1, int[] a2, int a3) {}

    @Override
    public void glUniform4iv(int a0, int a1, java.nio.IntBuffer a2) {}

    @Override
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, float[] a3, int a4) {}

    @Override
    public void glUniformMatrix2fv(int a0, int a1, boolean a2, java.nio.FloatBuffer a3) {}

    @Override
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, float[] a3, int a4) {}

    @Override
    public void glUniformMatrix3fv(int a0, int a1, boolean a2, java.nio.FloatBuffer a3) {}

    /**
     * Matrix arrays are not read, so their length and offset are never checked.
     */
    @Override
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, float[] a3, int a4) {}

    @Override
    public void glUniformMatrix4fv(int a0, int a1, boolean a2, java.nio.FloatBuffer a3) {}

    /**
     * Answers false, which in GL signals that the buffer's data was corrupted while mapped.
     */
    @Override
    public boolean glUnmapBuffer(int a0) { return false; }

    /**
     * No current program is kept, so binding any id, even 0, has no effect.
     */
    @Override
    public void glUseProgram(int a0) {}

    /**
     * Validation status still reads GL_TRUE through status(), whatever this is called with.
     */
    @Override
    public void glValidateProgram(int a0) {}

    @Override
    public void glVertexAttrib1f(int a0, float a1) {}

    @Override
    public void glVertexAttrib1fv(int a0, float[] a1, int a2) {}

    @Override
    public void glVertexAttrib1fv(int a0, java.nio.FloatBuffer a1) {}

    @Override
    public void glVertexAttrib2f(int a0, float a1, float a2) {}

    @Override
    public void glVertexAttrib2fv(int a0, float[] a1, int a2) {}

    @Override
    public void glVertexAttrib2fv(int a0, java.nio.FloatBuffer a1) {}

    @Override
    public void glVertexAttrib3f(int a0, float a1, float a2, float a3) {}

    @Override
    public void glVertexAttrib3fv(int a0, float[] a1, int a2) {}

    @Override
    public void glVertexAttrib3fv(int a0, java.nio.FloatBuffer a1) {}

    @Override
    public void glVertexAttrib4f(int a0, float a1, float a2, float a3, float a4) {}

    @Override
    public void glVertexAttrib4fv(int a0, float[] a1, int a2) {}

    @Override
    public void glVertexAttrib4fv(int a0, java.nio.FloatBuffer a1) {}

    /**
     * Pointer and offset are not read, so buffers of any size pass.
     */
    @Override
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, java.nio.Buffer a5) {}

    @Override
    public void glVertexAttribPointer(int a0, int a1, int a2, boolean a3, int a4, int a5) {}

    /**
     * The viewport is not stored, and queries for it answer 0 or leave arrays untouched.
     */
    @Override
    public void glViewport(int a0, int a1, int a2, int a3) {}

    /**
     * Answers false even though shaders compile and link.
     */
    @Override
    public boolean hasGLSL() { return false; }

    /**
     * False for every name, in line with the empty getPlatformGLExtensions list.
     */
    @Override
    public boolean isExtensionAvailable(java.lang.String a0) { return false; }

    /**
     * False for every function name, so optional entry points look absent.
     */
    @Override
    public boolean isFunctionAvailable(java.lang.String a0) { return false; }
}

/*
 * Provides a GL20Context that draws nothing: it runs on a GL20Stub, answers every query with a
 * fixed empty value, and hands out texture and framebuffer ids of 0. Only the float and short
 * buffers are real GL20Buffer objects, built over the same GL20Stub. Quad and triangle drawing
 * both go to a StubShader, whose StubCore drops every quad it is given. One Transform2D, made with
 * the context, is returned as the root transform on every call, so a change to it is seen by all
 * callers.
 */
package com.bralevo.ngm.uicore.platform.stub.graphics;

import com.bralevo.ngm.uicore.common.Transform2D;

import playn.core.InternalTransform;
import playn.core.Platform;
import playn.core.gl.GL20Buffer;
import playn.core.gl.GL20Context;
import playn.core.gl.GL20Stub;
import playn.core.gl.GLBuffer;
import playn.core.gl.GLContext;
import playn.core.gl.GLProgram;
import playn.core.gl.GLShader;

public class GLContextStub extends GL20Context {

    /**
     * Made once per context and returned as is by rootTransform(), so it is state shared by
     * everyone who asks for it.
     */
    InternalTransform rootTransform = new Transform2D();

    public GLContextStub(Platform platform, float scaleFactor) {
        // The GL20Stub becomes the base class's gl field, which createFloatBuffer and
        // createShortBuffer later pass to their buffers.
        super(platform, new GL20Stub(), scaleFactor, false);
    }



    @Override
    public void setTextureFilter(GLContext.Filter minFilter, GLContext.Filter magFilter) {
    }

    @Override
    public String getString(int what) {
        // Every query answers with a fixed value whatever the constant asked for: an empty string
        // here, then 0, 0.0f and false below.
        return "";
    }

    @Override
    public int getInteger(int what) {
        return 0;
    }

    @Override
    public float getFloat(int what) {
        return 0.0f;
    }

    @Override
    public boolean getBoolean(int what) {
        return false;
    }

    public void glBlendFunc(int sfactor, int dfactor) {
    }

    @Override
    public GLProgram createProgram(String vertShader, String fragShader) {
        // Returns null for every pair of shader sources.
        return null;
    }

    @Override
    public GLBuffer.Float createFloatBuffer(int count) {
        // Unlike the other factories, this builds a real buffer of the requested count over the
        // GL20Stub held in gl.
        return new GL20Buffer.FloatImpl(gl, count);
    }

    @Override
    public GLBuffer.Short createShortBuffer(int count) {
        return new GL20Buffer.ShortImpl(gl, count);
    }

    @Override
    public void deleteFramebuffer(int fbuf) {
    }

    @Override
    public int createTexture(boolean repeatX, boolean repeatY, boolean mipmaps) {
        // Every texture gets id 0, so all created textures share one id, and binding or destroying
        // it does nothing.
        return 0;
    }

    @Override
    public int createTexture(int width, int height, boolean repeatX, boolean repeatY, boolean mipmaps) {
        return 0;
    }

    @Override
    public void generateMipmap(int tex) {
    }

    @Override
    public void activeTexture(int glTextureN) {
    }

    @Override
    public void bindTexture(int tex) {
    }

    @Override
    public void destroyTexture(int tex) {
    }


    @Override
    public void startClipped(int fbufWidth, int fbufHeight, int vpWidth, int vpHeight) {
    }

    @Override
    public void endClipped() {
    }

    @Override
    public void clear(float r, float g, float b, float a) {
    }

    @Override
    public void checkGLError(String op) {
    }

    @Override
    public InternalTransform rootTransform() {
        return rootTransform;
    }


    @Override
    protected int defaultFrameBuffer() {
        // The default framebuffer and every framebuffer created from a texture are 0, matching the
        // texture ids.
        return 0;
    }

    @Override
    protected int createFramebufferImpl(int tex) {
        return 0;
    }

    @Override
    protected void bindFramebufferImpl(int fbuf, int fbufWidth, int fbufHeight) {
    }

    @Override
    protected GLShader quadShader() {
        // A new StubShader is built on each call and is not cached here; trisShader does the same.
        return new StubShader(this);
    }

    @Override
    protected GLShader trisShader() {
        return new StubShader(this);
    }

    /**
     * A GLShader whose texture core is a StubCore, so nothing drawn through it reaches the GL.
     */
    public static class StubShader extends GLShader {

        public StubShader(GLContext ctx) {
            super(ctx);
        }

        @Override
        protected Core createTextureCore() {
            // The core gets empty vertex and fragment sources; its methods never compile or use
            // them.
            return new StubCore("", "");
        }

        /**
         * An inner class, so each StubCore belongs to one StubShader; activate, deactivate and
         * addQuad return at once, and the quad corners and texture coordinates are thrown away.
         */
        public class StubCore extends Core {

            public StubCore(String vertShader, String fragShader) {
                super(vertShader, fragShader);
            }

            @Override
            public void activate(int fbufWidth, int fbufHeight) {
            }

            @Override
            public void deactivate() {
            }

            @Override
            public void addQuad(float m00, float m01, float m10, float m11, float m20, float m21, float x1, float y1, float sx1, float sy1, float x2, float y2, float sx2, float sy2, float x3, float y3, float sx3, float sy3, float x4, float y4, float sx4, float sy4) {
            }
        }
    }

}

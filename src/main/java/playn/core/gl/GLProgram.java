package playn.core.gl;

import com.bralevo.ngm.uicore.graphic.effects.Uniform1fv;

/**
 * A linked shader program (PlayN 1.9 interface; the fork adds float array uniforms, bound
 * element by element).
 */
public interface GLProgram {

  GLShader.Uniform1f getUniform1f(String name);

  GLShader.Uniform2f getUniform2f(String name);

  GLShader.Uniform3f getUniform3f(String name);

  GLShader.Uniform4f getUniform4f(String name);

  GLShader.Uniform1i getUniform1i(String name);

  GLShader.Uniform2i getUniform2i(String name);

  GLShader.Uniform2fv getUniform2fv(String name);

  GLShader.Uniform4fv getUniform4fv(String name);

  GLShader.UniformMatrix4fv getUniformMatrix4fv(String name);

  GLShader.Attrib getAttrib(String name, int size, int type);

  void bind();

  void destroy();

  /** A uniform float array: each element is bound through its own location, name[i]. */
  default Uniform1fv getUniform1fv(final String name) {
    return new Uniform1fv() {
      @Override public void bind(GLBuffer.Float values, int count) {
        float[] array = values.array();
        for (int i = 0; i < count && i < array.length; i++) {
          GLShader.Uniform1f u = getUniform1f(name + "[" + i + "]");
          if (u != null) u.bind(array[i]);
        }
      }
    };
  }
}

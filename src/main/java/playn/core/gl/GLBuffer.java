package playn.core.gl;

/**
 * A GPU buffer.
 */
public interface GLBuffer {

  /**
   * A GL buffer containing shorts.
   */
  public interface Short extends GLBuffer {
    
    /**
     * Adds shorts.
     */
    Short add(int short1);
    
    /**
     * Adds shorts.
     */
    Short add(int short1, int short2);
    
    /**
     * Adds shorts.
     */
    Short add(short[] shorts);

    /**
     * Adds shorts.
     */
    Short add(short[] shorts, int offset, int length);
    
    /**
     * Draws elements.
     */
    void drawElements(int type, int offset);
    
    /**
     * Returns a short[] array.
     */
    short[] array();
  }

  /**
   * A buffer of bytes.
   */
  public interface Byte extends GLBuffer {
    /**
     * Adds a byte[] array.
     */
    Byte add(byte[] bytes);

    /**
     * Adds a byte[] array.
     */
    Byte add(byte[] bytes, int offset, int length);
  }

  /**
   * A buffer of floats.
   */
  public interface Float extends GLBuffer {
    /**
     * Adds a float value.
     */
    Float add(float float1);

    /**
     * Adds 2 floats.
     */
    Float add(float float1, float float2);

    /**
     * Adds a float[] array.
     */
    Float add(float[] floats);

    /**
     * Adds a float[] array.
     */
    Float add(float[] buffer, int offset, int length);
    
    /**
     * Returns a float[] array.
     */
    float[] array();
  }

  /** Returns the capacity of the buffer. */
  int capacity();

  /** Returns the current position in the buffer. */
  int position();

  /** Resets the buffer for new entries. */
  void reset();
  
  /** Destroys the buffer. */
  void destroy();
  
  /**
   * Sends the buffer's data to GL.
   */
  default int sendBufferData(int target, int mode) {
    return send(target, mode);
  }

  /**
   * The stock PlayN name of {@link #sendBufferData}: the library's buffers implement this one and
   * its shaders call it, so each name answers for the other.
   */
  default int send(int target, int mode) {
    return sendBufferData(target, mode);
  }
  
  /**
   * Binds the buffer.
   */
  void bind(int target);
  
  /**
   * Sends a Uniform4v message.
   */
  void sendUniform4v(int uniform, int len);
  
  /**
   * Sends a UniformMatrix4v message.
   */
  void sendUniformMatrix4v(int uniform, int len, boolean transpose);
  
  /**
   * Hint to flush the buffer.
   */
  void flush();

  /**
   * Expands the buffer to allow more capacity.
   * @param increment the amount of new capacity
   */
  void expand(int increment);
  
  /**
   * Moves a position forward in the buffer.
   * @param count the number of elements to skip
   */
  void skip(int count);
  
  /** Returns the size of the buffer in bytes. */
  int byteSize();
}

package playn.core;

import java.util.List;

/**
 * Tiny and nasty object pool. Very simple borrow and release.
 * 
 * @param <T>
 *          object type
 */
public abstract class TinyPool<T> {
  /**
   * len and capacity both hold the last valid index, not a count. len is -1 when the pool is
   * empty, which is why size() and capacity() add one.
   */
  private int len = -1;
  private int capacity;
  private T[] buffer;

  public TinyPool(int initCapacity) {
    capacity = initCapacity - 1;
    buffer = createBuffer(initCapacity);
  }

  public TinyPool() {
    this(16);
  }

  public T take() {
    T o;
    if (len == -1) {
      o = createNew();
    } else {
      o = buffer[len];
      len--;
    }
    return o;
  }

  public void release(T item) {
    len++;
    if (len > capacity) {
      grow();
    }
    buffer[len] = item;
  }

  public void releaseAll(List<T> items) {
    for (int i = 0; i < items.size(); i++) {
      release(items.get(i));
    }
  }

  public int size() {
    return len + 1;
  }

  public int capacity() {
    return capacity + 1;
  }

  private void grow() {
    // For example, with the default 16 slots, capacity goes from 15 to 30 and the new buffer has
    // 31 slots.
    capacity <<= 1;
    T[] newBuf = createBuffer(capacity + 1);
    System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
    buffer = newBuf;
  }

  public void clear() {
    // Keeps the current capacity but drops every pooled reference.
    buffer = createBuffer(capacity + 1);
    len = -1;
  }

  protected abstract T[] createBuffer(int capacity);

  protected abstract T createNew();
}

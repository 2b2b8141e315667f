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
   * top is the index of the last pooled item (-1 when the pool is empty) and lastSlot the last
   * index of the buffer, which is why size() and capacity() add one.
   */
  private int top = -1;
  private int lastSlot;
  private T[] buffer;

  public TinyPool(int initCapacity) {
    lastSlot = initCapacity - 1;
    buffer = createBuffer(initCapacity);
  }

  public TinyPool() {
    this(16);
  }

  public T take() {
    T o;
    if (top == -1) {
      o = createNew();
    } else {
      o = buffer[top];
      top--;
    }
    return o;
  }

  public void release(T item) {
    top++;
    if (top > lastSlot) {
      grow();
    }
    buffer[top] = item;
  }

  public void releaseAll(List<T> items) {
    for (int i = 0; i < items.size(); i++) {
      release(items.get(i));
    }
  }

  public int size() {
    return top + 1;
  }

  public int capacity() {
    return lastSlot + 1;
  }

  private void grow() {
    // For example, with the default 16 slots, lastSlot goes from 15 to 30 and the new buffer has
    // 31 slots.
    lastSlot <<= 1;
    T[] newBuf = createBuffer(lastSlot + 1);
    System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
    buffer = newBuf;
  }

  public void clear() {
    // Keeps the current capacity but drops every pooled reference.
    buffer = createBuffer(lastSlot + 1);
    top = -1;
  }

  protected abstract T[] createBuffer(int capacity);

  protected abstract T createNew();
}

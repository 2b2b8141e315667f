package playn.core;

/**
 * Tiny and nasty LRU cache implementation that uses integer the key
 * 
 * @param <T>
 *          cached object type
 */
public abstract class TinyIntLRU<T> {
  private int size = 0;

  private int buf = 32;
  // oh shush, micro-optimization
  private int[] keys;
  private int[] usages;
  private T[] items;

  public TinyIntLRU(int buf) {
    this.buf = buf;
    keys = new int[buf];
    usages = new int[buf];
    items = createBuffer(buf);
  }

  public T get(int key) {
    // totally brain-dead and no-tick micro-optimized loop
    // and linear search
    T item;
    // Linear scan over the filled slots only. A hit bumps that slot's usage count.
    for (int i = 0; i < size; i++) {
      if (keys[i] == key) {
        usages[i]++;
        return items[i];
      }
    }
    
    // alright then create new
    item = createNew(key);
    // Once all buf slots are filled, later misses get a fresh item from createNew on every call
    // and are not stored.
    if (size < buf) {
      keys[size] = key;
      items[size] = item;
      size++;
    }
    // uhm do nothing to evict :)
    return item;
  }

  protected abstract T[] createBuffer(int bufSize);

  protected abstract T createNew(int key);
}

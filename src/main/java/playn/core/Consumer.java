package playn.core;

/**
 * Receives items one at a time.
 */
public interface Consumer<T> {

  /**
   * @return false to receive no more items
   */
  boolean consume(T item);
}

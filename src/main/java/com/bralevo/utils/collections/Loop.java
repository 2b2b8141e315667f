package com.bralevo.utils.collections;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Access to a sequence as a ring: indexes past either end wrap around.
 */
public final class Loop {

    private Loop() {
    }

    /**
     * @return the index brought into 0..size-1, so -1 gives size-1 and size gives 0
     */
    private static int index(int index, int size) {
        final int r = index % size;
        return r < 0 ? r + size : r;
    }

    public static <T> T get(int index, List<T> sequence) {
        return sequence.get(index(index, sequence.size()));
    }

    public static <T> T get(int index, T[] sequence) {
        return sequence[index(index, sequence.length)];
    }

    public static int get(int index, int[] sequence) {
        return sequence[index(index, sequence.length)];
    }

    /**
     * Iterates count elements of a sequence from start on, wrapping around its end.
     *
     * @param <T> the element type
     */
    public static class LoopIterable<T> implements Iterable<T> {
        private final int start;
        private final int count;
        private final List<T> sequence;

        public LoopIterable(int start, int count, List<T> sequence) {
            this.start = start;
            this.count = count;
            this.sequence = sequence;
        }

        @Override
        public Iterator<T> iterator() {
            return new Iterator<T>() {
                private int i;

                @Override
                public boolean hasNext() {
                    return i < count;
                }

                @Override
                public T next() {
                    if (i >= count) {
                        throw new NoSuchElementException();
                    }
                    return get(start + i++, sequence);
                }

                @Override
                public void remove() {
                    throw new UnsupportedOperationException();
                }
            };
        }
    }
}

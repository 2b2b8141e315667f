/*
 * Growable int list backed by a public array; appends grow it through ensureCapacity, and reads
 * and writes are bounded by size, not by items.length.
 */
package com.bralevo.utils.collections;

import java.util.Arrays;

/**
 * A growable array of int values without boxing; items holds size values.
 */
public class IntArray {

    public int[] items;
    public int size;

    public IntArray() {
        this(16);
    }

    public IntArray(int capacity) {
        items = new int[capacity];
    }

    public IntArray(int[] array) {
        // Copies the input, so the caller's array and this list do not share storage.
        items = Arrays.copyOf(array, array.length);
        size = array.length;
    }

    public void add(int value) {
        ensureCapacity(1);
        items[size++] = value;
    }

    public void addAll(int... values) {
        ensureCapacity(values.length);
        System.arraycopy(values, 0, items, size, values.length);
        size += values.length;
    }

    public int get(int index) {
        // Only the upper bound is tested here; without it an index between size and items.length
        // would read a stale slot.
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return items[index];
    }

    public void set(int index, int value) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        items[index] = value;
    }

    public void clear() {
        size = 0;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Makes room for additional more values.
     */
    public void ensureCapacity(int additional) {
        final int needed = size + additional;
        if (needed > items.length) {
            // Doubles unless more is needed, never below 8: 10 values in 10 slots plus 25 more
            // need 35, which beats 20, so the array gets 35 slots.
            items = Arrays.copyOf(items, Math.max(8, Math.max(needed, items.length * 2)));
        }
    }

    public int[] toArray() {
        return Arrays.copyOf(items, size);
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}

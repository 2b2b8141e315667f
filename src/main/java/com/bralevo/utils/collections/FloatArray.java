/*
 * Growable float list: add and addAll append after ensureCapacity makes room, and get and set
 * check the index against size rather than the backing length.
 */
package com.bralevo.utils.collections;

import java.util.Arrays;

/**
 * A growable array of float values without boxing; items holds size values.
 */
public class FloatArray {

    /**
     * Public backing store; slots from size up to items.length hold spare or stale values.
     */
    public float[] items;
    public int size;

    public FloatArray() {
        this(16);
    }

    public FloatArray(int capacity) {
        items = new float[capacity];
    }

    public FloatArray(float[] array) {
        items = Arrays.copyOf(array, array.length);
        size = array.length;
    }

    public void add(float value) {
        ensureCapacity(1);
        items[size++] = value;
    }

    public void addAll(float... values) {
        ensureCapacity(values.length);
        System.arraycopy(values, 0, items, size, values.length);
        size += values.length;
    }

    public float get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        return items[index];
    }

    public void set(int index, float value) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
        }
        items[index] = value;
    }

    public void clear() {
        // Keeps the array and its old values; only the count is reset.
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
            // Growth example: 16 values in 16 slots plus one more need 17, so the array becomes
            // max(8, 17, 32) = 32 slots; an empty 0-slot array grows to 8.
            items = Arrays.copyOf(items, Math.max(8, Math.max(needed, items.length * 2)));
        }
    }

    public float[] toArray() {
        // Returns a trimmed copy, so changing it leaves items alone.
        return Arrays.copyOf(items, size);
    }

    @Override
    public String toString() {
        return Arrays.toString(toArray());
    }
}

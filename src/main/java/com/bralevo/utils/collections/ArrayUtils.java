package com.bralevo.utils.collections;

/**
 * Array searches.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * @return the first index of c in the array, or -1
     */
    public static int indexOf(char c, char[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == c) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int value, int[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares by equals; a null item matches a null element.
     *
     * @return the first index of the item in the array, or -1
     */
    public static <T> int indexOf(T item, T[] array) {
        for (int i = 0; i < array.length; i++) {
            if (item == null ? array[i] == null : item.equals(array[i])) {
                return i;
            }
        }
        return -1;
    }
}

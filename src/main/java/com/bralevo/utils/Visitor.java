package com.bralevo.utils;

/**
 * Visits items of a structure; the result of each visit tells whether the walk goes on.
 *
 * @param <T> the item type
 */
public interface Visitor<T> {

    enum Result {
        CONTINUE, STOP;

        public boolean isStop() {
            return this == STOP;
        }
    }

    Result visit(T item);

    /**
     * A visitor that gathers a result during the walk.
     *
     * @param <T> the item type
     * @param <R> the result type
     */
    interface Collector<T, R> extends Visitor<T> {
        /**
         * Called before a walk starts.
         */
        void init();

        R getResult();
    }
}

/*
 * Checks the Batch and Future helpers. A Batch hands one Future per distinct key to proceedItem,
 * keeps the results in getItemsMap, and calls finish once every future has data or an exception. A
 * Future also runs a callback that is added after it has already completed.
 */
package com.bralevo.utils.concurrent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BatchTest {

    @Test
    public void finishesOnceAfterEveryItemSucceededOrFailed() {
        final List<Future<String>> running = new ArrayList<>();
        final int[] finished = new int[1];
        final Batch<String, String> batch = new Batch<String, String>() {
            @Override
            protected void proceedItem(String key, Future<String> future) {
                running.add(future);
            }

            @Override
            protected void finish() {
                finished[0]++;
            }
        };

        // "a" appears twice but gets one future, so the three futures belong to a, b and c in
        // first-seen order.
        batch.proceed("a", "b", "a", "c");

        assertEquals("a duplicate key runs once", 3, running.size());
        running.get(0).setData("A");
        running.get(2).setException(new RuntimeException("c failed"));
        // Two of the three futures are done, one with a failure, so finish has not run; completing
        // b brings the count to 1.
        assertEquals(0, finished[0]);
        running.get(1).setData("B");
        assertEquals(1, finished[0]);
        assertEquals("[a, b, c]", batch.getItemsMap().keySet().toString());
        assertTrue(batch.getItemsMap().get("c").hasException());
        assertEquals("B", batch.getItemsMap().get("b").data());
    }

    @Test
    public void callbackAddedAfterCompletionIsCalledAtOnce() {
        final Future<String> future = new Future<>();
        // The future fails before any callback exists, so onFailure must run inside addCallback.
        future.setException(new IllegalStateException("x"));
        final List<String> seen = new ArrayList<>();
        future.addCallback(new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                seen.add(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                seen.add("failed " + cause.getMessage());
            }
        });
        assertEquals("[failed x]", seen.toString());
    }
}

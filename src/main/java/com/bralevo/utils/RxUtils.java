/*
 * Provides two RxJava 1 helpers. The first unsubscribes, accepting null. The second zips fifteen
 * Singles on top of Single.zip over a list. That list form passes the results to a FuncN as an
 * Object array in list order. The adapter casts each slot back to its type parameter before
 * calling the Func15 zipper.
 */
package com.bralevo.utils;

import java.util.Arrays;

import rx.Single;
import rx.Subscription;
import rx.functions.FuncN;

/**
 * RxJava helpers.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Unsubscribes when the subscription is set and still subscribed.
     */
    public static void safeUnsubscribe(Subscription subscription) {
        // Null and already-unsubscribed subscriptions are skipped, so teardown code can call this
        // repeatedly.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Waits for all fifteen singles and combines their values; fails with the first error.
     */
    @SuppressWarnings("unchecked")
    public static <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, T13, T14, T15, R> Single<R> zip(
            Single<? extends T1> s1, Single<? extends T2> s2, Single<? extends T3> s3, Single<? extends T4> s4,
            Single<? extends T5> s5, Single<? extends T6> s6, Single<? extends T7> s7, Single<? extends T8> s8,
            Single<? extends T9> s9, Single<? extends T10> s10, Single<? extends T11> s11, Single<? extends T12> s12,
            Single<? extends T13> s13, Single<? extends T14> s14, Single<? extends T15> s15,
            final Func15<? super T1, ? super T2, ? super T3, ? super T4, ? super T5, ? super T6, ? super T7, ? super T8,
                    ? super T9, ? super T10, ? super T11, ? super T12, ? super T13, ? super T14, ? super T15, ? extends R> zipper) {
        // The list order fixes the array indexes read below: a[0] holds s1's value and a[14] holds
        // s15's. Reordering either side would hand values to the wrong parameters.
        return Single.zip(Arrays.<Single<?>>asList(s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15),
                new FuncN<R>() {
                    @Override
                    public R call(Object... a) {
                        // The casts are unchecked because of erasure; the parameter bounds are
                        // what tie each value to its type at compile time.
                        return zipper.call((T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5], (T7) a[6],
                                (T8) a[7], (T9) a[8], (T10) a[9], (T11) a[10], (T12) a[11], (T13) a[12], (T14) a[13],
                                (T15) a[14]);
                    }
                });
    }
}

/*
 * Wraps a MiddleLayer so that, when called, it starts the multi-domain checkInitializationByOgw
 * work without waiting for it, then returns null.
 */
package com.bralevo.middle;

import java.util.concurrent.Callable;

class CheckOgwInitializationCallable implements Callable<Void> {
    final MiddleLayer middleLayer;

    CheckOgwInitializationCallable(MiddleLayer middleLayer) {
        this.middleLayer = middleLayer;
    }

    @Override
    public Void call() throws Exception {
        middleLayer.multiDomain.checkInitializationByOgw()
                .subscribe();
        return null;
    }
}

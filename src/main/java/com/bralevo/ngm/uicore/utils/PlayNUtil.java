package com.bralevo.ngm.uicore.utils;

import com.bralevo.utils.concurrent.Callback;

/**
 * Bridges between engine and PlayN types.
 */
public final class PlayNUtil {

    private PlayNUtil() {
    }

    /**
     * A PlayN callback that passes its result or failure to the engine callback.
     */
    public static <T> playn.core.util.Callback<T> callback(final Callback<T> callback) {
        return new playn.core.util.Callback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable cause) {
                callback.onFailure(cause);
            }
        };
    }
}

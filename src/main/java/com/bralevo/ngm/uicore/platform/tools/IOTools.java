/*
 * Describes what file and image operations the platform offers, here with none available.
 * isSupported reports true, yet hasAbility is false for every Ability. fetchSize reports failure
 * through onFailure before it returns, and saveImage returns a Future already set to an
 * UnsupportedOperationException.
 */
package com.bralevo.ngm.uicore.platform.tools;

import com.bralevo.utils.Mime;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Future;

import playn.core.Image;

public class IOTools {

    public static enum Ability {
        FETCH_SIZE,
        SAVE_IMAGE
    }

    public boolean isSupported() {
        // True here, while hasAbility below is false for both FETCH_SIZE and SAVE_IMAGE.
        return true;
    }

    public boolean hasAbility(Ability ability) {
        return false;
    }

    public void fetchSize(String url, Callback<Integer> onReady) {
        // Reports failure synchronously, before fetchSize returns.
        onReady.onFailure(new UnsupportedOperationException("Not supported by platform"));
    }

    public Future<Image> saveImage(Image image, String name, Mime.Image type) {
        Future<Image> result = new com.bralevo.utils.concurrent.Future<Image>();
        // The future fails before it is returned, so any listener added later sees the exception.
        result.setException(new UnsupportedOperationException("Not supported by platform"));
        return result;
    }


}

package com.bralevo.unified.commons.webkit;

import android.support.annotation.NonNull;

/**
 * Rewrites a game's own command url into the htcmd form the web view client understands.
 */
public interface HtcmdUrlAdapter {

    @NonNull
    String adapt(@NonNull String jsUrl);

}

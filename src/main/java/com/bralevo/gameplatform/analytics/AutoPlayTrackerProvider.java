package com.bralevo.gameplatform.analytics;

import com.bralevo.ngm.uicore.platform.services.AndroidServiceProvider;

/**
 * Service provider of the game client that also learns when the game's autoplay starts and
 * stops.
 */
public abstract class AutoPlayTrackerProvider extends AndroidServiceProvider {

    protected abstract void autoPlayStarted();

    protected abstract void autoPlayStopped();
}

/*
 * Loading screen for a game: setters fill in the game, license, name, progress and scale, show and
 * hide toggle it, and configuration changes are forwarded through a public method.
 */
package com.bralevo.unified.commons.game;

import android.content.res.Configuration;

public interface IGameLoadingScreenView {
    void setGame(String gameCode);

    void setGameLicenseIcon(int icon);

    void setLicenseText(String licenseText);

    void setGameName(CharSequence displayName);

    void setProgress(int percent);

    void setScaleFactor(final float scale);

    void setIndeterminate(boolean value);

    void setProgressVisibility(final boolean visible);

    void onConfigurationChangedPublic(Configuration newConfig);

    void show();

    void hide();

    void hide(boolean transitionValue);

    boolean isVisible();
}

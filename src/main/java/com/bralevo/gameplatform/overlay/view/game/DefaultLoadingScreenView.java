/*
 * A no-op IGameLoadingScreenView. Every method has an empty body and isVisible always returns
 * false, so it draws nothing and keeps no progress, game or license state. The three constructors
 * mirror the standard View constructors, so the view can be built from code or inflated from XML.
 */
package com.bralevo.gameplatform.overlay.view.game;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bralevo.unified.commons.game.IGameLoadingScreenView;

public class DefaultLoadingScreenView extends View implements IGameLoadingScreenView {

    public DefaultLoadingScreenView(Context context) {
        super(context);
    }

    public DefaultLoadingScreenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultLoadingScreenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void show() {

    }

    @Override
    public void hide(boolean withAnimation) {

    }

    @Override
    public void setIndeterminate(boolean indeterminate) {

    }

    @Override
    public void hide() {

    }

    @Override
    public void setGame(String game) {

    }

    @Override
    public boolean isVisible() {
        // Reports hidden even right after show(), because show() records nothing.
        return false;
    }

    @Override
    public void setProgressVisibility(boolean visible) {

    }

    @Override
    public void onConfigurationChangedPublic(Configuration newConfig) {

    }

    @Override
    public void setGameLicenseIcon(int licenseId) {

    }

    @Override
    public void setLicenseText(String licenseText) {

    }

    @Override
    public void setGameName(CharSequence gameName) {

    }

    @Override
    public void setScaleFactor(float scaleFactor) {

    }
}

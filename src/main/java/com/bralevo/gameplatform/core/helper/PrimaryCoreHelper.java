/*
 * Passes every core helper call to a replaceable ICoreHelperDelegate, chosen by core version.
 * initHelper or switchCore with a known version must run before any other call, because delegate
 * starts as null and forwarding would throw NullPointerException. Each forwarding method reads
 * delegate at call time, so a switch affects the next call.
 */
package com.bralevo.gameplatform.core.helper;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.context.helper.ICoreHelper;
import com.bralevo.nativeclient.context.helper.ICoreHelperDelegate;
import com.bralevo.utils.AndroidEssentials;

public class PrimaryCoreHelper implements ICoreHelper {

    /**
     * Public and mutable, so a delegate set from outside before initHelper is kept.
     */
    public ICoreHelperDelegate delegate;

    @Override
    public void initHelper() {
        AndroidEssentials.register();

        // Falls back to the commons-3.2 delegate only when none was set.
        if (delegate == null) {
            delegate = new LobbyCommons32Delegate();
        }
    }

    @Override
    public void switchCore(CoreVersion coreVersion) {
        switch (coreVersion) {
            case CORE20_COMMONS32:
                // Each switch creates a fresh delegate; the delegates keep no fields, so no state
                // is lost.
                delegate = new LobbyCommons32Delegate();
                break;
            case CORE20_COMMONS40:
                delegate = new LobbyCommons40Delegate();
                break;
            // Any other version leaves the current delegate in place, which is still null if
            // nothing set it earlier.
            default:
                break;
        }
    }

    @Override
    public void registerWebView(int webView) {
        // No null check, so this and every forwarding method below throw if no delegate has been
        // set.
        delegate.registerWebView(webView);
    }

    @Override
    public void initCore() {
        delegate.initCore();
    }

    @Override
    public void mute(boolean mute) {
        delegate.mute(mute);
    }

    @Override
    public boolean isGameContextRegistered() {
        return delegate.isGameContextRegistered();
    }

    @Override
    public void reinitNetworkManager(INetworkManager networkManager) {
        delegate.reinitNetworkManager(networkManager);
    }

    @Override
    public String getGameId() {
        return delegate.getGameId();
    }

    @Override
    public void setPathes(String urls) {
        delegate.setPathes(urls);
    }

    @Override
    public void clearGame() {
        delegate.clearGame();
    }

    @Override
    public void resetGameContext() {
        delegate.resetGameContext();
    }

    @Override
    public void gamePreset(String presetData) {
        delegate.gamePreset(presetData);
    }

    @Override
    public void setParams(String gameParams) {
        delegate.setParams(gameParams);
    }

    @Override
    public void resume() {
        delegate.resume();
    }

    @Override
    public String getWindowId() {
        return delegate.getWindowId();
    }

    @Override
    public void switchDebugForCore2(boolean setDebug) {
        delegate.switchDebugForCore2(setDebug);
    }

}

/*
 * Forwards every core operation to an ICoreHelperDelegate held in the public helper field, so the
 * delegate can be replaced without callers changing. initHelper registers AndroidEssentials and
 * creates a LobbyCore2Delegate only if none is set yet. switchCore replaces the delegate for the
 * listed core versions. One of these two, or a direct assignment to helper, must run before any
 * forwarding method, because helper starts null.
 */
package com.bralevo.nativeclient.context.helper;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.utils.AndroidEssentials;

@Deprecated
public class CoreHelper implements ICoreHelper {

    /**
     * Public and mutable. If it is assigned directly, initHelper keeps that instance.
     */
    public ICoreHelperDelegate helper;

    @Override
    public void initHelper() {
        // Registration runs on every call, even when a delegate already exists.
        AndroidEssentials.register();
        if (helper == null) {
            helper = new LobbyCore2Delegate();
        }
    }

    @Override
    public void switchCore(CoreVersion version) {
        // Both listed versions install a fresh LobbyCore2Delegate, replacing any existing one. Any
        // other version leaves helper as it was.
        switch (version) {
            case CORE20_COMMONS40:
            case CORE20_COMMONS32:
                helper = new LobbyCore2Delegate();
                break;
        }
    }

    @Override
    public void registerWebView(int parentId) {
        helper.registerWebView(parentId);
    }

    @Override
    public void initCore() {
        helper.initCore();
    }

    @Override
    public void mute(boolean mute) {
        helper.mute(mute);
    }

    @Override
    public boolean isGameContextRegistered() {
        return helper.isGameContextRegistered();
    }

    @Override
    public void reinitNetworkManager(INetworkManager networkManager) {
        helper.reinitNetworkManager(networkManager);
    }

    @Override
    public String getGameId() {
        return helper.getGameId();
    }

    @Override
    public void setPathes(String path) {
        helper.setPathes(path);
    }

    @Override
    public void clearGame() {
        helper.clearGame();
    }

    @Override
    public void resetGameContext() {
        helper.resetGameContext();
    }

    @Override
    public void gamePreset(String presetPath) {
        helper.gamePreset(presetPath);
    }

    @Override
    public void setParams(String params) {
        helper.setParams(params);
    }

    @Override
    public void resume() {
        helper.resume();
    }

    @Override
    public String getWindowId() {
        return helper.getWindowId();
    }

    @Override
    public void switchDebugForCore2(boolean activate) {
        helper.switchDebugForCore2(activate);
    }
}

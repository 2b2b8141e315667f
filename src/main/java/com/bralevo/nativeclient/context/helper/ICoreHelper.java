/*
 * Contract the client uses to drive the game core: setup through initHelper and switchCore, then
 * webview, audio, network, game-context, session and debug operations.
 */
package com.bralevo.nativeclient.context.helper;

import com.bralevo.core.client.api.INetworkManager;

public interface ICoreHelper {

    void initHelper();

    void switchCore(CoreVersion version);

    void registerWebView(int parentId);

    void initCore();

    void mute(boolean mute);

    boolean isGameContextRegistered();

    void reinitNetworkManager(INetworkManager manager);

    String getGameId();

    void setPathes(String pathes);

    void clearGame();

    void resetGameContext();

    void gamePreset(String params);

    void setParams(String params);

    void resume();

    String getWindowId();

    void switchDebugForCore2(boolean activate);
}

/*
 * Does the same work as the commons-3.2 delegate but uses GameContext, Network and GameDebug from
 * the common4 package. Most methods are empty. The others change static state in those classes and
 * in Stage, so switching to this delegate changes which static context later calls read and write.
 */
package com.bralevo.gameplatform.core.helper;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.nativeclient.context.helper.ICoreHelperDelegate;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.uicore.project.Stage;

public class LobbyCommons40Delegate implements ICoreHelperDelegate {
    @Override
    public void registerWebView(int webView) {

    }

    @Override
    public void initCore() {

    }

    @Override
    public void mute(boolean mute) {

    }

    @Override
    public boolean isGameContextRegistered() {
        // Always reports false, so callers never see the game context as registered through this
        // delegate.
        return false;
    }

    @Override
    public void reinitNetworkManager(INetworkManager networkManager) {
        // Sets the common4 Network manager only; the common package's manager is left as it was.
        Network.setManager(networkManager);
    }

    @Override
    public String getGameId() {
        return GameContext.gameData().getGameCode();
    }

    @Override
    public void setPathes(String urls) {

    }

    @Override
    public void clearGame() {

    }

    @Override
    public void resetGameContext() {

    }

    @Override
    public void gamePreset(String presetData) {

    }

    @Override
    public void setParams(String gameParams) {

    }

    @Override
    public void resume() {
        GameContext.resume();
    }

    @Override
    public String getWindowId() {
        String windowId = null;
        try {
            // Any failure along the user, login data and session id chain returns null instead of
            // throwing.
            windowId = GameContext.user().getLoginData().getSessionId();
        } catch (Exception e) {

        }
        return windowId;
    }

    @Override
    public void switchDebugForCore2(boolean setDebug) {
        // The check makes repeated calls with the same value harmless: the flag and the overlay
        // change only on a real switch.
        if (GameContext.config().isAllowDebug() != setDebug) {
            GameContext.config().setAllowDebug(setDebug);

            if (setDebug) {
                Stage.addOverlay(GameDebug.getInstance());
            } else {
                Stage.removeOverlay(GameDebug.getInstance());
            }
        }
    }
}

/*
 * Implements the delegate operations against the static GameContext, Network and Stage of the
 * common game core. Most methods are empty, so only the network, game id, resume, window id and
 * debug calls have any effect. The common4 core is consulted too: the network manager is set on
 * both cores, and the session id falls back to the common4 user.
 */
package com.bralevo.nativeclient.context.helper;

import com.bralevo.core.client.api.INetworkManager;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.ui.debug.GameDebug;
import com.bralevo.ngm.uicore.project.Stage;

@Deprecated
public class LobbyCore2Delegate implements ICoreHelperDelegate {


    public void registerWebView(int parentId) {
        //do nothing
    }

    public void initCore() {
        //do nothing
    }

    public void mute(boolean mute) {
        //do nothing
    }

    /**
     * Always false, so callers never see a registered game context through this delegate.
     */
    public boolean isGameContextRegistered() {return false;}

    public void reinitNetworkManager(INetworkManager manager) {
        Network.setManager(manager);
        // Each core package keeps its own Network holder, so the manager is set on both.
        com.bralevo.ngm.games.common4.core.context.Network.setManager(manager);
    }

    public String getGameId() {
        return GameContext.gameData().getGameCode();
    }

    public void setPathes(String pathes) {
        //do nothing
    }

    public void clearGame() {
        //do nothing
    }

    public void resetGameContext() {
        //do nothing
    }

    public void gamePreset(String params) {
        //do nothing
    }

    public void setParams(String params) {
        //do nothing
    }

    public void resume() {
        GameContext.resume();
    }

    public String getWindowId() {
        String sessionId;
        try {
            // A null id from the common core triggers the common4 lookup. Any exception from
            // either chain yields null instead of propagating.
            sessionId = GameContext.user().getLoginData().getSessionId();
            if (sessionId == null) {
                sessionId = com.bralevo.ngm.games.common4.core.context.GameContext.user().getLoginData().getSessionId();
            }
        } catch (Exception ex) {
            sessionId = null;
        }

        return sessionId;
    }

    public void switchDebugForCore2(boolean activate) {
        // Acts only on a change, so repeated calls with the same flag never add the debug overlay
        // twice or remove it when it is absent.
        if (GameContext.config().isAllowDebug() != activate) {
            GameContext.config().setAllowDebug(activate);

            if (activate) {
                Stage.addOverlay(GameDebug.getInstance());
            } else {
                Stage.removeOverlay(GameDebug.getInstance());
            }
        }
    }

}

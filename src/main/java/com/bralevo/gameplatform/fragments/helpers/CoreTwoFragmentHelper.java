/*
 * Drives a game built on the core version chosen from the game info, and connects it to the
 * lobby's network manager. initCoreInterface creates the core object reflectively, and preInitCore
 * passes run arguments through Project. getGame then wires the network manager before asking the
 * core to build the game. That wiring stamps outgoing game requests with the current session id
 * and routes network callbacks onto the game view's event queue. dispose clears static references
 * in Device and G2D, and a configuration change resizes the view only while a device display
 * exists.
 */
package com.bralevo.gameplatform.fragments.helpers;

import android.content.res.Configuration;

import com.bralevo.casino.gateway.game.messages.AbstractGameRequest;
import com.bralevo.core.messages.api.RequestMessage;
import com.bralevo.gameplatform.NCGamePlatform;
import com.bralevo.gameplatform.PlatformGameInfo;
import com.bralevo.gameplatform.fragments.Core2GameFragment;
import com.bralevo.nativeclient.context.helper.CoreVersion;
import com.bralevo.nativeclient.game.IGameCore;
import com.bralevo.nativeclient.utils.AndroidUtils;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.uicore.graphic.G2D;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.platform.device.DeviceHandler;
import com.bralevo.ngm.uicore.platform.device.Display;
import com.bralevo.ngm.uicore.project.Device;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.unified.network.NCNetworkManager;

import playn.core.Game;
import playn.core.PlayN;

public class CoreTwoFragmentHelper extends AbstractGameFragmentHelper {

    /**
     * Set only by initCoreInterface; it stays unset if reflective creation fails.
     */
    IGameCore coreInterface;

    public CoreTwoFragmentHelper(Core2GameFragment gameFragment, PlatformGameInfo gameInfo) {
        super(gameFragment,
                gameInfo.isCore2Common40() ? CoreVersion.CORE20_COMMONS40 : CoreVersion.CORE20_COMMONS32);
    }

    @Override
    public NCNetworkManager getNetworkManager() {
        return lobby.getNetworkManager();
    }

    @Override
    protected void shutdown() {
        fragment.shutdown();
    }

    @Override
    protected void initCoreInterface(Class coreInterfaceClass) {
        try {
            // newInstance needs an accessible no-argument constructor; either failure is printed
            // and swallowed, leaving the field as it was.
            this.coreInterface = (IGameCore) coreInterfaceClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean contextNotRegistered() {
        return false;
    }

    @Override
    protected void clearPlayNShaders() {
        // Each shader is cleared only if the graphics context returns one, so a context without a
        // quad or tris shader is skipped.
        if (PlayN.graphics().ctx().quadShader(null) != null) {
            PlayN.graphics().ctx().quadShader(null).clearProgram();
        }

        if (PlayN.graphics().ctx().trisShader(null) != null) {
            PlayN.graphics().ctx().trisShader(null).clearProgram();
        }
    }

    @Override
    protected void dispose() {
        // Both static final fields are overwritten with null through reflection, so these classes
        // no longer hold the old device handler or drawing root.
        AndroidUtils.changePrivateStaticFinalField(Device.class, "handler", null);
        AndroidUtils.changePrivateStaticFinalField(G2D.class, "root", null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        requestWindowResize();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void preInitCore() {
        super.preInitCore();

        // realMode becomes "1" or "0"; sidebets is always "1".
        Project.setArgument("real", realMode ? "1" : "0");
        Project.setArgument("username", lobby.getUserName());
        Project.setArgument("sidebets", "1");
        Project.setArgument("language", lang);
    }

    public Game getGame(IGameCore coreInterface) {
        com.bralevo.unified.network.NCNetworkManager networkManager = NCGamePlatform.get().getLobby().getNetworkManager();
        networkManager.setRequestInterceptor(new com.bralevo.unified.network.NCNetworkManager.RequestInterceptor() {
            @Override
            public void interceptRequest(RequestMessage message) {

                // Only AbstractGameRequest messages are changed. The session id comes from the
                // first GameContext that has a user, checking the common one before the common4
                // one; if neither has a user, the request goes out without a window id.
                if (message instanceof AbstractGameRequest) {
                    String windowId = null;
                    if (GameContext.user() != null) {
                        windowId = GameContext.user().getLoginData().getSessionId();
                    } else if (com.bralevo.ngm.games.common4.core.context.GameContext.user() != null) {
                        windowId = com.bralevo.ngm.games.common4.core.context.GameContext.user().getLoginData().getSessionId();
                    }
                    if (windowId != null) {
                        ((AbstractGameRequest) message).setWindowId(windowId);
                    }
                }
            }
        });
        networkManager.setGameThreadExecutor(new com.bralevo.unified.network.NCNetworkManager.GameThreadExecutor() {

            @Override
            public void onNetworkEvent(Runnable event) {
                // Network events are queued on the game view rather than run where the network
                // manager raises them.
                fragment.gameView().queueEvent(event);
            }
        });
        // Both Network registries get the same manager, so game code built on either common
        // library shares it.
        Network.setManager(networkManager);
        com.bralevo.ngm.games.common4.core.context.Network.setManager(networkManager);

        return coreInterface.createGame((GameClient) fragment, messenger, remoteMessenger, networkManager);
    }

    /**
     * Resizes only when a device handler and its display both exist; otherwise a configuration
     * change does nothing here.
     */
    private void requestWindowResize() {
        DeviceHandler handler = Device.getHandler();
        if (handler != null) {
            Display display = handler.getDisplay();
            if (display != null) {
                setGameViewSize();
            }
        }
    }
}

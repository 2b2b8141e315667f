package com.bralevo.ngm.games.dragonjackpot.core;

import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.state.GameStateOriginator;
import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common4.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.slot.SlotGameCore;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.dragonjackpot.core.stage.DragonJackpotMainScene;
import com.bralevo.ngm.games.dragonjackpot.core.state.DragonJackpotGameState;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Widgets;

import java.util.Collections;
import java.util.List;

/**
 * The Dragon Jackpot slot: the engine's slot core on the game's project (generic/game.jmp of its
 * package); once logged in it shows the slot's main scene with the dragon jackpots.
 */
public class DragonJackpotCore extends SlotGameCore<GameLoginResponse> {

    private static final String PROJECT = "generic/game.jmp";

    /** The base constructor asks for the messengers, so they are handed over before it runs. */
    private static IMessenger<String> nextMessenger;
    private static IRemoteMessenger<String> nextRemoteMessenger;

    private final IRemoteMessenger<String> remoteMessenger;
    private boolean shown;

    private DragonJackpotCore(GameClient client) {
        super(client, PROJECT);
        remoteMessenger = nextRemoteMessenger;
    }

    public static synchronized DragonJackpotCore create(GameClient client, IMessenger<String> messenger,
                                                        IRemoteMessenger<String> remoteMessenger) {
        nextMessenger = messenger;
        nextRemoteMessenger = remoteMessenger;
        try {
            return new DragonJackpotCore(client);
        } finally {
            nextMessenger = null;
            nextRemoteMessenger = null;
        }
    }

    @Override
    protected IMessenger<String> getMessenger() {
        return nextMessenger;
    }

    @Override
    protected IRemoteMessenger<String> getRemoteMessenger() {
        return remoteMessenger != null ? remoteMessenger : nextRemoteMessenger;
    }

    @Override
    protected void registerWidgets() {
        super.registerWidgets();
        Widgets.register("reels-controller", ReelsController.class);
    }

    @Override
    protected void onLogin(GameLoginResponse brokenData) {
        super.onLogin(brokenData);
        if (!shown) {
            shown = true;
            // cached, so that the mode switch's cleanup (Scenes.reset) destroys it, with its handlers
            Scenes.register(DragonJackpotMainScene.class, DragonJackpotMainScene.IMainView.class).setCache(true);
            ScenesHelper.show(Scenes.getInstance(DragonJackpotMainScene.class));
            // the platform takes the game scene as the end of loading: told on the next tick, after the loading's
            // 100 percent, which comes once startGame has run (a demo's offline login completes within it)
            Project.runLater(new Runnable() {
                @Override
                public void run() {
                    GameContext.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Game.id());
                }
            });
        }
    }

    /** The switch cleans up the stage and its scenes, so the next login shows the main scene again. */
    @Override
    public void switchGameMode(GameMode mode) {
        shown = false;
        super.switchGameMode(mode);
    }

    @Override
    protected GameState createGameState() {
        return new DragonJackpotGameState();
    }

    @Override
    protected List<GameStateOriginator<GameLoginResponse>> getOriginators() {
        return Collections.emptyList();
    }

    @Override
    protected Class<GameLoginResponse> getBrokenDataClass() {
        return GameLoginResponse.class;
    }
}

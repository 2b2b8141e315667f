package com.bralevo.ngm.games.common.table.project;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.context.Network;
import com.bralevo.ngm.games.common.core.context.UserContext;
import com.bralevo.ngm.games.common.core.events.LimitsSelectedEvent;
import com.bralevo.ngm.games.common.core.model.GameData;
import com.bralevo.ngm.games.common.core.model.GameMode;
import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.ngm.games.common.core.model.config.ConfigurationParser;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.core.model.user.SelectableGameLimits;
import com.bralevo.ngm.games.common.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.core.net.ILoginHelper;
import com.bralevo.ngm.games.common.core.net.OfflineServer;
import com.bralevo.ngm.games.common.core.net.ServerTimeout;
import com.bralevo.ngm.games.common.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.platform.events.SetGameBalanceEvent;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.messenger.api.IMessageCallback;
import com.bralevo.ngm.messenger.api.IMessageHandler;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.BaseGameCore;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.concurrent.Batch;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.ArrayList;

/**
 * Game core of a Commons 3.x table game (roulette, card tables): once the project is set up it reads
 * the game config, fills the game context (user, limits, settings, state), logs in to the game
 * server (offline in demo play), then lets the game make its engine and shows the main scene.
 */
public abstract class TableGameCore<T extends ResponseMessage> extends BaseGameCore {

    protected final UserContext userContext = new UserContext();
    protected ILoginHelper<T> loginHelper;

    public TableGameCore(GameClient client, String jmp, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger) {
        super(client, jmp);
        if (messenger != null) {
            messenger.initHandler(new IMessageHandler<String>() {
                @Override
                public void onMessage(String message, IMessageCallback<String> callback) {
                    // the device's back while a scene of the game's own (limits, paytable) is on top
                    String classifier = JMM.parse(message).getString("classifier");
                    if ("IBackButtonRequest".equals(classifier)) {
                        closeScene();
                    } else if ("GameLogoutRequest".equals(classifier) && loginHelper != null) {
                        // the platform closes the game: it logs out of the game server
                        loginHelper.logout();
                    } else if ("ISetGameBalanceRequest".equals(classifier)) {
                        // the balance the platform gives the game (Italy: the money brought to the table)
                        Events.fire(new SetGameBalanceEvent(JMM.parse(message).getLong("amount")));
                    } else if ("SwitchGameModeRequest".equals(classifier) && loginHelper != null) {
                        // the regulation's game mode is chosen (Italy): the game logs in again in it
                        userContext.setGameMode("real".equals(JMM.parse(message).getString("mode")) ? GameMode.REAL : GameMode.FOR_FUN);
                        Network.getManager().setOffline(userContext.isOfflineMode());
                        loginAgain();
                    }
                }
            });
        }
        GameContext.setPlatformMessenger(createPlatformMessenger(remoteMessenger));
        GameContext.setUserContext(userContext);
        Events.addHandler(SetGameBalanceEvent.class, new Handler<SetGameBalanceEvent>() {
            @Override
            public void handle(SetGameBalanceEvent event) {
                userContext.getBalance().setAmount(event.getAmount());
            }
        });
    }

    /**
     * The game's config is read before the end of the loading is told, as the platform reads it
     * then (its debug switch).
     */
    @Override
    public void projectLoaded(JMObject<JMNode> module, JMObject<JMNode> config, Batch<String, JMObject<JMNode>> batch) {
        GameContext.setConfig(createConfig((JMObject<JMNode>) config.get("config")));
        super.projectLoaded(module, config, batch);
    }

    @Override
    protected void startGame() {
        final TableGameConfiguration config = (TableGameConfiguration) GameContext.config();
        // every table is played as its config's supported orientation says: the platform turns the device to it
        GameConfiguration.SupportedOrientation orientation = config.getSupportedOrientation();
        GameContext.cp().sendPlatformSupportedOrientationRequest(orientation != GameConfiguration.SupportedOrientation.PORTRAIT,
                orientation != GameConfiguration.SupportedOrientation.LANDSCAPE);

        GameData gameData = new GameData();
        gameData.setGameCode(config.getGameCode());
        gameData.setGameVersion(config.getGameVersion());
        gameData.setLimits(new SelectableGameLimits<>());
        userContext.setGameData(gameData);
        userContext.getLoginData().setUserName(Project.arg("username").asText(null));
        userContext.setGameMode(GameMode.parse(Project.arg("real").asText(null), GameMode.DEMO));
        if (userContext.isOfflineMode()) {
            userContext.getBalance().setAmount(config.getDemoBalance());
        }
        userContext.getBalance().setCurrency(config.getDemoCurrencyCode());
        if (!userContext.isOfflineMode()) {
            GameContext.cp().requestCurrencySign();
        }

        Network.setTimeout(new ServerTimeout(config.getServerTimeout()));
        Network.getManager().setOffline(userContext.isOfflineMode());
        Network.getManager().setOfflineServer(createOfflineConfigurator(config).configureServer(new OfflineServer()));

        GameContext.setSettings(createSettings());
        GameContext.setState(createState());

        loginHelper = createLoginHelper();
        // once the player has chosen the table limits, the game logs in again, in its own mode
        Events.addHandler(LimitsSelectedEvent.class, new Handler<LimitsSelectedEvent>() {
            @Override
            public void handle(LimitsSelectedEvent event) {
                loginAgain();
            }
        });
        loginHelper.login(new Callback<T>() {
            @Override
            public void onSuccess(T brokenData) {
                createEngine(config);
                // the platform takes the game scene as the end of loading (a scene the table shows over it follows):
                // on the next tick, after the loading's 100 percent, which comes once startGame has run (a demo's
                // offline login completes within it)
                Project.runLater(new Runnable() {
                    @Override
                    public void run() {
                        GameContext.cp().sendActiveSceneRequest(PlatformMSGValues.SceneNames.Game.id());
                        mainScene().show();
                        // the platform's game menu (and with it the device's back) comes up once the game is logged in
                        GameContext.cp().sendSetUiElementsStateRequest(true, true);
                    }
                });
            }

            @Override
            public void onFailure(Throwable cause) {
                Logger.error("[TableGameCore] Game login failed");
                GameContext.cp().sendGameErrorNotification(true);
            }
        });
    }

    /** Reads the common settings of the game config (code, server, coin sizes...) into the game's config. */
    protected <C extends GameConfiguration> C parse(JMObject<JMNode> jmm, C config) {
        new ConfigurationParser(jmm) {
            void into(GameConfiguration target) {
                parse(target);
            }
        }.into(config);
        return config;
    }

    /** Logs in again, at the table limits the player chose and in the game's mode. */
    protected void loginAgain() {
        loginHelper.login(new Callback<T>() {
            @Override
            public void onSuccess(T brokenData) {
                Logger.info("[TableGameCore] Logged in at the chosen limits");
                limitsLoggedIn();
            }

            @Override
            public void onFailure(Throwable cause) {
                GameContext.cp().sendGameErrorNotification(true);
            }
        });
    }

    /** The game is logged in again at the table limits the player chose. */
    protected void limitsLoggedIn() {
    }

    /**
     * Reads the chips' settings of the game config: a bet's chips lie the offset apart on its place, a
     * finger moving less than the delta on a chip clicks it, a bet place held down for the hold delay
     * clears its bet.
     */
    protected void parseChips(JMObject<JMNode> jmm, TableGameConfiguration.Chips chips) {
        chips.setStackedChipOffset(JMM.point2D(jmm.get("stacked_chip_offset"), new Point2D()));
        chips.setStartDraggingDelta(jmm.getFloat("start_dragging_delta", 0f));
        chips.setHoldDelay(jmm.getInt("hold_delay", 0));
    }

    /**
     * Closes the scene the game shows over its table, on the device's back: the table limits on the stage
     * (Scenes keeps no scene: its getInstance makes a new one).
     */
    protected void closeScene() {
        for (Scene<?> overlay : new ArrayList<>(Stage.getOverlays())) {
            if (overlay instanceof LimitsScene) {
                ((LimitsScene) overlay).close();
            }
        }
    }

    /** The messenger the game talks to the platform through. */
    protected PlatformMessenger createPlatformMessenger(IRemoteMessenger<String> remoteMessenger) {
        return new PlatformMessenger(remoteMessenger);
    }

    protected abstract TableGameConfiguration createConfig(JMObject<JMNode> jmm);

    protected abstract CasinoOfflineConfigurator createOfflineConfigurator(GameConfiguration config);

    protected abstract Settings createSettings();

    protected abstract GameState createState();

    /** Makes the game's engine and round processor, once the login has brought the limits. */
    protected abstract void createEngine(TableGameConfiguration config);

    protected abstract ILoginHelper<T> createLoginHelper();

    /** The game's main scene, shown once the game is logged in. */
    protected abstract Scene<?> mainScene();

    @Override
    public void shutdown() {
        super.shutdown();
        if (Network.getTimeout() != null) {
            Network.getTimeout().destroy();
        }
    }
}

/*
 * Runs the main slot screen: it connects game state, the slot engine, the UI helper, the win
 * animator, the round processor and the platform messenger, and drives every round through them. A
 * round starts when the win panel's deferred spin calls playDeferredRound. That leads to
 * startSpin, which starts the reels and asks the round processor for a result. The result comes
 * back through spinResultCallback into processSpinResult and prepareNextRound, which stop the
 * reels on the result's stops. The reels-stop event then leads to reelsStopped, spinFinished and
 * the win animation, whose finish handler starts the next autospin or feature. Features are
 * entered through intro screens and left through outro screens, chosen by gameState mode checks.
 * init must run first because it sets every field the other methods use.
 */
package com.bralevo.ngm.games.common4.slot.ui.stage;

import com.bralevo.casino.client.game.proxy.api.IGameService;
import com.bralevo.casino.client.game.proxy.api.slotgames.ISlotgamesService;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeErrorResponse;
import com.bralevo.casino.gateway.game.messages.FreeSpinsBonusCoinsizeResponse;
import com.bralevo.core.client.api.IDisposableEventHandler;
import com.bralevo.ngm.games.common4.core.context.Analytics;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.context.Network;
import com.bralevo.ngm.games.common4.core.context.UserContext;
import com.bralevo.ngm.games.common4.core.events.JackpotEndEvent;
import com.bralevo.ngm.games.common4.core.events.JackpotEvent;
import com.bralevo.ngm.games.common4.core.events.StopAllAnimationsEvent;
import com.bralevo.ngm.games.common4.core.model.Regulations;
import com.bralevo.ngm.games.common4.core.model.Serializer;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.platform.PlatformMSGValues;
import com.bralevo.ngm.games.common4.core.platform.events.StartFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.platform.events.StopAutoPlayEvent;
import com.bralevo.ngm.games.common4.core.platform.events.UpdateFreeSpinsBonusEvent;
import com.bralevo.ngm.games.common4.core.ui.ScenesHelper;
import com.bralevo.ngm.games.common4.core.ui.controller.IJackpotController;
import com.bralevo.ngm.games.common4.core.ui.debug.GameDebug;
import com.bralevo.ngm.games.common4.core.ui.stage.BaseMainScene;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.audio.SlotSound;
import com.bralevo.ngm.games.common4.slot.events.BetLimitExceededEvent;
import com.bralevo.ngm.games.common4.slot.events.BetLimitTooLowEvent;
import com.bralevo.ngm.games.common4.slot.events.BetMaxEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBCancelEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FSBInfoEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.FeatureFinished;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinFinished;
import com.bralevo.ngm.games.common4.slot.events.ui.SpinStarted;
import com.bralevo.ngm.games.common4.slot.events.ui.StartAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StartEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopAutoplayEvent;
import com.bralevo.ngm.games.common4.slot.events.ui.StopEvent;
import com.bralevo.ngm.games.common4.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.common.Bet;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.common.ISpinResult;
import com.bralevo.ngm.games.common4.slot.model.common.Reel;
import com.bralevo.ngm.games.common4.slot.model.common.SpinResult;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsRotationConfig;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.state.AutoplayMode;
import com.bralevo.ngm.games.common4.slot.model.state.BonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FSBonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.IFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;
import com.bralevo.ngm.games.common4.slot.platform.events.ReelsSpinEvent;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.project.SlotText;
import com.bralevo.ngm.games.common4.slot.serializer.SlotEngineSerializer;
import com.bralevo.ngm.games.common4.slot.ui.DefaultUI;
import com.bralevo.ngm.games.common4.slot.ui.IInfoArea;
import com.bralevo.ngm.games.common4.slot.ui.IUserInterface;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.AbstractWinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.IWinAnimatorData;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.WinAnimator;
import com.bralevo.ngm.games.common4.slot.ui.animation.win.WinAnimatorData;
import com.bralevo.ngm.games.common4.slot.ui.controller.ReelsController;
import com.bralevo.ngm.games.common4.slot.ui.debug.RepeatCheat;
import com.bralevo.ngm.games.common4.slot.ui.view.BasePayTableView;
import com.bralevo.ngm.games.common4.slot.ui.view.DebugConfigView;
import com.bralevo.ngm.games.common4.slot.ui.view.IBaseMainView;
import com.bralevo.ngm.games.common4.slot.utils.ResourcesHelper;
import com.bralevo.ngm.uicore.animation.events.AnimationHandler;
import com.bralevo.ngm.uicore.events.common.ActionEvent;
import com.bralevo.ngm.uicore.media.Sound;
import com.bralevo.ngm.uicore.media.SoundHandler;
import com.bralevo.ngm.uicore.project.Audio;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Resources;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Stage;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.DebugScene;
import com.bralevo.ngm.uicore.stage.LoadingScene;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.utils.binding.listeners.InvalidationListener;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The view type is generic, but most view access casts view() to IBaseMainView, so any T must also
 * expose the free spins and regular game widgets used here.
 */
public class SlotMainScene<T extends IBaseMainView> extends BaseMainScene<T> {

    /**
     * Storage key for the serialized slot engine state, written by saveSlotEngineState and read by
     * restoreSlotEngineState through saveItem and getItem.
     */
    private static final String KEY_SLOT_ENGINE = "slot_engine";
    /**
     * Storage key for the UI serializer's state, written by saveActivityState before animations
     * are cleared and read once at the end of init.
     */
    private static final String KEY_MAIN_ACTIVITY = "main_activity";

    protected SlotGameConfiguration config;
    protected Regulations regulation;
    protected UserContext userContext;
    protected ResourcesHelper resources;
    protected SlotPlatformMessenger messenger;
    protected IRoundProcessor roundProcessor;

    protected GameState gameState;
    /**
     * Result of the current round. It is null until the round processor answers and again after
     * stopAllAnimations clears it, and stop() uses that null to decide whether to defer.
     */
    protected ISpinResult spinResult;
    /**
     * Set only when a result has been applied while the project was not paused. defrost uses a
     * false value to apply a stored result late, and stopAllAnimations resets it.
     */
    protected boolean spinResultProcessed;

    protected ISlotgamesService gameService;
    protected IGameService baseGameService;
    protected IAnticipation anticipation;
    protected ISoundResolver soundResolver;
    protected AbstractWinAnimator winAnimator;

    protected Serializer uiSerializer;
    protected Serializer seSerializer;

    protected SlotEngine slotEngine;
    protected IUserInterface ui;
    protected IJackpotController jackpotController;

    /**
     * Name of the reel group last pushed to the reels controller and display. updateReelsSet
     * compares against it so an unchanged group is not reloaded.
     */
    protected String currentReelsSet;

    /**
     * Handed to the win panel's startDeferredSpin so the next round step (spin, intro, outro or
     * bonus scene) runs only once the panel releases it.
     */
    protected Runnable playDeferredRoundHandler;
    /**
     * Routes the round processor's answer to processSpinResult on success and to cancelSpin on
     * failure.
     */
    private Callback<ISpinResult> spinResultCallback;
    /**
     * Records a stop request that arrived before the result. prepareNextRound consumes it right
     * after giving the reels their target stops.
     */
    protected boolean deferredStop;
    /**
     * Used instead of playDeferredRoundHandler when a button spin may skip a finished feature's
     * outro screen.
     */
    protected Runnable skipOutroHandler;

    /**
     * Set only in initDebug and may stay null. getReelsConfig checks it before using a custom
     * reels configuration.
     */
    private DebugConfigScene<? extends DebugConfigView> debugConfig;

    /**
     * 1. Load config
     * 2. Restore slot engine state
     * 3. Creating UI
     * 4. Configure UI (add handlers)
     * 5. Sending init state request
     */
    @SuppressWarnings("unchecked")
    @Override
    public void init() {
        // The base init runs first because the resources field is then cast from the base class's
        // helper, which createResourcesHelper supplies as a ResourcesHelper.
        super.init();
        resources = (ResourcesHelper) super.resources;
        userContext = SlotGame.user();
        config = SlotGame.config();
        regulation = SlotGame.regulations();
        messenger = SlotGame.cp();
        gameState = SlotGame.state();
        soundResolver = SlotGame.soundResolver();
        slotEngine = SlotGame.engine();
        roundProcessor = SlotGame.roundProcessor();
        anticipation = SlotGame.anticipation();
        // Both network services are looked up by interface. The slot service starts bonus games,
        // and the base service logs autoplay preferences and requests the free spins bonus coin
        // size.
        gameService = Network.getServiceImplementation(ISlotgamesService.class);
        baseGameService = Network.getServiceImplementation(IGameService.class);
        // Platform handlers are registered before the UI exists. They only read ui when an event
        // fires, but config, messenger and resources must already be set above.
        configurePlatform();
        // The analytics prefix joins the game code and the game mode's enum name with an
        // underscore; for example, code X and mode Y give X_Y.
        Analytics.setGamePrefix(userContext.getGameData().getGameCode() + "_" + userContext.getGameMode().name());
        // The engine serializer must exist before restoreSlotEngineState, which parses stored text
        // through it.
        seSerializer = new SlotEngineSerializer(slotEngine);
        
        // For a broken game the stored engine state is not applied; onShow later routes such a
        // game to processBrokenGame instead.
        if (!userContext.getGameData().isBroken()) {
            restoreSlotEngineState();
        }
        // The UI helper is created and initialised before updateReelsSet, which needs its reels
        // controller.
        ui = createUIHelper();
        ui.init((IBaseMainView) view());
        // On this first call currentReelsSet is still null, so any non-null reel group from
        // gameState is applied.
        updateReelsSet();

        // The reels controller shows the engine display's current stops, and the display is then
        // refreshed with those same stops, so both start out agreeing.
        ui.getReelsController().setReelStops(SlotGame.engine().getDisplay().getReelStops());
        SlotGame.engine().getDisplay().update(SlotGame.engine().getDisplay().getReelStops());

        // The win animator is built after the UI because the default WinAnimatorData wraps the ui
        // helper.
        winAnimator = createWinAnimator(createWinAnimatorData());

        playDeferredRoundHandler = new Runnable() {

            @Override
            public void run() {
                playDeferredRound();
            }
        };

        // If a feature has just finished, this stops the current mode and passes it to skipOutro,
        // which acts only for autoplay. It then queues the normal deferred round, so no outro
        // screen is shown.
        skipOutroHandler = new Runnable() {

            @Override
            public void run() {
                if (gameState.isFeatureFinished()) {
                    skipOutro((SlotMode) gameState.stopCurrentMode());
                }
                ui.getWinPanel().startDeferredSpin(playDeferredRoundHandler);
            }
        };

        // A failed round request reverts the spinning reels through cancelSpin instead of waiting
        // for a result.
        spinResultCallback = new Callback<ISpinResult>() {

            @Override
            public void onSuccess(ISpinResult spinResult) {
                processSpinResult(spinResult);
            }

            @Override
            public void onFailure(Throwable cause) {
                cancelSpin();
            }
        };

        // Engine and view handlers need ui and winAnimator, so these calls come after both are
        // built.
        configureSlotEngine();
        configureView();

        // A supported jackpot still yields no controller unless a subclass overrides
        // createJackpotController, so the null check below is what actually gates init and the
        // notifier.
        if (config.isJackpotSupported()) {
            jackpotController = createJackpotController();
        }
        if (jackpotController != null) {
            jackpotController.init(this);
            jackpotController.startJackpotNotifier();
        }
        // The UI serializer is read after the view is configured. restoreActivityState needs it
        // non-null or it does nothing.
        uiSerializer = ui.getSerializer();

        restoreActivityState();

        // The line bet is logged on a later tick, divided by 100 as a float; for example, a bet
        // per line of 250 is logged as 2.5.
        Project.runLater(new Runnable() {

            @Override
            public void run() {
                Analytics.log("Line Bet", "Display", SlotGame.engine().getBet().getBetPerLine() / 100.f);
            }
        });

        // The init state request goes out last, once all event handlers are registered and the
        // engine and UI state are restored.
        messenger.sendInitState();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initDebug() {
        // Debug buttons are added to the shared debug panel. Each button hides the panel before
        // acting so the overlay or game is visible.
        super.initDebug();
        // The config scene class comes from the overridable getDebugConfigSceneClass. The instance
        // may be null, in which case no Config button is added.
        debugConfig = (DebugConfigScene<? extends DebugConfigView>) Scenes.getInstance(getDebugConfigSceneClass());
        DebugScene.Debug dbg = GameDebug.getInstance().getDebug();

        if (GameContext.config().isPortraitModeSupported()) {
            dbg.setSpacing(100);
        }
        if (debugConfig != null) {
            dbg.addButton("Config", new Handler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    GameDebug.getInstance().getDebug().hidePanel();
                    Stage.addOverlay(debugConfig);
                }
            });
        }
        // The win panel debug button appears only when a scene with that id is registered.
        final Scene<?> debugWinPanelConfig = ScenesHelper.getScene("debug-win-panel");
        if (debugWinPanelConfig != null) {
            dbg.addButton("Win panel", new Handler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    GameDebug.getInstance().getDebug().hidePanel();
                    Stage.addOverlay(debugWinPanelConfig);
                }
            });
        }
        GameDebug.getInstance().getDebug().addButton("Left/Right hand", new Handler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                SlotGame.settings().setLeftHand(!SlotGame.settings().isLeftHand());
            }
        });
        // In offline mode the debug panel can fire a start event for a free spins bonus of five
        // spins. The handler registered in configurePlatform then picks it up like a platform
        // request.
        if (GameContext.config().isFreeSpinsBonusSupported() && GameContext.user().isOfflineMode()) {
            GameDebug.getInstance().getDebug().addButton("Start FSB", new Handler<ActionEvent>() {

                @Override
                public void handle(ActionEvent event) {
                    Events.fire(new StartFreeSpinsBonusEvent(5));
                    GameDebug.getInstance().getDebug().hidePanel();
                }
            });
        }

    }

    /**
     * Hook for games with their own debug config scene; initDebug uses the returned class to get
     * the instance.
     */
    protected Class<? extends DebugConfigScene> getDebugConfigSceneClass() {
        return DebugConfigScene.class;
    }

    /**
     * The repeat cheat button is added before the base cheats.
     */
    @Override
    protected void addCheats() {
        addRepeatCheatButton();
        super.addCheats();
    }

    protected void addRepeatCheatButton() {
        new RepeatCheat().init(cheats);
    }

    /**
     * Cheats are passed to the round processor. A spin is started only when run is requested and
     * no feature or autospin is active, because those already drive their own spins.
     */
    @Override
    protected void applyCheats(List<String> cheats, boolean run) {
        super.applyCheats(cheats, run);
        roundProcessor.addCheat(cheats);
        if (run && !gameState.isAnyFeature() && !gameState.isAutoSpin()) {
            spin();
        }
    }

    /**
     * Resuming also defrosts, so a result that arrived while paused is applied.
     */
    @Override
    protected void resume() {
        super.resume();
        defrost();
    }

    /**
     * processSpinResult stores a result but skips prepareNextRound while paused. This applies such
     * a stored result once play continues.
     */
    @Override
    public void defrost() {
        super.defrost();
        if (spinResult != null && !spinResultProcessed) {
            processSpinResult(spinResult);
        }
    }

    /**
     * Registers engine and game-event handlers into handlers, the list also used by configureView
     * and configurePlatform.
     */
    protected void configureSlotEngine() {
        //Common part
        super.configureEngine();

        // Every change to the bet saves the engine state, so a restored session keeps the last
        // bet; saveSlotEngineState itself skips offline play and free spins bonus play.
        slotEngine.getBet().addListener(new InvalidationListener<Bet>() {

            @Override
            public void invalidated(Bet observable) {
                saveSlotEngineState();
            }
        });
        // UI state is saved before stopAllAnimations clears the spin result and stops the win
        // animation.
        handlers.add(Events.addHandler(StopAllAnimationsEvent.class, new Handler<StopAllAnimationsEvent>() {

            @Override
            public void handle(StopAllAnimationsEvent event) {
                saveActivityState();
                stopAllAnimations();
            }
        }));
        handlers.add(Events.addHandler(BetMaxEvent.class, new Handler<BetMaxEvent>() {

            @Override
            public void handle(BetMaxEvent event) {
                betMax();
            }
        }));
        handlers.add(Events.addHandler(BetLimitExceededEvent.class, new Handler<BetLimitExceededEvent>() {

            @Override
            public void handle(BetLimitExceededEvent event) {
                messenger.sendInfoMessageRequest(SlotText.format(SlotText.LIMIT_EXCEEDED_MSG, SlotGame.formatAmount(event.getMaxLimit())), null);
            }
        }));
        handlers.add(Events.addHandler(BetLimitTooLowEvent.class, new Handler<BetLimitTooLowEvent>() {

            @Override
            public void handle(BetLimitTooLowEvent event) {
                messenger.sendInfoMessageRequest(SlotText.format(SlotText.LIMIT_IS_TOO_LOW_MSG, SlotGame.formatAmount(event.getMinLimit())), null);
            }
        }));
        // The jackpot is marked won in gameState only once. If the reels are idle, feature
        // resources are prepared and the deferred round runs; while the reels spin, nothing more
        // is done here.
        handlers.add(Events.addHandler(JackpotEvent.class, new Handler<JackpotEvent>() {

            @Override
            public void handle(JackpotEvent event) {
                if (!gameState.isJackpot()) {
                    gameState.jackpotWins();
                }
                if (!ui.getReelsController().isReelsSpinning()) {
                    resources.prepareFeature(new Runnable() {

                        @Override
                        public void run() {
                            playDeferredRound();
                        }
                    });
                }
            }
        }));
        // The jackpot's end carries the won amount, which stopJackpot credits and adds to the
        // displayed win.
        handlers.add(Events.addHandler(JackpotEndEvent.class, new Handler<JackpotEndEvent>() {

            @Override
            public void handle(JackpotEndEvent event) {
                stopJackpot(event.getWinAmount());
            }
        }));
    }

    /**
     * Connects the reels stop event to reelsStopped and the win animation's end to
     * winAnimationFinished. These two links close the spin cycle started by startSpin.
     */
    protected void configureView() {
        ui.getReelsController().addEventHandler(ReelsController.ReelsStopEvent.class, createReelsStopHandler());
        winAnimator.setFinishHandler(new Runnable() {

            @Override
            public void run() {
                winAnimationFinished();
            }
        });

        // A spin from the UI event counts as a button click, which enables the skip-outro path in
        // spin(boolean).
        handlers.add(Events.addHandler(SpinEvent.class, new Handler<SpinEvent>() {

            @Override
            public void handle(SpinEvent event) {
                spin(true);
            }
        }));
        handlers.add(Events.addHandler(StopEvent.class, new Handler<StopEvent>() {

            @Override
            public void handle(StopEvent event) {
                stop();
            }
        }));
        handlers.add(Events.addHandler(StartEvent.class, new Handler<StartEvent>() {

            @Override
            public void handle(StartEvent event) {
                start(true);
            }
        }));
        // Autoplay start and stop handlers exist only when the configuration supports autoplay. A
        // UI stop is never immediate, so the stop sound plays and the buttons are restored.
        if (SlotGame.config().isAutoplaySupported()) {
            handlers.add(Events.addHandler(StartAutoplayEvent.class, new Handler<StartAutoplayEvent>() {

                @Override
                public void handle(StartAutoplayEvent event) {
                    confirmAutoplay(event.getAutoSpins());
                }
            }));
            handlers.add(Events.addHandler(StopAutoplayEvent.class, new Handler<StopAutoplayEvent>() {

                @Override
                public void handle(StopAutoplayEvent event) {
                    stopAutoPlay(false);
                }
            }));
        }
        // Cancelling the free spins bonus from the UI finishes it only while an FSB mode is
        // active. The info popup disables the platform UI elements until it is closed.
        if (config.isFreeSpinsBonusSupported()) {
            handlers.add(Events.addHandler(FSBCancelEvent.class, new Handler<FSBCancelEvent>() {

                @Override
                public void handle(FSBCancelEvent event) {
                    Analytics.log("Free spin", "Close");
                    if (gameState.isFSBonus()) {
                        finishFreeSpinsBonus();
                    }
                }
            }));
            handlers.add(Events.addHandler(FSBInfoEvent.class, new Handler<FSBInfoEvent>() {

                @Override
                public void handle(FSBInfoEvent event) {
                    Analytics.log("Free spin", "Info");
                    SlotGame.cp().sendSetUiElementsStateRequest(null, false);
                    ((IBaseMainView) view()).fsbInfoPopup().show(new Handler<ActionEvent>() {

                        @Override
                        public void handle(ActionEvent event) {
                            SlotGame.cp().sendSetUiElementsStateRequest(null, true);
                        }
                    });
                }
            }));
        }
    }

    /**
     * Registers handlers for platform requests: free spins bonus start and update, autoplay stop,
     * and reels spin or stop interaction.
     */
    @Override
    protected void configurePlatform() {
        super.configurePlatform();
        if (config.isFreeSpinsBonusSupported()) {
            handlers.add(Events.addHandler(StartFreeSpinsBonusEvent.class, new Handler<StartFreeSpinsBonusEvent>() {

                @Override
                public void handle(final StartFreeSpinsBonusEvent event) {
                    messenger.sendSetUiElementsStateRequest(null, false);
                    // Platform UI elements stay disabled while the fsb resources load. They are
                    // re-enabled just before the bonus starts.
                    resources.load("fsb", new Runnable() {

                        @Override
                        public void run() {
                            messenger.sendSetUiElementsStateRequest(null, true);
                            startFreeSpinsBonus(event.getFreeSpinsCount());
                        }
                    });
                }
            }));
            handlers.add(Events.addHandler(UpdateFreeSpinsBonusEvent.class, new Handler<UpdateFreeSpinsBonusEvent>() {

                @Override
                public void handle(UpdateFreeSpinsBonusEvent event) {
                    // Updates of spins left apply only while an FSB mode exists. Controls are
                    // enabled only when no autospin runs and the spin has finished.
                    FSBonusMode fsbMode = gameState.getFSBonusMode();
                    if (fsbMode != null) {
                        fsbMode.setSpinsLeft(event.getFreeSpinsCount());
                        ui.enableUserControls(!gameState.isAutoSpin() && ui.isSpinFinished());
                    }
                }
            }));
        }
        if (SlotGame.config().isAutoplaySupported()) {
            handlers.add(Events.addHandler(StopAutoPlayEvent.class, new Handler<StopAutoPlayEvent>() {

                @Override
                public void handle(StopAutoPlayEvent event) {
                    // A platform stop cancels the autoplay mode and marks it not to restart,
                    // instead of stopping it at once. The platform is told only when an autoplay
                    // mode exists.
                    AutoplayMode mode = (AutoplayMode) gameState.getAutoPlayMode();
                    if (mode != null) {
                        mode.cancel();
                        mode.setSkipRestart(true);
                        messenger.autoPlayStopped();
                    }
                }
            }));
        }
        handlers.add(Events.addHandler(ReelsSpinEvent.class, new Handler<ReelsSpinEvent>() {

            @Override
            public void handle(ReelsSpinEvent event) {
                // The interaction event fires only when the requested state differs from the
                // current one; for example, a spin request while the reels already spin is
                // ignored.
                if (event.isSpin() != ui.getReelsController().isReelsSpinning()) {
                    ui.getReelsController().fireEvent(new ReelsController.ReelsInteractionEvent());
                }
            }
        }));

    }

    /**
     * After showing, checks run in a fixed order: broken game first, then a jackpot still marked
     * active, then a finished feature or pending bonus, which continues through playDeferredRound.
     */
    @Override
    public void onShow() {
        super.onShow();

        if (userContext.getGameData().isBroken()) {
            processBrokenGame();
        } else if (gameState.isJackpot()) {
            jackpotStopped();
        } else if ((gameState.isFeatureFinished() || gameState.isBonus())) {
            playDeferredRound();
        }
    }

    /**
     * Restores the free spins look first, then disables all controls, and then resumes by state:
     * trigger symbol animation before a feature, a spin during free spins, or the bonus scene.
     */
    @Override
    protected void restoreBrokenGame() {
        restoreFreeSpins();

        //Disable all ui
        ui.enableUserControls(false);

        if (gameState.isBeforeFeature()) {
            ui.updateButtonsOnReelsStop();
            //fill results from trigger symbols
            ui.getReelsController().setReelStops(slotEngine.getDisplay().getReelStops());
            //show features (packets, scatter, wild etc)
            winAnimator.startFeatureSymbolAnimation();
        } else if (gameState.isFreeSpins()) {
            spin();
        } else if (gameState.isBonus()) {
            showFeatureScene(gameState.getBonusMode());
        }
    }

    /**
     * Applies only to an active free spins mode. It restarts ambient sound, swaps regular and free
     * spins widgets, and shows the current win, multiplier, spins left and reel set.
     */
    protected void restoreFreeSpins() {
        ReelsSpinFeatureMode fsMode = gameState.getFreeSpinsMode();
        if ((fsMode != null) && fsMode.isActive()) {
            playAmbientSound();
            if (((IBaseMainView) view()).regularGameElements() != null) {
                Widgets.setVisible(false, ((IBaseMainView) view()).regularGameElements());
            }
            if (((IBaseMainView) view()).freeSpinsElements() != null) {
                Widgets.setVisible(true, ((IBaseMainView) view()).freeSpinsElements());
            }
            ((IBaseMainView) view()).freeSpinsCurrentWin().setText(fsMode.getFeatureWin() > 0 ? SlotGame.formatAmount(fsMode.getFeatureWin()) : Resources.getText(SlotText.EMPTY));
            if (((IBaseMainView) view()).freeSpinsMultiplier() != null) {
                // Whole multipliers drop the decimal part: 2.0 is shown as 2, while 2.5 stays 2.5.
                float mlt = fsMode.getWinMultiplier();
                ((IBaseMainView) view()).freeSpinsMultiplier().setText(SlotText.format("multiplier", mlt == (int) mlt ? String.valueOf((int) mlt) : String.valueOf(mlt)));
            }
            updateFreeSpinsNumber();
            updateReelsSet();
        }
    }

    //UI requests (interactions)
    protected void betMax() {
        // Puts the UI into the spinning state and plays the reels' spin sound, then clears
        // animations and queues the deferred round, which normally reaches startSpin.
        ui.updateButtonsOnReelsStart();
        ui.enableUserControls(false);
        ui.getReelsController().playSpinSound();
        Events.fire(new StopAllAnimationsEvent());
        ui.getWinPanel().startDeferredSpin(playDeferredRoundHandler);
    }

    /**
     * Entry point for automatic spins. It does nothing while a feature is pending or the reels
     * already spin, so an autospin cannot start twice.
     */
    protected void spin() {
        if (!gameState.isBeforeFeature() && !ui.getReelsController().isReelsSpinning()) {
            spin(false);
        }
    }

    /**
     * A button spin may skip the outro of a finished feature when that feature allows it;
     * otherwise the normal deferred round runs. Non-button spins also update the UI through
     * ui.autoSpin.
     */
    protected void spin(boolean buttonClicked) {
        playSpinSound(buttonClicked);

        Events.fire(new StopAllAnimationsEvent());
        ui.enableUserControls(false);
        ui.updateButtonsOnReelsStart();

        if (!buttonClicked) {
            ui.autoSpin();
        }

        if (buttonClicked && gameState.isFeatureFinished() && ((SlotMode) gameState.getActiveMode()).getFeature().canSkipOutro()) {
            ui.getWinPanel().startDeferredSpin(skipOutroHandler);
        } else {
            ui.getWinPanel().startDeferredSpin(playDeferredRoundHandler);
        }
    }

    protected void start() {
        start(false);
    }

    /**
     * Starts a pending feature. The server is notified for a bonus, or for first free spins but
     * not a retrigger of more free spins. The feature intro then follows through the deferred
     * round.
     */
    protected void start(boolean buttonClicked) {
        playStartSound();

        Events.fire(new StopAllAnimationsEvent());
        if (gameState.isBeforeBonus() || (gameState.isBeforeFreeSpins() && !gameState.isBeforeMoreFreeSpins())) {
            //notification about start feature
            gameService.startBonusGame(null);
        }
        if (!buttonClicked) {
            ui.autoStart();
        }
        ui.getWinPanel().startDeferredSpin(playDeferredRoundHandler);
    }

    protected void stop() {
        // Without a spin result the stop is deferred until the result arrives
        if (spinResult != null) {
            // stopReels runs on a later tick instead of inside the stop event's handling.
            Project.runLater(new Runnable() {

                @Override
                public void run() {
                    stopReels();
                }
            });
        } else {
            deferredStop = true;
        }
    }

    /**
     * Acts only while the reels spin and the regulations allow a stop or a delayed stop. The reels
     * are forced onto the result's stops, so a non-null spinResult is required.
     */
    protected void stopReels() {
        if ((ui.getReelsController().isReelsSpinning()) && (!regulation.isSpinStopDisabled() || regulation.isDelayedStopAllowed())) {
            playStopSound();
            ui.getReelsController().stopSpinSound();
            ui.getReelsController().forceStopReels(spinResult.getReelStops());
        }
    }

    /**
     * Clears animations, then asks the platform, with the current total bet, whether autoplay may
     * start. The answer either starts autoplay or cancels the autoplay UI, and both paths
     * re-enable platform UI elements.
     */
    protected void confirmAutoplay(final int autoSpins) {
        Events.fire(new StopAllAnimationsEvent());
        Handler<ActionEvent> confirmHandler = new Handler<ActionEvent>() {

            @Override
            public void handle(ActionEvent event) {
                messenger.autoPlayStartRequest(slotEngine.getBet().getTotalBet(), new Handler<Boolean>() {

                    @Override
                    public void handle(Boolean allow) {
                        if (allow) {
                            messenger.sendSetUiElementsStateRequest(null, true);
                            startAutoPlay(autoSpins);
                        } else {
                            messenger.sendSetUiElementsStateRequest(null, true);
                            ui.cancelAutoplay();
                        }
                    }
                });
            }
        };
        // With a confirm dialog, platform UI is disabled until the player answers. Without one,
        // the confirm handler runs at once with a null event, which it does not read.
        if (regulation.isShowConfirmAutoplayDialog()) {
            messenger.sendSetUiElementsStateRequest(null, false);
            ui.getConfirmPopup().show(
                    Resources.getText("autoplay_confirm"),
                    confirmHandler,
                    new Handler<ActionEvent>() {

                        @Override
                        public void handle(ActionEvent event) {
                            messenger.sendSetUiElementsStateRequest(null, true);
                            ui.cancelAutoplay();
                        }
                    }
            );
        } else {
            confirmHandler.handle(null);
        }
    }

    /**
     * Adds an autoplay mode built from the autoplay feature configuration with the chosen spin
     * count and starts it. The first round is queued once the UI finishes its autoplay start
     * transition.
     */
    protected void startAutoPlay(int autoSpins) {
        SlotSound.AutoplayStart.play();

        AutoplayMode mode = new AutoplayMode();
        mode.setFeature(SlotGame.config().getFeatures().get("autoplay"));
        mode.setSpinsLeft(autoSpins);

        gameState.addMode(mode);
        gameState.startCurrentMode();

        // Autoplay is logged as preference 1 here and as 0 in autoplayStopped.
        baseGameService.logUserPreferences(null, 1);
        ui.enableUserControls(false);
        ui.startAutoplay(new Runnable() {

            @Override
            public void run() {
                ui.getWinPanel().startDeferredSpin(playDeferredRoundHandler);
            }
        });
    }

    /**
     * Used when autoplay ends by itself through showOutroScreen. After the UI transition the mode
     * is stopped, the platform is told, and it is asked to check whether animations finished.
     */
    protected void finishAutoPlay() {
        ui.finishAutoplay(new Runnable() {

            @Override
            public void run() {
                gameState.stopAutoPlay();
                autoplayStopped(false);
                messenger.autoPlayStopped();
                messenger.checkAnimationFinished();
            }
        });
    }

    /**
     * The mode stops at once in gameState. With immediately set, no stop sound plays and
     * autoplayStopped skips restoring the buttons; cancelSpin and skipOutro use this form.
     */
    protected void stopAutoPlay(final boolean immediately) {
        gameState.stopAutoPlay();

        if (!immediately) {
            SlotSound.AutoplayStop.play();
        }
        ui.stopAutoplay(immediately, new Runnable() {

            @Override
            public void run() {
                autoplayStopped(immediately);
                messenger.autoPlayStopped();
            }
        });
    }

    /**
     * Controls come back only if the current spin has finished and no other autospin mode remains;
     * otherwise the finishing spin restores them.
     */
    protected void autoplayStopped(boolean immediately) {
        baseGameService.logUserPreferences(null, 0);
        if (!immediately) {
            //Show spin button, update startBtn.text
            if (ui.isSpinFinished()) {
                ui.updateButtonsOnReelsStop();
                if (!gameState.isAutoSpin()) {
                    ui.enableUserControls(true);
                    ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
                }
            }
        }
    }

    /**
     * Hook run just before a round starts; by default it only cancels pending anticipation.
     */
    protected void prepareSpin() {
        anticipation.cancelAnticipation();
    }

    /**
     * Returns false and restores an idle UI when the round processor says play is not possible;
     * during autoplay that stops autoplay instead of enabling controls.
     */
    protected boolean startSpin() {
        boolean result = false;
        if (!roundProcessor.isCanPlay()) {
            ui.getReelsController().stopSpinSound();
            ui.getReelsController().resetSpinDirection();
            ui.updateButtonsOnReelsStop();

            if (gameState.isAutoPlay()) {
                stopAutoPlay(false);
                ui.updateMessage();
            } else {
                ui.enableUserControls(true);
            }
        } else {
            prepareSpin();
            // gameState is updated before the free spins counter is redrawn, so the label shows
            // the updated count.
            gameState.update();
            if (gameState.isFreeSpins()) {
                updateFreeSpinsNumber();
            }
            // UI is blocked for the configured server wait. processSpinResult or cancelSpin
            // releases it.
            GameContext.blockUI(config.getAwaitingServerDelay());

            messenger.sendGameBusyRequest(true);

            // Reels start spinning before the round is requested so they turn while the answer is
            // awaited. The callback then sets their stops.
            ui.getReelsController().startReels(getReelsConfig());
            ui.updateMessage();
            ui.spinStarted();
            roundProcessor.playRound(spinResultCallback);
            Events.fire(new SpinStarted());
            result = true;
        }
        return result;
    }

    /**
     * Checks the maximum win first. Reaching it stops autoplay with its normal stop, and
     * spinFinished always runs afterwards.
     */
    protected void reelsStopped() {
        SlotGame.winProcessor().processMaxWin(new Handler<Boolean>() {

            @Override
            public void handle(Boolean maxWinReached) {
                if (maxWinReached && (gameState.getAutoPlayMode() != null)) {
                    stopAutoPlay(false);
                }
                spinFinished();
            }
        });
    }

    /**
     * Saves UI state and restores controls and messages. The busy flag is handled as the comment
     * below says, then the win animation starts once on-reels feature resources are ready,
     * followed by the spin finished event and the result sent to the platform.
     */
    protected void spinFinished() {
        saveActivityState();
        Logger.info("[SlotMainScene] Reel stops: " + spinResult.getReelStops().toString());
        if (gameState.isBeforeFeature()) {
            // An endless autoplay is cancelled when a feature is pending, so play stops at the
            // feature instead of continuing.
            ReelsSpinMode autoplay = gameState.getAutoPlayMode();
            if (autoplay != null && autoplay.isEndless()) {
                autoplay.cancel();
            }
        } else if (!gameState.isAutoSpin()) {
            ui.enableUserControls(true);
            // The PRESS_SPIN hint is shown only for a round with no win range and outside a free
            // spins bonus.
            if ((spinResult.getWinRange() == 0) && !gameState.isFSBonus()) {
                ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
            }
        }
        ui.updateButtonsOnReelsStop();
        // The round ends here unless a feature or a jackpot follows. Busy is then released as in
        // jackpotStopped, or, with balance update after tickup, after the win's tickup.
        if (gameState.isRoundFinished() && !gameState.isJackpot()) {
            if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup() && spinResult.getTotalWin() > 0) {
                ui.getWinPanel().addTickupHandler(new AnimationHandler() {

                    @Override
                    public void onEnd() {
                        messenger.sendGameBusyRequest(false);
                    }
                });
            } else {
                messenger.sendGameBusyRequest(false);
            }
        }

        ui.spinFinished(new Runnable() {

            @Override
            public void run() {
                resources.prepareOnReelsFeature(new Runnable() {

                    @Override
                    public void run() {
                        winAnimator.start();
                    }
                });
            }
        });
        Events.fire(new SpinFinished(spinResult));
        messenger.sendSpinResult(spinResult);

    }

    /**
     * Acts only while the reels spin. It releases UI and busy, stops sound, and returns the reels
     * to the engine display's stops. Autoplay is stopped immediately, and controls are restored
     * unless another autospin mode remains.
     */
    protected void cancelSpin() {
        if (ui.getReelsController().isReelsSpinning()) {
            Audio.stopPool("sfx");
            GameContext.releaseUI();
            messenger.sendGameBusyRequest(false);
            messenger.animationFinished();

            ui.spinCanceled();

            ui.getReelsController().stopSpinSound();
            ui.getReelsController().cancelReels(slotEngine.getDisplay().getReelStops());
            if (gameState.isAutoPlay()) {
                stopAutoPlay(true);
            }
            if (!gameState.isAutoSpin()) {
                ui.enableUserControls(true);
            }
            ui.updateButtonsOnReelsStop();
            ui.getMessages().setMessage(IInfoArea.Message.PRESS_SPIN.key());
            // During a free spins bonus one spin is given back before the bonus is finished; for
            // example, 3 spins left become 4, and finishFreeSpinsBonus reports 4 to the platform.
            if (gameState.isFSBonus()) {
                gameState.getFSBonusMode().setSpinsLeft(gameState.getFSBonusMode().getSpinsLeft() + 1);
                finishFreeSpinsBonus();
            }
        }
    }

    /**
     * Chains the next step after wins are shown: an auto-start feature starts, or an autospin mode
     * spins again. Otherwise it waits for the player.
     */
    protected void winAnimationFinished() {
        if (gameState.isBeforeFeature()) {
            if (gameState.isAutoStart()) {
                start();
            }
        } else if (gameState.isAutoSpin()) {
            spin();
        }
    }

    /**
     * UI is released as soon as any result arrives. While paused the result is only stored, and
     * defrost applies it later.
     */
    protected void processSpinResult(ISpinResult spinResult) {
        this.spinResult = spinResult;
        GameContext.releaseUI();
        if (!Project.isPaused()) {
            spinResultProcessed = true;
            prepareNextRound();
        }
    }

    /**
     * Anticipation, reel stop sounds and win animation are prepared before the reels get their
     * stops, so they are ready when the reels stop. The engine state is then saved.
     */
    protected void prepareNextRound() {
        prepareWinAnimation();
        updateWinValue(spinResult.getTotalWin());
        ui.setSpinResult(spinResult);
        ui.getWinPanel().setLastSpinResult(spinResult);

        ui.getReelsController().stopReels(spinResult.getReelStops());
        saveSlotEngineState();

        // A stop requested before the result is applied here, after the reels know their target
        // stops, which stopReels needs.
        if (deferredStop) {
            deferredStop = false;
            stopReels();
        }
    }

    /**
     * Hook through which every win, including jackpot and bonus wins, reaches gameState.
     */
    protected void updateWinValue(long totalWin) {
        gameState.processWin(totalWin);
    }

    /*
     * Calculates spin anticipation, reels stop sounds, transform symbols and prepares winAnimation
     */
    protected void prepareWinAnimation() {
        // Anticipation must know the reel stop order and the locked reels before it calculates
        // from the display and bet. The sound resolver then uses that anticipation.
        anticipation.setReelsStopOrder(ui.getReelsController().getReelsStopOrder());
        anticipation.setLockedReels(ui.getReelsController().getLockedReels());

        anticipation.calculate(slotEngine.getDisplay(), slotEngine.getBet());
        soundResolver.calcReelStopSounds(slotEngine.getDisplay(), anticipation);
        ui.getSymbolsTransformation().prepareNextRound();

        winAnimator.prepare(spinResult);
    }

    /**
     * Central next-step choice. A pending feature loads resources, then starts the jackpot or
     * intro; a finished feature shows its outro; a bonus shows its scene; otherwise a new spin
     * starts.
     */
    protected void playDeferredRound() {
        if (gameState.isBeforeFeature()) {
            resources.prepareFeature(new Runnable() {

                @Override
                public void run() {
                    if (gameState.isJackpot()) {
                        startJackpot();
                    } else {
                        showIntroScreen();
                    }
                }
            });
        } else if (gameState.isFeatureFinished()) {
            showOutroScreen();
        } else if (gameState.isBonus()) {
            showFeatureScene(gameState.getBonusMode());
        } else {
            startSpin();
        }
    }

    /**
     * Cancels an endless autoplay. With a controller, it disables platform UI, marks the game busy
     * and shows the jackpot bonus round; without one, nothing else happens.
     */
    protected void startJackpot() {
        ReelsSpinMode autoplay = gameState.getAutoPlayMode();
        if (autoplay != null && autoplay.isEndless()) {
            autoplay.cancel();
        }

        if (jackpotController != null) {
            messenger.sendSetUiElementsStateRequest(false, null);
            messenger.sendGameBusyRequest(true);
            jackpotController.showJackpotBonusRound();
        }
    }

    /**
     * Credits the jackpot to the balance and tells the platform. jackpotStopped runs only if this
     * scene is current; otherwise onShow calls it later, since gameState still reports the
     * jackpot.
     */
    protected void stopJackpot(long totalWin) {
        messenger.jackpotWon(totalWin);

        userContext.getBalance().add(totalWin);

        if (Stage.getCurrentScene() == this) {
            jackpotStopped();
        }

        if (jackpotController != null) {
            jackpotController.hideJackpotBonusRound();
        }

        updateWinValue(totalWin);
        // With a result on screen, the jackpot is added to its total, for example 500 plus 2000
        // gives 2500. Without one, the jackpot is shown as a feature win.
        if (spinResult != null) {
            ((SpinResult) spinResult).setTotalWin(spinResult.getTotalWin() + totalWin);
            ui.getWinPanel().setLastSpinResult(spinResult);
        } else {
            showWinPanelAfterFeature(totalWin);
        }
    }

    /**
     * Ends the jackpot state and re-enables platform UI. Controls, buttons and busy are touched
     * only if the spin has finished. Busy is released there only without balance update after
     * tickup, and only when the server is not GTS or the round is finished.
     */
    protected void jackpotStopped() {
        gameState.stopJackpot();
        messenger.sendSetUiElementsStateRequest(true, null);
        if (ui.isSpinFinished()) {
            if (!SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()
                    && (GameContext.config().getServerType() != GameConfiguration.ServerType.GTS || gameState.isRoundFinished())) {
                messenger.sendGameBusyRequest(false);
            }
            ui.enableUserControls(!gameState.isAutoSpin());
            ui.updateButtonsOnReelsStop();
            Events.fire(new FeatureFinished());
        }
    }

//Game features
    protected void showIntroScreen() {
        // The current mode is the feature about to start, not yet active. The callback starts it
        // and then runs featureStarted.
        final SlotMode mode = (SlotMode) gameState.getCurrentMode();
        Runnable callback = new Runnable() {

            @Override
            public void run() {
                startFeature(mode);
                featureStarted(mode);
            }
        };

        // A retrigger uses the more spins intro, first free spins use the free spins intro, and
        // any other feature goes through the custom intro hook.
        if (gameState.isBeforeMoreFreeSpins()) {
            showMoreSpinsIntro(callback);
        } else if (gameState.isBeforeFreeSpins()) {
            showFreeSpinsIntro(callback);
        } else {
            showCustomIntro(mode, callback);
        }
    }

    /**
     * Default runs the callback at once, so features without their own intro start immediately.
     */
    protected void showCustomIntro(SlotMode mode, Runnable callback) {
        //Override to show different intro screen
        callback.run();
    }

    /**
     * Activates the current mode. For reel-spin features it switches to that mode's reel set and
     * puts the buttons into their spinning layout.
     */
    protected void startFeature(SlotMode mode) {
        gameState.startCurrentMode();
        if (mode instanceof ReelsSpinMode) {
            updateReelsSet();
            ui.updateButtonsOnReelsStart();
        }
    }

    /**
     * Reel-spin features flagged as auto-spin play their first round at once; others wait for the
     * player with controls enabled. Bonus modes open their scene.
     */
    protected void featureStarted(SlotMode mode) {
        if (mode instanceof ReelsSpinMode) {
            if (((ReelsSpinMode) mode).getFeature().isAutoSpin()) {
                playDeferredRound();
            } else {
                ui.enableUserControls(true);
                ui.updateButtonsOnReelsStop();
            }
        } else if (mode instanceof BonusMode) {
            showFeatureScene(mode);
        }
    }

    /**
     * Nothing is shown when the feature has no scene id or the scene cannot be found. An overlay
     * scene is added over this one; otherwise a configured loading scene, if found, shows it.
     */
    protected void showFeatureScene(SlotMode mode) {
        if (mode.getFeature().getSceneId() != null) {
            Scene<?> scene = ScenesHelper.getScene(mode.getFeature().getSceneId());
            if (scene != null) {
                if (mode.getFeature().isAsOverlay()) {
                    ScenesHelper.addOverlay(scene);
                } else {
                    LoadingScene<?> loadingScene = (LoadingScene<?>) ScenesHelper.getScene(mode.getFeature().getLoadingSceneId());
                    if (loadingScene != null) {
                        loadingScene.show(scene);
                    } else {
                        ScenesHelper.show(scene);
                    }
                }
            }
        }
    }

    /**
     * The last free spins bonus spin finishes the bonus instead of showing an outro. Free spins
     * get their outro screen. Autoplay ends through finishAutoPlay without the callback, and other
     * modes use the custom outro hook.
     */
    protected void showOutroScreen() {
        if (gameState.isLastFSBonus()) {
            finishFreeSpinsBonus();
        } else {
            final SlotMode mode = (SlotMode) gameState.getActiveMode();
            Runnable callback = new Runnable() {

                @Override
                public void run() {
                    stopFeature(mode);
                    featureFinished(mode);
                }
            };
            if (mode.getName().equals(FreeSpinsMode.NAME)) {
                showFreeSpinsOutro(mode, callback);
            } else if (mode.getName().equals(AutoplayMode.NAME)) {
                finishAutoPlay();
            } else {
                showCustomOutro(mode, callback);
            }
        }
    }

    /**
     * Default runs the callback at once, so features without their own outro stop immediately.
     */
    protected void showCustomOutro(SlotMode mode, Runnable callback) {
        //Override to show different outro screen
        callback.run();
    }

    /**
     * Stops the mode by name and restores reels. Bonus modes add their feature win to gameState
     * here. The saved bet is restored only when no feature is pending or active.
     */
    protected void stopFeature(SlotMode mode) {
        gameState.stopMode(mode.getName());
        restoreReels(mode);
        if (mode instanceof BonusMode) {
            updateWinValue(((IFeatureMode) mode).getFeatureWin());
        }

        ui.updateButtonsOnReelsStop();
        if (!gameState.isAutoSpin()) {
            ui.enableUserControls(true);
        }
        if (!gameState.isBeforeFeature() && !gameState.isAnyFeature()) {
            slotEngine.restoreBet();
        }
    }

    /**
     * For feature modes, the win shown is the feature win, plus the game win when configured, or
     * zero when no total is shown; for example, feature win 300 and game win 100 give 400. Zero
     * skips the win panel.
     */
    protected void featureFinished(final SlotMode mode) {
        if (mode instanceof IFeatureMode) {
            long win = 0;
            IFeatureMode featureMode = (IFeatureMode) mode;
            if (mode.getFeature().isShowTotalWin()) {
                win = featureMode.getFeatureWin();
                if (mode.getFeature().isIncludeGameWin()) {
                    win += featureMode.getGameWin();
                }
            }
            showWinPanelAfterFeature(win);
        } else {
            continuePlaying();
        }
    }

    /**
     * Asks the platform to check whether animations finished, then continues with a pending
     * feature, a bonus scene or the next autospin.
     */
    protected void continuePlaying() {
        messenger.checkAnimationFinished();
        if (gameState.isBeforeFeature()) {
            winAnimator.startFeatureSymbolAnimation();
        } else if (gameState.isBonus()) {
            showFeatureScene(gameState.getBonusMode());
        } else if (gameState.isAutoSpin()) {
            spin();
        }
    }

    /**
     * Shows a feature's win and then continues play through continuePlaying.
     */
    protected void showWinPanelAfterFeature(final long winAmount) {
        showWinPanelAfterFeature(winAmount, new Runnable() {

            @Override
            public void run() {
                continuePlaying();
            }
        });
    }

    /**
     * Reports the finished feature and, only when the reels are idle, releases busy and shows the
     * win panel. While the reels spin, neither busy nor the callback is handled here.
     */
    protected void showWinPanelAfterFeature(final long winAmount, final Runnable callback) {
        ui.featureFinished(winAmount);
        Events.fire(new FeatureFinished());

        if (!ui.getReelsController().isReelsSpinning()) {
            // With balance update after tickup, busy is released here only when there is no win.
            // For a win, the tickup handler below releases it. Otherwise busy is released here
            // unless the server is GTS and the round is still open.
            if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()
                    ? winAmount == 0 : GameContext.config().getServerType() != GameConfiguration.ServerType.GTS || gameState.isRoundFinished()) {
                SlotGame.cp().sendGameBusyRequest(false);
            }

            if (winAmount > 0) {
                // The win range of the amount picks the win sound, and a result holding only that
                // amount feeds the win panel.
                int winRange = slotEngine.getWinRange(winAmount);
                Sound sound = soundResolver.getWinSound(winRange);
                ui.getWinPanel().setLastSpinResult(new SpinResult(slotEngine, winAmount, Collections.emptyList()));
                ui.getWinPanel().show(sound, callback);
                if (SlotGame.config().getAnimationsConfig().isUpdateBalanceAfterTickup()
                        && (GameContext.config().getServerType() != GameConfiguration.ServerType.GTS || gameState.isRoundFinished())) {
                    ui.getWinPanel().addTickupHandler(new AnimationHandler() {

                        @Override
                        public void onEnd() {
                            SlotGame.cp().sendGameBusyRequest(false);
                        }
                    });
                }
            } else {
                callback.run();
            }
        }
    }

    /**
     * Switches back to the reel set for the new state. A reel-spin feature's trigger reels are put
     * back on the reels and in the display when the feature asks for it or another feature is
     * pending.
     */
    protected void restoreReels(SlotMode mode) {
        updateReelsSet();
        ui.getReelsController().resetSpinDirection();
        if (mode instanceof ReelsSpinFeatureMode) {
            ReelsSpinFeatureMode featureMode = (ReelsSpinFeatureMode) mode;
            if (featureMode.getTriggerReels() != null) {
                if (featureMode.getFeature().isRestoreReels() || gameState.isBeforeFeature()) {
                    //fill results from trigger symbols
                    ui.getReelsController().applyReelsSequence();
                    ui.getReelsController().setReelStops(featureMode.getTriggerReels());
                    slotEngine.getDisplay().update(featureMode.getTriggerReels());
                }
            }
        }
    }

//Free Spins
    protected void showFreeSpinsIntro(final Runnable callback) {
        // The intro sound plays first and the ambient loop starts when it ends. Regular widgets
        // hide now, and the free spins widgets appear only after the intro closes.
        playIntroSound(new SoundHandler<Sound>() {

            @Override
            public void onComplete(Sound caller) {
                playAmbientSound();
            }
        });
        if (((IBaseMainView) view()).regularGameElements() != null) {
            Widgets.setVisible(false, ((IBaseMainView) view()).regularGameElements());
        }
        ((IBaseMainView) view()).freeSpinsIntro().show(new Runnable() {

            @Override
            public void run() {
                playContinueSound();
                Widgets.setVisible(true, ((IBaseMainView) view()).freeSpinsElements());
                callback.run();
            }
        });
        ((IBaseMainView) view()).freeSpinsCurrentWin().setText(Resources.getText(SlotText.EMPTY));
        if (((IBaseMainView) view()).freeSpinsMultiplier() != null) {
            ((IBaseMainView) view()).freeSpinsMultiplier().setText(SlotText.formatMultiplier(gameState.getFreeSpinsMode().getWinMultiplier()));
        }
        updateFreeSpinsNumber();
    }

    /**
     * A retrigger restarts the ambient loop, shows the more spins intro and refreshes the spins
     * left label.
     */
    protected void showMoreSpinsIntro(final Runnable callback) {
        playAmbientSound();
        ((IBaseMainView) view()).moreFreeSpinsIntro().show(callback);
        updateFreeSpinsNumber();
    }

    /**
     * The outro shows the game win only when the feature includes it, otherwise 0, together with
     * the feature win. Regular widgets return when the outro closes.
     */
    protected void showFreeSpinsOutro(SlotMode mode, final Runnable callback) {
        ReelsSpinFeatureMode fsMode = (FreeSpinsMode) mode;
        stopAmbientSound();
        playOutroSound();
        if (((IBaseMainView) view()).freeSpinsElements() != null) {
            Widgets.setVisible(false, ((IBaseMainView) view()).freeSpinsElements());
        }
        ((IBaseMainView) view()).freeSpinsOutro().show(fsMode.getFeature().isIncludeGameWin() ? fsMode.getGameWin() : 0, fsMode.getFeatureWin(), new Runnable() {

            @Override
            public void run() {
                stopOutroSound();
                playContinueSound();
                if (((IBaseMainView) view()).regularGameElements() != null) {
                    Widgets.setVisible(true, ((IBaseMainView) view()).regularGameElements());
                }
                callback.run();
            }
        });
    }

    /**
     * Only autoplay has anything to do when its outro is skipped: it stops immediately. Other
     * modes are left to the caller.
     */
    protected void skipOutro(SlotMode mode) {
        if (mode.getName().equals(AutoplayMode.NAME)) {
            stopAutoPlay(true);
        }
    }

    /**
     * Ignored during autospin or any feature. Player interactions stay disabled while the bonus
     * bet is fetched and the UI changes. The current bet is saved and replaced only after that
     * transition.
     */
    protected void startFreeSpinsBonus(final int freeSpinsCount) {
        if (!gameState.isAutoSpin() && !gameState.isAnyFeature()) {
            messenger.sendSetUiElementsStateRequest(null, false);
            Events.setInteractionsDisabled(true);
            applyFreeSpinsBet(new Callback<Bet>() {

                @Override
                public void onSuccess(final Bet freeSpinsBet) {
                    ReelsSpinMode mode = new FSBonusMode();
                    mode.setFeature(config.getFeatures().get("fsb"));
                    mode.setSpinsLeft(freeSpinsCount);
                    gameState.addMode(mode);
                    gameState.startCurrentMode();
                    ui.startFreeSpinBonus(new Runnable() {

                        @Override
                        public void run() {
                            slotEngine.saveBet();
                            slotEngine.setBet(freeSpinsBet);
                            Events.setInteractionsDisabled(false);
                            messenger.sendStartFSBRequest(true);
                            messenger.sendSetUiElementsStateRequest(null, true);
                            ui.enableUserControls(true);
                        }
                    });
                }

                // On failure the platform is told the bonus did not start and its UI is
                // re-enabled; no mode is added.
                @Override
                public void onFailure(Throwable cause) {
                    Logger.error("[SlotMainScene] Cannot apply FSB bet: " + cause.getMessage());
                    Events.setInteractionsDisabled(false);
                    messenger.sendStartFSBRequest(false);
                    messenger.sendSetUiElementsStateRequest(null, true);
                }
            });
        }
    }

    /**
     * Spins left are read before the mode is stopped, then reported to the platform after the UI
     * transition. Reels stay disabled during that transition, and the saved bet is restored.
     */
    protected void finishFreeSpinsBonus() {
        final int remainingRoundCount = gameState.getFSBonusMode().getSpinsLeft();
        gameState.stopFSBonus();
        ui.enableUserControls(true);
        ui.getReelsController().setDisabled(true);
        slotEngine.restoreBet();
        Events.fire(new StopAllAnimationsEvent());

        messenger.sendSetUiElementsStateRequest(null, false);
        ui.stopFreeSpinBonus(new Runnable() {

            @Override
            public void run() {
                messenger.sendStopFSBRequest(remainingRoundCount);
                messenger.sendSetUiElementsStateRequest(null, true);
                ui.updateButtonsOnReelsStop();
                ui.getReelsController().setDisabled(false);
            }
        });
    }

    /**
     * Registers one handler for the error response and one for the success response. Each clears
     * the other's handlers when it fires, and only then is the coin size requested.
     */
    protected void applyFreeSpinsBet(final Callback<Bet> callback) {
        Network.getManager().registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusCoinsizeErrorResponse>() {

            @Override
            public void onEvent(FreeSpinsBonusCoinsizeErrorResponse responseMessage) {
                Logger.error("[FreeSpinsBonusCoinsizeErrorResponse] " + responseMessage.getData().getCommandCode() + ", message: " + responseMessage.getData().getMessage());
                Network.getManager().clearMessageHandlers(FreeSpinsBonusCoinsizeResponse.class);
                callback.onFailure(new Exception(responseMessage.getData().getMessage()));
            }
        }, FreeSpinsBonusCoinsizeErrorResponse.class);
        Network.getManager().registerEventHandler(new IDisposableEventHandler<FreeSpinsBonusCoinsizeResponse>() {

            @Override
            public void onEvent(FreeSpinsBonusCoinsizeResponse responseMessage) {
                Network.getManager().clearMessageHandlers(FreeSpinsBonusCoinsizeErrorResponse.class);
                int coinSize = config.getCoinSize();
                int coinPerLine = config.getCoinsPerLine();
                int lines;
                // Lines come from the payline count for payline maths, otherwise from the selected
                // lines.
                if (config.getMathPattern() == SlotGameConfiguration.MathPattern.PAYLINES) {
                    lines = config.getPaylines().size();
                } else {
                    lines = config.getSelectedLines();
                }
                float totalBetMultiplier = config.getTotalBetMultiplier();

                // Coin size is taken from the first entry and coins per line from the second, for
                // example 5 and 10 give a Bet of 5 and 10. A missing or empty list keeps the
                // config values, and any parse or index error fails.
                if (responseMessage.getData() != null && !responseMessage.getData().getFsbCoinsize().isEmpty()) {
                    try {
                        coinSize = Integer.parseInt(responseMessage.getData().getFsbCoinsize().get(0));
                        coinPerLine = Integer.parseInt(responseMessage.getData().getFsbCoinsize().get(1));
                    } catch (Throwable e) {
                        callback.onFailure(new Exception("Incorrect data received from server"));
                        return;
                    }
                }
                callback.onSuccess(new Bet(coinSize, coinPerLine, lines, totalBetMultiplier));
            }
        }, FreeSpinsBonusCoinsizeResponse.class);
        baseGameService.freeSpinsBonusCoinsize();
    }

    //Reels
    protected void updateReelsSet() {
        // Uses the reel set that gameState names for the current state.
        updateReelsSet(gameState.getReelsSet());
    }

    protected void updateReelsSet(String reelsGroup) {
        // A null group or the group already shown is skipped. The fake sequence comes from the
        // group name plus ":fake", for example base gives base:fake.
        if (reelsGroup != null && !reelsGroup.equals(currentReelsSet)) {
            currentReelsSet = reelsGroup;
            List<Reel> reels = config.getReels().get(reelsGroup);
            ui.getReelsController().setupReelsSequence(reels);
            ui.getReelsController().setupFakeReelsSequence(config.getReels().get(reelsGroup.concat(":fake")));
            slotEngine.getDisplay().setReels(reels);
        }
    }

    /**
     * Order of choice: a custom debug config, then in turbo a global TURBO config, then in turbo
     * the config keyed by the state's id, a dot and TURBO, and finally the config for the id
     * itself.
     */
    protected ReelsRotationConfig getReelsConfig() {
        if (debugConfig != null && debugConfig.useCustomReelsConfig()) {
            return debugConfig.getReelsConfig();
        }
        Map<String, ReelsRotationConfig> configs = SlotGame.config().getReelsRotationConfigurations();
        ReelsRotationConfig result;
        if (SlotGame.settings().isTurbo()) {
            result = configs.get(ReelsRotationConfig.ReelConfig.TURBO.toString());
            if (result != null) {
                return result;
            }
        }
        String id = gameState.getReelsConfig();
        if (id != null && SlotGame.settings().isTurbo()) {
            result = configs.get(id + "." + ReelsRotationConfig.ReelConfig.TURBO);
            if (result != null) {
                return result;
            }
        }
        return configs.get(id);
    }

    /**
     * Clearing the result makes a later stop() defer until the next result, and resetting the
     * processed flag keeps defrost from applying an old result. The free spins win label is
     * refreshed when positive.
     */
    public void stopAllAnimations() {
        spinResult = null;
        ui.setSpinResult(null);
        spinResultProcessed = false;

        winAnimator.stop();
        if (gameState.isFreeSpins() && (gameState.getFreeSpinsMode().getFeatureWin() > 0)) {
            updateFreeSpinsCurrentWin();
        }
    }

    protected void updateFreeSpinsCurrentWin() {
        ((IBaseMainView) view()).freeSpinsCurrentWin().setText(SlotGame.formatAmount(gameState.getFreeSpinsMode().getFeatureWin()));
    }

    protected void updateFreeSpinsNumber() {
        ((IBaseMainView) view()).freeSpinsLeft().setText(String.valueOf(gameState.getFreeSpinsMode().getSpinsLeft()));
    }

    //Widgets
    protected Handler<ReelsController.ReelsStopEvent> createReelsStopHandler() {
        // Hook for the reels stop handler; by default every stop event goes to reelsStopped.
        return new Handler<ReelsController.ReelsStopEvent>() {

            @Override
            public void handle(ReelsController.ReelsStopEvent event) {
                reelsStopped();
            }
        };
    }

    /**
     * Hook for a game's own UI helper; init calls it once before anything reads ui.
     */
    protected IUserInterface createUIHelper() {
        return new DefaultUI();
    }

    /**
     * Returns no controller, so jackpots stay inactive until a subclass overrides this.
     */
    protected IJackpotController createJackpotController() {
        return null;
    }

    /**
     * Called after ui is set, since the data wraps it.
     */
    protected IWinAnimatorData createWinAnimatorData() {
        return new WinAnimatorData(ui);
    }

    protected AbstractWinAnimator createWinAnimator(IWinAnimatorData winAnimatorData) {
        return new WinAnimator(winAnimatorData);
    }

    @Override
    protected ResourcesHelper createResourcesHelper() {
        return new ResourcesHelper();
    }

    /**
     * Shows the paytable as a scene when configured, otherwise in an HTML frame. The registered
     * paytable-scene is used only if it is an AbstractPaytableScene; otherwise the class from
     * getPaytableSceneClass is used.
     */
    @Override
    public void showPayTable() {
        if (GameContext.config().isShowPaytableAsScene()) {
            messenger.sendSetUiElementsStateRequest(false, false);
            Scene<?> scene = ScenesHelper.getScene("paytable-scene");
            AbstractPaytableScene<?> paytableScene;
            if ((scene != null) && (scene instanceof AbstractPaytableScene)) {
                paytableScene = (AbstractPaytableScene<?>) scene;
            } else {
                paytableScene = (AbstractPaytableScene<?>) Scenes.getInstance(getPaytableSceneClass());
            }
            paytableScene.setMainScene(this);
            ScenesHelper.showWithProgressEvent(paytableScene);
        } else {
            String paytableUrl = Resources.resolve(GameContext.config().getPaytableUrl(), Resources.Dir.HTML, true);
            showFrame(paytableUrl, getPaytableParams(), PlatformMSGValues.SceneNames.Paytable.id());
        }
    }

    protected Class<? extends AbstractPaytableScene<? extends BasePayTableView>> getPaytableSceneClass() {
        return PaytableScene.class;
    }

    /**
     * Passes the stage height between semicolons, for example ;720; for a height of 720.
     */
    protected String getPaytableParams() {
        return ";" + Stage.height() + ";";
    }

    /*
    * Audio methods, override them to change sounds
     */
    protected void playSpinSound(boolean buttonClicked) {
        // Default ignores whether the spin came from a button.
        playSpinSound();
    }

    protected void playSpinSound() {
        // The spin button sound plays only outside autospin modes.
        if (!gameState.isAutoSpin()) {
            SlotSound.SpinButton.play();
        }
    }

    protected void playStartSound() {
        SlotSound.StartButton.play();
    }

    protected void playStopSound() {
        // The manual stop sound is skipped during free spins.
        if (!gameState.isFreeSpins()) {
            SlotSound.ManualStop.play();
        }
    }

    protected void playContinueSound() {
        playContinueSound(null);
    }

    protected void playContinueSound(SoundHandler<Sound> handler) {
        SlotSound.ContinueButton.play(handler);
    }

    protected void playIntroSound(SoundHandler<Sound> handler) {
        // Stopping the pool first prevents two intro sounds from overlapping.
        SlotSound.Intro.stopPool();
        SlotSound.Intro.play(handler);
    }

    protected void playAmbientSound() {
        // The ambient loop mutes the sfx pool when that pool exists. stopAmbientSound unmutes it.
        SlotSound.Ambient.stopPool();
        if (Audio.getPool("sfx") != null) {
            Audio.mutePool("sfx", true);
        }
        SlotSound.Ambient.loop();
    }

    protected void stopAmbientSound() {
        SlotSound.Ambient.stop();
        if (Audio.getPool("sfx") != null) {
            Audio.mutePool("sfx", false);
        }
    }

    protected void playOutroSound() {
        SlotSound.Outro.stopPool();
        SlotSound.Outro.play();
    }

    protected void stopOutroSound() {
        SlotSound.Outro.stop();
    }

    /**
     * Skipped offline and before init sets the UI serializer.
     */
    public void saveActivityState() {
        if (uiSerializer != null && !userContext.isOfflineMode()) {
            saveItem(KEY_MAIN_ACTIVITY, uiSerializer.write());
        }
    }

    public void restoreActivityState() {
        if (uiSerializer != null && !userContext.isOfflineMode()) {
            String serialized = getItem(KEY_MAIN_ACTIVITY);
            if (serialized != null) {
                uiSerializer.parse(serialized);
            }
        }
    }

    /**
     * Skipped offline and while an FSB mode exists, since the engine then holds the bonus bet
     * instead of the player's own.
     */
    public void saveSlotEngineState() {
        if (!userContext.isOfflineMode() && gameState.getFSBonusMode() == null) {
            saveItem(KEY_SLOT_ENGINE, seSerializer.write());
        }
    }

    /**
     * Skipped offline. If nothing is stored, the engine keeps its current state.
     */
    public void restoreSlotEngineState() {
        if (!userContext.isOfflineMode()) {
            String serialized = getItem(KEY_SLOT_ENGINE);
            if (serialized != null) {
                seSerializer.parse(serialized);
            }
        }
    }

    @Override
    public void applyLayout() {
        // ui is null until init creates it, so layout may run before that without touching the UI
        // helper.
        super.applyLayout();
        if (ui != null) {
            ui.layout();
        }
    }
}

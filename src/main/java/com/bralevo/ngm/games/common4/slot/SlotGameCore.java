/*
 * Sets up the slot-specific parts of a game core built on AbstractGameCore. After the base
 * initialisation, it registers feature, calculator and mode classes under string keys in the
 * Features providers, and its overridden register hooks add widgets, a tween and autotest
 * handlers. configure builds the game state, the anticipation and the sound resolver and stores
 * them in the SlotGame holder. onLogin creates the slot engine and its win and round processors on
 * the first login and only resets the engine on later ones. shutdown clears SlotGame and Features
 * before the base class shuts down.
 */
package com.bralevo.ngm.games.common4.slot;

import com.bralevo.core.messages.api.ResponseMessage;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common4.core.AbstractGameCore;
import com.bralevo.ngm.games.common4.core.context.GameContext;
import com.bralevo.ngm.games.common4.core.model.GameMode;
import com.bralevo.ngm.games.common4.core.model.Settings;
import com.bralevo.ngm.games.common4.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common4.core.net.ILoginHelper;
import com.bralevo.ngm.games.common4.core.net.IOfflineConfigurator;
import com.bralevo.ngm.games.common4.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common4.core.platform.data.MainHandData;
import com.bralevo.ngm.games.common4.core.platform.events.MainHandChangedEvent;
import com.bralevo.ngm.games.common4.slot.audio.ISoundResolver;
import com.bralevo.ngm.games.common4.slot.audio.SoundResolver;
import com.bralevo.ngm.games.common4.slot.autotest.AddCheatTestRequestHandler;
import com.bralevo.ngm.games.common4.slot.autotest.GetReelsMatrix;
import com.bralevo.ngm.games.common4.slot.autotest.SetAutoplayIndex;
import com.bralevo.ngm.games.common4.slot.model.CasinoRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.FSBRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.IRoundProcessor;
import com.bralevo.ngm.games.common4.slot.model.RoundWinProcessor;
import com.bralevo.ngm.games.common4.slot.model.SlotSettings;
import com.bralevo.ngm.games.common4.slot.model.common.Anticipation;
import com.bralevo.ngm.games.common4.slot.model.common.IAnticipation;
import com.bralevo.ngm.games.common4.slot.model.common.TVAnticipation;
import com.bralevo.ngm.games.common4.slot.model.config.Feature;
import com.bralevo.ngm.games.common4.slot.model.config.FreeSpinsFeature;
import com.bralevo.ngm.games.common4.slot.model.config.ReelsSpinFeature;
import com.bralevo.ngm.games.common4.slot.model.config.SlotGameConfiguration;
import com.bralevo.ngm.games.common4.slot.model.config.WavesFeature;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngine;
import com.bralevo.ngm.games.common4.slot.model.engine.SlotEngineProducer;
import com.bralevo.ngm.games.common4.slot.model.engine.math.DefaultWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.DisplayFeatureCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.DisplayWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.PaylineWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.WavesCalculator;
import com.bralevo.ngm.games.common4.slot.model.engine.math.WayWinCalculator;
import com.bralevo.ngm.games.common4.slot.model.state.BonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FSBonusMode;
import com.bralevo.ngm.games.common4.slot.model.state.FreeSpinsMode;
import com.bralevo.ngm.games.common4.slot.model.state.GameState;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinFeatureMode;
import com.bralevo.ngm.games.common4.slot.model.state.ReelsSpinMode;
import com.bralevo.ngm.games.common4.slot.model.state.SlotMode;
import com.bralevo.ngm.games.common4.slot.model.state.WavesMode;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoLoginHelper;
import com.bralevo.ngm.games.common4.slot.net.SlotCasinoOfflineConfigurator;
import com.bralevo.ngm.games.common4.slot.platform.SlotPlatformMessenger;
import com.bralevo.ngm.games.common4.slot.project.Features;
import com.bralevo.ngm.games.common4.slot.project.SlotGame;
import com.bralevo.ngm.games.common4.slot.ui.animation.tween.ManageWinAnimation;
import com.bralevo.ngm.games.common4.slot.ui.animation.widget.SymbolImageAnimation;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplayPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.AutoplaySlider;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BetControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.BottomPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FSBControls;
import com.bralevo.ngm.games.common4.slot.ui.widgets.FreeSpinsIntro;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MessagePanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.MoreFreeSpinsIntro;
import com.bralevo.ngm.games.common4.slot.ui.widgets.OutroMessage;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButton;
import com.bralevo.ngm.games.common4.slot.ui.widgets.RoundButtons;
import com.bralevo.ngm.games.common4.slot.ui.widgets.SplashScreen;
import com.bralevo.ngm.games.common4.slot.ui.widgets.TurboPopup;
import com.bralevo.ngm.games.common4.slot.ui.widgets.WheelSelector;
import com.bralevo.ngm.games.common4.slot.ui.widgets.WinPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.CascadeReel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.ReelWidget;
import com.bralevo.ngm.games.common4.slot.ui.widgets.reels.TVReelWidget;
import com.bralevo.ngm.games.common4.slot.ui.widgets.sidebuttons.SideButton;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.LineWinPanel;
import com.bralevo.ngm.games.common4.slot.ui.widgets.winlines.Winlines;
import com.bralevo.ngm.uicore.autotest.AutotestApi;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.Events;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.widget.custom.SpinnerInput;
import com.bralevo.utils.concurrent.Callback;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.log.Logger;

/**
 * Subclasses change behaviour by overriding the protected create and register methods; T is the
 * response type passed to onLogin and to the login helper.
 */
public abstract class SlotGameCore<T extends ResponseMessage> extends AbstractGameCore<T> {

    /**
     * Holds the same instance that configure passes to SlotGame.setGameState, and it is replaced
     * each time configure runs.
     */
    protected GameState gameState;

    /**
     * Stays null until the first onLogin; once it is set, later logins reset this engine instead
     * of building a new one.
     */
    protected SlotEngine slotEngine;

    public SlotGameCore(GameClient client, String jmp) {
        super(client, jmp);
    }

    @Override
    protected void initialize(GameClient client) {
        // The base initialisation runs first, and then features, calculators and modes are
        // registered in that order.
        super.initialize(client);
        registerFeatures();
        registerCalculators();
        registerGameModes();
    }

    @Override
    public void shutdown() {
        // SlotGame and Features are cleared before super.shutdown, so the base shutdown runs with
        // the slot holders already emptied.
        SlotGame.destroy();
        Features.reset();
        super.shutdown();
    }

    @Override
    protected PlatformMessenger createPlatformMessenger() {
        return new SlotPlatformMessenger(getRemoteMessenger());
    }

    /**
     * Maps string keys to feature classes in the feature provider; an override that adds keys
     * should call super to keep these four.
     */
    protected void registerFeatures() {
        Features.getFeatureProvider().register("feature", Feature.class);
        Features.getFeatureProvider().register("reels-spin", ReelsSpinFeature.class);
        Features.getFeatureProvider().register("free-spins", FreeSpinsFeature.class);
        // The key waves is reused in the calculator and mode registrations below, each through a
        // different provider.
        Features.getFeatureProvider().register("waves", WavesFeature.class);
    }

    protected void registerCalculators() {
        // The default calculator is registered under the key constant defined by
        // SlotEngineProducer, so the producer and this registry use the same name.
        Features.getCalculatorProvider().register(SlotEngineProducer.DEFAULT_CALCULATOR, DefaultWinCalculator.class);
        Features.getCalculatorProvider().register("line-win", PaylineWinCalculator.class);
        Features.getCalculatorProvider().register("way-win", WayWinCalculator.class);
        Features.getCalculatorProvider().register("display-win", DisplayWinCalculator.class);
        Features.getCalculatorProvider().register("display-feature", DisplayFeatureCalculator.class);
        Features.getCalculatorProvider().register("waves", WavesCalculator.class);
    }

    /**
     * Besides keys that match the feature names, the mode keys include slot-mode,
     * reels-spin-feature, fsb and default-bonus.
     */
    protected void registerGameModes() {
        Features.getModeProvider().register("slot-mode", SlotMode.class);
        Features.getModeProvider().register("reels-spin", ReelsSpinMode.class);
        Features.getModeProvider().register("reels-spin-feature", ReelsSpinFeatureMode.class);
        Features.getModeProvider().register("free-spins", FreeSpinsMode.class);
        Features.getModeProvider().register("fsb", FSBonusMode.class);
        Features.getModeProvider().register("default-bonus", BonusMode.class);
        Features.getModeProvider().register("waves", WavesMode.class);
    }

    @Override
    protected void registerAnimations() {
        // The base animations are registered first, and the win-animation tween is added after
        // them.
        super.registerAnimations();
        Animations.registerTween("win-animation", ManageWinAnimation.class);
    }

    @Override
    protected void registerWidgets() {
        // The base widgets are registered first; the slot widgets here, covering reels, win lines,
        // controls, panels and intro or outro screens, are added afterwards.
        super.registerWidgets();
        Widgets.register("reel", ReelWidget.class);
        Widgets.register("tv-reel", TVReelWidget.class);
        Widgets.register("cascade-reel", CascadeReel.class);
        Widgets.register("winlines", Winlines.class);
        Widgets.register("line-win", LineWinPanel.class);
        Widgets.register("side-button", SideButton.class);
        Widgets.register("wheel-selector", WheelSelector.class);
        Widgets.register("round-buttons", RoundButtons.class);
        Widgets.register("round-button", RoundButton.class);
        Widgets.register("autoplay-panel", AutoplayPanel.class);
        Widgets.register("bet-controls", BetControls.class);
        Widgets.register("fsb-controls", FSBControls.class);
        Widgets.register("autoplay-slider", AutoplaySlider.class);
        Widgets.register("bottom-panel", BottomPanel.class);
        Widgets.register("message-panel", MessagePanel.class);
        Widgets.register("win-panel", WinPanel.class);
        Widgets.register("turbo-popup", TurboPopup.class);
        Widgets.register("free-spins-intro", FreeSpinsIntro.class);
        Widgets.register("more-free-spins-intro", MoreFreeSpinsIntro.class);
        Widgets.register("outro-message", OutroMessage.class);
        Widgets.register("symbol-image", SymbolImageAnimation.class);
        Widgets.register("spinner-input", SpinnerInput.class);
        Widgets.register("splash-screen", SplashScreen.class);
    }

    @Override
    protected void registerTestRequestHandlers() {
        // Adds three autotest request handlers after the base ones, registered under the names
        // addCheat, setAutoplayIndex and getReelsMatrix.
        super.registerTestRequestHandlers();
        AutotestApi.registerRequestHandler("addCheat", AddCheatTestRequestHandler.class);
        AutotestApi.registerRequestHandler("setAutoplayIndex", SetAutoplayIndex.class);
        AutotestApi.registerRequestHandler("getReelsMatrix", GetReelsMatrix.class);
    }

    @Override
    protected void configure(JMObject<JMNode> jmm) {
        super.configure(jmm);
        // The created state is kept in the gameState field and also published through SlotGame, so
        // after configure both refer to the same object.
        SlotGame.setGameState(gameState = createGameState());
        // createAnticipation reads the reels configuration from SlotGame.config(), so it is called
        // only after super.configure.
        SlotGame.setAnticipation(createAnticipation());
        SlotGame.setSoundResolver(createSoundResolver());
    }

    @Override
    protected void initCommunication() {
        super.initCommunication();
        // Keeps the left-hand setting in step with later MainHandChangedEvent notifications; the
        // initial value is requested separately in onLogin.
        Events.addHandler(MainHandChangedEvent.class, new Handler<MainHandChangedEvent>() {
            @Override
            public void handle(MainHandChangedEvent event) {
                SlotGame.settings().setLeftHand(event.isLeft());
            }
        });
        String sendStateArg = Project.arg("sendGameState").asText();
        // Sending is enabled only when the sendGameState argument is present and is either empty
        // or reads as true. A missing argument gives false, an empty value gives true, true in any
        // letter case gives true, and any other text such as no gives false.
        SlotGame.cp().setSendGameState(sendStateArg != null && (sendStateArg.isEmpty() || Boolean.valueOf(sendStateArg)));
    }

    @Override
    protected IOfflineConfigurator createOfflineConfigurator() {
        // Casts config to SlotGameConfiguration, which relies on createGameConfig producing that
        // type.
        return new SlotCasinoOfflineConfigurator((SlotGameConfiguration) config);
    }

    /**
     * Returns the configuration type that createOfflineConfigurator and createRoundProcessor cast
     * config to.
     */
    @Override
    protected GameConfiguration createGameConfig() {
        return new SlotGameConfiguration();
    }

    protected ISoundResolver createSoundResolver() {
        return new SoundResolver();
    }

    protected IAnticipation createAnticipation() {
        Anticipation anticipation;
        // Chooses TVAnticipation for TV reels and a plain Anticipation for every other reels type.
        switch (SlotGame.config().getReelsConfig().getType()) {
            case TV:
                anticipation = new TVAnticipation();
                break;
            default:
                anticipation = new Anticipation();
        }
        return anticipation;
    }

    @Override
    protected void onLogin(T brokenData) {
        // The engine, the win processor and the round processor are created and published together
        // only on the first login, so the round processor chosen then is kept for later logins.
        if (slotEngine == null) {
            slotEngine = createSlotEngine();
            SlotGame.setEngine(slotEngine);
            SlotGame.setWinProcessor(createWinProcessor());
            SlotGame.setRoundProcessor(createRoundProcessor());
        } else {
            slotEngine.reset();
        }
        // The main-hand layout request completes through a callback. On success it updates the
        // left-hand setting; on failure it only logs an error, and the setting keeps its previous
        // value.
        GameContext.cp().sendMainHandLayoutRequest(new Callback<MainHandData>() {
            @Override
            public void onSuccess(MainHandData result) {
                SlotGame.settings().setLeftHand(result.isLeft());
            }

            @Override
            public void onFailure(Throwable cause) {
                Logger.error("Cannot receive MainHandData, cause: " + cause.getMessage());
            }
        });
        // super.onLogin runs after the engine and processors are set on SlotGame, so the base
        // login handling finds them in place.
        super.onLogin(brokenData);
    }

    protected GameState createGameState() {
        return new GameState();
    }

    /**
     * By default the engine comes from SlotEngineProducer; override this to supply a different
     * engine.
     */
    protected SlotEngine createSlotEngine() {
        return new SlotEngineProducer().createSlotEngine();
    }

    protected RoundWinProcessor createWinProcessor() {
        return new RoundWinProcessor();
    }

    protected IRoundProcessor createRoundProcessor() {
        // Uses FSBRoundProcessor when the configuration reports free spins bonus support and
        // CasinoRoundProcessor otherwise; it is evaluated once, at the first login.
        return ((SlotGameConfiguration) config).isFreeSpinsBonusSupported() ? new FSBRoundProcessor() : new CasinoRoundProcessor();
    }

    @Override
    protected ILoginHelper<T> createLoginHelper() {
        // The helper is built with the class returned by getBrokenDataClass, which ties it to the
        // response type T.
        return new SlotCasinoLoginHelper<>(getBrokenDataClass());
    }

    @Override
    public void switchGameMode(GameMode mode) {
        // Slot state is reset before the base class switches mode, so the new mode starts from a
        // cleared state.
        SlotGame.state().reset();
        super.switchGameMode(mode);
    }

    @Override
    protected Settings createSettings() {
        // Supplies the slot-specific settings subtype in place of the base settings.
        return new SlotSettings();
    }
}

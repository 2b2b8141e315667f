/*
 * Plugs the blackjack table into the shared table-game core by overriding its factory hooks:
 * widget and tween registration, config parsing, offline configurator, settings, state, engine,
 * login helper and main scene. The superclass decides when each hook runs. createEngine stores the
 * engine and round processor in BjGame's static slots, and shutdown clears the engine slot before
 * the base shutdown. The main scene is kept in a field so limitsLoggedIn can forward to it, which
 * requires mainScene to have run first.
 */
package com.bralevo.ngm.android.blackjack_table;

import com.bralevo.casino.gateway.game.messages.GameLoginResponse;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.core.net.ILoginHelper;
import com.bralevo.ngm.games.common.core.ui.widgets.ConfirmPopup;
import com.bralevo.ngm.games.common.core.ui.widgets.InfoPopup;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.model.config.BjConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.AnimationsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.CardsConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.TurboConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.payout.PayoutConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.BjEngine;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.proxy.BjProxy;
import com.bralevo.ngm.games.common.table.card.net.restore.BjLoginHelper;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.BjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.card.ui.widget.HandPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.PlayerContainer;
import com.bralevo.ngm.games.common.table.card.ui.widget.ScrollPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.StubMessagePanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.TableLimitsPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.bet.BetLabelContainer;
import com.bralevo.ngm.games.common.table.card.ui.widget.cardcontainer.CardsStack;
import com.bralevo.ngm.games.common.table.card.ui.widget.chip.BjChipStack;
import com.bralevo.ngm.games.common.table.card.ui.widget.chip.BjGoldenChipsPanel;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.ActionErrorPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.GcTipPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.popup.MultilineConfirmPopup;
import com.bralevo.ngm.games.common.table.card.ui.widget.score.ScoreWidget;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.net.TableCasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.table.project.TableGameCore;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.CallbackTweenTranslate;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.ActionButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.AnchoredPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.GoldenChipsButton;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;
import com.bralevo.ngm.games.common.table.ui.widget.WinPanel;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.Scene;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Game core of the blackjack table: reads the card table's config sections (rules, cards, payout,
 * table, animations, turbo) and starts the card engine on them.
 */
public class BlackjackTableCore extends TableGameCore<GameLoginResponse> {

    /**
     * Set only by mainScene and null until then, so limitsLoggedIn depends on mainScene having
     * run.
     */
    private BlackjackTableScene scene;

    public BlackjackTableCore(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger) {
        // Hands the table core the client, both messengers and the resource name
        // "blackjack_table.jmp".
        super(client, "blackjack_table.jmp", messenger, remoteMessenger);
    }

    /** The widget types of the table's scenes (the card code's widgets and the table widgets they use). */
    @Override
    protected void registerWidgets() {
        // Base widgets are registered first; the keys below are the names under which scene
        // definitions find these classes.
        super.registerWidgets();
        Widgets.register("table-limits", TableLimitsPanel.class);
        Widgets.register("bj-bet-place", BjBetPlaceWidget.class);
        Widgets.register("bj-chip-stack", BjChipStack.class);
        Widgets.register("bj-bet-label", BetLabelContainer.class);
        Widgets.register("bj-hand", HandPanel.class);
        Widgets.register("bj-cards-stack", CardsStack.class);
        Widgets.register("bj-score", ScoreWidget.class);
        Widgets.register("bj-player", PlayerContainer.class);
        Widgets.register("bj-scroll-panel", ScrollPanel.class);
        // From here the card table reuses the roulette state panel, action button, anchored panel
        // and golden chips button under bj- keys.
        Widgets.register("bj-state-panel", RouletteMultiStatePanel.class);
        Widgets.register("bj-action-button", ActionButton.class);
        Widgets.register("bj-chips-panel", BjGoldenChipsPanel.class);
        Widgets.register("bj-anchored-panel", AnchoredPanel.class);
        Widgets.register("bj-golden-chips-button", GoldenChipsButton.class);
        Widgets.register("bj-message-panel", StubMessagePanel.class);
        Widgets.register("bj-win-panel", WinPanel.class);
        // The generic confirm and info popups from the common core are registered under bj- names
        // as well.
        Widgets.register("bj-confirm-popup", ConfirmPopup.class);
        Widgets.register("bj-multiline-confirm-popup", MultilineConfirmPopup.class);
        Widgets.register("bj-info-popup", InfoPopup.class);
        Widgets.register("bj-action-error-popup", ActionErrorPopup.class);
        Widgets.register("bj-gc-tip-popup", GcTipPopup.class);
    }

    /** The chips panel's slides ("chips.slide", "chips.gc_slide" in the resources). */
    @Override
    protected void registerAnimations() {
        super.registerAnimations();
        // Adds the translate tween that reports through a callback, under the key
        // "callback-translate".
        Animations.registerTween("callback-translate", CallbackTweenTranslate.class);
    }

    @Override
    protected TableGameConfiguration createConfig(JMObject<JMNode> jmm) {
        // The LinkedHashMap keeps the sections in the order they are added below, and BjConfig
        // receives them in that order.
        Map<String, IConfigItem> items = new LinkedHashMap<>();
        // A section is parsed only when its key exists in the config, so a missing section is
        // absent from the map rather than filled with defaults.
        item(jmm, items, "rules", new RulesConfig());
        item(jmm, items, "cards", new CardsConfig());
        item(jmm, items, "payout", new PayoutConfig());
        item(jmm, items, "table", new TableConfig());
        item(jmm, items, "animations", new AnimationsConfig());
        item(jmm, items, "turbo", new TurboConfig());
        // parse receives the BjConfig built from the sections and returns it typed as BjConfig, so
        // the chip settings can be applied to it next.
        BjConfig config = parse(jmm, new BjConfig(items));
        // The visible chip count falls back to 5 when "visible_coin_count" is absent.
        config.getChips().setVisibleChipCount(jmm.getInt("visible_coin_count", 5));
        parseChips(jmm, config.getChips());
        return config;
    }

    /**
     * Initializes the item from the sub-object under the key and records it under the same key;
     * the cast expects that entry to be an object node.
     */
    private static void item(JMObject<JMNode> jmm, Map<String, IConfigItem> items, String key, IConfigItem item) {
        if (jmm.contains(key)) {
            item.init((JMObject<JMNode>) jmm.get(key));
            items.put(key, item);
        }
    }

    @Override
    protected CasinoOfflineConfigurator createOfflineConfigurator(GameConfiguration config) {
        // Offline play uses the table variant of the offline configurator, built on the same
        // configuration.
        return new TableCasinoOfflineConfigurator(config);
    }

    @Override
    protected Settings createSettings() {
        BjSettings settings = new BjSettings();
        // the table offers insurance when the dealer shows an ace
        settings.getProperty("insurance").setValue(true);
        return settings;
    }

    @Override
    protected GameState createState() {
        return new BjGameState();
    }

    /** The card engine and the round processor over the server proxy; the main scene's parts read them when made. */
    @Override
    protected void createEngine(TableGameConfiguration config) {
        // The cast holds because createConfig always returns a BjConfig.
        BjEngine engine = new BjEngine((BjConfig) config);
        // The engine is stored statically on BjGame, so one engine is shared by all readers and
        // shutdown clears it.
        BjGame.setEngine(engine);
        // The round processor drives this same engine instance and reaches the server through a
        // new BjProxy.
        BjGame.setRoundProcessor(new BjRoundProcessor(engine, new BjProxy()));
    }

    @Override
    protected ILoginHelper<GameLoginResponse> createLoginHelper() {
        // The login helper decodes login responses as GameLoginResponse, the class's type
        // argument.
        return new BjLoginHelper<>(GameLoginResponse.class);
    }

    /** The table's limits panel shows the limits the game logged in at. */
    @Override
    protected void limitsLoggedIn() {
        // Requires mainScene to have set the scene field; before that call the field is null.
        scene.limitsLoggedIn();
    }

    @Override
    protected Scene<?> mainScene() {
        // Both scenes are registered before getInstance, so the lookup below finds
        // BlackjackTableScene bound to BjView; the limits scene is registered under the key
        // "limits-scene".
        Scenes.register(LimitsScene.class, "limits-scene");
        Scenes.register(BlackjackTableScene.class, BjView.class);
        // The instance is both returned and kept so that limitsLoggedIn can reach it.
        scene = Scenes.getInstance(BlackjackTableScene.class);
        return scene;
    }

    @Override
    public void shutdown() {
        // Clears BjGame's static engine before the base shutdown, so the static slot no longer
        // holds the finished game's engine.
        BjGame.setEngine(null);
        super.shutdown();
    }
}

/*
 * Sets up European Roulette on the shared table-game core. It registers the roulette's widget and
 * tween types, builds a RouletteConfig from the project's JMM tree, and installs the roulette
 * engine and round processor in the static RouletteGame holder. createConfig turns the tree's
 * wheel numbers, table, red pockets and payouts into bet places, pocket colours, per-bet-type
 * payouts and offline table limits derived from the coin sizes. mainScene registers the limits and
 * roulette scenes and keeps the roulette scene, which limitsLoggedIn calls later. Shutdown clears
 * the roulette statics before the base core shuts down.
 */
package com.bralevo.ngm.android.euro_roulette;

import com.bralevo.casino.common.types.game.response.GameLimitsInfo;
import com.bralevo.casino.common.types.game.response.LimitsData;
import com.bralevo.casino.common.types.game.response.RouletteLimitTypesEnum;
import com.bralevo.casino.common.types.game.response.RouletteLimits;
import com.bralevo.casino.gateway.game.messages.ro.RouletteDealResponse;
import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.model.Settings;
import com.bralevo.ngm.games.common.core.model.config.GameConfiguration;
import com.bralevo.ngm.games.common.core.model.state.GameState;
import com.bralevo.ngm.games.common.core.net.CasinoOfflineConfigurator;
import com.bralevo.ngm.games.common.core.net.ILoginHelper;
import com.bralevo.ngm.games.common.core.platform.PlatformMessenger;
import com.bralevo.ngm.games.common.core.ui.widgets.SelectTable;
import com.bralevo.ngm.games.common.table.model.config.TableGameConfiguration;
import com.bralevo.ngm.games.common.table.project.TableGameCore;
import com.bralevo.ngm.games.common.table.roulette.RouletteLoginHelper;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteEngine;
import com.bralevo.ngm.games.common.table.roulette.model.RouletteSettings;
import com.bralevo.ngm.games.common.table.roulette.model.RoundProcessor;
import com.bralevo.ngm.games.common.table.roulette.model.common.PocketColor;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;
import com.bralevo.ngm.games.common.table.roulette.model.config.BetTypeConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.RouletteConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.BetPlaceConfig;
import com.bralevo.ngm.games.common.table.roulette.model.config.table.TableConfig;
import com.bralevo.ngm.games.common.table.roulette.model.state.RouletteGameState;
import com.bralevo.ngm.games.common.table.roulette.net.RouletteOfflineConfigurator;
import com.bralevo.ngm.games.common.table.roulette.platform.GcPlatformMessenger;
import com.bralevo.ngm.games.common.table.roulette.project.RouletteGame;
import com.bralevo.ngm.games.common.table.roulette.ui.animation.CallbackTweenTranslate;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.BottomPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.MessagePanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel.SimpleWinPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.button.ActionButton;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.AnchoredPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.RouletteChipStack;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.chips.ScrollChipsPanel;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.BetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.MaskImage;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.PocketPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.table.TableWidget;
import com.bralevo.ngm.messenger.api.IMessenger;
import com.bralevo.ngm.messenger.api.IRemoteMessenger;
import com.bralevo.ngm.uicore.platform.GameClient;
import com.bralevo.ngm.uicore.project.Animations;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.project.Scenes;
import com.bralevo.ngm.uicore.project.Widgets;
import com.bralevo.ngm.uicore.stage.Scene;
import com.bralevo.ngm.games.common.table.roulette.ui.stage.view.RouletteView;
import com.bralevo.ngm.games.common.table.ui.stage.LimitsScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Game core of European Roulette: reads the roulette's table, bet types and wheel from the game
 * config and starts the roulette engine on them.
 */
public class EuroRouletteCore extends TableGameCore<RouletteDealResponse> {

    /**
     * Set only in mainScene; limitsLoggedIn dereferences it, so the main scene must be created
     * before the limits are logged in.
     */
    private EuroRouletteScene scene;

    public EuroRouletteCore(GameClient client, IMessenger<String> messenger, IRemoteMessenger<String> remoteMessenger) {
        super(client, "euro_roulette.jmp", messenger, remoteMessenger);
    }

    /** The roulette's buttons wait for the platform's answer to a bet beyond the balance. */
    @Override
    protected PlatformMessenger createPlatformMessenger(IRemoteMessenger<String> remoteMessenger) {
        return new GcPlatformMessenger(remoteMessenger);
    }

    @Override
    protected void registerWidgets() {
        // The base core's widgets are registered first, then the roulette's own types under their
        // string keys.
        super.registerWidgets();
        Widgets.register("table-widget", TableWidget.class);
        Widgets.register("mask-image", MaskImage.class);
        Widgets.register("bet-place", BetPlaceWidget.class);
        Widgets.register("pocket-place", PocketPlaceWidget.class);
        Widgets.register("chip-stack", RouletteChipStack.class);
        Widgets.register("scroll-chips-panel", ScrollChipsPanel.class);
        Widgets.register("anchored-panel", AnchoredPanel.class);
        Widgets.register("roulette-multistate", RouletteMultiStatePanel.class);
        Widgets.register("action-button", ActionButton.class);
        Widgets.register("bottom-panel", BottomPanel.class);
        Widgets.register("message-panel", MessagePanel.class);
        Widgets.register("win-panel", SimpleWinPanel.class);
        Widgets.register("select-table", SelectTable.class);
    }

    @Override
    protected void registerAnimations() {
        // Keeps the base tweens and adds the roulette's callback translate tween.
        super.registerAnimations();
        Animations.registerTween("callback-translate", CallbackTweenTranslate.class);
    }

    @Override
    protected TableGameConfiguration createConfig(JMObject<JMNode> jmm) {
        // The base parser fills the common settings into a fresh RouletteConfig; the rest of this
        // method adds the roulette-specific parts to it.
        RouletteConfig config = parse(jmm, new RouletteConfig());
        // Falls back to 5 visible coins when the key is absent; the chips panel then takes the
        // same count.
        config.setVisibleCoinCount(jmm.getInt("visible_coin_count", 5));
        config.getChips().setVisibleChipCount(config.getVisibleCoinCount());
        parseChips(jmm, config.getChips());
        // Wheel numbers keep the order of the tree's array and are appended to the config's list.
        config.getWheelNumbers().addAll(ints(jmm, "wheel_numbers"));
        // The offline and supported coin sizes are both copies of the coin sizes the base parser
        // read, so those must already be set.
        config.getOfflineCoinSizes().addAll(config.getCoinSizes());
        config.getSupportedCoinSizes().addAll(config.getCoinSizes());

        // the table: its bet places and the colours of the pockets (zero is green, the listed ones red)
        JMObject<JMNode> table = (JMObject<JMNode>) jmm.get("table");
        // Expects a "table" object with a "bet_places" array; each element must be an object and
        // becomes one BetPlaceConfig.
        List<BetPlaceConfig> places = new ArrayList<>();
        for (JMNode place : (JMArray<JMNode>) table.get("bet_places")) {
            places.add(new BetPlaceConfig((JMObject<JMNode>) place));
        }
        List<Integer> red = ints(table, "red_pockets");
        Map<Integer, PocketColor> colors = new HashMap<>();
        for (Integer pocket : config.getWheelNumbers()) {
            // Only pockets that are on the wheel get a colour, and entries in red_pockets that are
            // not on the wheel are ignored. For example, 0 gives GREEN, a number listed in
            // red_pockets gives RED, and any other number gives BLACK.
            colors.put(pocket, pocket == 0 ? PocketColor.GREEN : red.contains(pocket) ? PocketColor.RED : PocketColor.BLACK);
        }
        // The neighbours count falls back to 2 when "neighbors_count" is absent.
        config.setTableConfig(new TableConfig(places, colors, table.getInt("neighbors_count", 2)));

        // the payout of each bet type ("straight": 35); every type counts against the table limit
        JMObject<JMNode> payouts = (JMObject<JMNode>) jmm.get("payouts");
        for (BetType type : BetType.values()) {
            // The key is the enum name in lower case, so STRAIGHT reads "straight"; a type with no
            // entry returns null and gets no config.
            Integer payout = payouts.getInt(type.name().toLowerCase());
            if (payout != null) {
                config.getBetTypesMap().put(type, new BetTypeConfig(RouletteLimitTypesEnum.TABLE_LIMIT, 1, payout));
            }
        }

        // the table limits of offline play
        List<Integer> coins = config.getCoinSizes();
        GameLimitsInfo limits = new GameLimitsInfo();
        // The minimum bet is the first coin size, so the coin list must not be empty, or get(0)
        // throws.
        limits.setMinBet((long) coins.get(0));
        // The maximum is "max_bet" when present, else the last coin size; multiplying by 1L widens
        // the int to long. With coins [10, 50, 100] and no max_bet, the limits are 10 to 100.
        limits.setMaxBet(jmm.getInt("max_bet", coins.get(coins.size() - 1)) * 1L);
        // Per-position limits equal the table limits, and the single roulette limit entry maps
        // TABLE_LIMIT to the same range, matching the limit type every bet type was given above.
        limits.setMinPosBet(limits.getMinBet());
        limits.setMaxPosBet(limits.getMaxBet());
        limits.setRouletteLimits(Collections.singletonList(new RouletteLimits(Collections.singletonMap(
                RouletteLimitTypesEnum.TABLE_LIMIT, new LimitsData(limits.getMinBet(), limits.getMaxBet())))));
        config.setLimits(limits);
        return config;
    }

    private static List<Integer> ints(JMObject<JMNode> node, String key) {
        // Reads the integer array stored under key into a new ArrayList.
        return JMM.intCollection(node.get(key), new ArrayList<Integer>());
    }

    @Override
    protected CasinoOfflineConfigurator createOfflineConfigurator(GameConfiguration config) {
        return new RouletteOfflineConfigurator(config);
    }

    @Override
    protected Settings createSettings() {
        return new RouletteSettings();
    }

    @Override
    protected GameState createState() {
        return new RouletteGameState();
    }

    @Override
    protected void createEngine(TableGameConfiguration config) {
        // The cast holds because createConfig builds a RouletteConfig; the engine and the round
        // processor live in RouletteGame's static state until shutdown.
        RouletteGame.setEngine(new RouletteEngine((RouletteConfig) config));
        RouletteGame.setRoundProcessor(new RoundProcessor());
    }

    @Override
    protected ILoginHelper<RouletteDealResponse> createLoginHelper() {
        // The login helper is told the deal response class to expect.
        return new RouletteLoginHelper<>(RouletteDealResponse.class);
    }

    /** The table's places and chips follow the limits the game logged in at. */
    @Override
    protected void limitsLoggedIn() {
        scene.limitsLoggedIn();
    }

    @Override
    protected Scene<?> mainScene() {
        // The limits scene is registered under "limits-scene" before the roulette scene is
        // created.
        Scenes.register(LimitsScene.class, "limits-scene");
        Scenes.register(EuroRouletteScene.class, RouletteView.class);
        // The instance is kept so that limitsLoggedIn can reach the scene.
        scene = Scenes.getInstance(EuroRouletteScene.class);
        return scene;
    }

    @Override
    public void shutdown() {
        // The roulette statics are reset and destroyed before the base core shuts down.
        RouletteGame.reset();
        RouletteGame.destroy();
        super.shutdown();
    }
}

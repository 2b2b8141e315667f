/*
 * Builds the blackjack table's scene from two string-keyed registries, one of animators and one of
 * controllers, and wires them to the view and the round processor. The configure hooks give every
 * animator the view plus the animators registry, and every controller the view plus both
 * registries, so each can find its peers by key. The round processor gets a delayed handler and
 * the controller registered under the round controller's type key. Once the limits are logged in,
 * the limits panel shows the minimum and maximum bet.
 */
package com.bralevo.ngm.android.blackjack_table;

import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.core.ui.animation.DelayedHandler;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.chips.ChipsAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.scene.SceneAnimator;
import com.bralevo.ngm.games.common.table.card.ui.animator.win.WinAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.action.ActionController;
import com.bralevo.ngm.games.common.table.card.ui.controller.bet.BetController;
import com.bralevo.ngm.games.common.table.card.ui.controller.betpanel.BetPanelController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.ButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.deal.DealController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gameflow.GameFlowController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gc.StubGcController;
import com.bralevo.ngm.games.common.table.card.ui.controller.insurance.InsuranceController;
import com.bralevo.ngm.games.common.table.card.ui.controller.notify.NotifyController;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.IRoundController;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.RoundController;
import com.bralevo.ngm.games.common.table.card.ui.controller.score.ScoreController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.TableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.CardScene;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;

/**
 * The main scene of the blackjack table, from the project's "main-scene"; the table limits are
 * chosen on the limits overlay before the first round. Its animators and controllers are made
 * under the keys the card code looks them up by, then each is given the view.
 */
public class BlackjackTableScene extends CardScene<BjView> {

    @Override
    protected DynamicFactory<IAnimator> createAnimatorsFactory() {
        // Keys are the names other card code uses to fetch an animator; register returns the
        // factory, so the calls chain.
        return new DynamicFactory<IAnimator>("animators")
                .register("chips", ChipsAnimator.class)
                .register("scene", SceneAnimator.class)
                .register("win", WinAnimator.class);
    }

    @Override
    protected DynamicFactory<IDynamicController> createControllersFactory(DynamicFactory<IAnimator> animatorsFactory) {
        // Twelve controllers, one per key; the "golden_chips" key is filled by a stub controller
        // class.
        return new DynamicFactory<IDynamicController>("controllers")
                .register("table", TableController.class)
                .register("bet", BetController.class)
                .register("bet_panel", BetPanelController.class)
                .register("buttons", ButtonsController.class)
                .register("deal", DealController.class)
                .register("game_flow", GameFlowController.class)
                .register("golden_chips", StubGcController.class)
                .register("insurance", InsuranceController.class)
                .register("notify", NotifyController.class)
                .register("score", ScoreController.class)
                .register("round", RoundController.class)
                .register("action", ActionController.class);
    }

    /** The game is logged in at the limits the player chose: the table's limits panel shows them. */
    public void limitsLoggedIn() {
        // Precondition: GameContext must hold game data with limits, because limits() returns null
        // when there is no user context or game data, and the getters would then throw.
        view().limitsPanel().setLimits(GameContext.limits().getMinBet(), GameContext.limits().getMaxBet());
    }

    @Override
    protected void configureRoundProcessor() {
        // The cast needs the entry under IRoundController.TYPE to implement IRoundController, and
        // the inherited controllersFactory must already hold the built controllers.
        BjGame.roundProcessor().configure(new DelayedHandler(), (IRoundController) controllersFactory.get(IRoundController.TYPE));
    }

    @Override
    protected void configureAnimators(DynamicFactory<IAnimator> animatorsFactory) {
        for (IAnimator animator : animatorsFactory.getAll()) {
            // Each animator receives the whole animators factory, so it can look up the other
            // animators by key.
            animator.init(view(), animatorsFactory);
        }
    }

    @Override
    protected void configureControllers(DynamicFactory<IDynamicController> controllersStore) {
        for (IDynamicController controller : controllersStore.getAll()) {
            // Animators come from the inherited animatorsFactory field, not from a parameter, so
            // controllers get whatever that field holds when this runs; the animators factory
            // should be built first.
            controller.init(view(), animatorsFactory, controllersStore);
        }
    }
}

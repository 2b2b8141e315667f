/*
 * Turns button clicks and bet-place taps and holds into blackjack table actions. Each handler asks
 * the engine to change bets; on success it refreshes the bet panel, buttons and chip animations
 * through sibling controllers, then hands off to the round processor or the deal controller.
 * initInternal must run before any action: it looks up the sibling controllers, gives the buttons
 * controller its action maps, and wires bet-place handlers. Every failed engine result goes
 * through processBetResult, which shows the matching message and can retry with golden chips
 * replaced.
 */
package com.bralevo.ngm.games.common.table.card.ui.controller.action;

import com.bralevo.ngm.games.common.core.context.Analytics;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.context.BjGame;
import com.bralevo.ngm.games.common.table.card.dynamic.DynamicFactory;
import com.bralevo.ngm.games.common.table.card.model.bet.BetActionResult;
import com.bralevo.ngm.games.common.table.card.model.config.item.RulesConfig;
import com.bralevo.ngm.games.common.table.card.model.config.item.table.TableConfig;
import com.bralevo.ngm.games.common.table.card.model.engine.EngineModel;
import com.bralevo.ngm.games.common.table.card.model.engine.IBjEngine;
import com.bralevo.ngm.games.common.table.card.model.player.Hand;
import com.bralevo.ngm.games.common.table.card.model.player.Player;
import com.bralevo.ngm.games.common.table.card.model.settings.BjSettings;
import com.bralevo.ngm.games.common.table.card.model.state.BjGameState;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.BjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.net.roundprocessor.IBjRoundProcessor;
import com.bralevo.ngm.games.common.table.card.ui.animator.IAnimator;
import com.bralevo.ngm.games.common.table.card.ui.controller.BaseDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.IDynamicController;
import com.bralevo.ngm.games.common.table.card.ui.controller.bet.IBetController;
import com.bralevo.ngm.games.common.table.card.ui.controller.betpanel.IBetPanelController;
import com.bralevo.ngm.games.common.table.card.ui.controller.buttons.IButtonsController;
import com.bralevo.ngm.games.common.table.card.ui.controller.deal.IDealController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gameflow.IGameFlowController;
import com.bralevo.ngm.games.common.table.card.ui.controller.gc.IGcController;
import com.bralevo.ngm.games.common.table.card.ui.controller.insurance.IInsuranceController;
import com.bralevo.ngm.games.common.table.card.ui.controller.notify.INotifyController;
import com.bralevo.ngm.games.common.table.card.ui.controller.round.IRoundController;
import com.bralevo.ngm.games.common.table.card.ui.controller.score.IScoreController;
import com.bralevo.ngm.games.common.table.card.ui.controller.table.ITableController;
import com.bralevo.ngm.games.common.table.card.ui.stage.view.BjView;
import com.bralevo.ngm.games.common.table.card.ui.widget.BjBetPlaceWidget;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnitsMap;
import com.bralevo.ngm.games.common.table.roulette.model.common.chip.ChipData;
import com.bralevo.ngm.uicore.events.interaction.ClickEvent;
import com.bralevo.utils.concurrent.Handler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Action controller is responsible for actions on buttons and on bet places.
 *
 * Behaviour of actions could be configured in subclasses.
 */
public class ActionController extends BaseDynamicController implements IActionController {

    /**
     * Named values for the boolean replaceGc and deal arguments of rebet, doubleBet and
     * doubleAndDeal, so call sites read by intent rather than as bare true or false.
     */
    protected static final boolean REPLACE_GC = true;
    protected static final boolean DO_NOT_REPLACE_GC = false;
    protected static final boolean WITH_DEAL = true;
    protected static final boolean WITHOUT_DEAL = false;
    protected static final boolean SCORE_NOT_CHECKED = false;

    /**
     * Resolved once per instance from the BjGame statics when the object is built; engineModel is
     * whatever model the engine returns at that moment.
     */
    protected final IBjEngine engine = BjGame.engine();
    protected final EngineModel engineModel = engine.getModel();
    protected final IBjRoundProcessor roundProcessor = BjGame.roundProcessor();
    protected final BjGameState gameState = BjGame.state();
    protected final BjSettings settings = BjGame.settings();
    /**
     * Config items are fetched by string key and cast, so the "rules" and "table" entries must be
     * of these types or construction fails with a ClassCastException.
     */
    protected final RulesConfig rulesConfig = (RulesConfig) BjGame.configItem("rules");
    protected final TableConfig tableConfig = (TableConfig) BjGame.configItem("table");

    /**
     * Sibling controllers; they stay null until initInternal fills them, so no action method may
     * run before it.
     */
    protected IBetController betController;
    protected IBetPanelController betPanelController;
    protected IButtonsController buttonsController;
    protected IDealController dealController;
    protected IGameFlowController gameFlowController;
    protected IGcController gcController;
    protected IInsuranceController insuranceController;
    protected INotifyController notifyController;
    protected IScoreController scoreController;
    protected ITableController tableController;
    protected IRoundController roundController;

    /**
     * Built in initInternal through overridable factory methods, so a subclass can swap in its own
     * behaviour.
     */
    protected Runnable playNextHandAction;
    protected Runnable splitAction;

    @Override
    protected void initInternal(BjView view, DynamicFactory<IAnimator> animators, DynamicFactory<IDynamicController> controllers) {
        betController = (IBetController) controllers.get(IBetController.TYPE);
        betPanelController = (IBetPanelController) controllers.get(IBetPanelController.TYPE);
        buttonsController = (IButtonsController) controllers.get(IButtonsController.TYPE);
        dealController = (IDealController) controllers.get(IDealController.TYPE);
        gameFlowController = (IGameFlowController) controllers.get(IGameFlowController.TYPE);
        // Looked up by a literal key rather than a TYPE constant like the other controllers.
        gcController = (IGcController) controllers.get("golden_chips");
        insuranceController = (IInsuranceController) controllers.get(IInsuranceController.TYPE);
        notifyController = (INotifyController) controllers.get(INotifyController.TYPE);
        scoreController = (IScoreController) controllers.get(IScoreController.TYPE);
        tableController = (ITableController) controllers.get(ITableController.TYPE);
        roundController = (IRoundController) controllers.get(IRoundController.TYPE);

        // The click map's "split" entry reads splitAction only when it runs, so assigning the
        // field two lines later is still in time for any click.
        buttonsController.configure(createClickActionsMap(), createHoldActionsMap());
        playNextHandAction = createPlayNextHandAction();
        splitAction = createSplitAction();
        configureBets(view.betPlaces());
    }

    protected Runnable createPlayNextHandAction() {
        return new Runnable() {
            @Override
            public void run() {
                ActionController.this.gameFlowController.playNextHand();
            }
        };
    }

    protected Runnable createSplitAction() {
        return new Runnable() {
            @Override
            public void run() {
                ActionController.this.split();
            }
        };
    }

    /**
     * Only places the table config marks as interactive get handlers. A click places the selected
     * chip on that place; holding it for the configured chip hold delay asks to clear that place's
     * bet. The click registration is tracked through addRegistration.
     */
    protected void configureBets(List<BjBetPlaceWidget> betPlaces) {
        int holdDelay = BjGame.config().getChips().getHoldDelay();
        for (final BjBetPlaceWidget betPlace : betPlaces) {
            final int id = betPlace.getBetId();
            if (tableConfig.isInteractiveBetPlace(id)) {
                addRegistration(betPlace.addEventHandler(ClickEvent.class, new Handler<ClickEvent>() {
                    @Override
                    public void handle(ClickEvent event) {
                        ActionController.this.placeBet(id);
                    }
                }));
                betPlace.setHoldHandler(new Handler<Void>() {
                    @Override
                    public void handle(Void event) {
                        ActionController.this.clearBet(id);
                    }
                }, holdDelay);
            }
        }
    }

    /**
     * The engine checks the selected chip against the limits first. Only an accepted bet is
     * logged, resets the deal state to "place_your_bets" and refreshes the panel, buttons and chip
     * animation; a rejected one shows its message instead.
     */
    protected void placeBet(int betId) {
        ChipData chipData = tableController.getSelectedChipData();
        BetActionResult result = engine.addBet(betId, chipData);
        if (result.isOk()) {
            Analytics.log("bet", "Click", Integer.toString(betId), chipData.getValue().intValue());
            gameState.setDealState("place_your_bets");
            betPanelController.update();
            buttonsController.update();
            betController.placeBet(betId);
        } else {
            processBetResult(result, null);
        }
    }

    /**
     * Mapping of action buttons.
     * Extend in subclasses, but do not forget to call super.
     *
     * @return a map of actions, where each Id is used to reference for buttons
     */
    protected Map<String, Runnable> createClickActionsMap() {
        // Keys are the action ids the buttons controller uses to bind buttons; a subclass that
        // overrides this should start from the superclass map so these entries stay.
        Map<String, Runnable> map = new HashMap<String, Runnable>();
        map.put("deal", new Runnable() {
            @Override
            public void run() {
                ActionController.this.deal();
            }
        });
        map.put("double_bet", new Runnable() {
            @Override
            public void run() {
                ActionController.this.doubleBet(DO_NOT_REPLACE_GC);
            }
        });
        map.put("double_and_deal", new Runnable() {
            @Override
            public void run() {
                ActionController.this.doubleAndDeal(DO_NOT_REPLACE_GC);
            }
        });
        map.put("double_hand", new Runnable() {
            @Override
            public void run() {
                ActionController.this.doubleHand();
            }
        });
        map.put("hit", new Runnable() {
            @Override
            public void run() {
                ActionController.this.hit();
            }
        });
        map.put("stand", new Runnable() {
            @Override
            public void run() {
                ActionController.this.stand();
            }
        });
        map.put("split", new Runnable() {
            @Override
            public void run() {
                // Split first focuses the current player on the table, and splitAction runs only
                // once that focus has finished.
                ActionController.this.focusPlayerAndPerform(ActionController.this.splitAction);
            }
        });
        map.put("accept", new Runnable() {
            @Override
            public void run() {
                ActionController.this.checkAndAcceptInsurance();
            }
        });
        map.put("decline", new Runnable() {
            @Override
            public void run() {
                ActionController.this.checkAndDeclineInsurance();
            }
        });
        map.put("rebet", new Runnable() {
            @Override
            public void run() {
                ActionController.this.rebet(WITHOUT_DEAL, DO_NOT_REPLACE_GC);
            }
        });
        map.put("rebet_and_deal", new Runnable() {
            @Override
            public void run() {
                ActionController.this.rebetAndDeal();
            }
        });
        map.put("clear_bets", new Runnable() {
            @Override
            public void run() {
                ActionController.this.clearBets();
            }
        });
        map.put("undo", new Runnable() {
            @Override
            public void run() {
                ActionController.this.undoBet();
            }
        });
        // A no-op action, for buttons that must be bound to some id but should do nothing.
        map.put("empty", new Runnable() {
            @Override
            public void run() { }
        });
        return map;
    }

    /**
     * Mapping of actions for hold buttons.
     *
     * @return a map of hold actions, where each Id is used to reference for buttons.
     */
    protected Map<String, Runnable> createHoldActionsMap() {
        // No hold actions by default; subclasses can return their own map.
        return Collections.emptyMap();
    }

    protected void deal() {
        dealController.deal();
    }

    /**
     * Stands only if the dealer is passive and there is an active hand.
     */
    protected void stand() {
        // Buttons are hidden and disabled before the checks, so when the dealer is active or there
        // is no active hand nothing else happens here.
        disableButtons();
        Hand activeHand = engineModel.getCurrentActiveHand();

        if (!engineModel.isDealerActive() && activeHand != null) {
            int handPoints = activeHand.getScore().getPoints();
            // Asks for confirmation when the hand is at or below the stand-confirm score and
            // warnings are on; for instance, with a threshold of 11, standing on 10 prompts and
            // standing on 17 goes straight to the round processor.
            if (handPoints <= rulesConfig.getStandConfirmScore() && isWarningsEnabled()) {
                notifyController.confirmStand(handPoints, new Runnable() {
                    @Override
                    public void run() {
                        ActionController.this.roundProcessor.stand();
                    }
                }, createNoAction());
            } else {
                roundProcessor.stand();
            }
        }
    }

    /**
     * Reads the user's warnings setting each time, so a change takes effect on the next action.
     */
    protected boolean isWarningsEnabled() {
        return settings.getWarningsEnabledProperty().getValue();
    }

    /**
     * Hits, asking for confirmation if warnings enabled
     */
    protected void hit() {
        confirmAction(new Runnable() {
            @Override
            public void run() {
                ActionController.this.roundProcessor.hit();
            }
        });
    }

    protected void doubleHand() {
        confirmAction(getDoubleHandAction());
    }

    /**
     * Doubles the bet of the current player's current bet place. On success it hides the buttons,
     * animates the added chips, and only after that animation tells the round processor the
     * regular part of the added bet.
     */
    protected Runnable getDoubleHandAction() {
        return new Runnable() {
            @Override
            public void run() {
                final int betId = ActionController.this.engineModel.getCurrentPlayer().getCurrentBet().getId();
                final BetActionResult result = ActionController.this.engine.doubleBetPlace(betId);
                if (result.isOk()) {
                    ActionController.this.buttonsController.setButtonsVisible(false);
                    ActionController.this.betPanelController.update();
                    final BetUnit betAdded = ActionController.this.engineModel.getBetPlace(betId).getDoubleActionBet();
                    Analytics.log("Double", "Click", "main", betAdded.getTotalBet());
                    ActionController.this.betController.addChips(betId, betAdded, new Runnable() {
                        @Override
                        public void run() {
                            ActionController.this.roundProcessor.doubleHand(betAdded.getRegularBet());
                        }
                    });
                } else {
                    ActionController.this.processBetResult(result, null);
                }
            }
        };
    }

    protected void disableButtons() {
        disableButtonsController();
        buttonsController.setButtonsVisible(false);
    }

    /**
     * Confirms hit if warnings enabled
     * @param confirmAction action in case of confirmation (positive)
     */
    protected void confirmAction(Runnable confirmAction) {
        disableButtons();
        // Uses the hand's lower point total, so soft hands are judged by their low count. With a
        // hit-confirm score of 17, a hand showing 7 or 17 (lower 7) runs straight away, and a hard
        // 17 prompts.
        int handId = engineModel.getCurrentActiveHand().getId();
        int handScore = engineModel.getScore(handId).getLowerPoints();
        if (handScore >= rulesConfig.getHitConfirmScore() && isWarningsEnabled()) {
            notifyController.confirmHit(handScore, confirmAction, createNoAction());
        } else {
            confirmAction.run();
        }
    }

    /**
     * The decline path for confirmation dialogs: it re-shows the score without a voice and
     * re-enables UI elements. The second flag is true only while no round is being played.
     */
    protected Runnable createNoAction() {
        return new Runnable() {
            @Override
            public void run() {
                ActionController.this.scoreController.processScoreWithoutVoice();
                boolean isPlayingRound = BjGame.state().isPlayingRound();
                GameContext.cp().sendSetUiElementsStateRequest(Boolean.TRUE, !isPlayingRound);
            }
        };
    }

    /**
     * Focuses the current player, then runs the action
     * @param action action to run after focus
     */
    protected void focusPlayerAndPerform(Runnable action) {
        disableButtonsController();
        tableController.focusPlayer(engineModel.getCurrentPlayerId(), action);
    }

    /**
     * Uses the bet-place ids of the player's main and split hands. After the engine accepts the
     * split, the regular bet now on the split place is the amount logged and passed to the round
     * processor.
     */
    protected void split() {
        disableButtonsController();
        Player player = engineModel.getCurrentPlayer();
        int betId = player.getMainHand().getBetPlace().getId();
        int splitBetId = player.getSplitHand().getBetPlace().getId();
        BetActionResult result = engine.split(betId, splitBetId);
        if (result.isOk()) {
            long regularBetAdded = engineModel.copyBetUnit(splitBetId).getRegularBet();
            Analytics.log("split", "Click", regularBetAdded);
            buttonsController.setButtonsVisible(false);
            roundProcessor.split(regularBetAdded);
        } else {
            processBetResult(result, null);
        }
    }

    /**
     * Offers insurance only when it has not been applied for all hands and the "insurance" setting
     * is on. Otherwise a stored choice for all hands is applied at once: accept if accepted for
     * all, decline in every other case.
     */
    @Override
    public void checkInsurance() {
        if (!insuranceController.isInsuranceAppliedForAllHands()
                && settings.getItemValue("insurance")) {
            int mainHandId = engineModel.getMainHandId(engineModel.getCurrentPlayerId());
            tableController.activateAndSwitchHandFocus(mainHandId, true);
            insuranceController.notifyInsuranceAvailable();
            buttonsController.update();
            buttonsController.setDisabled(false);
        } else if (insuranceController.isAcceptedForAll()) {
            acceptInsurance();
        } else {
            declineInsurance();
        }
    }

    protected void acceptInsurance() {
        disableButtonsController();
        int currentPlayerId = engineModel.getCurrentPlayerId();
        // The engine is given the rules' insurance multiplier to work out the insurance bet for
        // the current player.
        BetActionResult result = engine.insurance(currentPlayerId, rulesConfig.getInsuranceBetMultiplier());
        if (result.isOk()) {
            notifyController.clearMessagePanel();
            betPanelController.update();
            int insuranceBet = engineModel.getPlayerInsuranceBet(currentPlayerId);
            roundProcessor.localInsuranceAccept(insuranceBet, currentPlayerId);
        } else {
            // On failure the insurance state is reset and focus returns to the player's main hand,
            // so the offer can be shown again after the error message.
            insuranceController.reset();
            int mainHandId = engineModel.getMainHandId(engineModel.getCurrentPlayerId());
            tableController.activateAndSwitchHandFocus(mainHandId, true);
            processBetResult(result, null);
        }
    }

    /**
     * When the choice applies to all hands, it is recorded for all first, and then insurance is
     * accepted for the current player.
     */
    protected void checkAndAcceptInsurance() {
        if (insuranceController.isInsuranceAppliedForAllHands()) {
            buttonsController.setButtonsVisible(false);
            insuranceController.applyForAll();
        }
        acceptInsurance();
    }

    protected void checkAndDeclineInsurance() {
        if (insuranceController.isInsuranceAppliedForAllHands()) {
            buttonsController.setButtonsVisible(false);
            // The decline for the current player runs only from declineForAll's callback, after
            // the all-hands choice has been recorded.
            insuranceController.declineForAll(new Runnable() {
                @Override
                public void run() {
                    ActionController.this.declineInsurance();
                }
            });
        } else {
            declineInsurance();
        }
    }

    @Override
    public void declineInsurance() {
        disableButtonsController();
        int playerId = engineModel.getCurrentPlayerId();
        // Marks this player's insurance as declined before moving on to the next hand.
        engineModel.getPlayer(playerId).setInsuranceActionId(BjRoundProcessor.INSURANCE_NO);
        notifyController.clearMessagePanel();
        gameFlowController.playNextHand();
    }

    protected void disableButtonsController() {
        buttonsController.setDisabled(true);
    }

    /**
     * Places bets from last round and, if requested, deals cards
     */
    protected void rebet(final boolean deal, boolean replaceGc) {
        // On failure the retry runnable calls rebet again with golden chips to be replaced and the
        // same deal flag; processBetResult uses it only from the no-suitable-golden-chip popup.
        BetActionResult result = engine.rebet(replaceGc);
        if (result.isOk()) {
            if (deal) {
                Analytics.log("rebet and deal", "Click", "main", engineModel.getTotalBet());
                nextStateRebetAndDeal();
            } else {
                updatePlacedBets();
            }
        } else {
            processBetResult(result, new Runnable() {
                @Override
                public void run() {
                    ActionController.this.rebet(deal, REPLACE_GC);
                }
            });
        }
    }

    /**
     * Buttons are disabled before the engine call so the action cannot be triggered twice while
     * the bets animate and the deal starts.
     */
    protected void rebetAndDeal() {
        disableButtonsController();
        rebet(WITH_DEAL, DO_NOT_REPLACE_GC);
    }

    protected void doubleAndDeal(boolean replaceGc) {
        disableButtonsController();
        BetActionResult result = engine.rebetAndDouble(replaceGc);
        if (result.isOk()) {
            // The total after doubling is halved to log the amount before the double; a total of
            // 200 logs 100.
            Analytics.log("Double and deal", "Click", "main", engineModel.getTotalBet() / 2L);
            nextStateRebetAndDeal();
        } else {
            processBetResult(result, new Runnable() {
                @Override
                public void run() {
                    ActionController.this.doubleAndDeal(REPLACE_GC);
                }
            });
        }
    }

    protected void doubleBet(boolean replaceGc) {
        BetActionResult result = engine.doubleBet(replaceGc);
        if (result.isOk()) {
            updatePlacedBets();
        } else {
            processBetResult(result, new Runnable() {
                @Override
                public void run() {
                    ActionController.this.doubleBet(REPLACE_GC);
                }
            });
        }
    }

    /**
     * Advances the deal state, animates the non-empty bets onto the table, and deals only when
     * that animation completes.
     */
    protected void nextStateRebetAndDeal() {
        gameState.nextDealState();
        betController.rebet(engineModel.getNonEmptyBets(), new Runnable() {
            @Override
            public void run() {
                ActionController.this.deal();
            }
        });
    }

    /**
     * Puts the state back to bet placement and refreshes the panel and buttons only after the chip
     * animation finishes, so they show the final totals.
     */
    protected void updatePlacedBets() {
        gameState.setDealState("place_your_bets");
        betController.rebet(engineModel.getNonEmptyBets(), new Runnable() {
            @Override
            public void run() {
                ActionController.this.betPanelController.update();
                ActionController.this.buttonsController.update();
            }
        });
    }

    /**
     * Holding an empty place does nothing. Otherwise the bet is cleared from the engine only after
     * the player confirms, and declining runs the shared no-action.
     */
    protected void clearBet(final int betId) {
        if (engineModel.hasBet(betId)) {
            notifyController.confirmClearBet(new Runnable() {
                @Override
                public void run() {
                    ActionController.this.engine.clearBet(betId);
                    ActionController.this.removeChips(Collections.singletonList(betId));
                }
            }, createNoAction());
        }
    }

    /**
     * Clears the given bets and removes their chips
     * @param betIds ids of the bets to clear
     */
    @Override
    public void clearBets(final List<Integer> betIds) {
        // A null or empty list is ignored, so the engine and the chip views are not touched.
        if (betIds != null && !betIds.isEmpty()) {
            engine.clearBets(betIds);
            removeChips(betIds);
        }
    }

    /**
     * Handles the "clear_bets" button: it logs the click and clears every bet id the model
     * reports.
     */
    protected void clearBets() {
        Analytics.log("Clear bets", "Click");
        List<Integer> allBets = engineModel.getAllBets();
        clearBets(allBets);
        removeChips(allBets);
    }

    protected void removeChips(List<Integer> betIds) {
        betController.clearBets(betIds);
        updateStateAndUI();
    }

    protected void updateStateAndUI() {
        // When the last chip is removed and the previous round's bets are known, the state goes
        // back to "after_deal" and those last bets are shown again on the table.
        if (engineModel.getTotalBet() == 0 && engineModel.hasLastBets()) {
            gameState.setDealState("after_deal");
            tableController.showLastBets(true);
        }
        betPanelController.update();
        buttonsController.update();
        gcController.updateAvailableGc();
    }

    protected void undoBet() {
        // A single undone bet unit first focuses the player who owns that bet place, then animates
        // the undo with a copy of the selected chip. Several units are undone together without
        // changing focus. The panel, buttons and available golden chips refresh straight after,
        // without waiting for the animation.
        if (engineModel.canUndo()) {
            final BetUnitsMap betUnitsMap = engineModel.undoBet().getBetMap();
            if (betUnitsMap.size() == 1) {
                for (final Map.Entry<Integer, BetUnit> entry : betUnitsMap.entrySet()) {
                    int playerId = tableConfig.getPlayerIdByBetPlaceId(entry.getKey());
                    tableController.focusPlayer(playerId, new Runnable() {
                        @Override
                        public void run() {
                            ActionController.this.betController.undoBet(entry.getKey(), entry.getValue(), ActionController.this.tableController.getSelectedChipCopy());
                        }
                    });
                }
            } else {
                betController.undoBet(betUnitsMap);
            }
            betPanelController.update();
            buttonsController.update();
            gcController.updateAvailableGc();
        }
    }

    protected void processBetResult(BetActionResult result, final Runnable replaceGcAction) {
        // Maps each failure to its message; only NO_SUITABLE_GC uses replaceGcAction, passing it
        // to the golden-chip popup. Buttons are made visible again for every result, including
        // ones with no message, since several callers hid them before calling the engine.
        switch (result) {
            case TABLE_LIMIT_EXCEEDED:
                notifyController.exceedTableMax();
                break;
            case PLACE_LIMIT_EXCEEDED:
                notifyController.exceedPlaceLimits(true);
                break;
            case NO_SUITABLE_GC:
                gcController.showNoSuitableGcPopup(replaceGcAction);
                break;
            case NO_GC_MIXED:
                notifyController.confirmNoMixedGcAllowed();
                break;
            case NO_MULTIPLE_GC:
                notifyController.confirmNoMultipleGcAllowed();
                break;
            case ONLY_REAL_MONEY:
                notifyController.confirmOnlyRealMoney();
                break;
            default:
                break;
        }
        buttonsController.setButtonsVisible(true);
    }
}

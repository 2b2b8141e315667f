/*
 * A betting-spot panel that groups a chip stack, a bet label, a stroke outline and a highlight,
 * all looked up by name in setup. Bets enter through setBet or addBet, which give the unit to the
 * chip stack and cache its total in currentBet. update then redraws the label and chips later
 * through Project.runLater. A three-value state picks what the label shows: the current total, the
 * previous round's total stored by saveLastBet, or a loss text. setup must run before any bet or
 * display method, because those methods use the looked-up children.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.card.ui.widget.bet.BetLabelContainer;
import com.bralevo.ngm.games.common.table.card.ui.widget.chip.BjChipStack;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetUnit;
import com.bralevo.ngm.games.common.table.roulette.utils.JmmUtils;
import com.bralevo.ngm.games.common.table.ui.widget.ChipStack;
import com.bralevo.ngm.uicore.events.interaction.HoverEvent;
import com.bralevo.ngm.uicore.events.interaction.InteractionEvent;
import com.bralevo.ngm.uicore.project.Project;
import com.bralevo.ngm.uicore.widget.parents.AnchorPanel;
import com.bralevo.ngm.uicore.widget.parents.Pane;
import com.bralevo.utils.concurrent.Handler;
import com.bralevo.utils.concurrent.HandlerRegistration;

public class BjBetPlaceWidget extends AnchorPanel {

    /**
     * Label mode. Any value other than CURRENT_BET stops showCurrentBet from overwriting the label
     * until showLastBet(false) or showLossBet(false) sets it back to CURRENT_BET.
     */
    protected enum State {
        CURRENT_BET,
        LAST_BET,
        LOSS_BET
    }

    protected BetLabelContainer betLabelContainer;

    protected HandlerRegistration hoverReg;

    protected Pane highlight;
    protected BjChipStack chipStack;
    protected Pane strokePanel;

    /**
     * Label opacity used when only the previous round's bet is shown. It comes from config and
     * defaults to the field's existing value, which is 0 unless set earlier.
     */
    protected float lastBetOpacity;
    private float betLabelSplitShift;

    protected int betId;

    /**
     * Cached total of the unit last passed to setBet, or 0 after clearing; hasBet, chip visibility
     * and the label all read it.
     */
    protected long currentBet;
    protected long prevRoundBet;

    protected State state = State.CURRENT_BET;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        chipStack = (BjChipStack) lookup("chips");
        strokePanel = (Pane) lookup("stroke");
        highlight = (Pane) lookup("highlight");
        betLabelContainer = (BetLabelContainer) lookup("bet_value");

        // The field's existing value is the default, so a value set before setup survives when the
        // key is absent.
        betId = cfg.getInt("bet_id", betId);
        lastBetOpacity = cfg.getFloat("last_bet.opacity", lastBetOpacity);

        if (cfg.contains("bet_value.split_shift")) {
            betLabelSplitShift = JmmUtils.getFloat(cfg, "bet_value.split_shift");
        }
        // The null check keeps a repeated setup from registering a second hover handler.
        if (cfg.getBoolean("hoverable", false) && hoverReg == null) {
            hoverReg = addHoverHandler();
        }
    }

    protected HandlerRegistration addHoverHandler() {
        return setOnHover(new Handler<HoverEvent>() {
            @Override
            public void handle(HoverEvent event) {
                // Disabled widgets ignore hover. ENTER shows the stroke and any other hover type
                // hides it.
                if (!isDisabled()) {
                    boolean visible = event.getType() == HoverEvent.Type.ENTER;
                    setStrokeVisible(visible);
                }
            }
        });
    }

    public int getBetId() {
        return betId;
    }

    public BetUnit getBetUnit() {
        return chipStack.getBetUnit();
    }

    public ChipStack getChips() {
        return chipStack;
    }

    public Pane getHighlight() {
        return highlight;
    }

    public BetLabelContainer getBetLabelContainer() {
        return betLabelContainer;
    }

    public float getBetLabelSplitShift() {
        return betLabelSplitShift;
    }

    public boolean hasBet() {
        return currentBet > 0;
    }

    /**
     * A null unit sets currentBet to 0. Passing update=false lets a caller make several changes
     * and redraw once.
     */
    public void setBet(BetUnit betUnit, boolean update) {
        chipStack.updateBetUnit(betUnit);
        currentBet = betUnit != null ? betUnit.getTotalBet() : 0;
        if (update) {
            update();
        }
    }

    /**
     * Builds a new unit from createCopy of the stack's unit, or an empty one when the stack has
     * none, adds bet to it and applies the result through setBet, so currentBet and the chip stack
     * stay in step.
     */
    public void addBet(BetUnit bet) {
        BetUnit stackBet = chipStack.getBetUnit();
        BetUnit unit;
        if (stackBet != null) {
            unit = stackBet.createCopy();
        } else {
            unit = new BetUnit();
        }
        unit.addBet(bet);
        setBet(unit, true);
    }

    public void clearBet() {
        setBet(null, true);
    }

    /**
     * The Runnable reads currentBet when it runs, not when it is queued, so several setBet calls
     * before it runs display only the latest total.
     */
    public void update() {
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                showCurrentBet();
                chipStack.updateView();
                chipStack.setVisible(currentBet > 0);
            }
        });
    }

    public void saveLastBet(long lastBet) {
        prevRoundBet = lastBet;
    }

    /**
     * With show true and prevRoundBet 0, neither branch runs: only the opacity is updated and the
     * state and text stay as they were.
     */
    public void showLastBet(boolean show) {
        Project.runLater(new Runnable() {
            @Override
            public void run() {
                updateLastBetOpacity(show);
                if (show && prevRoundBet > 0) {
                    state = State.LAST_BET;
                    betLabelContainer.setText(formatBetAmount(prevRoundBet, false));
                    betLabelContainer.setVisible(true);
                } else if (!show) {
                    state = State.CURRENT_BET;
                    showCurrentBet();
                }
            }
        });
    }

    /**
     * Unlike showLastBet, this runs at once rather than through Project.runLater, and it writes
     * the fixed text "result.lost" without changing the label's visibility.
     */
    public void showLossBet(boolean show) {
        if (show) {
            state = State.LOSS_BET;
            betLabelContainer.setText("result.lost");
        } else {
            state = State.CURRENT_BET;
            showCurrentBet();
        }
    }

    public void showCurrentBet() {
        if (state == State.CURRENT_BET) {
            if (currentBet > 0) {
                betLabelContainer.setText(formatBetAmount(currentBet, false));
                betLabelContainer.setVisible(true);
            } else {
                betLabelContainer.setVisible(false);
            }
        }
    }

    protected String formatBetAmount(long amount, boolean withDecimalZeros) {
        return GameContext.formatAmount(amount, withDecimalZeros);
    }

    protected void updateLastBetOpacity(boolean showLastBet) {
        // Example: show true, prevRoundBet 500 and currentBet 0 gives lastBetOpacity; with
        // currentBet 200, or with show false, the opacity is 1.
        boolean doNotShowCurrent = showLastBet && this.prevRoundBet > 0 && this.currentBet == 0;
        betLabelContainer.setOpacity(doNotShowCurrent ? lastBetOpacity : 1f);
    }

    @Override
    public void onInteractionStart(InteractionEvent event) {
        super.onInteractionStart(event);
        // The stroke is shown while an interaction lasts and hidden on both cancel and end.
        setStrokeVisible(true);
    }

    @Override
    public void onInteractionCancel() {
        super.onInteractionCancel();
        setStrokeVisible(false);
    }

    @Override
    public void onInteractionEnd(InteractionEvent event) {
        super.onInteractionEnd(event);
        setStrokeVisible(false);
    }

    public void setStrokeVisible(boolean visible) {
        if (strokePanel != null) {
            strokePanel.setVisible(visible);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Removing and nulling the registration lets a later setup register the hover handler
        // again.
        if (hoverReg != null) {
            hoverReg.removeHandler();
            hoverReg = null;
        }
    }

    public void resetBetLabel() {
        betLabelContainer.reset();
    }
}

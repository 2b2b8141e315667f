/*
 * Keeps the last total bet and balance it was given and writes them, formatted by the game
 * context, into every label found under the id "bet" or "balance", so each layout shows the same
 * numbers. Setup ends by putting the panel in the regular layout.
 */
package com.bralevo.ngm.games.common.table.roulette.ui.widget.bottompanel;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.core.context.GameContext;
import com.bralevo.ngm.games.common.table.roulette.ui.widget.RouletteMultiStatePanel;
import com.bralevo.ngm.uicore.widget.controls.Labeled;

import java.util.List;

/**
 * The bottom panel with a regular and an autoplay layout (children "regular" and "autoplay"). The
 * labels "balance" and "bet" of every layout show the balance and the total bet.
 */
public class BottomPanel extends RouletteMultiStatePanel implements IBottomPanel {

    public enum State {
        REGULAR("regular"), AUTOPLAY("autoplay");

        private final String id;

        State(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }
    }

    protected long balance;
    protected long totalBet;

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        // Runs after the base setup has read the config, so the panel always starts in the regular
        // layout.
        setState(State.REGULAR.id());
    }

    @Override
    public void updateBet(long totalBet) {
        this.totalBet = totalBet;
        setTexts("bet", GameContext.formatAmount(totalBet));
    }

    @Override
    public void updateBalance() {
        // Without a user in the context, the stored balance is passed back in, so the labels are
        // rewritten with the value they already show.
        updateBalance(GameContext.user() != null ? GameContext.user().getBalance().getAmount() : balance);
    }

    @Override
    public void updateBalance(long balance) {
        this.balance = balance;
        setTexts("balance", GameContext.formatAmount(balance));
    }

    public long getBalance() {
        return balance;
    }

    public long getTotalBet() {
        return totalBet;
    }

    protected void setTexts(String id, String text) {
        // Every label returned for the id gets the same text; an empty list changes nothing.
        List<Labeled> labels = lookupAll("@" + id);
        for (Labeled label : labels) {
            label.setText(text);
        }
    }
}

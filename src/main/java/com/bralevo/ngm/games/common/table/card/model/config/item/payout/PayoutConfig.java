package com.bralevo.ngm.games.common.table.card.model.config.item.payout;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Payouts of the main bets ("regular", "blackjack", "insurance") and, under "side_bets", the
 * paytable of each side bet type as a list of {"key", "payout"} rows.
 */
public class PayoutConfig implements IConfigItem {

    public static final String TYPE = "payout";

    protected Payout regular;
    protected Payout blackjack;
    protected Payout insurance;
    protected JMObject<JMNode> sideBets;

    @Override
    public void init(JMObject<JMNode> node) {
        regular = new Payout(node.getString("regular"));
        blackjack = new Payout(node.getString("blackjack"));
        insurance = new Payout(node.getString("insurance"));
        sideBets = (JMObject<JMNode>) node.get("side_bets");
    }

    public Payout getRegular() {
        return regular;
    }

    public Payout getBlackjack() {
        return blackjack;
    }

    public Payout getInsurance() {
        return insurance;
    }

    /** The paytable of a side bet type, in config order; empty when the type has none. */
    public List<PayoutEntry> getSideBetPayout(String sideBetType) {
        if (sideBets == null || !sideBets.contains(sideBetType)) {
            return Collections.emptyList();
        }
        JMArray<JMObject<JMNode>> rows = (JMArray<JMObject<JMNode>>) sideBets.get(sideBetType);
        List<PayoutEntry> result = new ArrayList<>(rows.size());
        for (JMObject<JMNode> row : rows) {
            result.add(new PayoutEntry(row.getString("key"), new Payout(row.getString("payout"))));
        }
        return result;
    }
}

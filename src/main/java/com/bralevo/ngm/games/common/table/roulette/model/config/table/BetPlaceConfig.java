/*
 * Reads one plain bet place from a JSON-like node. It holds the bet type, the covered pockets and
 * the ids outlined on hover. All three are fixed at construction.
 */
package com.bralevo.ngm.games.common.table.roulette.model.config.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.roulette.model.common.bet.BetType;

import java.util.Collections;
import java.util.List;

/**
 * A bet place of the table: its bet type, the pockets it covers and the places outlined while it
 * is pointed at ("stroke" places).
 */
public class BetPlaceConfig extends BaseBetPlaceConfig {

    protected final BetType betType;
    protected final List<Integer> pockets;
    protected final List<Integer> strokePlaceIds;

    public BetPlaceConfig(JMObject<JMNode> jmNode) {
        super(jmNode);
        // The bet_type text is upper-cased and resolved with valueOf, so "split" becomes SPLIT. A
        // name with no matching constant throws IllegalArgumentException.
        betType = BetType.valueOf(jmNode.getString("bet_type").toUpperCase());
        pockets = parseIntList(jmNode, "pocket", "pockets");
        // When neither stroke key is present, the place outlines only itself: a singleton list
        // holding its own id.
        strokePlaceIds = jmNode.contains("stroke_place_ids") || jmNode.contains("stroke_place_id")
                ? parseIntList(jmNode, "stroke_place_id", "stroke_place_ids")
                : Collections.singletonList(id);
    }

    public BetType getBetType() {
        return betType;
    }

    public List<Integer> getPockets() {
        return pockets;
    }

    public List<Integer> getStrokePlaceIds() {
        return strokePlaceIds;
    }

    @Override
    public boolean isComplex() {
        // Marks a place with no child places, unlike an IComplexPlaceConfig.
        return false;
    }
}

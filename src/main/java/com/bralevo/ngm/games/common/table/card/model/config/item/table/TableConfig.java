package com.bralevo.ngm.games.common.table.card.model.config.item.table;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMArray;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.games.common.table.card.model.config.item.IConfigItem;
import com.bralevo.ngm.uicore.project.JMM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The card table layout: the seats (players with their main and split hands and side bets, and the
 * dealer), the bet places that belong to no seat ("insurance", "win"), which bet places take chips
 * from the player, and the limits of each limit type.
 * <pre>
 * "players": [{"id": 1, "main_hand": 1, "main_bet_place": 1, "split_hand": 2, "split_bet_place": 2,
 *              "side_bets": [{"type": "perfect_pairs", "bet_place": 3}]}],
 * "dealer": {"id": 0, "hand": 0, "side_bets": [...]},
 * "non_player_bet_places": [{"type": "insurance", "bet_place": 20}],
 * "interactive_bet_places": [1, 3],
 * "limits": [{"type": "main", "min": 100, "max": 10000}],
 * "bet_place_limits": [{"bet_place": 3, "type": "side"}]
 * </pre>
 * A bet place without an entry in "bet_place_limits" has the "main" limits.
 */
public class TableConfig implements IConfigItem {

    public static final String TYPE = "table";
    public static final String MAIN_LIMITS = "main";

    /** A seat of the table. */
    public static class SeatConfig {

        protected final int id;
        protected final int mainHandId;
        protected final int mainBetPlaceId;
        protected final int splitHandId;
        protected final int splitBetPlaceId;
        protected final Map<String, Integer> sideBetPlaceIds;

        public SeatConfig(int id, int mainHandId, int mainBetPlaceId, int splitHandId, int splitBetPlaceId,
                Map<String, Integer> sideBetPlaceIds) {
            this.id = id;
            this.mainHandId = mainHandId;
            this.mainBetPlaceId = mainBetPlaceId;
            this.splitHandId = splitHandId;
            this.splitBetPlaceId = splitBetPlaceId;
            this.sideBetPlaceIds = sideBetPlaceIds;
        }

        public int getId() {
            return id;
        }

        public int getMainHandId() {
            return mainHandId;
        }

        public int getMainBetPlaceId() {
            return mainBetPlaceId;
        }

        public int getSplitHandId() {
            return splitHandId;
        }

        public int getSplitBetPlaceId() {
            return splitBetPlaceId;
        }

        public Map<String, Integer> getSideBetPlaceIds() {
            return sideBetPlaceIds;
        }
    }

    protected final List<SeatConfig> players = new ArrayList<>();
    protected SeatConfig dealer;
    protected final Map<String, Integer> nonPlayerBetPlaceIds = new LinkedHashMap<>();
    protected final Set<Integer> interactiveBetPlaceIds = new HashSet<>();
    protected final Map<Integer, Integer> betPlacePlayerIds = new HashMap<>();
    protected final Map<String, long[]> limits = new HashMap<>();
    protected final Map<Integer, String> betPlaceLimitTypes = new HashMap<>();
    protected boolean returnDoubleBet;

    @Override
    public void init(JMObject<JMNode> node) {
        players.clear();
        for (JMObject<JMNode> seat : (JMArray<JMObject<JMNode>>) node.get("players")) {
            SeatConfig player = new SeatConfig(seat.getInt("id"), seat.getInt("main_hand"), seat.getInt("main_bet_place"),
                    seat.getInt("split_hand"), seat.getInt("split_bet_place"), parseSideBets(seat));
            players.add(player);
            betPlacePlayerIds.put(player.getMainBetPlaceId(), player.getId());
            betPlacePlayerIds.put(player.getSplitBetPlaceId(), player.getId());
            for (Integer sideBetPlaceId : player.getSideBetPlaceIds().values()) {
                betPlacePlayerIds.put(sideBetPlaceId, player.getId());
            }
        }
        JMObject<JMNode> dealerNode = (JMObject<JMNode>) node.get("dealer");
        dealer = new SeatConfig(dealerNode.getInt("id"), dealerNode.getInt("hand"), -1, -1, -1, parseSideBets(dealerNode));
        returnDoubleBet = dealerNode.getBoolean("return_double_bet", false);

        nonPlayerBetPlaceIds.clear();
        if (node.contains("non_player_bet_places")) {
            for (JMObject<JMNode> place : (JMArray<JMObject<JMNode>>) node.get("non_player_bet_places")) {
                nonPlayerBetPlaceIds.put(place.getString("type"), place.getInt("bet_place"));
            }
        }
        interactiveBetPlaceIds.clear();
        if (node.contains("interactive_bet_places")) {
            JMM.intCollection(node.get("interactive_bet_places"), interactiveBetPlaceIds);
        }
        limits.clear();
        if (node.contains("limits")) {
            for (JMObject<JMNode> limit : (JMArray<JMObject<JMNode>>) node.get("limits")) {
                limits.put(limit.getString("type"), new long[]{limit.getLong("min"), limit.getLong("max")});
            }
        }
        betPlaceLimitTypes.clear();
        if (node.contains("bet_place_limits")) {
            for (JMObject<JMNode> limit : (JMArray<JMObject<JMNode>>) node.get("bet_place_limits")) {
                betPlaceLimitTypes.put(limit.getInt("bet_place"), limit.getString("type"));
            }
        }
    }

    protected Map<String, Integer> parseSideBets(JMObject<JMNode> seat) {
        Map<String, Integer> sideBets = new LinkedHashMap<>();
        if (seat.contains("side_bets")) {
            for (JMObject<JMNode> sideBet : (JMArray<JMObject<JMNode>>) seat.get("side_bets")) {
                sideBets.put(sideBet.getString("type"), sideBet.getInt("bet_place"));
            }
        }
        return sideBets;
    }

    public List<SeatConfig> getPlayers() {
        return players;
    }

    public SeatConfig getDealer() {
        return dealer;
    }

    public boolean isReturnDoubleBet() {
        return returnDoubleBet;
    }

    public Map<String, Integer> getNonPlayerBetPlaceIds() {
        return nonPlayerBetPlaceIds;
    }

    public int getNonPlayerBetPlaceId(String type) {
        return nonPlayerBetPlaceIds.get(type);
    }

    public boolean isInteractiveBetPlace(int betPlaceId) {
        return interactiveBetPlaceIds.contains(betPlaceId);
    }

    /** The id of the player the bet place belongs to, or null for the dealer's and the table's places. */
    public Integer getPlayerIdByBetPlaceId(int betPlaceId) {
        return betPlacePlayerIds.get(betPlaceId);
    }

    /** Min and max of a limit type, or null when the config has none for it. */
    public long[] getLimits(String limitType) {
        return limits.get(limitType);
    }

    public String getBetPlaceLimitType(int betPlaceId) {
        String type = betPlaceLimitTypes.get(betPlaceId);
        return type != null ? type : MAIN_LIMITS;
    }
}

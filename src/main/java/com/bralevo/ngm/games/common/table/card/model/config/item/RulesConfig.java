/*
 * Blackjack rule settings read from a config node by init, including side bet types, deck count,
 * dealer stand score, confirmation thresholds, ace and blackjack scoring, and ordering strings.
 * Only the selected indices and the golden chips version have defaults. Two answers are derived
 * rather than stored: side bets are available when the side bet list is non-empty, and golden chip
 * win deduction is on when the version equals 2.
 */
package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.project.JMM;

public class RulesConfig implements IConfigItem {

    public static final String TYPE = "rules";

    /**
     * The config's golden chips version is compared with these values; when the key is absent the
     * version defaults to 1.
     */
    public static final int GC_INITIAL_VERSION = 1;
    public static final int GC_WIN_DEDUCTION_VERSION = 2;

    protected String[] sideBetTypes;
    protected String[] gcForbiddenBetTypes;
    protected int decksCount;
    protected String restoreCardsOrder;
    protected boolean oldServerSplitOrder;
    protected String dealBetsOrder;
    protected int dealerStandScore;
    protected int charlieCardsCount;
    protected int hitConfirmScore;
    protected int standConfirmScore;
    protected int delayAfterDouble;
    protected int maxPoints;
    protected int blackjackCardsCount;
    protected int alternativeAcePoints;
    /**
     * Boxed Float, filled by autoboxing the float that getFloat returns.
     */
    protected Float insuranceBetMultiplier;
    protected boolean hasPaytableHighlights;
    protected int offlineSelectedIndex;
    protected int onlineSelectedIndex;
    protected int goldenChipsVersion;
    protected boolean isBothHandsSupported;

    @Override
    public void init(JMObject<JMNode> node) {
        // Both arrays come from JMM.stringArray. isSideBetsAvailable reads the side bet array's
        // length, so that array must be non-null.
        sideBetTypes = JMM.stringArray(node.get("side_bet_types"));
        gcForbiddenBetTypes = JMM.stringArray(node.get("gc_forbidden_bet_types"));
        decksCount = node.getInt("card_decks");
        dealerStandScore = node.getInt("dealer_stand_score");
        charlieCardsCount = node.getInt("charlie_cards_count");
        hitConfirmScore = node.getInt("hit_confirm_score");
        standConfirmScore = node.getInt("stand_confirm_score");
        delayAfterDouble = node.getInt("delay_after_double");
        maxPoints = node.getInt("max_points");
        blackjackCardsCount = node.getInt("blackjack_cards_count");
        alternativeAcePoints = node.getInt("alternative_ace_points");
        insuranceBetMultiplier = node.getFloat("insurance_bet_multiplier");
        hasPaytableHighlights = node.getBoolean("has_paytable_highlights");
        // Defaults are 3 for the offline index and 1 for the online index.
        offlineSelectedIndex = node.getInt("offline_selected_index", 3);
        onlineSelectedIndex = node.getInt("online_selected_index", 1);
        goldenChipsVersion = node.getInt("golden_chips_version", GC_INITIAL_VERSION);
        isBothHandsSupported = node.getBoolean("both_hands");
        // The order strings are stored exactly as read; their meaning is decided by whatever code
        // reads them.
        dealBetsOrder = node.getString("deal_bets_order");
        restoreCardsOrder = node.getString("restore_cards_order");
        oldServerSplitOrder = node.getBoolean("old_server_split_order");
    }

    public String[] getSideBetTypes() {
        // Returns the internal array itself, not a copy, so a caller that writes into it changes
        // this config.
        return sideBetTypes;
    }

    public boolean isSideBetsAvailable() {
        // A list with one side bet type gives true, and an empty list gives false.
        return sideBetTypes.length > 0;
    }

    public int getDecksCount() {
        return decksCount;
    }

    public int getDealerStandScore() {
        return dealerStandScore;
    }

    public int getCharlieCardsCount() {
        return charlieCardsCount;
    }

    public int getHitConfirmScore() {
        return hitConfirmScore;
    }

    public int getStandConfirmScore() {
        return standConfirmScore;
    }

    public Float getInsuranceBetMultiplier() {
        return insuranceBetMultiplier;
    }

    public int getDelayAfterDouble() {
        return delayAfterDouble;
    }

    public boolean hasPaytableHighlights() {
        return hasPaytableHighlights;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public int getBlackjackCardsCount() {
        return blackjackCardsCount;
    }

    public int getAlternativeAcePoints() {
        return alternativeAcePoints;
    }

    public int getOfflineSelectedIndex() {
        return offlineSelectedIndex;
    }

    public int getOnlineSelectedIndex() {
        return onlineSelectedIndex;
    }

    public int getGoldenChipsVersion() {
        return goldenChipsVersion;
    }

    public String getRestoreCardsOrder() {
        return restoreCardsOrder;
    }

    public String getDealBetsOrder() {
        return dealBetsOrder;
    }

    public boolean isOldServerSplitOrder() {
        return oldServerSplitOrder;
    }

    public boolean isGcDeductionEnabled() {
        // Only an exact match with version 2 turns deduction on, so a version of 1, the default,
        // or of 3 leaves it off.
        return goldenChipsVersion == GC_WIN_DEDUCTION_VERSION;
    }

    public boolean isBothHandsSupported() {
        return isBothHandsSupported;
    }

    public String[] getGcForbiddenBetTypes() {
        // Like getSideBetTypes, this hands out the internal array itself rather than a copy.
        return gcForbiddenBetTypes;
    }

}

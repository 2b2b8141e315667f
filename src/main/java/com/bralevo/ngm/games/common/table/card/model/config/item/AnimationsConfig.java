/*
 * Card-table animation timings and path-curve coefficients, filled once by init from a config node
 * and then read through getters. Most keys are read without a fallback. Only the chips animation
 * duration and the bezier coefficient have defaults.
 */
package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

public class AnimationsConfig implements IConfigItem {

    public static final String TYPE = "animations";

    protected int cardDealDuration;
    protected float cardFlipDuration;
    protected int splitDuration;
    protected int gatherCardsDuration;
    protected int cardToPackDuration;
    protected int sideBetLossDelay;
    protected float pathBezierCoefficient;
    protected float splitPathBezierCoefficient;
    /**
     * Unlike the protected fields above, these two are private, so subclasses get them only
     * through init and the getters.
     */
    private int chipsAnimationDuration;
    private float bezierCoefficient;

    @Override
    public void init(JMObject<JMNode> jmNode) {
        // The field is a float but is read with getInt, so this path only ever stores whole
        // numbers.
        cardFlipDuration = jmNode.getInt("card_flip_duration");
        cardDealDuration = jmNode.getInt("card_deal_duration");
        splitDuration = jmNode.getInt("split_duration");
        // The config key says "collect" while the field says "gather"; both names refer to the
        // same value.
        gatherCardsDuration = jmNode.getInt("collect_cards_duration");
        cardToPackDuration = jmNode.getInt("card_to_pack_duration");
        sideBetLossDelay = jmNode.getInt("side_bet_loss_delay");
        pathBezierCoefficient = jmNode.getFloat("path_bezier_coefficient");
        // Read from "split_bezier_coefficient", which has no "path" in it, unlike the field name.
        splitPathBezierCoefficient = jmNode.getFloat("split_bezier_coefficient");
        // A missing key falls back to 500 for the chips duration and 0 for the bezier coefficient.
        chipsAnimationDuration = jmNode.getInt("chips_animation_duration", 500);
        bezierCoefficient = jmNode.getFloat("bezier_coefficient", 0f);
    }

    public int getCardDealDuration() {
        return cardDealDuration;
    }

    public float getCardFlipDuration() {
        return cardFlipDuration;
    }

    public int getSplitDuration() {
        return splitDuration;
    }

    public int getGatherCardsDuration() {
        return gatherCardsDuration;
    }

    public int getCardToPackDuration() {
        return cardToPackDuration;
    }

    public int getSideBetLossDelay() {
        return sideBetLossDelay;
    }

    public float getPathBezierCoefficient() {
        return pathBezierCoefficient;
    }

    public float getSplitPathBezierCoefficient() {
        return splitPathBezierCoefficient;
    }

    public int getChipsAnimationDuration() {
        return chipsAnimationDuration;
    }

    public float getBezierCoefficient() {
        return bezierCoefficient;
    }

}

/*
 * Timing values for the table's game flow, read by init from a config node. Each key falls back to
 * a default when it is absent: 3000 for the win display, 50 for the buttons delay and 3000 for
 * hiding errors.
 */
package com.bralevo.ngm.games.common.table.card.model.config.item;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;

public class GameFlowConfig implements IConfigItem {

    public static final String TYPE = "game_flow";

    protected int showWinDuration;
    protected int buttonsAnimationDelay;
    protected int errorHideDelay;

    @Override
    public void init(JMObject<JMNode> node) {
        showWinDuration = node.getInt("show_win_duration", 3000);
        buttonsAnimationDelay = node.getInt("buttons_animation_delay", 50);
        errorHideDelay = node.getInt("error_hide_delay", 3000);
    }

    public int getShowWinDuration() {
        return showWinDuration;
    }

    public int getButtonsAnimationDelay() {
        return buttonsAnimationDelay;
    }

    public int getErrorHideDelay() {
        return errorHideDelay;
    }

}

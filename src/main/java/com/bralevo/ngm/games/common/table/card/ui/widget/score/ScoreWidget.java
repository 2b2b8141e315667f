package com.bralevo.ngm.games.common.table.card.ui.widget.score;

import com.bralevo.ngm.games.common.table.card.model.player.Score;
import com.bralevo.ngm.uicore.widget.Widget;
import com.bralevo.ngm.uicore.widget.controls.Labeled;
import com.bralevo.ngm.uicore.widget.parents.Panel;

/**
 * A hand's score over its cards: its "points" label shows the points ("7/17" for a soft hand,
 * "BJ" for blackjack); while the hand is played, the child named by the active state shows.
 */
public class ScoreWidget extends Panel {

    protected String activeState;

    public void update(Score score) {
        Labeled points = lookup("points");
        if (points != null) {
            points.setText(getPointsText(score));
        }
    }

    protected String getPointsText(Score score) {
        if (score.isBlackjack()) {
            return "BJ";
        }
        int lower = score.getLowerPoints();
        int points = score.getPoints();
        return lower != points && !score.hasMaxPoints() ? lower + "/" + points : String.valueOf(points);
    }

    /** Updates the points and shows the state child ("scale_active", "scale_none"). */
    public void updateActiveState(Score score, String state) {
        update(score);
        if (activeState != null) {
            setStateVisible(activeState, false);
        }
        activeState = state;
        setStateVisible(state, true);
    }

    protected void setStateVisible(String state, boolean visible) {
        Widget child = lookup(state);
        if (child != null) {
            child.setVisible(visible);
        }
    }

    public void resetState() {
        if (activeState != null) {
            setStateVisible(activeState, false);
            activeState = null;
        }
        transform().setTx(0f);
    }
}

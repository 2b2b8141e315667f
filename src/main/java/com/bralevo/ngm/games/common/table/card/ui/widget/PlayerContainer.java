/*
 * A player's seat viewport that stores the main-hand and split-hand positions read from config and
 * converts them to scene coordinates. Each position is scaled by the viewport's current size
 * relative to its layout's base size before the conversion.
 */
package com.bralevo.ngm.games.common.table.card.ui.widget;

import com.bralevo.jmnode.JMNode;
import com.bralevo.jmnode.nodes.JMObject;
import com.bralevo.ngm.uicore.common.IPoint2D;
import com.bralevo.ngm.uicore.common.Point2D;
import com.bralevo.ngm.uicore.project.JMM;
import com.bralevo.ngm.uicore.widget.parents.ViewPort;

public class PlayerContainer extends ViewPort {

    protected static final String SPLIT_HAND_POS = "split.hands.pos";

    protected int playerId;
    /**
     * Both points are set by copying coordinates into these fixed objects and stay (0, 0) when
     * config has no split.hands.pos entry.
     */
    protected final IPoint2D splitHandPos = new Point2D(0, 0);
    protected final IPoint2D mainHandPos = new Point2D(0, 0);

    @Override
    public void setup(JMObject<JMNode> cfg) {
        super.setup(cfg);
        if (cfg.contains(SPLIT_HAND_POS)) {
            JMObject<JMNode> jmHandsPos = (JMObject) cfg.get(SPLIT_HAND_POS);
            setMainHandPos(JMM.point2D(jmHandsPos.get("main")));
            setSplitHandPos(JMM.point2D(jmHandsPos.get("split")));
        }
        // The existing playerId is the default when player_id is absent.
        playerId = cfg.getInt("player_id", playerId);
    }

    protected void setSplitHandPos(IPoint2D splitHandPos) {
        this.splitHandPos.set(splitHandPos.x(), splitHandPos.y());
    }

    protected void setMainHandPos(IPoint2D mainHandPos) {
        this.mainHandPos.set(mainHandPos.x(), mainHandPos.y());
    }

    public int getPlayerId() {
        return playerId;
    }

    public IPoint2D getSplitHandScenePos() {
        return getScenePos(splitHandPos);
    }

    public IPoint2D getMainHandScenePos() {
        return getScenePos(mainHandPos);
    }

    protected IPoint2D getScenePos(IPoint2D localPos) {
        // Example: base width 1000 and current width 500 give dx 0.5, so a local x of 200 becomes
        // 100 before localToScene.
        float dx = this.width() / this.getLayout().getBaseWidth();
        float dy = this.height() / this.getLayout().getBaseHeight();
        return localToScene(localPos.x() * dx, localPos.y() * dy);
    }
}
